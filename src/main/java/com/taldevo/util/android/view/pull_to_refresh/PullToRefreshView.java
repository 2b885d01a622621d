package com.taldevo.util.android.view.pull_to_refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The view OnHeaderRefreshListener and OnFooterRefreshListener report on; no screen uses it.
 */
public class PullToRefreshView extends LinearLayout {

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
