/*
 * One instruction document with its content, id and product id; it is the element type of
 * Instructions.list.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 说明文档信息
 * 
 */
public class Instruction extends BasePoJo {

	@FieldDesc(key = "instrContent")
	public String instrContent;

	@FieldDesc(key = "instrId")
	public String instrId;

	@FieldDesc(key = "productId")
	public String productId;

	/**
	 * @param json
	 */
	public Instruction(String json) {
		super(json);
	}

}
