/*
 * Binds a list of NewsModel records to rows of the item_order_calling layout for an adapter-backed
 * list widget, reusing inflated rows through a holder kept in each row's tag. Callers replace the
 * backing list with setDatas or append to it with addDatas, and both notify the widget. getView
 * then fills each row with the service and item title, the address, a bidder count for three
 * specific statuses, and a status label whose text and colour depend on the hasDeal flag.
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

public class OrderComplaintAdapter extends BaseAdapter {

	private List<NewsModel> datas = null;
	private LayoutInflater layoutInflater = null;
	private View.OnClickListener onClickListener = null;
	private FragmentActivity fragmentActivity = null;

	public OrderComplaintAdapter(FragmentActivity fragmentActivity,
                                 View.OnClickListener onClickListener) {
		super();
		this.fragmentActivity = fragmentActivity;
		this.onClickListener = onClickListener;
		layoutInflater = LayoutInflater.from(this.fragmentActivity);
	}

	/**
	 * Keeps the passed list itself rather than a copy, so later addDatas or clearDatas calls
	 * change the caller's list as well.
	 */
	public void setDatas(List<NewsModel> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Appends each element in order to the current list, creating an ArrayList first if none was
	 * set; the argument must be non-null because its size is read directly.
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
	 * Empties the list in place without a change notification, so the widget redraws only on a
	 * later notify, such as from setDatas or addDatas.
	 */
	public void clearDatas() {
		if (datas != null)
			datas.clear();
	}

	@Override
	public int getCount() {
		// A list that was never set counts as zero rows, so the adapter can be attached before any
		// data arrives.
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

		return position;
	}

	/**
	 * Caches the row's TextViews so a reused row skips the findViewById lookups; the holder is
	 * stored as the row view's tag.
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
			// Inflating with the parent but attachToRoot false lets the parent's layout params
			// apply while leaving the widget to add the row itself.
			convertView = fragmentActivity.getLayoutInflater().inflate(
					R.layout.item_order_calling, parent, false);
			hoder = new ViewHoder();
	        hoder.textStatus = (TextView) convertView.findViewById(R.id.textStatus);
	        hoder.textAddress = (TextView) convertView.findViewById(R.id.tv_address);
	        hoder.textType = (TextView) convertView.findViewById(R.id.textType);
	        hoder.serverNum=(TextView) convertView.findViewById(R.id.server_num);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		NewsModel itemData = datas.get(position);
		hoder.textType.setText(itemData.getServerName()+" - "+itemData.getItemName());
		hoder.textAddress.setText(itemData.getAddrInfo());
		// Only 10_NEW, 13_ADV_UNPAY and 14_UNPAY_FIX show the bidder count; any other status sets
		// GONE, so a reused row never keeps an old count. For example, 13_ADV_UNPAY with 3 bidders
		// shows 3 followed by the fixed suffix.
		if(itemData.getStatus().equals("10_NEW")||itemData.getStatus().equals("13_ADV_UNPAY")||itemData.getStatus().equals("14_UNPAY_FIX")){
			hoder.serverNum.setVisibility(View.VISIBLE);
			hoder.serverNum.setText(itemData.getBidVendorListSize()+"人参标");
		}else{
			hoder.serverNum.setVisibility(View.GONE);
		}
		// hasDeal is compared as text: "true" selects the first label in gray, and any other
		// non-empty value selects the second label in the main yellow colour.
		if(!TextUtils.isEmpty(itemData.getHasDeal())){
			if(itemData.getHasDeal().equals("true")){
				hoder.textStatus.setText("历史投诉");
				hoder.textStatus.setTextColor(fragmentActivity.getResources().getColor(R.color.gray));
			}else{
				hoder.textStatus.setText("投诉处理");
				hoder.textStatus.setTextColor(fragmentActivity.getResources().getColor(R.color.colorMainYellow));
			}
		}
		
		return convertView;
	}

}
