package com.quarevex.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.SpecListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods spec grid: each spec's name, marked when it is the selected one.
 */
public class GoodsGridViewAdapter extends BaseAdapter {
    private List<SpecListModel> datas = new ArrayList<>();
    private Context context;

    public GoodsGridViewAdapter(List<SpecListModel> datas, Context context) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_grid, parent, false);
            holder = new ViewHolder();
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpecListModel item = datas.get(position);
        holder.txt_name.setText(item.getSpecName());
        holder.txt_name.setSelected(item.isSelect());
        holder.txt_name.setTextColor(item.isSelect() ? Color.parseColor("#FF9800") : Color.BLACK);
        return convertView;
    }

    private static class ViewHolder {
        TextView txt_name;
    }
}
