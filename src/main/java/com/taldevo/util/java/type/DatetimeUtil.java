package com.taldevo.util.java.type;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats and parses dates with the patterns the callers pass (see DatetimeFormat).
 */
public class DatetimeUtil {

    private static final String DEFAULT_DATE = "yyyy-MM-dd";
    private static final String DEFAULT_DATETIME = "yyyy-MM-dd HH:mm:ss";

    /** The current time in the given pattern. */
    public static String datetimeToString(String format) {
        return datetimeToString(new Date(), format);
    }

    public static String datetimeToString(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /** Milliseconds since 1970 in the given pattern. */
    public static String formatDate1(long millis, String format) {
        return datetimeToString(new Date(millis), format);
    }

    public static String formatDate1(long millis) {
        return formatDate1(millis, DEFAULT_DATE);
    }

    public static String formatDate(long millis) {
        return formatDate1(millis, DEFAULT_DATETIME);
    }

    /**
     * Re-formats text from one pattern to another; text that doesn't parse comes back unchanged.
     */
    public static String formatDate(String text, String fromFormat, String toFormat) {
        Date date = StringUtil.toDate(text, fromFormat);
        return date == null ? StringUtil.dealString(text) : datetimeToString(date, toFormat);
    }

    /** "yyyy-MM-dd HH:mm" text to milliseconds since 1970, as text. */
    public static String dateToStamp(String text) throws ParseException {
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime());
    }
}
