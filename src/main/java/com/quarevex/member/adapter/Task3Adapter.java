/*
 * Binds each item_task3 row to a map: the title text gets the "adTitle" value and the range text
 * gets "redRangeStr", both read as strings with MapUtil.getString; the constructor passes no data
 * list.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;

import com.quarevex.member.R;
import com.taldevo.util.java.collection.MapUtil;

import java.util.Map;

/**
 * Open ad tasks: the "adTitle" and the red packet range "redRangeStr".
 */
public class Task3Adapter extends RowsAdapter<Map<String, Object>> {
    public Task3Adapter(Context context) {
        super(context, R.layout.item_task3);
    }

    @Override
    void bind(View row, int position, Map<String, Object> item) {
        text(row, R.id.txt_title).setText(MapUtil.getString(item, "adTitle"));
        text(row, R.id.txt_range).setText(MapUtil.getString(item, "redRangeStr"));
    }
}
