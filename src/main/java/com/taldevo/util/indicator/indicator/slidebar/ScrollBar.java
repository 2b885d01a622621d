/*
 * Contract for the bar an indicator slides along its tabs. The bar gives its view and sizes itself
 * from the tab's measured size when no size is set. It also receives page scroll updates and
 * reports where it sits.
 */
package com.taldevo.util.indicator.indicator.slidebar;

import android.view.View;

/**
 * 滚动条，可选择布局内容
 */
public interface ScrollBar {

    /**
     * 支持滚动条几个位置
     */
    enum Gravity {
        TOP,                //  在顶部
        TOP_FLOAT,          //  在顶上漂浮
        BOTTOM,             //	 在底部
        BOTTOM_FLOAT,       //  在底端漂浮
        CENTENT,            //  在控件中部
        CENTENT_BACKGROUND  //  为背景
    }

    /**
     * 滚动条的View
     */
    View getSlideView();

    /**
     * 滚动条的高度，如果没有设定，则根据标签的测量大小
     */
    int getHeight(int tabHeight);

    /**
     * 滚动条的宽度，如果没有设定，则根据标签的测量大小
     */
    int getWidth(int tabWidth);

    /**
     * 滚动
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * 滚动条的位置
     */
    Gravity getGravity();

}
