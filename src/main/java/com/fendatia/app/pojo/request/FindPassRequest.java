/*
 * Builds the reqFindUserPwd request around a FindPass body, from JSON text or from a body object
 * stored as param.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.FindPass;

public class FindPassRequest extends BaseRequest<FindPass> {
    public FindPassRequest(String json) {
        super(json);
        service = "reqFindUserPwd";
    }

    public FindPassRequest(FindPass param) {
        super(null);
        service = "reqFindUserPwd";
        this.param = param;
    }
}
