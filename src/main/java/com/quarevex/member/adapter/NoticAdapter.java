package com.quarevex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.NoticeBean;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice list: title, read count and date. Row taps reach the caller through the list's item
 * click; the listener is only kept.
 */
public class NoticAdapter extends BaseAdapter {
    private List<NoticeBean> datas = new ArrayList<>();
    private Context context;
    private View.OnClickListener onClickListener;

    public NoticAdapter(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    public void addDatas(List<NoticeBean> datas) {
        this.datas.addAll(datas);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notic, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.readCnt = (TextView) convertView.findViewById(R.id.readCnt);
            holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeBean item = datas.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.readCnt.setText(item.getReadCnt() + "阅读");
        holder.createTime.setText(DatetimeUtil.formatDate1(item.getCreateTime(), "yyyy-MM-dd"));
        return convertView;
    }

    private static class ViewHolder {
        TextView tvTitle;
        TextView readCnt;
        TextView createTime;
    }
}
