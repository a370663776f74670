/*
 * One row of a merchant income history, and every value is kept as a String, including the amount
 * num. A row is built either from JSON through BasePoJo or directly from display values.
 */
package com.fendatia.app.pojo;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * @description：商家收入明细item
 */

public class BusinessHistoryItem extends BasePoJo {
    @FieldDesc(key = "orderId")
    public String orderId;  //订单号
    @FieldDesc(key = "mark")
    public String mark;  //商品标识
    @FieldDesc(key = "name")
    public String name;  //商品名称
    @FieldDesc(key = "num")
    public String num;  //消费充值额度
    @FieldDesc(key = "date")
    public String date;  //日期
    @FieldDesc(key = "status")
    public String status;  //状态
    @FieldDesc(key = "card")
    public String card;  //收款卡
    @FieldDesc(key = "account")
    public String account;  //收款账户
    @FieldDesc(key = "payType")
    public String payType;  //支付方式

    public BusinessHistoryItem(String json) {
        super(json);
    }

    /**
     * orderId and payType have no parameter here, so rows made this way leave them null unless
     * they are assigned afterwards.
     */
    public BusinessHistoryItem(String mark, String name, String num, String date, String status, String card, String account) {
        super(null);
        this.mark = mark;
        this.name = name;
        this.num = num;
        this.date = date;
        this.status = status;
        this.card = card;
        this.account = account;
    }
}
