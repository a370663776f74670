package com.dalretia.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Datetime handler, it provides comprehensive operations with date(although this is not 100% date) and datetime, such as parse, format.
 * It is used by {@link JSON} through its date adapter.
 *
 */
public class DateTimeRule extends JsonRule {

    /**
     * Format used to parse datetime strings after lenient normalization.
     */
    public static final String LENIENT_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private DateFormat dateFormat;
    private DateFormat datetimeFormat;
    private boolean lenientDatetimeFormat;
    /**
     * Length of a formatted date, for example 10 for "yyyy-MM-dd"; set by setDateFormat, which
     * create also goes through.
     */
    private int dateLength;

    public DateFormat getDateFormat() {
        return dateFormat;
    }
    /**
     * Set date format, the date format cannot contains time component.
     * @param dateFormat
     */
    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
        // Takes its length from today's date, so the format must produce a fixed width.
        this.dateLength = this.dateFormat.format(new Date()).length();
    }
    public DateFormat getDatetimeFormat() {
        return datetimeFormat;
    }
    /**
     * Set datetime format, the datetime format must contains time component.
     * @param datetimeFormat
     */
    public void setDatetimeFormat(DateFormat datetimeFormat) {
        this.datetimeFormat = datetimeFormat;
    }
    public boolean isLenientDatetimeFormat() {
        return lenientDatetimeFormat;
    }
    /**
     * If true, it allows lenient format when parsing datetime.
     * @param lenientDatetimeFormat
     * @return
     */
    public DateTimeRule setLenientDatetimeFormat(boolean lenientDatetimeFormat) {
        this.lenientDatetimeFormat = lenientDatetimeFormat;
        return this;
    }

    /**
     * Parse the date in the given string with date format set in DateTimeRule.
     * @param dateString
     * @return
     */
    public Date parseDate(String dateString) {
        if (dateString == null) return null;
        try {
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Parse the datetime in the given string with datetime format set in DateTimeRule.
     * @param datetimeString
     * @return
     */
    public Date parseDatetime(String datetimeString) {
        if (datetimeString == null) return null;
        DateFormat format = this.datetimeFormat;
        // Rewrites the zone suffix into "+hhmm" and adds ".000" when milliseconds are missing, so
        // one fixed pattern parses every form. Example: "2015-10-28T02:28:46+04" becomes
        // "2015-10-28T02:28:46.000+0400".
        if (this.lenientDatetimeFormat) {
            // Normalize loosely formatted datetime strings, for example,
            // - "2010-12-19T22:30:30+00:00"
            // - "2010-12-19T22:30:30.456+0000"
            // - "2015-10-28T02:28:46.287+04"
            datetimeString = datetimeString.replaceAll("[zZ]\\z", "+0000")
                    .replaceAll("([+-]\\d{2}):(\\d{2})\\z", "$1$2")
                    .replaceAll("([+-]\\d{2})\\z", "$100")
                    .replaceAll("(:\\d{1,2})([+-]\\d{4})\\z", "$1.000$2")
            ;
            // A new formatter per call, because SimpleDateFormat is not thread-safe.
            format = new SimpleDateFormat(LENIENT_DATETIME_FORMAT);
        }
        try {
            return format.parse(datetimeString);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * If the date string looks like date format, then parse it with date format,
     * otherwise, it is parsed with datetime format.
     * @param dateString
     * @return
     */
    public Date parseDateOrDatetime(String dateString) {
        if (dateString == null) return null;
        else if (dateString.length() <= this.dateLength)
            return parseDate(dateString);
        else
            return parseDatetime(dateString);
    }

    /**
     * Format the date to a date string in the date format set in DateTimeRule.
     * @param date
     * @return
     */
    public String formatDate(Date date) {
        return dateFormat.format(date);
    }

    /**
     * Format the datetime to a date string in the datetime format set in DateTimeRule.
     * @param datetime
     * @return
     */
    public String formatDatetime(Date datetime) {
        return datetimeFormat.format(datetime);
    }

    /**
     * Create an DateTimeRule instance with default settings.
     * @return
     */
    public static DateTimeRule create() {
        // Defaults: UTC dates and lenient datetime parsing.
        DateTimeRule rule = new DateTimeRule();
        rule.setDateFormat(new SimpleDateFormat("yyyy-MM-dd"));
        rule.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        initDatetimeFormat(rule);
        rule.lenientDatetimeFormat = true;
        return rule;
    }

    /**
     * The zone pattern needs Android 18+ or Java 1.7+; older platforms write UTC with a literal
     * 'Z'.
     */
    private static void initDatetimeFormat(DateTimeRule rule) {
        // pick a datetime pattern supported by the running platform
        String javaDateFormatString = null;
        if (DeviceUtil.IS_ANDROID) {
            if (DeviceUtil.ANDROID_SDK_VERSION >= 18) {
                javaDateFormatString = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
            }
        }
        else {
            if (DeviceUtil.JAVA_VERSION >= 1.7) {
                javaDateFormatString = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
            }
        }
        if (javaDateFormatString != null) {
            rule.datetimeFormat = new SimpleDateFormat(javaDateFormatString);
        }
        else {
            // java old versions, android<4.3
            rule.datetimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            rule.datetimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }

}
