/*
 * Response body for one trade, holding amounts, payer and payee accounts, card number, status and
 * date and time, all as strings tagged through FieldDesc with their JSON keys.
 * OrderService.reqTradeDetail asks for it by order id and pay type.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

public class TradeDetail extends BaseResponseData {

    public TradeDetail(String json) {
        super(json);
    }

    /**
     * Amounts such as accountBalance, fee, payAmt and tradeAmt are strings, so arithmetic on them
     * needs parsing first.
     */
    @FieldDesc(key = "accountBalance")
    public String accountBalance;

    @FieldDesc(key = "cardNo")
    public String cardNo;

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

    @FieldDesc(key = "statusName")
    public String statusName;

    @FieldDesc(key = "tradeAmt")
    public String tradeAmt;

    @FieldDesc(key = "tradeDate")
    public String tradeDate;

    @FieldDesc(key = "tradeStatus")
    public String tradeStatus;

    @FieldDesc(key = "tradeTime")
    public String tradeTime;
}
