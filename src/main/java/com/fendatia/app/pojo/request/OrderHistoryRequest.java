/*
 * Builds the reqTradeRecord request with a JSONObject body, created from JSON text or from the
 * object stored as param.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;

import org.json.JSONObject;

public class OrderHistoryRequest extends BaseRequest<JSONObject> {
    public OrderHistoryRequest(String json) {
        super(json);
        service = "reqTradeRecord";
    }

    public OrderHistoryRequest(JSONObject param) {
        super(null);
        service = "reqTradeRecord";
        this.param = param;
    }
}
