/*
 * Binds HouseInfoBean rental listings to rows of a BaseItemDraggableAdapter. Each row shows a
 * title, a summary of area, mj and floor, the lpmc text, and a room string built from shi, ting
 * and wei. It also shows optional fkfs and zlfs tags, a price from zj, and a Glide thumbnail.
 * Every optional view is set on both branches, so reused rows do not keep stale visibility.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.HouseInfoBean;

import java.util.List;

public class RentalHousingAdapter extends BaseItemDraggableAdapter<HouseInfoBean, BaseViewHolder> {

    public RentalHousingAdapter(@LayoutRes int layoutResId, @Nullable List<HouseInfoBean> data) {
        super(layoutResId, data);
    }

    public RentalHousingAdapter(@Nullable List<HouseInfoBean> data) {
        super(data);
    }



    @Override
    protected void convert(BaseViewHolder baseViewHolder, HouseInfoBean houseInfoBean) {
        // Always starts with shi; the ting and wei parts are added only when they are not "0". For
        // example, shi "2", ting "1" and wei "0" give "2室1厅".
        String room = houseInfoBean.getShi() + "室";
        if (!houseInfoBean.getTing().equals("0")) {
            room += (houseInfoBean.getTing() + "厅");
        }
        if (!houseInfoBean.getWei().equals("0")) {
            room += (houseInfoBean.getWei() + "卫");
        }
        // The content line follows the pattern "[area] mj㎡ szlc/zlc层"; for example, area "X", mj
        // "89", szlc "5" and zlc "18" give "[X] 89㎡ 5/18层".
        baseViewHolder.setText(R.id.tv_title, houseInfoBean.getSubject())
                .setText(R.id.tv_content, "[" + houseInfoBean.getArea() + "]" + " " + houseInfoBean.getMj() + "㎡" + " " + houseInfoBean.getSzlc() + "/" + houseInfoBean.getZlc() + "层")
                .setText(R.id.tv_type, houseInfoBean.getLpmc())
                .setText(R.id.tv_room, room);
        // An empty fkfs hides tv_time; otherwise the view is shown with the text.
        if (TextUtils.isEmpty(houseInfoBean.getFkfs())) {
            baseViewHolder.setGone(R.id.tv_time, false);
        } else {
            baseViewHolder.setGone(R.id.tv_time,true);
            baseViewHolder.setText(R.id.tv_time,houseInfoBean.getFkfs());
        }
        if(TextUtils.isEmpty(houseInfoBean.getZlfs())) {
            baseViewHolder.setGone(R.id.tv_zhutype,false);
        }else {
            baseViewHolder.setGone(R.id.tv_zhutype,true);
            baseViewHolder.setText(R.id.tv_zhutype,houseInfoBean.getZlfs());
        }

        // A zj of "0" shows the fixed text instead of an amount; any other value gets the monthly
        // suffix, so "1500" shows "1500元/月".
        if (houseInfoBean.getZj().equals("0")) {
            baseViewHolder.setText(R.id.tv_price,"面议");
        } else {
            baseViewHolder.setText(R.id.tv_price,houseInfoBean.getZj()+"元/月");
        }
        // Shows the house placeholder while loading, then resizes the thumbnail to 260 by 150 and
        // center-crops it into iv_avatar.
        Glide.with(mContext).load(houseInfoBean.getThumb())
                .placeholder(R.mipmap.image_house)
                .override(260, 150)
                .centerCrop()
                .into((ImageView) baseViewHolder.getView(R.id.iv_avatar));
    }

}
