/*
 * Builds, without sending, a service for a GET to api/verifier/ carrying the caller's parameters,
 * with the response mapped to the given class.
 */
package com.dalretia.service.account;

import com.dalretia.core.BaseService;
import com.dalretia.core.RequestParameter;
import com.dalretia.core.WebMethod;

public class AuthService extends BaseService {
    public static AuthService verifyRegister(RequestParameter requestParameter, Class mapClass) {
        AuthService service = new AuthService();

        service.setRoute("api/verifier/").setMethod(WebMethod.Get).setRequestParameter(requestParameter).setResponseClass(mapClass);

        return service;
    }
}
