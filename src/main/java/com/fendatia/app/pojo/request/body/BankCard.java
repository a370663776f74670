/*
 * Request body with one bindType string; the only constructor passes raw JSON to BasePoJo and
 * assigns nothing itself.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 查询银行卡绑定信息
 * 
 */
public class BankCard extends BasePoJo {

	@FieldDesc(key = "bindType")
	public String bindType;

	/**
	 * @param json
	 */
	public BankCard(String json) {
		super(json);
	}

}
