package com.fendatia.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Trade date/time of a request (local time, yyyyMMdd / HHmmss) and dates in a given time zone.
 */
public class TimeUtils {

    public static String getTradeDate() {
        return DateUtils.toString(new Date(), TimeEnum.FORMAT_DAY_CLEAN.getFormat());
    }

    public static String getTradeTime() {
        return DateUtils.toString(new Date(), TimeEnum.FORMAT_TIME_CLEAN.getFormat());
    }

    /**
     * Formats the date as seen in the zone tzHours east of UTC (8.0F = UTC+8).
     */
    public static String getTimeZoneDateString(Date date, float tzHours, TimeEnum timeEnum) {
        SimpleDateFormat formatter = new SimpleDateFormat(timeEnum.getFormat(), Locale.US);
        TimeZone zone = TimeZone.getTimeZone("UTC");
        zone.setRawOffset((int) (tzHours * 3600 * 1000));
        formatter.setTimeZone(zone);
        return formatter.format(date);
    }
}
