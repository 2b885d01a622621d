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
 * Province rows: each map's "state" name, in the caller's order.
 */
public class AddressAdapter extends BaseAdapter {
    private List<Map<String, Object>> datas = new ArrayList<>();
    private Context context;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<Map<String, Object>> datas) {
        this.datas = datas;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
            holder = new ViewHolder();
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> item = datas.get(position);
        holder.txt_name.setText(MapUtil.getString(item, "state"));
        return convertView;
    }

    private static class ViewHolder {
        TextView txt_name;
    }
}
