/*
 * Backs a ListView of grade rows, where each GradeModel becomes one row showing its level, point
 * range, task limit and group count. setDatas replaces the list and addDatas appends to it, and
 * both then call notifyDataSetChanged so the list redraws. clearDatas empties the list in place
 * without notifying. getView reuses recycled rows through a holder stored as the view's tag.
 */
package com.quarevex.member.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.GradeModel;

import java.util.ArrayList;
import java.util.List;

public class IntegralAdapter extends BaseAdapter {

	private List<GradeModel> datas = null;
	private LayoutInflater layoutInflater = null;
	private FragmentActivity fragmentActivity = null;

	public IntegralAdapter(FragmentActivity fragmentActivity) {
		this.fragmentActivity = fragmentActivity;
		this.layoutInflater = LayoutInflater.from(this.fragmentActivity);
	}

	public void setDatas(List<GradeModel> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	/**
	 * Creates the backing list on first use, so appending works even if setDatas was never called;
	 * a null argument throws on size().
	 */
	public void addDatas(List<GradeModel> datas) {
		if (null == this.datas) {
			this.datas = new ArrayList<GradeModel>();
		}
		for (int i = 0, count = datas.size(); i < count; i++) {
			this.datas.add(datas.get(i));
		}
		this.notifyDataSetChanged();
	}

	public List<GradeModel> getDatas() {
		return this.datas;
	}


	public void clearDatas() {
		if (null != this.datas)
			this.datas.clear();
	}

	@Override
	public int getCount() {
		// Reports zero rows until a list is set, so the ListView can be attached before any data
		// arrives.
		int count = 0;
		if (null != datas) {
			count = datas.size();
		}
		return count;
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the GradeModel at that position.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHoder hoder = null;
		// Only a fresh row is inflated and has its three TextViews looked up; a recycled row gets
		// its holder back from the tag.
		if (null == view) {
			view = fragmentActivity.getLayoutInflater().inflate(
					R.layout.itme_integral, viewGroup, false);
			hoder = new ViewHoder();

			hoder.txt1 = (TextView) view.findViewById(R.id.tv_sheetRow1);
			hoder.txt2 = (TextView) view.findViewById(R.id.tv_sheetRow2);
			hoder.txt3 = (TextView) view.findViewById(R.id.tv_sheetRow3);
			view.setTag(hoder);
		} else {
			hoder = (ViewHoder) view.getTag();
		}
		GradeModel itemData = datas.get(position);
		// For example, grade 2 with points 100 and 500 shows "LV.2:100~500".
		hoder.txt1.setText("LV." + itemData.getGrade() + ":" + itemData.getPointBgn() + "~" + itemData.getPointEnd());
		hoder.txt2.setText("可领取" + itemData.getAdTaskLmt() + "条");
		hoder.txt3.setText(itemData.getImGroupCntLmt() + "个");
		return view;
	}

	private class ViewHoder {
		public TextView txt1 = null;
		public TextView txt2 = null;
		public TextView txt3 = null;

	}
}
