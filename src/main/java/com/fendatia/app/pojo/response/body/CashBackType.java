/*
 * One cash option with description, fee, name, type and a show flag, all strings; it is the
 * element type of CashBackTypes.list.
 */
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

	@FieldDesc(key = "cashName")
	public String cashName;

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
