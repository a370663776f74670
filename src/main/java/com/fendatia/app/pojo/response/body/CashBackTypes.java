/*
 * Response data with an ArrayList of CashBackType entries under the key "list", null until
 * assigned.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

import java.util.ArrayList;

/**
 * Description:<br>
 * 
 * 提现信息列列表
 * 
 */
public class CashBackTypes extends BaseResponseData {

	@FieldDesc(key = "list")
	public ArrayList<CashBackType> list;

	/**
	 * @param json
	 */
	public CashBackTypes(String json) {
		super(json);
	}

}
