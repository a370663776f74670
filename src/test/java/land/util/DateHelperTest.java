/*
 * Parses dates through DateHelper and checks the formatted day, the year, month and day fields,
 * the time of day kept from the longer format, and the first and last days of a month.
 */
package land.util;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class DateHelperTest {

    /** Course dates come as "yyyy-M-d" or "yyyy-MM-dd HH:mm:ss"; month bounds feed the timeline query. */
    @Test
    public void readsBothFormats() {
        // The input has a one-digit month and day, yet getDate gives them back zero-padded, so
        // "2024-3-5" must come out as "2024-03-05".
        assertEquals("2024-03-05", DateHelper.getDate(DateHelper.StringToDate("2024-3-5")));
        assertEquals(3, DateHelper.getMonth("2024-03-05"));
        assertEquals(2024, DateHelper.getYear("2024-3-5"));

        Date withTime = DateHelper.StringToDate("2024-12-31 18:45:10");
        Calendar c = Calendar.getInstance();
        c.setTime(withTime);
        // HOUR_OF_DAY counts 0 to 23, so 18 shows the 18:45:10 time survived parsing rather than
        // being dropped to midnight.
        assertEquals(18, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, c.get(Calendar.MINUTE));
        assertEquals(31, DateHelper.getDay(withTime));

        assertEquals("2024-02-01", DateHelper.getDate(DateHelper.getFirstDateOfMonth(DateHelper.StringToDate("2024-2-17"))));
        // 2024 is a leap year, so the last day of February must be the 29th for this to pass.
        assertEquals("2024-02-29", DateHelper.getDate(DateHelper.getLastDateOfMonth(DateHelper.StringToDate("2024-2-17"))));
    }
}
