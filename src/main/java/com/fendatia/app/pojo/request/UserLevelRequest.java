/*
 * Builds the reqUserLevel request with a JSONObject body, passing null JSON up when it is built
 * from the object.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;

import org.json.JSONObject;

public class UserLevelRequest extends BaseRequest<JSONObject> {
    public UserLevelRequest(String json) {
        super(json);
        service = "reqUserLevel";
    }

    public UserLevelRequest(JSONObject param) {
        super(null);
        service = "reqUserLevel";
        this.param = param;
    }
}
