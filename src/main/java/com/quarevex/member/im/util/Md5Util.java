package com.quarevex.member.im.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5 of a string as 32 lower-case hex digits (the IM login sends the phone number so).
 */
public class Md5Util {
    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
