/*
 * Fills the hot-city grid with one name per cell, read from each map's "name" key, and takes its
 * data later through the base class.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;

import com.quarevex.member.R;
import com.taldevo.util.java.collection.MapUtil;

import java.util.Map;

/**
 * Hot city grid: each map's "name".
 */
public class AddressHotAdapter extends RowsAdapter<Map<String, Object>> {
    /**
     * Starts empty; the grid fills only once data is set or added.
     */
    public AddressHotAdapter(Context context) {
        super(context, R.layout.item_address_hot);
    }

    @Override
    void bind(View row, int position, Map<String, Object> item) {
        text(row, R.id.txt_name).setText(MapUtil.getString(item, "name"));
    }
}
