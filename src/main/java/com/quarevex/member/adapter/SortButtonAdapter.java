package com.quarevex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.taldevo.util.java.collection.MapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One live-service button per cell: the map's icon ("picPath") above its "nameCn".
 */
public class SortButtonAdapter extends BaseAdapter {
    private List<Map<String, Object>> datas = new ArrayList<>();
    private Context context;

    public SortButtonAdapter(Context context, List<Map<String, Object>> datas) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_button, parent, false);
            holder = new ViewHolder();
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> item = datas.get(position);
        holder.txt_name.setText(MapUtil.getString(item, "nameCn"));
        Glide.with(context).load(MapUtil.getString(item, "picPath")).into(holder.img_icon);
        return convertView;
    }

    private static class ViewHolder {
        ImageView img_icon;
        TextView txt_name;
    }
}
