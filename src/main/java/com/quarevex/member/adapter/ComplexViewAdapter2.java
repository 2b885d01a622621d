/*
 * Builds marquee item views for a bill's order-info entries, inflating complex_view2 for each
 * entry and filling in the entry's mobile number and item name. Either constructor only sets the
 * inflater that generateMarqueeItemView uses.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.quarevex.member.R;
import com.quarevex.member.bean.BillBean;

public class ComplexViewAdapter2 extends MarqueeFactory<RelativeLayout,BillBean.RespInfoBean.OrderInfoListBean> {
    private LayoutInflater inflater;
    public ComplexViewAdapter2(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
    }
    public ComplexViewAdapter2(Context mContext, LayoutInflater inflater) {
        super(mContext);
        this.inflater = inflater;
    }

    @Override
    public RelativeLayout generateMarqueeItemView(BillBean.RespInfoBean.OrderInfoListBean data) {
        // Inflated fresh for every entry with a null parent, so layout params on the root element
        // are ignored and the marquee container sets the size.
        RelativeLayout mView = (RelativeLayout) inflater.inflate(R.layout.complex_view2, null);

        mView.findViewById(R.id.tv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ((TextView)mView.findViewById(R.id.tv_phone)).setText(data.getMobile());
        ((TextView)mView.findViewById(R.id.tv_address)).setText(data.getItemName());

        return mView;
    }
}
