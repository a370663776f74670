package com.dalretia.util;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;

public class DateTimeRuleTest {

    /** The default rule (Service's JSON mapper) reads a date-only string as a UTC date and a full datetime with its zone. */
    @Test
    public void defaultRuleDeserializesDateAndDatetime() {
        JSON json = new JSON(DateTimeRule.create());
        assertEquals(new Date(1551916800000L), json.deserializes("\"2019-03-07\"", Date.class));
        assertEquals(new Date(1551918600000L), json.deserializes("\"2019-03-07T08:30:00+08:00\"", Date.class));
    }
}
