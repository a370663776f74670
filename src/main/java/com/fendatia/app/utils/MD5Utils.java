/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as uppercase hex: the full 32
 * characters, or, when is16 is set, the 16 characters from index 8 to 23.
 */
package com.fendatia.app.utils;

import android.util.Log;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static String MD5(String str, boolean is16) {
        MessageDigest md5;
        String result = "";
        try {
            md5 = MessageDigest.getInstance("MD5");

            md5.update(str.getBytes(Charset.forName("UTF-8")));

            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest()) {
                int a = b;
                // Java bytes are signed, so adding 256 maps -1 to 255 before hex conversion;
                // values below 16 get a leading zero, so each byte always gives two characters.
                if (a < 0) a += 256;
                if (a < 16) sb.append("0");
                sb.append(Integer.toHexString(a));
            }
            result = sb.toString();
            // short form: the middle 16 hex characters
            if (is16) {
                result = result.substring(8, 24);
            }

        } catch (NoSuchAlgorithmException e) {
            // If no MD5 provider exists, result stays empty and an empty string is returned.
            Log.e("-----1", "e=" + e);
        }
        return result.toUpperCase();

    }
}
