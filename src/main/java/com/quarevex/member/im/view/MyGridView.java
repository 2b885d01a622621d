package com.quarevex.member.im.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridView that is as tall as all its rows: the util library's MyGridView under the name the layouts use.
 */
public class MyGridView extends com.taldevo.util.android.view.MyGridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
