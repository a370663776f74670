/*
 * A RequestUtils callback for an SMS-code request made from RegisterActivity. On success it clears
 * loading, shows resultDesc and starts the resend countdown; on failure it shows the message and
 * enables the SMS button again.
 */
package com.fendatia.features.user.auth;

import com.fendatia.app.AppManager;
import com.fendatia.app.pojo.response.body.CommonResponseData;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;

class SmsCodeRequestBack implements RequestUtils.RequestBack<CommonResponseData> {

    final RegisterActivity activity;

    SmsCodeRequestBack(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonResponseData data) {
        activity.isLoading(false);
        ToastUtils.showToast(activity, data.resultDesc);
        activity.startCountDown();
    }

    @Override
    public void onFailed(int code, String message) {
        ToastUtils.showToast(activity, message);
        activity.getSmsCode.setEnabled(true);
        if (AppManager.isDebug()) {
        }
    }
}
