package com.fendatia.app.utils;

import android.content.Context;

import com.orhanobut.logger.Logger;

/**
 * Common handling of a failed web call: log it and tell the user what went wrong.
 */
public class WebEventHelper {

    public static void onFailure(Throwable cause, Context context) {
        String message = cause == null ? null : cause.getMessage();
        Logger.d("web failure: %s", message);
        if (message == null || message.isEmpty()) {
            message = "网络请求失败，请稍后再试";
        }
        ToastUtils.showToast(context, message);
    }
}
