/*
 * Request body with password, SMS code and user type, built from JSON or from the three strings.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 用户注册
 * 
 */
public class UserRegister extends BasePoJo {

	@FieldDesc(key = "passWord")
	public String passWord;
	
	@FieldDesc(key = "smsCode")
	public String smsCode;
	
	@FieldDesc(key = "userType")
	public String userType;

	/**
	 * @param json
	 */
	public UserRegister(String json) {
		super(json);
	}

	/**
	 * @param passWord
	 * @param smsCode
	 * @param userType
	 */
	public UserRegister(String passWord, String smsCode, String userType) {
		// Null JSON goes to the base class; the fields are then set in the parameter order
		// passWord, smsCode, userType.
		super(null);
		this.passWord = passWord;
		this.smsCode = smsCode;
		this.userType = userType;
	}



}
