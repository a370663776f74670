/*
 * Request body pairing the current password with a new one, under the keys passWord and
 * newPassWord.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 重置密码
 * 
 */
public class ResetPass extends BasePoJo {

	@FieldDesc(key = "passWord")
	public String passWord;

	@FieldDesc( key = "newPassWord")
	public String newPassWord;

	/**
	 * @param json
	 */
	public ResetPass(String json) {
		super(json);
	}

	/**
	 * @param passWord
	 * @param newPassWord
	 */
	public ResetPass(String passWord, String newPassWord) {
		// Both parameters are Strings: the first goes to passWord and the second to newPassWord,
		// and swapping them still compiles.
		super(null);
		this.passWord = passWord;
		this.newPassWord = newPassWord;
	}

}
