/*
 * Lists spec options, each with name, price, picture and an AmountView quantity picker. Quantity
 * changes go to a SkuInterface together with the row's current adapter position, so
 * setSkuInterface must be called before the user can change an amount. View type and id both equal
 * the position, so each row keeps its own holder.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.SpecListModel;
import com.quarevex.member.goods.SkuInterface;
import com.quarevex.member.widget.AmountView;

import java.util.List;

public class GoodTypeAdapter extends BaseItemDraggableAdapter<SpecListModel, BaseViewHolder> {

    private SkuInterface skuInterface;

    public GoodTypeAdapter(@LayoutRes int layoutResId, @Nullable List<SpecListModel> data) {
        super(layoutResId, data);
    }

    public GoodTypeAdapter(@Nullable List<SpecListModel> data) {
        super(data);
    }

    public void setSkuInterface(SkuInterface skuInterface) {
        this.skuInterface = skuInterface;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, SpecListModel item) {

        // Appending "" turns the price into text, so the CharSequence overload of setText runs
        // instead of the one taking a resource id.
        baseViewHolder.setText(R.id.txtDeatil, item.getSpecName())
                .setText(R.id.tv_amount, item.getPrice() + "");
        Glide.with(mContext).load(item.getPicPath())
                .placeholder(R.mipmap.image_placehold)
                .override(100, 100)
                .centerCrop()
                .into((ImageView) baseViewHolder.getView(R.id.iv_avatar));

        final AmountView amountView = (AmountView) baseViewHolder.getView(R.id.amount_view);
        // Every row gets the same fixed limit of 999, whatever the item.
        amountView.setGoods_storage(999);

        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(TextView textView, int amount) {
                // The position is read when the amount changes, so it follows later inserts and
                // removals; a detached holder reports -1.
                skuInterface.goodsNum(textView, amount, baseViewHolder.getAdapterPosition());
            }
        });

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
