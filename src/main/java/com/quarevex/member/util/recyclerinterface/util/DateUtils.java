/*
 * Formats millisecond timestamps as text in the device's default time zone; the two constants are
 * ready-made patterns for getStringByFormat.
 */
package com.quarevex.member.util.recyclerinterface.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMDHM = "yyyy-MM-dd HH:mm";

    /** Formats a millisecond timestamp with the given pattern. */
    public static String getStringByFormat(long milliseconds, String format) {
        // A new formatter per call means no formatter state is shared between callers; an invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(format).format(new Date(milliseconds));
    }
}
