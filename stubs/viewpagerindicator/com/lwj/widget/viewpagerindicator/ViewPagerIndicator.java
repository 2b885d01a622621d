// Stand-in for ViewPagerIndicator (com.lwj.widget:viewpagerindicator): one dot per page of the
// ViewPager it follows, the current page's dot highlighted.
package com.lwj.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        // No custom indicator attributes are read from attrs, so colours and sizes stay fixed in
        // onDraw. The library styles its dots from XML attributes.
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) return;
        int count = viewPager.getAdapter().getCount();
        float r = getHeight() / 2f;
        float start = (getWidth() - (count * 4 - 2) * r) / 2f + r;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.parseColor("#FFAB00") : Color.LTGRAY);
            canvas.drawCircle(start + i * 4 * r, r, r, paint);
        }
    }
}
