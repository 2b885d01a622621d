/*
 * Binds each item_sort_button cell to one map from the list given at construction: the name text
 * gets "nameCn" as a string, and Glide loads the icon from the "picPath" string.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.taldevo.util.java.collection.MapUtil;

import java.util.List;
import java.util.Map;

/**
 * One live-service button per cell: the map's icon ("picPath") above its "nameCn".
 */
public class SortButtonAdapter extends RowsAdapter<Map<String, Object>> {
    public SortButtonAdapter(Context context, List<Map<String, Object>> datas) {
        super(context, R.layout.item_sort_button, datas);
    }

    @Override
    void bind(View row, int position, Map<String, Object> item) {
        text(row, R.id.txt_name).setText(MapUtil.getString(item, "nameCn"));
        // Glide loads asynchronously with the inherited context, so the icon can appear after the
        // row is already shown.
        Glide.with(context).load(MapUtil.getString(item, "picPath")).into((ImageView) row.findViewById(R.id.img_icon));
    }
}
