package com.quarevex.member.im.ui.mucfile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the room file screens.
 */
public class XfileUtils {
    public static String fromatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
