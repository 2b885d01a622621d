package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;

import com.quarevex.member.R;
import com.taldevo.util.java.collection.MapUtil;

import java.util.Map;

/**
 * City, county or community rows: each map's "city" name. Row i is the caller's list entry i.
 */
public class Address1Adapter extends RowsAdapter<Map<String, Object>> {
    public Address1Adapter(Context context) {
        super(context, R.layout.item_address1);
    }

    @Override
    void bind(View row, int position, Map<String, Object> item) {
        text(row, R.id.txt_name).setText(MapUtil.getString(item, "city"));
    }
}
