/*
 * Request body for a collection trade with collect type, trade amount, card number, cvv2, validity
 * and phone, built from JSON or from three of those values.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 集合H5收款交易
 * 
 */
public class Order extends BasePoJo {

	@FieldDesc(key = "collectType")
	public String collectType;

	@FieldDesc(key = "tradeAmt")
	public String tradeAmt;

	@FieldDesc(key = "cardNo")
	public String cardNo;
	
	@FieldDesc(key = "cvv2")
	public String cvv2;
	
	@FieldDesc(key = "validity")
	public String validity;
	
	@FieldDesc(key = "phone")
	public String phone;	
	
	/**
	 * @param json
	 */
	public Order(String json) {
		super(json);
	}

	/**
	 * @param collectType
	 * @param tradeAmt
	 * @param cardNo
	 */
	public Order(String collectType, String tradeAmt, String cardNo) {
		// Only collectType, tradeAmt and cardNo are set here; cvv2, validity and phone stay null
		// unless assigned later.
		super(null);
		this.collectType = collectType;
		this.tradeAmt = tradeAmt;
		this.cardNo = cardNo;
	}

}
