/*
 * Turns a name into upper-case pinyin with pinyin4j. ASCII letters and digits are upper-cased and
 * kept, and other ASCII characters are dropped. Every other character is replaced by its first
 * pinyin reading, or by that reading's first letter when only initials are asked for. A character
 * pinyin4j gives no reading for is dropped.
 */
package com.quarevex.member.im.sortlist;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of names (pinyin4j), upper case: letters and digits are kept, other characters dropped.
 */
public class PingYinUtil {

    private static String spell(String name, boolean firstOnly) {
        if (name == null) {
            // null gives an empty string, so both public methods accept it.
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            // Characters below 128 are ASCII, so "a-1" becomes "A1".
            if (c < 128) {
                if (Character.isLetterOrDigit(c)) {
                    sb.append(Character.toUpperCase(c));
                }
                continue;
            }
            try {
                String[] py = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (py != null && py.length > 0) {
                    // Only the first of a character's readings is used, so a character with
                    // several readings always takes the first. With WITH_V, ü is written as V.
                    sb.append(firstOnly ? py[0].substring(0, 1) : py[0]);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // not reached with the format above
            }
        }
        return sb.toString();
    }

    /** Whole pinyin, e.g. 张三 → ZHANGSAN. */
    public static String getPingYin(String name) {
        return spell(name, false);
    }

    /** Initials, e.g. 张三 → ZS. */
    public static String converterToFirstSpell(String name) {
        return spell(name, true);
    }
}
