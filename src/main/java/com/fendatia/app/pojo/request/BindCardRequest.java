/*
 * Builds the reqBankCardBind request around a BindCard body. The body constructor passes null JSON
 * up, then stores the given param.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.BindCard;

public class BindCardRequest extends BaseRequest<BindCard> {
    public BindCardRequest(String json) {
        super(json);
        service = "reqBankCardBind";
    }

    public BindCardRequest(BindCard param) {
        super(null);
        service = "reqBankCardBind";
        this.param = param;
    }
}
