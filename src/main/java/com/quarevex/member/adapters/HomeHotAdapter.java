/*
 * Binds map-backed rows: each item's "typeName" and "title" values fill two text views, and the
 * first view's background rotates through three drawables by row position. The constructors only
 * forward to BaseQuickAdapter.
 */
package com.quarevex.member.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.taldevo.util.java.collection.MapUtil;

import java.util.List;
import java.util.Map;

public class HomeHotAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

	public HomeHotAdapter(@LayoutRes int layoutResId, @Nullable
			List<Map<String, Object>> data) {
		super(layoutResId, data);
	}

	public HomeHotAdapter(@Nullable
			List<Map<String, Object>> data) {
		super(data);
	}

	public HomeHotAdapter(@LayoutRes int layoutResId) {
		super(layoutResId);
	}

	@Override
	protected void convert(BaseViewHolder helper, Map<String, Object> item) {
		helper.setText(R.id.textHotTitle,MapUtil.getString(item, "typeName"))
				      .setText(R.id.textHot, MapUtil.getString(item, "title"));
		// Background cycles through three styles by position
		switch (helper.getLayoutPosition() % 3){
			case 0:
				helper.setBackgroundRes(R.id.textHotTitle,R.drawable.shap_bg_white);
				break;
			case 1:
				helper.setBackgroundRes(R.id.textHotTitle,R.drawable.shap_bg_home2);
				break;
			case 2:
				helper.setBackgroundRes(R.id.textHotTitle,R.drawable.shap_bg_home3);
				break;
		}
	}
}
