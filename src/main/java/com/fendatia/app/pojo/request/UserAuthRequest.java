/*
 * Builds the reqUserRealName2 request around a UserAuth body, and both constructors assign that
 * same service name after super.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.UserAuth;

public class UserAuthRequest extends BaseRequest<UserAuth> {
    public UserAuthRequest(String json) {
        super(json);
        service = "reqUserRealName2";
    }

    public UserAuthRequest(UserAuth param) {
        super(null);
        service = "reqUserRealName2";
        this.param = param;
    }
}
