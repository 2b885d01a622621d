package com.quarevex.member.im.util;

/**
 * String helpers of the IM part.
 */
public class StringUtils {
    public static boolean strEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
