/*
 * Request body with user name, identity number, password, phone number and SMS code, built from
 * JSON or from the five strings.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 忘记密码
 * 
 */
public class FindPass extends BasePoJo {

	@FieldDesc(key = "userName")
	public String userName;

	@FieldDesc(key = "identityNo")
	public String identityNo;
	
	@FieldDesc(key = "passWord")
	public String passWord;
	
	@FieldDesc(key = "phoneNo")
	public String phoneNo;
	
	@FieldDesc(key = "smsCode")
	public String smsCode;
	
	
	/**
	 * @param json
	 */
	public FindPass(String json) {
		super(json);
	}


	/**
	 * @param userName
	 * @param identityNo
	 * @param passWord
	 * @param phoneNo
	 * @param smsCode
	 */
	public FindPass(String userName, String identityNo, String passWord,String phoneNo,String smsCode) {
		// All five parameters are Strings, so swapping two arguments at a call site still
		// compiles; keep the order userName, identityNo, passWord, phoneNo, smsCode.
		super(null);
		this.userName = userName;
		this.identityNo = identityNo;
		this.passWord = passWord;
		this.phoneNo = phoneNo;
		this.smsCode = smsCode;
	}

	
}
