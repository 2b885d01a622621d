/*
 * A plain View subclass that adds no behavior of its own. Its three constructors forward to
 * View's, so it can be created from code or inflated from XML, with or without a default style
 * attribute.
 */
package com.quarevex.member.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class AvdImageView extends View {
    public AvdImageView(Context context) {
        super(context);
    }

    public AvdImageView(Context context,
                        @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AvdImageView(Context context,
                        @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
