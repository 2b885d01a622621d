package com.taldevo.util.java.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldevo.util.java.constant.DatetimeFormat;

import org.junit.Test;

public class DatetimeUtilTest {

    @Test
    public void reformatsTextBetweenPatterns() throws Exception {
        assertEquals("1990-01-01", DatetimeUtil.formatDate("19900101", "yyyyMMdd", "yyyy-MM-dd"));
        assertEquals("2024-03-05 14:30:00",
                DatetimeUtil.formatDate("2024-03-05 14:30", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("", DatetimeUtil.formatDate("", "yyyyMMdd", "yyyy-MM-dd"));
    }

    @Test
    public void stampsAndMillisRoundTrip() throws Exception {
        String stamp = DatetimeUtil.dateToStamp("2024-03-05 14:30");
        assertEquals("2024-03-05 14:30", DatetimeUtil.formatDate1(Long.parseLong(stamp), "yyyy-MM-dd HH:mm"));
        assertEquals("2024-03-05", DatetimeUtil.formatDate1(Long.parseLong(stamp)));

        String now = DatetimeUtil.datetimeToString(DatetimeFormat.YYYYMMDDHHMMSSS);
        long age = System.currentTimeMillis() - StringUtil.toDate(now, DatetimeFormat.YYYYMMDDHHMMSSS).getTime();
        assertTrue(age >= 0 && age < 5000);
        assertNull(StringUtil.toDate("not a date", "yyyyMMdd"));
    }
}
