/*
 * Shows CityModel entries as selectable labels. convert styles each label from the item's select
 * flag: a yellow fill with white text when selected, and a white fill with a yellow stroke and
 * yellow text otherwise.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.CityModel;

import java.util.List;

public class QuickAddressLookupAdapter extends BaseQuickAdapter<CityModel,BaseViewHolder> {

    public QuickAddressLookupAdapter(@LayoutRes int layoutResId, @Nullable List<CityModel> data) {
        super(layoutResId, data);
    }

    public QuickAddressLookupAdapter(@Nullable List<CityModel> data) {
        super(data);
    }

    public QuickAddressLookupAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }



    @Override
    protected void convert(final BaseViewHolder helper, CityModel item) {
        helper.setText(R.id.tv_label,item.getLabel());
        // Both branches set the background and the text colour, so a reused holder never keeps the
        // other state's look.
        if(item.isSelect()){
            helper.setBackgroundRes(R.id.tv_label,R.drawable.shap_btn_normal_down_yellow);
            helper.setTextColor(R.id.tv_label,mContext.getResources().getColor(R.color.white));
        }else{
            helper.setBackgroundRes(R.id.tv_label,R.drawable.shap_btn_normal_down_white_stroke);
            helper.setTextColor(R.id.tv_label,mContext.getResources().getColor(R.color.colorMainYellow));
        }

    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
