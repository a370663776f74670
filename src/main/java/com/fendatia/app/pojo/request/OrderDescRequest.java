/*
 * Builds the reqTradeDetail request around an OrderDesc body. Both constructors share the service
 * name, and the second also keeps param.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.OrderDesc;

public class OrderDescRequest extends BaseRequest<OrderDesc> {
    public OrderDescRequest(String json) {
        super(json);
        service = "reqTradeDetail";
    }

    public OrderDescRequest(OrderDesc param) {
        super(null);
        service = "reqTradeDetail";
        this.param = param;
    }
}
