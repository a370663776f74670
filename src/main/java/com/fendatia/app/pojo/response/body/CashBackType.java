package com.fendatia.app.pojo.response.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 提现方式信息
 * 
 */
public class CashBackType extends BasePoJo {

	@FieldDesc(key = "cashDesc")
	public String cashDesc;

	@FieldDesc(key = "cashFee")
	public String cashFee;

	/**
	 * Declared as int although cashType and cashDesc are Strings.
	 */
	@FieldDesc(key = "cashName")
	public int cashName;

	@FieldDesc(key = "cashType")
	public String cashType;

	@FieldDesc(key = "isShow")
	public String isShow;

	/**
	 * @param json
	 */
	public CashBackType(String json) {
		super(json);
	}

}
