/*
 * Renders order rows with product name, amount, creation time, status description and product
 * picture. The class extends the draggable base adapter but adds nothing besides convert.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.GoodsOrderModel;
import com.quarevex.member.util.recyclerinterface.util.DateUtils;

import java.util.List;

public class GoodsOrderAdapter extends BaseItemDraggableAdapter<GoodsOrderModel, BaseViewHolder> {

    public GoodsOrderAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsOrderModel> data) {
        super(layoutResId, data);
    }

    public GoodsOrderAdapter(@Nullable List<GoodsOrderModel> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoodsOrderModel item) {


        // The creation time is formatted on every bind with the year-month-day-hour-minute pattern
        // that DateUtils supplies.
        String time = DateUtils.getStringByFormat(item.getCreateTime(),
                DateUtils.dateFormatYMDHM);

        // Appending "" to the amount selects the text overload of setText, so a numeric amount is
        // never taken as a resource id.
        baseViewHolder.setText(R.id.txtDeatil, item.getPrdName())
                .setText(R.id.tv_amount, item.getAmnt() + "")
                .setText(R.id.tv_time, time)
                .setText(R.id.status, item.getStatusDesc());
        // Uses the same 100 by 100 center-cropped loading as the other goods lists, with a
        // placeholder until the picture arrives.
        Glide.with(mContext).load(item.getMainPicPath0())
                .placeholder(R.mipmap.image_placehold)
                .override(100, 100)
                .centerCrop()
                .into((ImageView) baseViewHolder.getView(R.id.iv_avatar));

    }
}
