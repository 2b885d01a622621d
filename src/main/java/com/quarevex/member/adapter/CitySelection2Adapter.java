package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;

import com.quarevex.member.R;

/**
 * Opening-soon city grid: one city name per cell; getItem gives the name.
 */
public class CitySelection2Adapter extends RowsAdapter<String> {
    public CitySelection2Adapter(Context context) {
        super(context, R.layout.item_city_selection2);
    }

    @Override
    void bind(View row, int position, String item) {
        text(row, R.id.txt_name).setText(item);
    }
}
