/*
 * Shows a column of category names and highlights the single row whose position matches
 * selectItem, with a white background and the highlight text color.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.quarevex.member.R;

import java.util.List;

/**
 * Career category list: one name per row; the row set with setSelectItem is highlighted.
 */
public class ClassifyMainAdapter extends RowsAdapter<String> {
    /**
     * -1 matches no position, so no row is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;

    public ClassifyMainAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_classify_main, datas);
    }

    @Override
    void bind(View row, int position, String item) {
        TextView name = text(row, R.id.txt_name);
        name.setText(item);
        // Background and text color are reset on every bind so that recycled rows drop an old
        // highlight.
        row.setBackgroundColor(position == selectItem ? Color.WHITE : Color.parseColor("#F2F2F2"));
        name.setTextColor(position == selectItem ? Color.parseColor("#FF9800") : Color.BLACK);
    }

    /**
     * Only stores the position; the list redraws once the caller calls notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}
