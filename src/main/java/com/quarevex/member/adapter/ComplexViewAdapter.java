/*
 * Builds marquee item views from NoticeBean entries, inflating complex_view for each entry and
 * putting the notice title in its text. A text color is applied only when the color constructor is
 * used; the inflater constructor keeps the color set in the layout.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.quarevex.member.R;
import com.quarevex.member.bean.NoticeBean;

public class ComplexViewAdapter extends MarqueeFactory<RelativeLayout, NoticeBean> {

    private LayoutInflater inflater;
    private int textColor;
    /**
     * Records whether a color was given at all, since every int, including 0, is a valid color
     * value.
     */
    private boolean hasTextColor;

    public ComplexViewAdapter(Context mContext,int textColor) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
        this.textColor = textColor;
        this.hasTextColor = true;
    }

    public ComplexViewAdapter(Context mContext, LayoutInflater inflater) {
        super(mContext);
        this.inflater = inflater;
    }

    @Override
    public RelativeLayout generateMarqueeItemView(NoticeBean data) {
        // A new view is inflated for each entry with no parent, so the root's XML layout params
        // are not applied here.
        RelativeLayout mView = (RelativeLayout) inflater.inflate(R.layout.complex_view, null);
        ((TextView)mView.findViewById(R.id.textContent)).setText(data.getTitle());
        if (hasTextColor) {
            ((TextView)mView.findViewById(R.id.textContent)).setTextColor(textColor);
        }
        return mView;
    }
}
