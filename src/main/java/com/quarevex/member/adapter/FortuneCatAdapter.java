/*
 * Binds each FortuneCatModel to one list row: it loads the ad picture with Glide, registers two
 * child views for click events, and picks the button label, text color and icon from the task
 * status string. The base adapter calls convert once per bound row. Label, color and icon are set
 * in every branch, so a recycled row always takes the current item's status.
 */
package com.quarevex.member.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.FortuneCatModel;

import java.util.List;

public class FortuneCatAdapter extends BaseQuickAdapter<FortuneCatModel, BaseViewHolder> {

    public FortuneCatAdapter(int layoutResId, @Nullable List<FortuneCatModel> data) {
        super(layoutResId, data);
    }

    public FortuneCatAdapter(@Nullable List<FortuneCatModel> data) {
        super(data);
    }

    public FortuneCatAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FortuneCatModel item) {
        // The picture is requested at 516 by 245 pixels and fitted inside the view without
        // cropping; the placeholder shows until loading finishes.
        Glide.with(mContext).load(item.getAdPicPath0())
                .placeholder(R.mipmap.image_placehold)
                .override(516, 245)
                .fitCenter()
                .into((ImageView) helper.getView(R.id.ivAd));
        // Clicks on these two children go to the host's item-child click listener, not to an item
        // click listener.
        helper.addOnClickListener(R.id.flSubOne)
                .addOnClickListener(R.id.flSubTwo);
        // "1" gets red text and the red button; "2", "3" and any other non-null value get gray
        // text and the gray button and differ only in label. A null status throws
        // NullPointerException, since a String switch dereferences its value.
        switch (item.getAdTaskStatus()) {
            // 1为开始 2为抢完 3为领完 4为结束
            case "1":
                helper.setText(R.id.txtRedWars, "抢红包");
                helper.setTextColor(R.id.txtRedWars, mContext.getResources().getColor(R.color.red_hb_white));
                helper.setImageResource(R.id.iv_hg, R.mipmap.bt_red_hb);
                break;
            case "2":
                helper.setText(R.id.txtRedWars, "已抢完");
                helper.setTextColor(R.id.txtRedWars, mContext.getResources().getColor(R.color.gray_white_less));
                helper.setImageResource(R.id.iv_hg, R.mipmap.bt_gray_hbz);
                break;
            case "3":
                helper.setText(R.id.txtRedWars, "已领取");
                helper.setTextColor(R.id.txtRedWars, mContext.getResources().getColor(R.color.gray_white_less));
                helper.setImageResource(R.id.iv_hg, R.mipmap.bt_gray_hbz);
                break;
            default:
                helper.setText(R.id.txtRedWars, "已结束");
                helper.setTextColor(R.id.txtRedWars, mContext.getResources().getColor(R.color.gray_white_less));
                helper.setImageResource(R.id.iv_hg, R.mipmap.bt_gray_hbz);
                break;
        }
    }
}
