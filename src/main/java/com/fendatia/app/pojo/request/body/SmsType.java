/*
 * Request body with one smsType string, set only through the JSON constructor.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 短信发送
 * 
 */
public class SmsType extends BasePoJo {

	@FieldDesc(key = "smsType")
	public String smsType;

	/**
	 * @param json
	 */
	public SmsType(String json) {
		super(json);
	}

}
