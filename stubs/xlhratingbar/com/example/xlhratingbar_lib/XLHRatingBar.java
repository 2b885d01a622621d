// Stand-in for XLHRatingBar: a row of countNum stars; tapping star n selects n and tells the listener.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XLHRatingBar extends LinearLayout {
    private int countNum = 5;
    private int countSelected;
    private OnRatingChangeListener onRatingChangeListener;

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        // No attributes such as star count or star images are read from attrs. The bar always
        // starts with five text stars until setCountNum, whereas the library configures its stars
        // from XML.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        initView();
    }

    private void initView() {
        removeAllViews();
        for (int i = 0; i < countNum; i++) {
            TextView star = new TextView(getContext());
            star.setText("★");
            final int count = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCountSelected(count);
                    if (onRatingChangeListener != null) onRatingChangeListener.onChange(countSelected);
                }
            });
            addView(star);
        }
        showSelected();
    }

    private void showSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < countSelected ? Color.parseColor("#FFAB00") : Color.LTGRAY);
        }
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
        initView();
    }

    public void setCountSelected(int countSelected) {
        if (countSelected > countNum) return;
        this.countSelected = countSelected;
        showSelected();
    }


    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }
}
