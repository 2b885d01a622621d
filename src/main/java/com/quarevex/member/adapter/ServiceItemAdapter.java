/*
 * Binds ServerItemBean.ItemListBean entries to rows through the base adapter's convert callback.
 * Each row shows the item's name and either its remote picture or a local "more" icon.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.ServerItemBean;

import java.util.List;

/**
 * 服务item的适配器层
 */

public class ServiceItemAdapter extends BaseQuickAdapter<ServerItemBean.ItemListBean, BaseViewHolder>{

    public ServiceItemAdapter ( @LayoutRes int layoutResId, @Nullable List<ServerItemBean.ItemListBean> data ) {
        super(layoutResId, data);
    }

    public ServiceItemAdapter ( @Nullable List<ServerItemBean.ItemListBean> data ) {
        super(data);
    }

    public ServiceItemAdapter ( @LayoutRes int layoutResId ) {
        super(layoutResId);
    }

    @Override
    protected void convert ( BaseViewHolder helper, ServerItemBean.ItemListBean item ) {
        helper.setText(R.id.text,item.getItemName());
        // A "more" entry shows the local ic_more icon instead of a remote picture. Either branch
        // loads into the same ImageView, which replaces the image a recycled row was showing.
        if (item.isMore()){
            Glide.with(mContext).load(R.mipmap.ic_more).into((ImageView) helper.getView(R.id.iv_image));

        }else {
            Glide.with(mContext).load(item.getPicPath()).into((ImageView) helper.getView(R.id.iv_image));
        }
    }
}
