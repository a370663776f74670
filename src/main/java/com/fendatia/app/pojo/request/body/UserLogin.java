/*
 * Request body with a single passWord string, set only through the JSON constructor.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 用户注销
 * 
 */
public class UserLogin extends BasePoJo {

	@FieldDesc(key = "passWord")
	public String passWord;

	/**
	 * @param json
	 */
	public UserLogin(String json) {
		super(json);
	}

}
