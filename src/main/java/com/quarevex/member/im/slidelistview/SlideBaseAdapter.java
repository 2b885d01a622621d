package com.quarevex.member.im.slidelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Adapter of a SlideListView: a row is a frame with the back views (left, right; layout id 0 for
 * none) under the front view, all looked up from the row.
 */
public abstract class SlideBaseAdapter extends BaseAdapter {
    protected Context mContext;

    public SlideBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getFrontViewId(int position);

    public abstract int getLeftBackViewId(int position);

    public abstract int getRightBackViewId(int position);

    public abstract SlideListView.SlideMode getSlideModeInPosition(int position);

    protected View createConvertView(int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        FrameLayout row = new FrameLayout(mContext);
        int[] backs = {getLeftBackViewId(position), getRightBackViewId(position)};
        for (int id : backs) {
            if (id != 0) {
                View back = inflater.inflate(id, row, false);
                back.setVisibility(getSlideModeInPosition(position) == SlideListView.SlideMode.NONE ? View.GONE : View.VISIBLE);
                row.addView(back);
            }
        }
        row.addView(inflater.inflate(getFrontViewId(position), row, false));
        return row;
    }
}
