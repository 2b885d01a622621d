// Stand-in for MagicViewPager's ScaleInTransformer: side pages shrink to 85 %, the centred one is full size.
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInTransformer implements ViewPager.PageTransformer {
    /**
     * The minimum scale is fixed here, while the library's ScaleInTransformer also has a
     * constructor that takes it.
     */
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View view, float position) {
        int width = view.getWidth();
        view.setPivotY(view.getHeight() / 2f);
        float scale;
        if (position < -1 || position > 1) {
            scale = MIN_SCALE;
            view.setPivotX(position < -1 ? width : 0);
        } else if (position < 0) {
            scale = (1 + position) * (1 - MIN_SCALE) + MIN_SCALE;
            view.setPivotX(width * (0.5f + 0.5f * -position));
        } else {
            scale = (1 - position) * (1 - MIN_SCALE) + MIN_SCALE;
            view.setPivotX(width * (1 - position) * 0.5f);
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
