/*
 * Builds the reqBankCardInfo request around a BankCard body. The service is assigned after super
 * returns, so it replaces any value set there.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.BankCard;

public class BankCardRequest extends BaseRequest<BankCard> {
    public BankCardRequest(String json) {
        super(json);
        service = "reqBankCardInfo";
    }

    public BankCardRequest(BankCard param) {
        super(null);
        service = "reqBankCardInfo";
        this.param = param;
    }
}
