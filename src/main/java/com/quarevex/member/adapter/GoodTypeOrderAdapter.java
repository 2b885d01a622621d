/*
 * Read-only summary rows for the specs chosen in an order: name, quantity after an "x", and price.
 * Unlike GoodTypeAdapter, it has no picture and no quantity picker.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.SpecListModel;
import com.quarevex.member.goods.SkuInterface;

import java.util.List;

public class GoodTypeOrderAdapter extends BaseItemDraggableAdapter<SpecListModel, BaseViewHolder> {

    private SkuInterface skuInterface;

    public GoodTypeOrderAdapter(@LayoutRes int layoutResId, @Nullable List<SpecListModel> data) {
        super(layoutResId, data);
    }

    public GoodTypeOrderAdapter(@Nullable List<SpecListModel> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SpecListModel item) {

        // Example: a num of 3 shows "x3"; appending "" to the price makes setText treat it as
        // text, not as a resource id.
        baseViewHolder.setText(R.id.txtDeatil, item.getSpecName())
                .setText(R.id.tv_num, "x" + item.getNum())
                .setText(R.id.tv_amount, item.getPrice() + "");


    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
