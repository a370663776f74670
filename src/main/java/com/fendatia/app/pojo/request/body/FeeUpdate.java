/*
 * Request body with one collectType string, created only from a JSON string passed to BasePoJo.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 刷新产品手续费
 * 
 */
public class FeeUpdate extends BasePoJo {

	@FieldDesc(key = "collectType")
	public String collectType;

	/**
	 * @param json
	 */
	public FeeUpdate(String json) {
		super(json);
	}

}
