/*
 * Builds the reqExtractCash request carrying a CashBack body. The JSON constructor sets the
 * service but leaves param as the superclass left it.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.CashBack;

public class CashBackRequest extends BaseRequest<CashBack> {
    public CashBackRequest(String json) {
        super(json);
        service = "reqExtractCash";
    }

    public CashBackRequest(CashBack param) {
        super(null);
        service = "reqExtractCash";
        this.param = param;
    }
}
