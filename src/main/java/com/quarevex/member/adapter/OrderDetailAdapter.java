package com.quarevex.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.CanbiaoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Bids on an order: contact, bid price and service notes. The phone icon and the choose button
 * carry the bid as their tag and report clicks to the caller's listener.
 */
public class OrderDetailAdapter extends BaseAdapter {
    private List<CanbiaoModel> datas = new ArrayList<>();
    private Context context;
    private View.OnClickListener onClickListener;

    public OrderDetailAdapter(Context context, List<CanbiaoModel> datas, View.OnClickListener onClickListener) {
        this.context = context;
        this.datas = datas;
        this.onClickListener = onClickListener;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail, parent, false);
            holder = new ViewHolder();
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            holder.txt_info = (TextView) convertView.findViewById(R.id.txt_info);
            holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);
            holder.textOrder = (TextView) convertView.findViewById(R.id.textOrder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CanbiaoModel item = datas.get(position);
        holder.txt_name.setText(item.getLinkman());
        holder.txt_price.setText(item.getBidPrice());
        holder.txt_info.setText(item.getServiceInfo());
        holder.iv_phone.setTag(item);
        holder.textOrder.setTag(item);
        holder.iv_phone.setOnClickListener(onClickListener);
        holder.textOrder.setOnClickListener(onClickListener);
        return convertView;
    }

    private static class ViewHolder {
        TextView txt_name;
        TextView txt_price;
        TextView txt_info;
        ImageView iv_phone;
        TextView textOrder;
    }
}
