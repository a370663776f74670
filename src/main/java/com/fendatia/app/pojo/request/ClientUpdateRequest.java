package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;

import org.json.JSONObject;

public class ClientUpdateRequest extends BaseRequest<JSONObject> {
    public ClientUpdateRequest(String json) {
        super(json);
        service = "reqClientUpdate";
        // A fixed mobileNo overrides whatever the json supplied.
        mobileNo="13000000000";
    }

    /**
     * Stores the param argument with the service name and a fixed mobileNo.
     */
    public ClientUpdateRequest(JSONObject param) {
        super(null);
        service = "reqClientUpdate";
        mobileNo="13000000000";
        this.param = param;
    }
}
