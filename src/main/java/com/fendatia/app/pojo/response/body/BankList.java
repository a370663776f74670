/*
 * One bank entry with an int bank id, name, status, show type and int sort id; it is the element
 * type of BankLists.list.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 银行卡绑定方式列表
 * 
 */
public class BankList extends BasePoJo {

	@FieldDesc(key = "bankId")
	public int bankId;

	@FieldDesc(key = "bankName")
	public String bankName;

	@FieldDesc(key = "isStatus")
	public String isStatus;

	@FieldDesc(key = "showType")
	public String showType;

	@FieldDesc(key = "sortId")
	public int sortId;

	/**
	 * @param json
	 */
	public BankList(String json) {
		super(json);
	}

}
