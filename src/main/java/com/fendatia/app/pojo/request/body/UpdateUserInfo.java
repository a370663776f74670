/*
 * Request body with user name, certificate type, identity number, validity and email, built from
 * JSON or from the five strings.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 更新用户信息
 * 
 */
public class UpdateUserInfo extends BasePoJo {

	@FieldDesc(key = "userName")
	public String userName;

	@FieldDesc(key ="certType")
	public String certType;
	
	@FieldDesc(key ="identityNo")
	public String identityNo;
	
	@FieldDesc(key ="validity")
	public String validity;
	
	@FieldDesc(key = "email")
	public String email;
	/**
	 * @param json
	 */
	public UpdateUserInfo(String json) {
		super(json);
	}
	
	

	/**
	 * @param userName
	 * @param certType
	 * @param identityNo
	 * @param validity
	 * @param email
	 */
	public UpdateUserInfo(String userName, String certType,
			String identityNo, String validity, String email) {
		// Null JSON goes to the base class and the assignments that follow set all five fields.
		// Because every parameter is a String, the call site must keep the declared order.
		super(null);
		this.userName = userName;
		this.certType = certType;
		this.identityNo = identityNo;
		this.validity = validity;
		this.email = email;
	}



}
