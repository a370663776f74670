/*
 * Builds the reqShop request with a JSONObject body, passing null JSON up when it is built from
 * the object.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;

import org.json.JSONObject;

public class ShopRequest extends BaseRequest<JSONObject> {
    public ShopRequest(String json) {
        super(json);
        service = "reqShop";
    }

    public ShopRequest(JSONObject param) {
        super(null);
        service = "reqShop";
        this.param = param;
    }
}
