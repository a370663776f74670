/*
 * One banner entry with notice content and notice id; it is the element type of BannerItems.list.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 轮播公告信息
 * 
 */
public class BannerItem extends BasePoJo {

	@FieldDesc(key = "noticeContent")
	public String noticeContent;

	@FieldDesc(key = "noticeId")
	public String noticeId;

	/**
	 * @param json
	 */
	public BannerItem(String json) {
		super(json);
	}

}
