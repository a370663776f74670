/*
 * Builds the reqUserInstruction request around a UserInstruction body. It sets the service after
 * super, and the second constructor also keeps param.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.UserInstruction;

public class UserInstructionRequest extends BaseRequest<UserInstruction> {
    public UserInstructionRequest(String json) {
        super(json);
        service = "reqUserInstruction";
    }

    public UserInstructionRequest(UserInstruction param) {
        super(null);
        service = "reqUserInstruction";
        this.param = param;
    }
}
