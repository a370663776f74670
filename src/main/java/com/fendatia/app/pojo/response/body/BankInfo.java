/*
 * One bound-card entry that extends BasePoJo rather than response data; it is the element type of
 * BankInfos.list.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 银行卡绑定信息
 * 
 */
public class BankInfo extends BasePoJo {

	/**
	 * bindId and sortId are ints, so they read 0 when never set; the other fields are Strings and
	 * read null.
	 */
	@FieldDesc(key = "bindId")
	public int bindId;

	@FieldDesc(key = "bindType")
	public String bindType;

	@FieldDesc(key = "cardNo")
	public String cardNo;

	@FieldDesc(key = "cardType")
	public String cardType;

	@FieldDesc(key = "cardTypeName")
	public String cardTypeName;

	@FieldDesc(key = "userName")
	public String userName;

	@FieldDesc(key = "cvv2")
	public String cvv2;

	@FieldDesc(key = "defaultSta")
	public String defaultSta;

	@FieldDesc(key = "logoName")
	public String logoName;

	@FieldDesc(key = "mobileNo")
	public String mobileNo;

	@FieldDesc(key = "quickSta")
	public String quickSta;

	@FieldDesc(key = "validity")
	public String validity;

	@FieldDesc(key = "bankCode")
	public String bankCode;

	@FieldDesc(key = "bankName")
	public String bankName;

	@FieldDesc(key = "sortId")
	public int sortId;
	
	/**
	 * Both mobileNo and phone are declared, each under its own separate key.
	 */
	@FieldDesc(key = "phone")
	public String phone;
	

	/**
	 * @param json
	 */
	public BankInfo(String json) {
		super(json);
	}

}
