/*
 * A centred TextView whose text doubles as its state. showLoading and showFailed set the visible
 * message, and showSuccess hides the view. The click handler reads the text back to decide whether
 * to retry.
 */
package com.quarevex.member.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Load state of a list: "加载中..." while loading, "加载失败，点击重试" after a failure (a tap calls the
 * LoadingEvent again), hidden once loaded.
 */
public class DataLoadView extends TextView {

    public interface LoadingEvent {
        void load();
    }

    private LoadingEvent mLoadingEvent;

    public DataLoadView(Context context) {
        super(context);
        init();
    }

    public DataLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the failure text makes a tap retry, so taps while loading do nothing.
                if (mLoadingEvent != null && "加载失败，点击重试".contentEquals(getText())) {
                    mLoadingEvent.load();
                }
            }
        });
    }

    public void setLoadingEvent(LoadingEvent loadingEvent) {
        mLoadingEvent = loadingEvent;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        setText("加载中...");
    }

    public void showFailed() {
        setVisibility(VISIBLE);
        setText("加载失败，点击重试");
    }

    public void showSuccess() {
        // Only hides the view; the last text stays until a later show call sets it again.
        setVisibility(GONE);
    }
}
