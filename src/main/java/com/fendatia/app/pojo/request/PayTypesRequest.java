/*
 * Builds the reqPayModel request with a JSONObject body, and the second constructor stores the
 * given object as param.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;

import org.json.JSONObject;

public class PayTypesRequest extends BaseRequest<JSONObject> {
    public PayTypesRequest(String json) {
        super(json);
        service = "reqPayModel";
    }

    public PayTypesRequest(JSONObject param) {
        super(null);
        service = "reqPayModel";
        this.param = param;
    }
}
