/*
 * NO_WRAP keeps encoded text on one line without a trailing newline.
 */
package com.taldevo.util.java.arithmetic;

import java.nio.charset.Charset;

/**
 * Base64 of a string's UTF-8 bytes, and back.
 */
public class Base64 {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encodeUTF8(String s) {
        // String.getBytes with a Charset object does not throw UnsupportedEncodingException.
        return android.util.Base64.encodeToString(s.getBytes(UTF8), android.util.Base64.NO_WRAP);
    }

    public static String decodeUTF8(String s) {
        return new String(android.util.Base64.decode(s, android.util.Base64.NO_WRAP), UTF8);
    }
}
