package com.quarevex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid: each cell loads the picture at that URL.
 */
public class GridViewAdapter extends BaseAdapter {
    private List<String> datas = new ArrayList<>();
    private Context context;

    public GridViewAdapter(List<String> datas, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = datas.get(position);
        Glide.with(context).load(item).into(holder.img);
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
    }
}
