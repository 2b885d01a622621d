/*
 * Binds service categories to rows through the base adapter and draws the selected category
 * highlighted. convert reads isSelect on every bind, so selection shows only after the beans are
 * updated and the adapter is refreshed.
 */
package com.quarevex.member.adapter;

import android.annotation.SuppressLint;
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
 * 服务分类的适配器层
 */

public class ServiceTypeAdapter extends BaseQuickAdapter<ServerItemBean, BaseViewHolder>{

    public ServiceTypeAdapter ( @LayoutRes int layoutResId, @Nullable List<ServerItemBean> data ) {
        super(layoutResId, data);
    }

    public ServiceTypeAdapter ( @Nullable List<ServerItemBean> data ) {
        super(data);
    }

    public ServiceTypeAdapter ( @LayoutRes int layoutResId ) {
        super(layoutResId);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert ( BaseViewHolder helper, ServerItemBean item ) {
        helper.setText(R.id.text,item.getServerTypeName());
        // Selected rows get the main yellow background, white text and the checked picture. Other
        // rows get serverColor, seletTextColor and the plain picture. Both branches set all three,
        // so a recycled row never keeps the previous row's highlight.
        if (item.isSelect()){
            helper.setBackgroundColor(R.id.rl_backgroud,mContext.getResources().getColor(R.color.colorMainYellow));
            helper.setTextColor(R.id.text,mContext.getResources().getColor(R.color.color_white));
            Glide.with(mContext).load(item.getCheckedPicPath()).into((ImageView) helper.getView(R.id.iv_image));
        }else {
            Glide.with(mContext).load(item.getPicPath()).into((ImageView) helper.getView(R.id.iv_image));
            helper.setBackgroundColor(R.id.rl_backgroud,mContext.getResources().getColor(R.color.serverColor));
            helper.setTextColor(R.id.text,mContext.getResources().getColor(R.color.seletTextColor));
        }

    }
}
