/*
 * Lists wallet order bills in a draggable BaseQuickAdapter list, one row per WalletBean, showing
 * name, short time, order number and amount text.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.WalletBean;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.List;

/**
 * app账单 订单
 */
public class BillOrderAdapter extends BaseItemDraggableAdapter<WalletBean, BaseViewHolder> {

    public BillOrderAdapter(@LayoutRes int layoutResId, @Nullable List<WalletBean> data) {
        super(layoutResId, data);
    }

    public BillOrderAdapter(@Nullable List<WalletBean> data) {
        super(data);
    }

    /**
     * The name joins the server name and item name with a spaced dash; for example, Cleaning and
     * Deep clean give "Cleaning - Deep clean". The time shows month, day, hour and minute without
     * the year.
     */
    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final WalletBean walletBean) {
        baseViewHolder.setText(R.id.tv_name,  walletBean.getServerName() + " - " + walletBean.getItemName());
        baseViewHolder.setText(R.id.tv_time,  DatetimeUtil.formatDate1( walletBean.getCreateTime(), "MM-dd HH:mm"));
        baseViewHolder.setText(R.id.tv_orderNo,"订单号："+ walletBean.getOrderNo());
        baseViewHolder.setText(R.id.tv_num,walletBean.getAmntStr());
    }
}
