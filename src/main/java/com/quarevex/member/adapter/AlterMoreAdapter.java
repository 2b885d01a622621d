/*
 * Lists plain text choices, one per row, in the order of the list it is given.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;

import com.quarevex.member.R;

import java.util.List;

/**
 * One choice per row (sex, education, marriage).
 */
public class AlterMoreAdapter extends RowsAdapter<String> {
    public AlterMoreAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_alter_more, datas);
    }

    @Override
    void bind(View row, int position, String item) {
        // The string is shown unchanged; getItem returns that same string for click handlers.
        text(row, R.id.txt_name).setText(item);
    }
}
