/*
 * Response data that returns just an orderId string; it is a different class from the PayOrder in
 * the request body package.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

/**
 * Description:<br>
 * 
 * 支付订单结果
 * 
 */
public class PayOrder extends BaseResponseData {

	@FieldDesc(key = "orderId")
	public String orderId;
	
	/**
	 * @param json
	 */
	public PayOrder(String json) {
		super(json);
	}

}
