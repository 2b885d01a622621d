package com.quarevex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.PaymentRecordsModer;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Capital records: what each was for, the amount and the date.
 */
public class PaymentRecordsAdapter extends BaseAdapter {
    private List<PaymentRecordsModer> datas = new ArrayList<>();
    private Context context;

    public PaymentRecordsAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<PaymentRecordsModer> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<PaymentRecordsModer> datas) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_records, parent, false);
            holder = new ViewHolder();
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_amount = (TextView) convertView.findViewById(R.id.txt_amount);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaymentRecordsModer item = datas.get(position);
        holder.txt_title.setText(item.getRemark());
        holder.txt_amount.setText(item.getAmnt());
        holder.txt_time.setText(DatetimeUtil.formatDate1(item.getCreateTime(), "yyyy-MM-dd"));
        return convertView;
    }

    private static class ViewHolder {
        TextView txt_title;
        TextView txt_amount;
        TextView txt_time;
    }
}
