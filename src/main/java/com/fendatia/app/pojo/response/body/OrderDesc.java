/*
 * Response data with the details of one trade, all as strings: balance, fee, amounts, pay name and
 * type, payer and payee accounts, product, status, and trade date and time. A request class with
 * the same simple name holds only an order id and pay type, so imports must pick the right one.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

/**
 * Description:<br>
 * 
 *  交易详情
 *  
 */
public class OrderDesc extends BaseResponseData {

	@FieldDesc(key = "accountBalance")
	public String accountBalance;

	@FieldDesc(key = "fee")
	public String fee;

	@FieldDesc(key = "payAmt")
	public String payAmt;

	@FieldDesc(key = "payName")
	public String payName;

	@FieldDesc(key = "payType")
	public String payType;

	@FieldDesc(key = "payeeAccount")
	public String payeeAccount;

	@FieldDesc(key = "payerAccount")
	public String payerAccount;

	@FieldDesc(key = "productName")
	public String productName;

	@FieldDesc(key = "productId")
	public String productId;
	
	@FieldDesc(key = "statusName")
	public String statusName;

	/**
	 * tradeAmt and payAmt are read from separate keys, and both are kept as strings.
	 */
	@FieldDesc(key = "tradeAmt")
	public String tradeAmt;

	@FieldDesc( key = "tradeDate")
	public String tradeDate;

	@FieldDesc( key = "tradeStatus")
	public String tradeStatus;
	
	@FieldDesc( key = "tradeTime")
	public String tradeTime;

	/**
	 * @param json
	 */
	public OrderDesc(String json) {
		super(json);
	}

}
