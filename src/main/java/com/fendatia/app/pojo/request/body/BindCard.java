/*
 * Request body with six card-binding strings, each under a FieldDesc key equal to its field name,
 * built either from JSON or from the values directly.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 银行卡绑定
 * 
 */
public class BindCard extends BasePoJo {

	@FieldDesc(key = "userName")
	public String userName;

	@FieldDesc(key = "cardNo")
	public String cardNo;

	@FieldDesc(key = "bindType")
	public String bindType;

	@FieldDesc(key = "cvv2")
	public String cvv2;

	@FieldDesc(key = "validity")
	public String validity;
	
	@FieldDesc(key = "phone")
	public String phone;

	/**
	 * @param json
	 */
	public BindCard(String json) {
		super(json);
	}

	/**
	 * @param userName
	 * @param cardNo
	 * @param bindType
	 * @param cvv2
	 * @param validity
	 * @param phone
	 */
	public BindCard(String userName, String cardNo, String bindType, String cvv2,
			String validity, String phone) {
		// The base class gets null JSON; the assignments below run after super returns, so they
		// decide the field values.
		super(null);
		this.userName = userName;
		this.cardNo = cardNo;
		this.bindType = bindType;
		this.cvv2 = cvv2;
		this.validity = validity;
		this.phone = phone;
	}

}
