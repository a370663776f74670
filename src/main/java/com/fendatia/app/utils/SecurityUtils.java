/*
 * Reads a text file from the app's assets and RSA-encrypts a string with the key read from the
 * asset named "key". Both methods catch every exception, log it and return an empty string, so
 * callers get "" on failure.
 */
package com.fendatia.app.utils;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.fendatia.app.utils.security.FileUtils;
import com.fendatia.app.utils.security.encrypt.RSAUtils;

import java.io.InputStream;

public class SecurityUtils {

    public static String loadString(Context context, String fileName) {
        String content = "";
        try {
            // The opened stream is passed to FileUtils.readString and is not closed in this
            // method.
            InputStream open = context.getResources().getAssets().open(fileName);
            content = FileUtils.readString(open);
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
        return content;
    }

    public static String encrypt(Context context, String origin) {
        try {
            String key = loadString(context, "key");
            // If the key asset cannot be read, loadString has already returned "", and that value
            // is passed on to RSAUtils.encrypt.
            return RSAUtils.encrypt(key, origin);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("Error", e);
        }
        return "";
    }
}
