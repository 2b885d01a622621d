/*
 * Holds one horizontal LinearLayout of tab views built from the adapter. setCurrentItem stores the
 * position, marks the tabs selected, passes each tab to the transition listener and scrolls the
 * chosen tab to the centre. dispatchDraw then paints the scroll bar's view under or over that tab.
 * A click on a tab selects it and tells the select listener, which IndicatorViewPager uses to turn
 * the page.
 */
package com.taldevo.util.indicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taldevo.util.indicator.indicator.slidebar.ScrollBar;
import com.taldevo.util.indicator.indicator.transition.OnTransitionTextListener;

/**
 * A scrolling row of tabs from an IndicatorFragmentPagerAdapter, the selected one styled by the
 * transition listener and marked by the scroll bar.
 */
public class RecyclerIndicatorView extends HorizontalScrollView {

    /**
     * Package-private, so only classes in this package, such as IndicatorViewPager, can listen for
     * tab clicks.
     */
    interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    /**
     * The scroll view's only child; all tab views live inside it.
     */
    private final LinearLayout tabs;
    private OnTransitionTextListener transitionListener;
    private ScrollBar scrollBar;
    private OnItemSelectListener itemSelectListener;
    /**
     * Can point past the last tab; then no tab is styled as selected, no scroll happens and no bar
     * is drawn.
     */
    private int currentItem;

    public RecyclerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        // WRAP_CONTENT width lets the row grow past the view's own width, so it can scroll.
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
        // Reapplies the current selection, so tabs that already exist get the new styling at once.
        setCurrentItem(currentItem);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        // Clears old tabs. Each tab is then built with a null convertView, so none are reused.
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getViewForTab(i, null, tabs);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects the tab before notifying, so the listener sees the new state.
                    setCurrentItem(position);
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(position);
                    }
                }
            });
            tabs.addView(tab);
        }
        setCurrentItem(0);
    }

    void setCurrentItem(int position) {
        currentItem = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // setSelected drives selector drawables. The transition listener receives only 1 or 0
            // and never an in-between fraction.
            tabs.getChildAt(i).setSelected(i == position);
            if (transitionListener != null) {
                transitionListener.onTransition(tabs.getChildAt(i), i, i == position ? 1 : 0);
            }
        }
        // getChildAt returns null for a position out of range, which skips the scroll.
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab. Example: view width 400 and tab at left 500, width 100, scroll to
            // 500 − 150 = 350. HorizontalScrollView clamps any value outside the range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(currentItem);
        if (scrollBar == null || tab == null) {
            return;
        }
        View bar = scrollBar.getSlideView();
        int width = scrollBar.getWidth(tab.getWidth());
        int height = scrollBar.getHeight(tab.getHeight());
        // The bar view is not in the hierarchy, so it is measured and laid out by hand on every
        // draw.
        bar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, height);
        // Both TOP and TOP_FLOAT put the bar at the top edge; every other gravity puts it at the
        // bottom.
        boolean top = scrollBar.getGravity() == ScrollBar.Gravity.TOP || scrollBar.getGravity() == ScrollBar.Gravity.TOP_FLOAT;
        canvas.save();
        // Centres the bar on the tab. Example: tab left 200 and width 120 with an 80 px bar gives
        // x = 220. At the bottom, y is the view height minus the bar height.
        canvas.translate(tab.getLeft() + (tab.getWidth() - width) / 2f, top ? 0 : getHeight() - height);
        bar.draw(canvas);
        canvas.restore();
    }
}
