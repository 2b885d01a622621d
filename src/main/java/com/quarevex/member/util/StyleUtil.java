/*
 * Holds four display labels for link styles as public static fields. The fields are not final, so
 * any code can reassign them at run time.
 */
package com.quarevex.member.util;

public class StyleUtil {

    /**
     * 链接（有标题，有内容）
     */
    public static String WEB11 = "链接（有标题，有内容）";

    /**
     * 链接（有标题，无内容）
     */
    public static String WEB10 = "链接（有标题，无内容）";

    /**
     * 链接（无标题，无内容）
     */
    public static String WEB00 = "链接（无标题，无内容）";

    /**
     * 链接（无标题，有内容）
     */
    public static String WEB01 = "链接（无标题，有内容）";
}
