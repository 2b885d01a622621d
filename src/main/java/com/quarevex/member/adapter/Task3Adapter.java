package com.quarevex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;
import com.taldevo.util.java.collection.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Open ad tasks: the "adTitle" and the red packet range "redRangeStr".
 */
public class Task3Adapter extends BaseAdapter {
    private List<Map<String, Object>> datas = new ArrayList<>();
    private Context context;

    public Task3Adapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<Map<String, Object>> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void clearDatas() {
        datas.clear();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task3, parent, false);
            holder = new ViewHolder();
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_range = (TextView) convertView.findViewById(R.id.txt_range);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> item = datas.get(position);
        holder.txt_title.setText(MapUtil.getString(item, "adTitle"));
        holder.txt_range.setText(MapUtil.getString(item, "redRangeStr"));
        return convertView;
    }

    private static class ViewHolder {
        TextView txt_title;
        TextView txt_range;
    }
}
