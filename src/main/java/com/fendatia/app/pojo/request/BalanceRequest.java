/*
 * Builds the reqAccountBalance request with a plain JSONObject as its body, and both constructors
 * set the same service name.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;

import org.json.JSONObject;

public class BalanceRequest extends BaseRequest<JSONObject> {
    public BalanceRequest(String json) {
        super(json);
        service = "reqAccountBalance";
    }

    public BalanceRequest(JSONObject param) {
        super(null);
        service = "reqAccountBalance";
        this.param = param;
    }
}
