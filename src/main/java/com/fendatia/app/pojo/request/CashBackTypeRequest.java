/*
 * Builds the reqCashType request with a JSONObject body, setting the service name after the
 * superclass constructor on both paths.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;

import org.json.JSONObject;

public class CashBackTypeRequest extends BaseRequest<JSONObject> {
    public CashBackTypeRequest(String json) {
        super(json);
        service = "reqCashType";
    }

    public CashBackTypeRequest(JSONObject param) {
        super(null);
        service = "reqCashType";
        this.param = param;
    }
}
