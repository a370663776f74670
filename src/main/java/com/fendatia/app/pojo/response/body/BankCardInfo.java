/*
 * Response data naming a card's bank, card type code and card type name, all strings, filled only
 * through the JSON constructor.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

/**
 * Description:<br>
 * 
 * 银行卡验证信息
 * 
 */
public class BankCardInfo extends BaseResponseData {

	@FieldDesc(key = "bankName")
	public String bankName;
	
	@FieldDesc(key = "cardType")
	public String cardType;
	
	@FieldDesc(key = "cardTypeName")
	public String cardTypeName;
	/**
	 * @param json
	 */
	public BankCardInfo(String json) {
		super(json);
	}

}
