/*
 * Formats a Date as text with SimpleDateFormat, falling back to a year-to-seconds pattern when no
 * format is given.
 */
package com.fendatia.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String toString(Date date, String format) {
        if(format == null) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }
}
