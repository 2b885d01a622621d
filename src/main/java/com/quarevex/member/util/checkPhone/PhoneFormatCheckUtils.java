/*
 * Returns true only for an 11-digit mobile number matching the pattern; null, or any text with
 * spaces, a country prefix or other characters, gives false.
 */
package com.quarevex.member.util.checkPhone;

import java.util.regex.Pattern;

public class PhoneFormatCheckUtils {
    // 大陆手机号：1 开头，第二位 3-9，共 11 位
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isChinaPhoneLegal(String str) {
        return str != null && CHINA_MOBILE.matcher(str).matches();
    }
}
