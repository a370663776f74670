/*
 * Request body with one cardNo string, populated only through the JSON constructor handed to
 * BasePoJo.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 查询银行卡信息
 * 
 */
public class CardInfo extends BasePoJo {

	@FieldDesc(key = "cardNo")
	public String cardNo;

	/**
	 * @param json
	 */
	public CardInfo(String json) {
		super(json);
	}

}
