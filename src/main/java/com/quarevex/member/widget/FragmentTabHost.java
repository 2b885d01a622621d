package com.quarevex.member.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab host: the support library's FragmentTabHost under the app's name.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
