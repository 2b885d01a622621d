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
 * Finished ad tasks: the "adTitle" and the company "adCompanyName".
 */
public class Task4Adapter extends BaseAdapter {
    private List<Map<String, Object>> datas = new ArrayList<>();
    private Context context;

    public Task4Adapter(Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task4, parent, false);
            holder = new ViewHolder();
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_company = (TextView) convertView.findViewById(R.id.txt_company);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> item = datas.get(position);
        holder.txt_title.setText(MapUtil.getString(item, "adTitle"));
        holder.txt_company.setText(MapUtil.getString(item, "adCompanyName"));
        return convertView;
    }

    private static class ViewHolder {
        TextView txt_title;
        TextView txt_company;
    }
}
