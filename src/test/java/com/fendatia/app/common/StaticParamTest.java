/*
 * Formats one fixed afternoon instant with the three shared date formats; hour 13 coming back as
 * 13 shows that the time formats use a 24-hour field.
 */
package com.fendatia.app.common;

import com.fendatia.app.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The shared date formats. */
@RunWith(RobolectricTestRunner.class)
public class StaticParamTest {

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Test
    public void afternoonTimesKeepTheirHour() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so only the fields set next define
        // the instant.
        c.clear();
        c.set(2024, Calendar.MAY, 6, 13, 5, 0);
        assertEquals("2024-05-06 13:05:00", StaticParam.FORMAT_ALL.format(c.getTime()));
        assertEquals("13:05:00", StaticParam.FORMAT_HOUR.format(c.getTime()));
        assertEquals("2024-05-06", StaticParam.FORMAT_DAY.format(c.getTime()));
    }
}
