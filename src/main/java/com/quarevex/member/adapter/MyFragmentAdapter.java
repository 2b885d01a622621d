/*
 * Shows the title of each menu entry of the personal page, one row per bean, in list order.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;

import com.quarevex.member.R;
import com.quarevex.member.bean.MyFragmentBean;

import java.util.List;

/**
 * Menu rows of the "me" page: each entry's title.
 */
public class MyFragmentAdapter extends RowsAdapter<MyFragmentBean> {
    public MyFragmentAdapter(Context context, List<MyFragmentBean> datas) {
        super(context, R.layout.item_my_fragment, datas);
    }

    @Override
    void bind(View row, int position, MyFragmentBean item) {
        // Only the title is bound; any other bean fields are not shown in this row.
        text(row, R.id.txt_title).setText(item.getTitle());
    }
}
