/*
 * Builds the reqUserRegister request around a UserRegister body, from JSON text or from a body
 * kept as param.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.UserRegister;

public class RegisterRequest extends BaseRequest<UserRegister> {
    public RegisterRequest(String json) {
        super(json);
        service = "reqUserRegister";
    }

    public RegisterRequest(UserRegister param) {
        super(null);
        service = "reqUserRegister";
        this.param = param;
    }
}
