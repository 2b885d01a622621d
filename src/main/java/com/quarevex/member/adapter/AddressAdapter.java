/*
 * Shows one province name per row, read from each map's "state" key, using the shared row adapter.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;

import com.quarevex.member.R;
import com.taldevo.util.java.collection.MapUtil;

import java.util.Map;

/**
 * Province rows: each map's "state" name, in the caller's order.
 */
public class AddressAdapter extends RowsAdapter<Map<String, Object>> {
    /**
     * Starts with the base class's empty list; rows appear after setDatas or addDatas.
     */
    public AddressAdapter(Context context) {
        super(context, R.layout.item_address);
    }

    @Override
    void bind(View row, int position, Map<String, Object> item) {
        text(row, R.id.txt_name).setText(MapUtil.getString(item, "state"));
    }
}
