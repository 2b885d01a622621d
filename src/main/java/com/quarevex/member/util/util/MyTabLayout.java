/*
 * Subclass of TabLayout that adds no behaviour. Its three constructors pass straight to super, so
 * it can be used in layouts wherever a TabLayout is declared.
 */
package com.quarevex.member.util.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
