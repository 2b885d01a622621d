package com.quarevex.member.im.util;

/**
 * Time helpers of the IM part; message times are in seconds.
 */
public class TimeUtils {
    public static long sk_time_current_time() {
        return System.currentTimeMillis() / 1000;
    }
}
