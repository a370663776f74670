/*
 * Builds the reqOrderPay request around a PayOrder body, and both constructors assign the service
 * after super returns.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.PayOrder;

public class PayOrderRequest extends BaseRequest<PayOrder> {
    public PayOrderRequest(String json) {
        super(json);
        service = "reqOrderPay";
    }

    public PayOrderRequest(PayOrder param) {
        super(null);
        service = "reqOrderPay";
        this.param = param;
    }
}
