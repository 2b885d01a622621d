package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;

import com.quarevex.member.R;
import com.quarevex.member.bean.CanbiaoModel;

import java.util.List;

/**
 * Bids on an order: contact, bid price and service notes. The phone icon and the choose button
 * carry the bid as their tag and report clicks to the caller's listener.
 */
public class OrderDetailAdapter extends RowsAdapter<CanbiaoModel> {
    private View.OnClickListener onClickListener;

    public OrderDetailAdapter(Context context, List<CanbiaoModel> datas, View.OnClickListener onClickListener) {
        super(context, R.layout.item_order_detail, datas);
        this.onClickListener = onClickListener;
    }

    @Override
    void bind(View row, int position, CanbiaoModel item) {
        text(row, R.id.txt_name).setText(item.getLinkman());
        text(row, R.id.txt_price).setText(item.getBidPrice());
        text(row, R.id.txt_info).setText(item.getServiceInfo());
        View phone = row.findViewById(R.id.iv_phone);
        View order = row.findViewById(R.id.textOrder);
        phone.setTag(item);
        order.setTag(item);
        phone.setOnClickListener(onClickListener);
        order.setOnClickListener(onClickListener);
    }
}
