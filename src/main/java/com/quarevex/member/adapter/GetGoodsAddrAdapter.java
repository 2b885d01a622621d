/*
 * Shows one pickup-point item per row: its address, then the contact name and phone, each after a
 * fixed label. Each label is concatenated with its value, so a null value shows as the text
 * "null".
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.GetGoodsPointBean;

import java.util.List;

public class GetGoodsAddrAdapter extends BaseQuickAdapter<GetGoodsPointBean.ItemListBean, BaseViewHolder> {

    public GetGoodsAddrAdapter(@LayoutRes int layoutResId, @Nullable List<GetGoodsPointBean.ItemListBean> data) {
        super(layoutResId, data);
    }

    public GetGoodsAddrAdapter(@Nullable List<GetGoodsPointBean.ItemListBean> data) {
        super(data);
    }

    public GetGoodsAddrAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, GetGoodsPointBean.ItemListBean item) {
        // Only text is bound here and no child click listener is registered, so choosing an
        // address is handled by the host.
        helper.setText(R.id.text, item.getAddr());
        helper.setText(R.id.tv_name, "联系人：" + item.getContacts());
        helper.setText(R.id.tv_phone, "联系电话：" + item.getContactsTel());

    }
}
