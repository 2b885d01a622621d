/*
 * Shows one third-level occupation per grid cell and colors it by the bean's checked flag.
 * MainAdapter builds one of these per second-level row over that bean's own list.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.OccupationFirst.RespInfoBean.OccupationsBeanXX.OccupationsBeanX.OccupationsBean;

import java.util.List;

/**
 * Third-level occupations under one second-level entry: one name per cell, highlighted when
 * checked.
 */
public class ChildAdapter extends RowsAdapter<OccupationsBean> {
    public ChildAdapter(Context context, List<OccupationsBean> datas) {
        super(context, R.layout.item_occupation_third, datas);
    }

    @Override
    void bind(View row, int position, OccupationsBean item) {
        TextView name = text(row, R.id.txt_name);
        name.setText(item.getOccupationName());
        // Both colors are set on every bind, because recycled cells would otherwise keep the
        // highlight from an earlier item.
        name.setTextColor(item.isChecked() ? Color.parseColor("#FF9800") : Color.BLACK);
    }
}
