/*
 * Formats and parses day strings and reads calendar fields and month bounds from dates, all
 * through Calendar in the default time zone. StringToDate tries its patterns strictly in order,
 * and the string overloads of getYear and getMonth parse through it first.
 */
package land.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期辅助类.
 */
public class DateHelper {

    /**
     * Tried in this order; "yyyy-M-d" also reads zero-padded dates such as "2024-03-05".
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-M-d"};

    /**
     * The day as "yyyy-MM-dd".
     */
    public static String getDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or the unpadded "yyyy-M-d"; null when the text is
     * null or none of them.
     */
    public static Date StringToDate(String text) {
        if (null == text) {
            return null;
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over, so the next pattern is tried.
            format.setLenient(false);
            try {
                // Only the start must match: "2024-03-05 extra" fails the first pattern and parses
                // as 5 March with the second.
                return format.parse(text.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    public static Date getFirstDateOfMonth(Date date) {
        Calendar calendar = startOfDay(date);
        // Midnight on day 1, so 17 March 14:20 gives 1 March 00:00.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public static Date getLastDateOfMonth(Date date) {
        Calendar calendar = startOfDay(date);
        // Follows month length and leap years, so February 2024 ends on the 29th; the time is
        // midnight, not the end of the day.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    public static int getYear(Date date) {
        return toCalendar(date).get(Calendar.YEAR);
    }

    /**
     * 1 for January.
     */
    public static int getMonth(Date date) {
        return toCalendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return toCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getYear(String date) {
        // The text must match a pattern; otherwise a null date reaches toCalendar.
        return getYear(StringToDate(date));
    }

    /**
     * 1 for January.
     */
    public static int getMonth(String date) {
        return getMonth(StringToDate(date));
    }

    private static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = toCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
