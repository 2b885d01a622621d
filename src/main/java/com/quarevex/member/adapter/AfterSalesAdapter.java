/*
 * Feeds after-sales records to a ListView through BaseAdapter. The list may be null; setDatas
 * replaces it, addDatas appends to it and clearDatas empties it, and each then redraws everything.
 * getView recycles rows through a holder kept in the row tag. Each row shows the linked vendor
 * order's service and item name, the status text, and either the after-sales number or the
 * warranty period, depending on status.
 */
package com.quarevex.member.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.AfterSalesModel;
import com.quarevex.member.bean.NewsModel;

import java.util.ArrayList;
import java.util.List;

public class AfterSalesAdapter extends BaseAdapter
{
	private List<AfterSalesModel> datas = null;
	
	private LayoutInflater layoutInflater = null;
	
	private View.OnClickListener onClickListener = null;
	
	private FragmentActivity fragmentActivity = null;
	
	public AfterSalesAdapter(FragmentActivity fragmentActivity
			,View.OnClickListener onClickListener)
	{
		this.fragmentActivity = fragmentActivity;
		this.onClickListener = onClickListener;
		
		this.layoutInflater = LayoutInflater.from(fragmentActivity);
	}
	
	public void setDatas(List<AfterSalesModel> datas)
	{
		this.datas = datas;
		
		notifyDataSetChanged();
	}
	
	/**
	 * Creates the backing list on first use. The argument itself must not be null, because its
	 * size is read directly.
	 */
	public void addDatas(List<AfterSalesModel> datas)
	{
		if(this.datas == null)
		{
			this.datas = new ArrayList<AfterSalesModel>();
		}
		int count 	= datas.size();
		
		for(int i = 0; i < count; i++)
		{
			this.datas.add(datas.get(i));
		}
		notifyDataSetChanged();
	}
	
	
	/**
	 * Returns the live list, so a caller's edits appear after the next notifyDataSetChanged.
	 */
	public List<AfterSalesModel> getDatas()
	{
		return datas;
	}
	
	public void clearDatas()
	{
		if(datas != null)
		{
			datas.clear();
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		int count = 0;
		if(datas != null)
		{
			count 	= datas.size();
		}
		
		return count;
	}

	/**
	 * Assumes data has been set and the position is in range; with a null list this throws.
	 */
	@Override
	public Object getItem(int position)
	{

		return datas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHoder hoder = null;
		
		// Inflates a row only when the ListView has none to recycle; otherwise it reuses the
		// holder stored in the row's tag.
		if (null == convertView)
		{
			convertView = fragmentActivity.getLayoutInflater().inflate(R.layout.item_after_sales, parent, false);
			
			hoder = new ViewHoder();
			hoder.textStatus = (TextView) convertView.findViewById(R.id.textStatus);
			hoder.textTime = (TextView) convertView.findViewById(R.id.tv_time);
			hoder.textType = (TextView) convertView.findViewById(R.id.textType);
			hoder.textOrder = (TextView) convertView.findViewById(R.id.textOrder);

			hoder.serverNum=(TextView) convertView.findViewById(R.id.server_num);
			convertView.setTag(hoder);
		}
		else
		{
			hoder = (ViewHoder) convertView.getTag();
		}
		
		NewsModel itemData = datas.get(position).getVendorOrderModel();

		hoder.textType.setText(itemData.getServerName() + " - " + itemData.getItemName());
		// 1.0  申请  2.0接受(等待供应商处理)  3.0 拒绝 4.0供应商完结 5.0 用户确认服务完成
		// 6.0已经评论
		hoder.textStatus.setText(datas.get(position).getStatusStr());

		// Each listed status shows the after-sales number. Any other status falls through to the
		// vendor order's warranty period. The status must not be null, because a string switch on
		// null throws.
		switch (datas.get(position).getStatus()) {
			case "10_APPLY":
			case "20_AGREE":
			case "30_REJECT":
			case "40_VENDOR_FINISH":
			case "50_MEMBER_FINISH":
			case "60_COMMENTED":
				hoder.textTime.setText("订单号："+datas.get(position).getAftersalesNo());
				break;
			default:
				hoder.textTime.setText("有效期："+itemData.getWarrantyUnitStr() );
		}

		return convertView;
	}
	
	private class ViewHoder
	{
		public TextView textStatus;
		public TextView textTime;
		public TextView textType;
		public TextView textOrder;
        public TextView serverNum;
	}
}
