/*
 * Builds the reqSmsCode request around an SmsType body, setting the service after super so it
 * overrides any earlier value.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.SmsType;

public class GetSmsRequest extends BaseRequest<SmsType> {
    public GetSmsRequest(String json) {
        super(json);
        service = "reqSmsCode";
    }

    public GetSmsRequest(SmsType param) {
        super(null);
        service = "reqSmsCode";
        this.param = param;
    }
}
