/*
 * Holds a pattern from year down to milliseconds with no separators, giving 17 digits.
 */
package com.taldevo.util.java.constant;

public class DatetimeFormat {

    public static final String YYYYMMDDHHMMSSS = "yyyyMMddHHmmssSSS";
}
