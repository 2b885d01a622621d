package com.quarevex.member.im.util;

/**
 * String helpers of the IM part.
 */
public class StringUtils {
    public static boolean strEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Escapes the characters the chat text is shown through (see HtmlUtils). */
    public static String replaceSpecialChar(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
