/*
 * Request body naming a bind id and bind type, built from JSON alone or from JSON plus explicit
 * values.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 设置卡为缺省卡
 * 
 */
public class CardDefault extends BasePoJo {

	@FieldDesc(key = "bindId")
	public int bindId;

	@FieldDesc(key = "bindType")
	public String bindType;
	
	/**
	 * @param json
	 */
	public CardDefault(String json) {
		super(json);
	}

	/**
	 * @param json
	 * @param bindId
	 * @param bindType
	 */
	public CardDefault(String json, int bindId, String bindType) {
		// These assignments run after super(json), so the explicit arguments replace whatever the
		// JSON may have put in the two fields.
		super(json);
		this.bindId = bindId;
		this.bindType = bindType;
	}


}
