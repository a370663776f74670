/*
 * Fetches the gathering types from the server and stores them through OtherInfoUtils when the
 * result code signals success; a failure is shown as a toast.
 */
package com.fendatia.app.manager;

import android.app.Activity;
import android.content.Context;

import com.net.basepojo.BasePoJo;
import com.fendatia.app.common.StaticParam;
import com.fendatia.app.pojo.response.body.GatheringType;
import com.fendatia.app.pojo.response.body.GatheringTypes;
import com.fendatia.app.utils.OtherInfoUtils;
import com.fendatia.app.utils.RequestUtils;
import com.fendatia.app.utils.ToastUtils;

public class MoneyManager {

    public MoneyManager() {

    }

    public static void loadRate(final Context context){
        RequestUtils.getGatheringTypes(context, new RequestUtils.RequestBack<GatheringTypes>() {
            @Override
            public void onSuccess(GatheringTypes result) {
                if (StaticParam.RESPONSE_SUCCESS.equals(result.resultCode)) {
                    // The list arrives untyped, so it is turned back into text and parsed into
                    // GatheringType objects before being stored.
                    result.list = BasePoJo.JSONArrayStrToArray(GatheringType.class,result.list+"");
                    OtherInfoUtils.updateGatheringTypes(result);
                }
            }

            @Override
            public void onFailed(int resultCode, String resultMessage) {
                // The context is cast to Activity, so callers must pass an Activity.
                ToastUtils.showToast((Activity) context, resultMessage);
            }
        });
    }
}
