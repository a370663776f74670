/*
 * Stand-in for com.codbking.widget.bean.DateType: which fields the DatePickDialog offers, each
 * with the date pattern that shows exactly those fields.
 */
package com.codbking.widget.bean;

public enum DateType {
    TYPE_YMD("yyyy-MM-dd"),
    TYPE_YM("yyyy-MM");

    private final String mFormat;

    DateType(String format) {
        mFormat = format;
    }

    public String getFormat() {
        return mFormat;
    }
}
