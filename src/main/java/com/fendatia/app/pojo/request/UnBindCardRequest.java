/*
 * Builds the reqBankCardUnBind request around an UnBindCard body. The service is set after super,
 * and the second constructor keeps param.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.UnBindCard;

public class UnBindCardRequest extends BaseRequest<UnBindCard> {
    public UnBindCardRequest(String json) {
        super(json);
        service = "reqBankCardUnBind";
    }

    public UnBindCardRequest(UnBindCard param) {
        super(null);
        service = "reqBankCardUnBind";
        this.param = param;
    }
}
