/*
 * Shows each product spec's name in a grid and marks the one whose select flag is set, both
 * through the view's selected state and through its text color.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.SpecListModel;

import java.util.List;

/**
 * Goods spec grid: each spec's name, marked when it is the selected one.
 */
public class GoodsGridViewAdapter extends RowsAdapter<SpecListModel> {
    public GoodsGridViewAdapter(List<SpecListModel> datas, Context context) {
        super(context, R.layout.item_goods_grid, datas);
    }

    @Override
    void bind(View row, int position, SpecListModel item) {
        TextView name = text(row, R.id.txt_name);
        name.setText(item.getSpecName());
        // The selected state lets selector drawables in the layout react, and the text color is
        // set explicitly on every bind for recycled cells.
        name.setSelected(item.isSelect());
        name.setTextColor(item.isSelect() ? Color.parseColor("#FF9800") : Color.BLACK);
    }
}
