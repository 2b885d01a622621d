/*
 * Shows preset avatar choices, each row with its image and a boy or girl icon chosen by sex. That
 * icon appears only for the checked item.
 */
package com.quarevex.member.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.SystemImageBean;

import java.util.List;

/**
 * 选择系统预设头像adapter
 */
public class ChooseSystemAdapter  extends BaseQuickAdapter<SystemImageBean, BaseViewHolder> {

    public ChooseSystemAdapter(int layoutResId, @Nullable List<SystemImageBean> data) {
        super(layoutResId, data);
    }

    public ChooseSystemAdapter(@Nullable List<SystemImageBean> data) {
        super(data);
    }

    public ChooseSystemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemImageBean item) {
        // Loads the avatar at 100 by 100 pixels, center-cropped, and falls back to the default
        // head image if loading fails.
        Glide.with(mContext).load( item.getUrl() ).error(R.mipmap.user_head)
                .override(100, 100)
                .centerCrop()
                .into((ImageView) helper.getView(R.id.iv_head));

        // Sex must not be null; M picks the boy icon, and any other value picks the girl icon.
        if (item.getSex().equals("M")){
            helper.setImageResource(R.id.iv_select, R.mipmap.boy);
        }else {
            helper.setImageResource(R.id.iv_select, R.mipmap.girl);
        }

        // In this library, setGone(id, true) makes the view visible and setVisible(id, false)
        // makes it invisible, so unchecked items keep the icon's space.
        if (item.isChecked()) {
            helper.setGone(R.id.iv_select, true);
        } else {
            helper.setVisible(R.id.iv_select, false);
        }
    }
}
