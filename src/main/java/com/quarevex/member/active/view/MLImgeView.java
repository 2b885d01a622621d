package com.quarevex.member.active.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taldevo.util.android.view.CircleImageView;

/** An ImageView drawn inside a circle: the util library's CircleImageView under the name the layouts use. */
public class MLImgeView extends CircleImageView {

    public MLImgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
