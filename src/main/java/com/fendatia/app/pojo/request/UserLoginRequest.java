/*
 * Builds the reqUserLogin request around a UserLogin body, and both constructors set the service
 * name after super.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.UserLogin;

public class UserLoginRequest extends BaseRequest<UserLogin> {
    public UserLoginRequest(String json) {
        super(json);
        service = "reqUserLogin";
    }

    public UserLoginRequest(UserLogin param) {
        super(null);
        service = "reqUserLogin";
        this.param = param;
    }
}
