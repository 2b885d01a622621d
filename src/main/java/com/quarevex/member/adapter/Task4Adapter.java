/*
 * Binds each item_task4 row to a map: the title text gets the "adTitle" value and the company text
 * gets "adCompanyName", both read with MapUtil.getString; the constructor passes no data list.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;

import com.quarevex.member.R;
import com.taldevo.util.java.collection.MapUtil;

import java.util.Map;

/**
 * Finished ad tasks: the "adTitle" and the company "adCompanyName".
 */
public class Task4Adapter extends RowsAdapter<Map<String, Object>> {
    public Task4Adapter(Context context) {
        super(context, R.layout.item_task4);
    }

    @Override
    void bind(View row, int position, Map<String, Object> item) {
        text(row, R.id.txt_title).setText(MapUtil.getString(item, "adTitle"));
        text(row, R.id.txt_company).setText(MapUtil.getString(item, "adCompanyName"));
    }
}
