/*
 * Decides whether a server response succeeded by checking that its status is the string "0", for
 * two response types. The validating variants can also show the error as a toast: for
 * GenericResponse through ToastUtils, for GenericlBean from the JSON "message" field, with a fixed
 * English fallback, through the app context.
 */
package com.fendatia.app.utils;

import android.widget.Toast;

import com.dalretia.base.GenericResponse;
import com.fendatia.app.AppManager;

import net.land.bean.GenericlBean;

public class ResponseHelper {

    public static boolean isSuccessCode(GenericResponse response) {
        if(response == null) {
            return false;
        }

        return "0".equals(response.getStatus());
    }

    public static boolean isValidateResponse(GenericResponse response, boolean showToastError) {
        if(!isSuccessCode(response)) {
            // A null response has no message to show.
            if(showToastError && response != null) {
                ToastUtils.showToast("", response.getMessage());
            }
            return false;
        }

        // Reached only on success, so this second check returns true.
        return isSuccessCode(response);
    }

    public static boolean isSuccessCode(GenericlBean genericlBean) {
        if(genericlBean == null || genericlBean.getJsonData() == null) {
            return false;
        }
        // Putting "0" first means a null status counts as failure instead of throwing.
        return "0".equals(genericlBean.getJsonData().pickString("status"));
    }

    public static boolean isValidateResponse(GenericlBean bean, boolean showToastError) {
        String err;
        if(!isSuccessCode(bean)) {
            // Fallback text used when there is no bean or no JSON body to read a message from.
            err = "Error while load data.";
            if(bean != null && bean.getJsonData() != null) {
                err = bean.getJsonData().pickString("message");
            }
            if(showToastError) {
                Toast.makeText(AppManager.getContext(), err, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        return isSuccessCode(bean);
    }
}
