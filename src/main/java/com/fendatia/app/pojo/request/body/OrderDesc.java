/*
 * Request body with an order id and pay type. A response class with the same simple name holds
 * trade details, so imports must pick the right one.
 */
package com.fendatia.app.pojo.request.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 支付订单交易
 * 
 */
public class OrderDesc extends BasePoJo {

	@FieldDesc(key = "orderId")
	public String orderId;

	@FieldDesc(key = "payType")
	public String payType;

	/**
	 * @param json
	 */
	public OrderDesc(String json) {
		super(json);
	}

	/**
	 * @param orderId
	 * @param payType
	 */
	public OrderDesc(String orderId, String payType) {
		super(null);
		this.orderId = orderId;
		this.payType = payType;
	}

}
