package com.quarevex.member.activity.steward.turntable;

import android.content.Context;
import android.util.AttributeSet;

/** An ImageView drawn inside a circle: the util library's CircleImageView under the name the layouts use. */
public class CircleImageView extends com.taldevo.util.android.view.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
