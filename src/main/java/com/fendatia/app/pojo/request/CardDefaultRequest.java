/*
 * Builds the reqCardDefault request from a CardDefault body or from JSON text, and either
 * constructor sets the same service name.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.CardDefault;

public class CardDefaultRequest extends BaseRequest<CardDefault> {
    public CardDefaultRequest(String json) {
        super(json);
        service = "reqCardDefault";
    }

    public CardDefaultRequest(CardDefault param) {
        super(null);
        service = "reqCardDefault";
        this.param = param;
    }
}
