/*
 * Scroll bar built from a layout resource that is inflated once at construction, with gravity
 * defaulting to BOTTOM. Sizes declared in the layout win. A zero or negative size, such as
 * wrap_content, makes getWidth and getHeight adopt the tab's size instead.
 */
package com.taldevo.util.indicator.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 滚动条，可选择布局内容，未设定宽高时使用标签的宽高
 */
public class LayoutBar implements ScrollBar {

    protected Context context;
    protected View view;
    protected int layoutId;
    private ViewGroup.LayoutParams layoutParams;
    protected int width;
    protected int height;
    protected Gravity gravity;

    public LayoutBar(Context context, int layoutId) {
        this(context, layoutId, Gravity.BOTTOM);
    }

    public LayoutBar(Context context, int layoutId, Gravity gravity) {
        this.context = context;
        this.layoutId = layoutId;
        // Inflating into a throwaway LinearLayout without attaching turns the XML width and height
        // into LayoutParams, which would otherwise be null.
        this.view = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
        this.layoutParams = this.view.getLayoutParams();
        this.height = this.view.getLayoutParams().height;
        this.width = this.view.getLayoutParams().width;
        this.gravity = gravity;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public int getHeight(int tabHeight) {
        if (height <= 0) {
            // This edits the view's own params, while the height field stays unchanged, so later
            // calls keep following the tab. Example: wrap_content (-2) with tabHeight 48 sets and
            // returns 48.
            layoutParams.height = tabHeight;
        } else {
            tabHeight = height;
        }
        return tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        if (width <= 0) {
            layoutParams.width = tabWidth;
        } else {
            tabWidth = width;
        }
        return tabWidth;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
