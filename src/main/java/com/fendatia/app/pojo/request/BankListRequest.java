/*
 * Builds the reqBankInfo request. It reuses the BankCard body type, so only the service name sets
 * it apart from BankCardRequest.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.BankCard;

public class BankListRequest extends BaseRequest<BankCard> {
    public BankListRequest(String json) {
        super(json);
        service = "reqBankInfo";
    }

    public BankListRequest(BankCard param) {
        super(null);
        service = "reqBankInfo";
        this.param = param;
    }
}
