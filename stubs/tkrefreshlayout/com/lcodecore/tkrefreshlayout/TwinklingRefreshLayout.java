// Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout): holds its content view,
// refreshes on a pull down at the top or startRefresh(), loads more on a pull up at the bottom.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private float dragY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) removeView(headerView.getView());
        headerView = header;
        addEdgeView(header.getView(), Gravity.TOP);
    }

    public void setBottomView(IBottomView bottom) {
        if (bottomView != null) removeView(bottomView.getView());
        bottomView = bottom;
        addEdgeView(bottom.getView(), Gravity.BOTTOM);
    }

    /**
     * The header and footer only lie over the content at its top and bottom edges and are shown or
     * hidden. TwinklingRefreshLayout instead moves the content down or up by the header's or
     * footer's height while pulling and refreshing.
     */
    private void addEdgeView(View view, int gravity) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void startRefresh() {
        if (!enableRefresh || refreshing || loadingMore) return;
        refreshing = true;
        if (headerView != null) {
            headerView.getView().setVisibility(VISIBLE);
            headerView.startAnim();
        }
        if (listener != null) listener.onRefresh(this);
    }

    public void startLoadMore() {
        if (!enableLoadmore || refreshing || loadingMore) return;
        loadingMore = true;
        if (bottomView != null) {
            bottomView.getView().setVisibility(VISIBLE);
            bottomView.startAnim();
        }
        if (listener != null) listener.onLoadMore(this);
    }

    public void finishRefreshing() {
        if (!refreshing) return;
        refreshing = false;
        if (headerView != null) {
            headerView.reset();
            headerView.getView().setVisibility(GONE);
        }
        if (listener != null) listener.onFinishRefresh();
    }

    public void finishLoadmore() {
        if (!loadingMore) return;
        loadingMore = false;
        if (bottomView != null) {
            bottomView.reset();
            bottomView.getView().setVisibility(GONE);
        }
        if (listener != null) listener.onFinishLoadMore();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((headerView == null || child != headerView.getView())
                    && (bottomView == null || child != bottomView.getView())) {
                return child;
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View c = content();
        return enableRefresh && (c == null || !c.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View c = content();
        return enableLoadmore && (c == null || !c.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (refreshing || loadingMore) break;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) return true;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragY = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragY = ev.getY() - downY;
                if (dragY > 0 && headerView != null && canPullDown() && !refreshing) {
                    headerView.getView().setVisibility(VISIBLE);
                    headerView.onPullingDown(Math.min(dragY / triggerDistance, 1f));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragY >= triggerDistance && canPullDown()) {
                    startRefresh();
                } else if (dragY <= -triggerDistance && canPullUp()) {
                    startLoadMore();
                } else if (!refreshing && headerView != null) {
                    headerView.reset();
                    headerView.getView().setVisibility(GONE);
                }
                dragY = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragY = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
