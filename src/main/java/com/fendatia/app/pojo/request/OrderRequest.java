/*
 * Builds the reqRequestOrder request around an Order body, passing null JSON up when it is built
 * from the body.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.Order;

public class OrderRequest extends BaseRequest<Order> {
    public OrderRequest(String json) {
        super(json);
        service = "reqRequestOrder";
    }

    public OrderRequest(Order param) {
        super(null);
        service = "reqRequestOrder";
        this.param = param;
    }
}
