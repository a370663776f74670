package com.fendatia.app.utils;

import com.fendatia.app.common.StaticParam;
import com.fendatia.app.pojo.response.body.UserInfo;

/**
 * Holds the profile fetched by RequestUtils.getUserInfos for this process. Before the first fetch
 * (or after logout) it hands out an empty UserInfo, never null.
 */
public class UserUtils {

    private static UserInfo userInfo;

    public static synchronized UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo(null);
        }
        return userInfo;
    }

    public static synchronized void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /**
     * Account balance of the cached profile (null until fetched).
     */
    public static String getBalance() {
        return getUserInfo().actBalance;
    }

    /**
     * Forgets the cached profile and the prep.do session token.
     */
    public static synchronized void logout() {
        userInfo = null;
        Settings.getInstance().remove(StaticParam.KEY_TOKEN);
    }
}
