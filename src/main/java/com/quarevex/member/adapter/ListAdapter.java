package com.quarevex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.NotifyModel;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Family page news rows: title, publisher, read count and date.
 */
public class ListAdapter extends BaseAdapter {
    private List<NotifyModel> datas = new ArrayList<>();
    private Context context;

    public ListAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<NotifyModel> datas) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_notify, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.orgName = (TextView) convertView.findViewById(R.id.orgName);
            holder.readCnt = (TextView) convertView.findViewById(R.id.readCnt);
            holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NotifyModel item = datas.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.orgName.setText(item.getOrgName());
        holder.readCnt.setText(item.getReadCnt() + "阅读");
        holder.createTime.setText(DatetimeUtil.formatDate1(item.getCreateTime(), "yyyy-MM-dd"));
        return convertView;
    }

    private static class ViewHolder {
        TextView tvTitle;
        TextView orgName;
        TextView readCnt;
        TextView createTime;
    }
}
