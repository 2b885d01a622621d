/*
 * Binds HouseInfoBean listings to the rows of a draggable RecyclerView adapter, whose base class
 * calls convert for each row. Each bind fills the title, a summary of region, size and floor, the
 * total and unit prices, the estate name and room layout, and then the thumbnail.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.HouseInfoBean;

import java.util.List;

public class SecondarySourceAdapter extends BaseItemDraggableAdapter<HouseInfoBean, BaseViewHolder> {
    public SecondarySourceAdapter ( @LayoutRes int layoutResId, @Nullable List<HouseInfoBean> data) {
        super(layoutResId, data);
    }

    public SecondarySourceAdapter ( @Nullable List<HouseInfoBean> data) {
        super(data);
    }

    @Override
    protected void convert ( BaseViewHolder baseViewHolder, HouseInfoBean houseInfoBean) {
        // Builds the room layout text. The 室 count always appears, while 厅 and 卫 are added only
        // when their value is not "0": shi "3", ting "2" and wei "0" give "3室2厅".
        String room = houseInfoBean.getShi()+"室";
        if(!houseInfoBean.getTing().equals("0")){
            room += houseInfoBean.getTing()+"厅";
        }
        if(!houseInfoBean.getWei().equals("0")){
            room += houseInfoBean.getWei()+"卫";
        }
        // The content line joins region, floor area and floor out of total floors. Area "X", mj
        // "89", szlc "5" and zlc "18" give "[X] 89㎡ 5/18层". tv_time carries the unit price per
        // square metre.
        baseViewHolder.setText(R.id.tv_title,houseInfoBean.getSubject())
                .setText(R.id.tv_content,"["+houseInfoBean.getArea()+"] "+houseInfoBean.getMj()+"㎡ "+houseInfoBean.getSzlc()+"/"+houseInfoBean.getZlc()+"层")
                .setText(R.id.tv_price,houseInfoBean.getZj()+"万")
                .setText(R.id.tv_type,houseInfoBean.getLpmc())
                .setText(R.id.tv_room,room)
                .setText(R.id.tv_time,houseInfoBean.getDj()+"元/㎡");
        // Passing false sets tv_zhutype to GONE on every row of this list.
        baseViewHolder.setGone(R.id.tv_zhutype,false);
        // Glide shows image_house while loading, requests a 260 by 150 pixel image and crops it to
        // fill the ImageView.
        Glide.with(mContext)
                .load(houseInfoBean.getThumb())
                .placeholder(R.mipmap.image_house)
                .override(260,150)
                .centerCrop()
                .into((ImageView)baseViewHolder.getView(R.id.iv_avatar));

    }
}
