package com.quarevex.member.util;

import java.security.MessageDigest;

/**
 * MD5 digest as lower-case hex (WechatPayUtils signs its pay parameters and makes nonces with it).
 */
public class MD5 {
    public static String getMessageDigest(byte[] buffer) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
