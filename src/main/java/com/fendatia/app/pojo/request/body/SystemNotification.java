/*
 * Request body carrying one noticeId string, created only from a JSON string handed to BasePoJo.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 系统消息详情
 * 
 */
public class SystemNotification extends BasePoJo {

	@FieldDesc(key = "noticeId")
	public String noticeId;

	/**
	 * @param json
	 */
	public SystemNotification(String json) {
		super(json);
	}

}
