package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;

import com.quarevex.member.R;

/**
 * Open city grid: one city name per cell; getItem gives the name.
 */
public class CitySelection1Adapter extends RowsAdapter<String> {
    public CitySelection1Adapter(Context context) {
        super(context, R.layout.item_city_selection1);
    }

    @Override
    void bind(View row, int position, String item) {
        text(row, R.id.txt_name).setText(item);
    }
}
