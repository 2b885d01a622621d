/*
 * Binds NewsModel records to rows of the item_order_history layout and reuses rows through a
 * holder kept in each row's tag. setDatas swaps the backing list and addDatas appends to it, and
 * both notify the widget. getView writes the service and item title, address, status description,
 * cancel reason and amount into each row.
 */
package com.quarevex.member.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.NewsModel;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter {

	private List<NewsModel> datas = null;
	private LayoutInflater layoutInflater = null;
	private View.OnClickListener onClickListener = null;
	private FragmentActivity fragmentActivity = null;

	public OrderHistoryAdapter(FragmentActivity fragmentActivity,
                               View.OnClickListener onClickListener) {
		super();
		this.fragmentActivity = fragmentActivity;
		this.onClickListener = onClickListener;
		layoutInflater = LayoutInflater.from(this.fragmentActivity);
	}

	/**
	 * Stores the given list reference itself, so later appends and clears also change the caller's
	 * list.
	 */
	public void setDatas(List<NewsModel> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Copies each element in order onto the end of the current list, creating one if none exists;
	 * the argument must be non-null.
	 */
	public void addDatas(List<NewsModel> datas) {
		if (this.datas == null) {
			this.datas = new ArrayList<NewsModel>();
		}
		int count = datas.size();
		for (int i = 0; i < count; i++) {
			this.datas.add(datas.get(i));
		}
		notifyDataSetChanged();
	}

	public List<NewsModel> getDatas() {
		return datas;
	}

	/**
	 * Clears in place without notifying, so the widget updates on the next notify call.
	 */
	public void clearDatas() {
		if (datas != null)
			datas.clear();
	}

	@Override
	public int getCount() {
		// Returns zero while no list has been set.
		int count = 0;
		if (datas != null) {
			count = datas.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {

		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Row ids are plain positions, so an id identifies a slot rather than a particular record.
		return position;
	}

	/**
	 * Stored as the row view's tag so reused rows skip the view lookups.
	 */
	private class ViewHoder {
        TextView textOrder;

        TextView tvReason;

        TextView textAddress;
    
        TextView textType;
        
        TextView textStatus;
        
        TextView serverNum;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		if (convertView == null) {
			// Inflates without attaching, so the widget adds the row itself.
			convertView = fragmentActivity.getLayoutInflater().inflate(
					R.layout.item_order_history, parent, false);
			hoder = new ViewHoder();
	        hoder.textStatus = (TextView) convertView.findViewById(R.id.textStatus);
	        hoder.textAddress = (TextView) convertView.findViewById(R.id.tv_address);
	        hoder.textType = (TextView) convertView.findViewById(R.id.textType);
	        hoder.textOrder = (TextView) convertView.findViewById(R.id.textOrder);
	        hoder.serverNum=(TextView) convertView.findViewById(R.id.server_num);
	        hoder.tvReason=(TextView) convertView.findViewById(R.id.tv_reason);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		// Reads the list directly, so position must be below getCount.
		NewsModel itemData = datas.get(position);
		// Joins the two names with " - "; for example, "A" and "B" give "A - B".
		hoder.textType.setText(itemData.getServerName()+" - "+itemData.getItemName());
		hoder.textAddress.setText(itemData.getAddrInfo());
		// Status and reason are written on every bind, so a reused row always shows the current
		// item's values.
		hoder.textStatus.setText(itemData.getStatusDesc());
		hoder.tvReason.setText(itemData.getCancelReason());
		// textOrder shows the amount string when it is non-empty, and is cleared otherwise.
		if(!TextUtils.isEmpty(itemData.getAmntStr())){
			hoder.textOrder.setText(itemData.getAmntStr());
		} else {
			hoder.textOrder.setText("");
		}
		return convertView;
	}

}
