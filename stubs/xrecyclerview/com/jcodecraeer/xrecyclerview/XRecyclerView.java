// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview): a RecyclerView that calls onRefresh
// on a pull down at the top and onLoadMore when scrolled to its last row, until *Complete().
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Fires onRefresh after a pull down of at least 60 dp from the top, and onLoadMore when scrolling
 * stops at the last row; unlike the library, it adds no refresh header or load-more footer view,
 * so nothing is drawn while loading.
 */
public class XRecyclerView extends RecyclerView {
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private final float triggerDistance;
    private float downY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /** The style names the spinner's look (an AVLoadingIndicatorView type); one plain spinner here. */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * This stub ignores the style, unlike the library, which applies it to the spinner in its
     * load-more footer.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingData = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !loadingMoreEnabled || loadingData || refreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int last = RecyclerView.NO_POSITION;
        if (layoutManager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager != null && layoutManager.getItemCount() > 0 && last >= layoutManager.getItemCount() - 1) {
            loadingData = true;
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downY >= 0 && ev.getActionMasked() == MotionEvent.ACTION_UP && pullRefreshEnabled
                        && !refreshing && mLoadingListener != null && !canScrollVertically(-1)
                        && ev.getRawY() - downY >= triggerDistance) {
                    refreshing = true;
                    mLoadingListener.onRefresh();
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
