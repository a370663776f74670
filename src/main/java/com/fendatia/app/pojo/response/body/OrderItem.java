/*
 * One trade list entry with order id, pay name, pay type, status, amount, date and time; it is the
 * element type of OrderItems.list.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 交易转发列表
 * 
 */
public class OrderItem extends BasePoJo {

	@FieldDesc(key = "orderId")
	public String orderId;

	@FieldDesc(key = "payName")
	public String payName;
	
	@FieldDesc(key = "payType")
	public String payType;
	
	@FieldDesc(key = "statusName")
	public String statusName;

	@FieldDesc(key = "tradeAmt")
	public String tradeAmt;

	/**
	 * The date and the time come under separate keys and are kept as two strings.
	 */
	@FieldDesc(key = "tradeDate")
	public String tradeDate;

	@FieldDesc(key = "tradeStatus")
	public String tradeStatus;

	@FieldDesc(key = "tradeTime")
	public String tradeTime;

	/**
	 * @param json
	 */
	public OrderItem(String json) {
		super(json);
	}

}
