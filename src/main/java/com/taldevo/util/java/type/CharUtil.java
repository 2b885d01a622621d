/*
 * Reports whether the input, after StringUtil.dealString, consists solely of ASCII letters; an
 * empty result also matches.
 */
package com.taldevo.util.java.type;

public class CharUtil {
    public CharUtil() {
    }
    public static boolean isChars(String strInput) {
        String string = StringUtil.dealString(strInput);
        return string.matches("[a-zA-Z]*");
    }
}
