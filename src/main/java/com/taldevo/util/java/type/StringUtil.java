package com.taldevo.util.java.type;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

    /**
     * null becomes "", any other string is returned as it is.
     */
    public static String dealString(String s) {
        return s == null ? "" : s;
    }

    public static String reverse(String s) {
        return new StringBuilder(dealString(s)).reverse().toString();
    }

    /**
     * Parses s with the given pattern; null when it doesn't parse.
     */
    public static Date toDate(String s, String format) {
        try {
            return new SimpleDateFormat(format).parse(dealString(s));
        } catch (ParseException e) {
            return null;
        }
    }
}
