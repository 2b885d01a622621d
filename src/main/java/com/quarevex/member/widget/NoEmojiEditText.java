/*
 * An EditText with a single input filter that removes characters counted as emoji from every
 * insertion. Because setFilters replaces the whole filter array, filters set from XML, such as
 * maxLength, no longer apply.
 */
package com.quarevex.member.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * EditText that drops emoji (surrogate pairs and symbol characters) from what is typed or pasted.
 */
public class NoEmojiEditText extends AppCompatEditText {

    public NoEmojiEditText(Context context) {
        super(context);
        init();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // sb stays null until the first emoji, so input without emoji returns null and is
                // kept as is. From then on sb collects only the kept characters. For example,
                // "a☀b" (☀ is U+2600) comes back as "ab".
                StringBuilder sb = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (isEmoji(c)) {
                        if (sb == null) {
                            sb = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (sb != null) {
                        sb.append(c);
                    }
                }
                return sb;
            }
        }});
    }

    static boolean isEmoji(char c) {
        // Both halves of every surrogate pair are dropped, so all characters outside the Basic
        // Multilingual Plane go, not only emoji. Also dropped are U+2600–U+27BF, U+FE0F and
        // U+200D.
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D;
    }
}
