/*
 * Binds each HomePageActivityBean to one BaseQuickAdapter row, showing its cover image, its title
 * and its formatted start time.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.HomePageActivityBean;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.List;

public class HomeActivityAdapter extends BaseQuickAdapter<HomePageActivityBean,BaseViewHolder> {
    /**
     * The three constructors pass straight through to BaseQuickAdapter, and the annotations allow
     * a null data list.
     */
    public HomeActivityAdapter (@LayoutRes int layoutResId, @Nullable List<HomePageActivityBean> data) {
        super(layoutResId, data);
    }

    public HomeActivityAdapter(@Nullable List<HomePageActivityBean> data) {
        super(data);
    }

    public HomeActivityAdapter (@LayoutRes int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, HomePageActivityBean item) {
        // While Glide loads getHomepagePicPath, image_placehold shows in iv_activity.
        Glide.with(mContext).load(item.getHomepagePicPath()).placeholder(R.mipmap.image_placehold).into((ImageView) helper.getView(R.id.iv_activity));
        helper.setText(R.id.text_activity_one_title, item.getTitle());
        // The start time goes through Long.valueOf before DatetimeUtil.formatDate1 turns it into
        // the text of text_activity_one_time.
        helper.setText(R.id.text_activity_one_time, DatetimeUtil.formatDate1(Long.valueOf(item.getBgnTime())));
    }


}
