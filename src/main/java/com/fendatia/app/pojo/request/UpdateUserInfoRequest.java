/*
 * Builds the reqUserInfoUpdate request around an UpdateUserInfo body, from JSON text or from a
 * body that is passed in and stored as param.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.UpdateUserInfo;

public class UpdateUserInfoRequest extends BaseRequest<UpdateUserInfo> {
    public UpdateUserInfoRequest(String json) {
        super(json);
        service = "reqUserInfoUpdate";
    }

    public UpdateUserInfoRequest(UpdateUserInfo param) {
        super(null);
        service = "reqUserInfoUpdate";
        this.param = param;
    }
}
