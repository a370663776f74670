/*
 * Builds the reqResetUserPwd request around a ResetPass body, with the service name fixed after
 * super in each constructor.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.ResetPass;

public class ResetPassRequest extends BaseRequest<ResetPass> {
    public ResetPassRequest(String json) {
        super(json);
        service = "reqResetUserPwd";
    }

    public ResetPassRequest(ResetPass param) {
        super(null);
        service = "reqResetUserPwd";
        this.param = param;
    }
}
