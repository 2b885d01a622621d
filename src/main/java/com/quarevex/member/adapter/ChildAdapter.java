package com.quarevex.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.OccupationFirst.RespInfoBean.OccupationsBeanXX.OccupationsBeanX.OccupationsBean;

import java.util.List;

/**
 * Third-level occupations under one second-level entry: one name per cell, highlighted when
 * checked.
 */
public class ChildAdapter extends BaseAdapter {
    private List<OccupationsBean> datas;
    private Context context;

    public ChildAdapter(Context context, List<OccupationsBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_occupation_third, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.txt_name);
        OccupationsBean item = datas.get(position);
        name.setText(item.getOccupationName());
        name.setTextColor(item.isChecked() ? Color.parseColor("#FF9800") : Color.BLACK);
        return convertView;
    }
}
