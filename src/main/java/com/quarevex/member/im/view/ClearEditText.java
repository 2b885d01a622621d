/*
 * An EditText with the two usual view constructors and no behaviour of its own, so code and
 * layouts can declare search fields under this type.
 */
package com.quarevex.member.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search field of the IM lists.
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
