/*
 * Subclass of the library's Banner that adds no behaviour. Its three constructors pass straight to
 * super, so it can be used in layouts in place of Banner.
 */
package com.quarevex.member.util.util;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

public class MyBanner extends Banner {

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
