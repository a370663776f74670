/*
 * Request body with an int bindId, which reads 0 unless the base class fills it from the JSON.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 银行卡解绑
 * 
 */
public class UnBindCard extends BasePoJo {

	@FieldDesc(key = "bindId")
	public int bindId;

	/**
	 * @param json
	 */
	public UnBindCard(String json) {
		super(json);
	}

}
