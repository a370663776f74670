/*
 * Builds the reqFeeUpdate request around a FeeUpdate body. Each constructor fixes the service
 * name, and only the second one stores a param.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.FeeUpdate;

public class FeeUpdateRequest extends BaseRequest<FeeUpdate> {
    public FeeUpdateRequest(String json) {
        super(json);
        service = "reqFeeUpdate";
    }

    public FeeUpdateRequest(FeeUpdate param) {
        super(null);
        service = "reqFeeUpdate";
        this.param = param;
    }
}
