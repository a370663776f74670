/*
 * Builds the reqUserInfo request with a JSONObject body, taken from JSON text or from the object
 * stored as param.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;

import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest<JSONObject> {
    public UserInfoRequest(String json) {
        super(json);
        service = "reqUserInfo";
    }

    public UserInfoRequest(JSONObject param) {
        super(null);
        service = "reqUserInfo";
        this.param = param;
    }
}
