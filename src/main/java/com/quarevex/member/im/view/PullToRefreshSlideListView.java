/*
 * Adapts the handmark pull-to-refresh base to a SlideListView. The library calls
 * createRefreshableView to get the inner list and getPullToRefreshScrollDirection to learn that
 * pulls run vertically. Refresh handling itself stays in the base class.
 */
package com.quarevex.member.im.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quarevex.member.im.slidelistview.SlideListView;

/**
 * Pull-to-refresh (handmark library) around a SlideListView.
 */
public class PullToRefreshSlideListView extends PullToRefreshAdapterViewBase<SlideListView> {

    public PullToRefreshSlideListView(Context context) {
        super(context);
    }

    public PullToRefreshSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected SlideListView createRefreshableView(Context context, AttributeSet attrs) {
        SlideListView list = new SlideListView(context, attrs);
        // The inner list takes the standard android list id, so a lookup by android.R.id.list
        // finds it.
        list.setId(android.R.id.list);
        return list;
    }
}
