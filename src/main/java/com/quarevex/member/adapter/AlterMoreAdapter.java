package com.quarevex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One choice per row (sex, education, marriage).
 */
public class AlterMoreAdapter extends BaseAdapter {
    private List<String> datas = new ArrayList<>();
    private Context context;

    public AlterMoreAdapter(Context context, List<String> datas) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alter_more, parent, false);
            holder = new ViewHolder();
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = datas.get(position);
        holder.txt_name.setText(item);
        return convertView;
    }

    private static class ViewHolder {
        TextView txt_name;
    }
}
