/*
 * Builds a row of small round dots inside a given LinearLayout, one per page, and repaints them
 * when a page is selected. The constructor clears the layout, adds count square views and paints
 * the pager's current item at once. After that, only onPageSelected changes the dots, and the two
 * scroll callbacks do nothing. The dot layout is the only state kept, so repainting follows
 * however many children that layout holds.
 */
package com.quarevex.member.im.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Dots under a ViewPager, one per page, the current one dark.
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {
    private final LinearLayout mDots;

    public ViewPagerIndicator(Context context, ViewPager viewPager, LinearLayout dots, int count) {
        mDots = dots;
        // Clearing first lets the same layout be filled again for another pager without dots
        // piling up.
        dots.removeAllViews();
        // Dot side is 6 dp in pixels: density 3 gives 18 px. Half of it, 9 px, is the margin on
        // each side, so neighbouring dots sit one dot apart.
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dots.addView(dot, lp);
        }
        // The dots start with no background, so they are painted once here for the page already
        // showing.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            // Each dot gets a fresh oval drawable, dark for the matching index and light for the
            // rest. A position outside 0..count-1 leaves every dot light.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
            mDots.getChildAt(i).setBackgroundDrawable(d);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
