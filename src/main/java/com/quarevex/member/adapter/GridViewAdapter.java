/*
 * Loads one image URL into each grid cell, in list order.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;

import java.util.List;

/**
 * Image grid: each cell loads the picture at that URL.
 */
public class GridViewAdapter extends RowsAdapter<String> {
    public GridViewAdapter(List<String> datas, Context context) {
        super(context, R.layout.item_grid_image, datas);
    }

    @Override
    void bind(View row, int position, String item) {
        // Glide loads asynchronously into the recycled cell's ImageView, so the newest request for
        // that view replaces any earlier one.
        Glide.with(context).load(item).into((ImageView) row.findViewById(R.id.img));
    }
}
