/*
 * Response data with an ArrayList of Instruction entries under the key "list", null until
 * assigned.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

import java.util.ArrayList;

/**
 * Description:<br>
 * 
 * 说明文档信息列表
 * 
 */
public class Instructions extends BaseResponseData {

	@FieldDesc(key = "list")
	public ArrayList<Instruction> list;

	/**
	 * @param json
	 */
	public Instructions(String json) {
		super(json);
	}

}
