/*
 * Renders each GoodsListModel as a row with product name, minimum price and main picture. Drag and
 * swipe support comes from BaseItemDraggableAdapter; this class only fills the row.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.GoodsListModel;

import java.util.List;

public class GoodListAdapter extends BaseItemDraggableAdapter<GoodsListModel, BaseViewHolder> {

    public GoodListAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsListModel> data) {
        super(layoutResId, data);
    }

    public GoodListAdapter(@Nullable List<GoodsListModel> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoodsListModel item) {

        baseViewHolder.setText(R.id.txtDeatil, item.getPrdName())
                .setText(R.id.tv_amount, item.getPriceMin());
        // The picture is loaded at 100 by 100 pixels and center-cropped to fill the square view,
        // with a placeholder shown while loading.
        Glide.with(mContext).load(item.getMainPicPath0())
                .placeholder(R.mipmap.image_placehold)
                .override(100, 100)
                .centerCrop()
                .into((ImageView) baseViewHolder.getView(R.id.iv_avatar));

    }
}
