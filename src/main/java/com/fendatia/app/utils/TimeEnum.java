/*
 * Pattern strings, without separators, that TimeUtils passes to its formatters.
 */
package com.fendatia.app.utils;

/**
 * Date/time patterns for TimeUtils.
 */
public enum TimeEnum {

    /**
     * Eight digits for the day.
     */
    FORMAT_DAY_CLEAN("yyyyMMdd"),
    FORMAT_TIME_CLEAN("HHmmss"),
    ;

    private String format;

    TimeEnum(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }
}
