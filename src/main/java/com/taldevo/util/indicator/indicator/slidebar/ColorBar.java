package com.taldevo.util.indicator.indicator.slidebar;

import android.content.Context;
import android.view.View;

/**
 * A bar of one colour, height pixels high and as wide as the tab, under the selected tab.
 */
public class ColorBar implements ScrollBar {

    private final View view;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.view = new View(context);
        this.view.setBackgroundColor(color);
        this.height = height;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public Gravity getGravity() {
        return Gravity.BOTTOM;
    }
}
