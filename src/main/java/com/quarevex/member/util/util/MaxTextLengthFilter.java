/*
 * Input filter that caps the field's total length and inserts as much of the new input as still
 * fits.
 */
package com.quarevex.member.util.util;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps the text at most maxLength characters; input beyond that is cut off. */
public class MaxTextLengthFilter implements InputFilter {
    private final int maxLength;

    public MaxTextLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left once the replaced range is gone. With maxLength 10, an 8-character
        // text and 2 characters replaced by 5, keep = 10 − 6 = 4, so 4 of the 5 go in. Returning
        // null accepts the input unchanged; returning "" rejects it.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null;
        }
        return source.subSequence(start, start + keep);
    }
}
