/*
 * Builds the reqCardInfo request carrying a CardInfo body. The CardInfo constructor also logs the
 * body through Logger before storing it in param.
 */
package com.fendatia.app.pojo.request;

import com.orhanobut.logger.Logger;
import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.CardInfo;

public class AnalysisCardRequest extends BaseRequest<CardInfo> {
    public AnalysisCardRequest(String json) {
        super(json);
        service = "reqCardInfo";
    }

    public AnalysisCardRequest(CardInfo param) {
        super(null);
        service = "reqCardInfo";
        Logger.d("param",param);
        this.param = param;
    }
}
