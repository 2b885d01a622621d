package com.quarevex.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Career category list: one name per row; the row set with setSelectItem is highlighted.
 */
public class ClassifyMainAdapter extends BaseAdapter {
    private List<String> datas = new ArrayList<>();
    private Context context;
    private int selectItem = -1;

    public ClassifyMainAdapter(Context context, List<String> datas) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify_main, parent, false);
            holder = new ViewHolder();
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = datas.get(position);
        holder.txt_name.setText(item);
        convertView.setBackgroundColor(position == selectItem ? Color.WHITE : Color.parseColor("#F2F2F2"));
        holder.txt_name.setTextColor(position == selectItem ? Color.parseColor("#FF9800") : Color.BLACK);
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    private static class ViewHolder {
        TextView txt_name;
    }
}
