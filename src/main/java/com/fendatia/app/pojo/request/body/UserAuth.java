/*
 * Request body with an image type and the image itself as a string, built from JSON or from the
 * two values.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 用户认证
 * 
 */
public class UserAuth extends BasePoJo {

	@FieldDesc(key ="imgType")
	public String imgType;
	
	@FieldDesc(key = "img")
	public String img;

	/**
	 * @param json
	 */
	public UserAuth(String json) {
		super(json);
	}

	/**
	 * @param imgType
	 * @param img
	 */
	public UserAuth(String imgType, String img) {
		// With null JSON, both fields come only from the arguments.
		super(null);
		this.imgType = imgType;
		this.img = img;
	}

}
