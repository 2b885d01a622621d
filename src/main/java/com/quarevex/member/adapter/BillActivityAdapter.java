/*
 * Lists activity bill entries in a draggable BaseQuickAdapter list. Each row shows the title, a
 * short time, the order number and the amount text.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.ActivityBillBean;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.List;

/**
 * app账单 活动
 */
public class BillActivityAdapter extends BaseItemDraggableAdapter<ActivityBillBean, BaseViewHolder> {

    public BillActivityAdapter(@LayoutRes int layoutResId, @Nullable List<ActivityBillBean> data) {
        super(layoutResId, data);
    }

    public BillActivityAdapter(@Nullable List<ActivityBillBean> data) {
        super(data);
    }

    /**
     * The time keeps only month, day, hour and minute, so the year is not shown. The order number
     * follows an "order number:" label. The amount uses the bean's ready-made string.
     */
    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final ActivityBillBean billBean) {
        baseViewHolder.setText(R.id.tv_name,  billBean.getTitle());
        baseViewHolder.setText(R.id.tv_time,  DatetimeUtil.formatDate1( billBean.getCreateTime(), "MM-dd HH:mm"));
        baseViewHolder.setText(R.id.tv_orderNo,"订单号："+ billBean.getOrderNo());
        baseViewHolder.setText(R.id.tv_num,billBean.getAmntStr());
    }
}
