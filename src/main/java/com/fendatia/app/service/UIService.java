/*
 * Sends the home-screen data request with the device's mobile number and a fixed token, and passes
 * the reply to the callback as CommonResponseData.
 */
package com.fendatia.app.service;

import android.content.Context;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.utils.MobileInfoUtils;
import com.fendatia.app.utils.RequestUtils;

public class UIService {
    /**
     * req home show data
     *
     * @param context
     * @param back
     */
    public static void reqHomeShow(Context context, RequestUtils.RequestBack<CommonResponseData> back) {
        BaseRequest baseRequest = new BaseRequest<>("");
        baseRequest.service = "reqHomeShow";
        baseRequest.mobileNo = MobileInfoUtils.getMobileNo();
        // The token is a fixed literal set here on every call, not a value carried from a login.
        baseRequest.token = "0000";

        // No response class is passed here, unlike the other emit calls in these services.
        RequestUtils.emit(context, baseRequest, back);
    }
}
