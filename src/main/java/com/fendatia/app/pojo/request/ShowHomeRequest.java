/*
 * Builds the reqHomeShow request with a JSONObject body, and both constructors set the same
 * service name after super.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;

import org.json.JSONObject;

public class ShowHomeRequest extends BaseRequest<JSONObject> {
    public ShowHomeRequest(String json) {
        super(json);
        service = "reqHomeShow";
    }

    public ShowHomeRequest(JSONObject param) {
        super(null);
        service = "reqHomeShow";
        this.param = param;
    }
}
