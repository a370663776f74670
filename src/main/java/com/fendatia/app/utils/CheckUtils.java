package com.fendatia.app.utils;

import android.text.Editable;

/**
 * 提交校验工具
 */
public class CheckUtils {

    /**
     * 检查密码
     *
     * @param et
     * @return
     */
    public static boolean checkPass(Editable et) {
        // A valid password has 6 to 15 characters.
        return et != null && et.length() > 5 && et.length() < 16;
    }

    /**
     * 检查用户名
     *
     * @param et
     * @return
     */
    public static boolean checkUserName(Editable et) {
        // A valid user name has 4 to 19 characters.
        return et != null && et.length() > 3 && et.length() < 20;
    }
}
