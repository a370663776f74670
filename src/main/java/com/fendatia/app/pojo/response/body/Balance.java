/*
 * Response data with one actBalance value kept as a String, so any numeric use needs parsing
 * first.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

/**
 * Description:<br>
 * 
 * 账户余额查询
 * 
 */
public class Balance extends BaseResponseData {

	@FieldDesc(key = "actBalance")
	public String actBalance;

	/**
	 * @param json
	 */
	public Balance(String json) {
		super(json);
	}

}
