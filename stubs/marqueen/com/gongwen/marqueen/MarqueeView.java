// Stand-in for MarqueeView (com.gongwen:marqueelibrary): a ViewFlipper that flips through its
// factory's views with the given in/out animations.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

public class MarqueeView extends ViewFlipper {
    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        // The attributes reach only ViewFlipper here; the library's MarqueeView also reads its own
        // marquee attributes, such as the animations.
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setMarqueeFactory(MarqueeFactory factory) {
        factory.setAttachedToMarqueeView(this);
        removeAllViews();
        for (Object view : factory.getMarqueeViews()) {
            View v = (View) view;
            if (v.getParent() == null) addView(v);
        }
    }

    public void setInAndOutAnim(int inAnimResId, int outAnimResID) {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimResId));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimResID));
    }
}
