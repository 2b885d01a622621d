package com.quarevex.member.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * List that asks its listener for older rows when it is pulled down at its top, until
 * setNeedRefresh(false) says there are none; headerRefreshingCompleted() ends one load.
 */
public class PullDownListView extends ListView {

    public interface RefreshingListener {
        void onHeaderRefreshing();
    }

    private RefreshingListener mRefreshListener;
    private boolean mNeedRefresh = true;
    private boolean mRefreshing;
    private float mDownY = -1;

    public PullDownListView(Context context) {
        super(context);
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(RefreshingListener listener) {
        mRefreshListener = listener;
    }

    public void setNeedRefresh(boolean needRefresh) {
        mNeedRefresh = needRefresh;
    }

    public void headerRefreshingCompleted() {
        mRefreshing = false;
    }

    /** Starts a load of older rows as a pull at the top does. */
    public void startHeaderRefreshing() {
        if (mNeedRefresh && !mRefreshing && mRefreshListener != null) {
            mRefreshing = true;
            mRefreshListener.onHeaderRefreshing();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                boolean atTop = getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
                if (mDownY >= 0 && atTop && ev.getY() - mDownY > 50 * getResources().getDisplayMetrics().density) {
                    startHeaderRefreshing();
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
