package com.quarevex.member.im.util;

import android.content.Context;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the IM part; message times are in seconds.
 */
public class TimeUtils {
    public static long sk_time_current_time() {
        return System.currentTimeMillis() / 1000;
    }

    /** Time of a message for the list: HH:mm today, 昨天 HH:mm, else MM-dd HH:mm (yyyy-MM-dd in another year). */
    public static String getFriendlyTimeDesc(Context context, long timeSendSeconds) {
        long millis = timeSendSeconds * 1000L;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
