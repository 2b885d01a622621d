package com.quarevex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.MyFragmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu rows of the "me" page: each entry's title.
 */
public class MyFragmentAdapter extends BaseAdapter {
    private List<MyFragmentBean> datas = new ArrayList<>();
    private Context context;

    public MyFragmentAdapter(Context context, List<MyFragmentBean> datas) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_fragment, parent, false);
            holder = new ViewHolder();
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyFragmentBean item = datas.get(position);
        holder.txt_title.setText(item.getTitle());
        return convertView;
    }

    private static class ViewHolder {
        TextView txt_title;
    }
}
