package com.quarevex.member.im.util;

import android.text.SpannableString;

/**
 * Turns the escaped text of a chat message (StringUtils.replaceSpecialChar) back into text to show.
 * Emoji codes stay as text: their images are art this build does not have.
 */
public class HtmlUtils {

    public static CharSequence transform200SpanString(String text, boolean showEmoji) {
        if (text == null) {
            return "";
        }
        return new SpannableString(text.replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&"));
    }
}
