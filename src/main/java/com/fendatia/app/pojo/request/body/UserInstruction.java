/*
 * Request body with an instruction version and a product id, built from JSON or from the two
 * strings.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 查询软件版本和说明文档
 * 
 */
public class UserInstruction extends BasePoJo {

	@FieldDesc(key = "instrVersion")
	public String instrVersion;

	@FieldDesc(key = "productId")
	public String productId;

	/**
	 * @param json
	 */
	public UserInstruction(String json) {
		super(json);
	}

	/**
	 * @param instrVersion
	 * @param productId
	 */
	public UserInstruction(String instrVersion, String productId) {
		// The base class gets null JSON; both fields take the arguments, version first, then
		// product id.
		super(null);
		this.instrVersion = instrVersion;
		this.productId = productId;
	}

}
