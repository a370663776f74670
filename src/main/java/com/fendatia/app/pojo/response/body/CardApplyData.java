/*
 * Response data with a single cardUrl string, populated only through the JSON constructor given to
 * BaseResponseData.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

/**
 * Description:<br>
 * 
 * 申请银行卡
 * 
 */
public class CardApplyData extends BaseResponseData {

	@FieldDesc(key = "cardUrl")
	public String cardUrl;

	/**
	 * @param json
	 */
	public CardApplyData(String json) {
		super(json);
	}

}
