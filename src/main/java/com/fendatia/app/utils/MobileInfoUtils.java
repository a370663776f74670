/*
 * Reads the app's version name and keeps device values in the Settings store: the saved mobile
 * number, the session token with a default fallback, and a log number counter kept under a
 * separate key for each day.
 */
package com.fendatia.app.utils;

import android.content.Context;
import android.util.Log;

import com.fendatia.app.common.StaticParam;

import java.util.Date;

public class MobileInfoUtils {

    public static String getAppVersionName(Context context) {
        String appVersionName = "";
        try {
            // Any failure in the package lookup is logged and yields an empty string, as does a
            // missing or empty version name.
            appVersionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;

            if (appVersionName == null || appVersionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("-----1", "e=", e);
        }
        return appVersionName;
    }

    public static String getLogNo() {
        // The date string, built with an 8.0 offset argument and a day-only format, becomes part
        // of the key, so each day has its own counter.
        String date = TimeUtils.getTimeZoneDateString(new Date(), 
                8.0F, TimeEnum.FORMAT_DAY_CLEAN);
        String dateKey = StaticParam.KEY_LOG_NO + date;
        int logNo = Settings.getInstance().getIntSetting(dateKey);
        // Pre-increment stores and returns the next value, so if an unset key reads as 0 the first
        // call of a day returns "1".
        Settings.getInstance().saveSetting(dateKey, ++logNo);  // 更新
        return String.valueOf(logNo);
    }

    public static void saveMobileNo(String mobileNo) {
        Settings.getInstance().saveSetting(StaticParam.KEY_MOBILE_NO, mobileNo);
    }

    public static String getMobileNo() {
        return Settings.getInstance().getStringSetting(StaticParam.KEY_MOBILE_NO);
    }

    public static void saveToken(String token) {
        Settings.getInstance().saveSetting(StaticParam.KEY_TOKEN, token);
    }

    public static String getToken() {
        String token = Settings.getInstance().getStringSetting(StaticParam.KEY_TOKEN);
        // A null or empty stored token is replaced by StaticParam.DEFAULT_TOKEN.
        return (token == null || token.isEmpty()) ? StaticParam.DEFAULT_TOKEN : token;
    }
}
