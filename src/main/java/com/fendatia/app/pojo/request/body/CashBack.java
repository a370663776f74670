/*
 * Request body with cash type, cash amount and sort id, all strings, built from JSON or from the
 * three values.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 设置提现方式
 * 
 */
public class CashBack extends BasePoJo {

	@FieldDesc(key = "cashType")
	public String cashType;

	@FieldDesc(key = "cashAmt")
	public String cashAmt;

	@FieldDesc(key = "sortId")
	public String sortId;

	/**
	 * @param json
	 */
	public CashBack(String json) {
		super(json);
	}

	/**
	 * @param cashType
	 * @param cashAmt
	 * @param sortId
	 */
	public CashBack(String cashType, String cashAmt, String sortId) {
		// Null JSON goes to the base class; the three fields are then set from the arguments.
		super(null);
		this.cashType = cashType;
		this.cashAmt = cashAmt;
		this.sortId = sortId;
	}

}
