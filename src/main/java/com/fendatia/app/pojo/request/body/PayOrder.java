/*
 * Request body with an order id and an SMS code. A response class also named PayOrder carries only
 * an order id, so check which one is imported.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 银行卡支付
 * 
 */
public class PayOrder extends BasePoJo {

	@FieldDesc(key = "orderId")
	public String orderId;

	@FieldDesc(key = "smsCode")
	public String smsCode;
	
	/**
	 * @param json
	 */
	public PayOrder(String json) {
		super(json);
	}

	/**
	 * @param orderId
	 * @param smsCode
	 */
	public PayOrder(String orderId, String smsCode) {
		super(null);
		this.orderId = orderId;
		this.smsCode = smsCode;
	}

}
