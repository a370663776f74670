/*
 * Builds the reqCollectModel request with a JSONObject body, and the service name is the same
 * whichever constructor is used.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;

import org.json.JSONObject;

public class GatheringTypeRequest extends BaseRequest<JSONObject> {
    public GatheringTypeRequest(String json) {
        super(json);
        service = "reqCollectModel";
    }

    public GatheringTypeRequest(JSONObject param) {
        super(null);
        service = "reqCollectModel";
        this.param = param;
    }
}
