/*
 * One recharge option: a String mark, the recharge amount num and the amount actually paid
 * realPay, both doubles. It is built from JSON or from those three values.
 */
package com.fendatia.app.pojo;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * @description：充值的pojo
 */

public class Recharge extends BasePoJo {
    @FieldDesc(key = "mark")
    public String mark;  //标识
    @FieldDesc(key = "num")
    public double num;  //充值数量
    @FieldDesc(key = "realPay")
    public double realPay;  //实际金额

    public Recharge(String json) {
        super(json);
    }

    public Recharge(String mark, double num, double realPay) {
        super(null);
        this.mark = mark;
        this.num = num;
        this.realPay = realPay;
    }
}
