/*
 * Backs a ListView of MsgModel messages, showing a read or unread icon, the title, the content and
 * the creation time. setDatas replaces the data and addDatas appends to it, creating the list if
 * needed, and both redraw; clearDatas empties the list without redrawing. Taps on a row's flChange
 * area go to the listener passed to the constructor, which can read the bound MsgModel from that
 * view's tag.
 */
package com.quarevex.member.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.MsgModel;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private List<MsgModel> datas = null;
	private LayoutInflater layoutInflater = null;
	/**
	 * Shared by every row and attached once, when a row is inflated.
	 */
	private View.OnClickListener onClickListener = null;
	private FragmentActivity fragmentActivity = null;

	public MessageAdapter(FragmentActivity fragmentActivity, View.OnClickListener onClickListener) {
		this.fragmentActivity = fragmentActivity;
		this.onClickListener = onClickListener;
		this.layoutInflater = LayoutInflater.from(this.fragmentActivity);
	}

	public void setDatas(List<MsgModel> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	public void addDatas(List<MsgModel> datas) {
		if (null == this.datas) {
			this.datas = new ArrayList<MsgModel>();
		}
		for (int i = 0, count = datas.size(); i < count; i++) {
			this.datas.add(datas.get(i));
		}
		this.notifyDataSetChanged();
	}

	public List<MsgModel> getDatas() {
		return this.datas;
	}


	public void clearDatas() {
		if (null != this.datas)
			this.datas.clear();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (null != datas) {
			count = datas.size();
		}
		return count;
	}

	@Override
	public Object getItem(int i) {
		// Returns the position, not the message at that position.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHoder hoder = null;
		if (null == view) {
			view = fragmentActivity.getLayoutInflater().inflate(
					R.layout.item_message_list, viewGroup, false);
			hoder = new ViewHoder();

			hoder.check = (ImageView) view.findViewById(R.id.check);
			hoder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			hoder.txtCreateDt = (TextView) view.findViewById(R.id.txtCreateDt);
			hoder.txtContent = (TextView) view.findViewById(R.id.txtContent);
			hoder.flChange = (RelativeLayout) view.findViewById(R.id.flChange);
			// The listener is attached only on inflation because the same object serves every row;
			// per-row data travels through the tag set at the end of getView.
			hoder.flChange.setOnClickListener(onClickListener);
			view.setTag(hoder);
		} else {
			hoder = (ViewHoder) view.getTag();
		}
		MsgModel itemData = datas.get(position);
		// getIsRead must be non-null. Only "F" counts as unread, and any other value gets the read
		// icon.
		if (itemData.getIsRead().equals("F")) {//没读过

			hoder.check.setImageResource(R.mipmap.iv_yellow_message);
		} else {
			hoder.check.setImageResource(R.mipmap.icon_img_press);
		}
		hoder.txtTitle.setText(itemData.getTitle());
		hoder.txtContent.setText(itemData.getMsg());
		// The creation time is taken as milliseconds and shown to the minute.
		hoder.txtCreateDt.setText(DatetimeUtil.formatDate1(Long.valueOf(itemData.getCreateTime()),"yyyy-MM-dd HH:mm"));
		// Set on every bind, so a tap on a recycled row reports its current message rather than
		// the one it first showed.
		hoder.flChange.setTag(itemData);

		return view;
	}

	private class ViewHoder {
		public ImageView check = null;
		public TextView txtTitle = null;
		public TextView txtCreateDt = null;
		public TextView txtContent = null;
		public RelativeLayout flChange = null;
	}
}
