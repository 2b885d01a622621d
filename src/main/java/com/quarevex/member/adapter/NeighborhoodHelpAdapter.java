/*
 * Binds mutual-help entries into list rows: a location name chosen by scope type, the item title,
 * a status string and a creation time formatted to the minute.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.HelpItemListModel;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.List;

/**
 * 邻里互助
 */

public class NeighborhoodHelpAdapter extends BaseQuickAdapter<HelpItemListModel, BaseViewHolder> {


    public NeighborhoodHelpAdapter(@LayoutRes int layoutResId, @Nullable List<HelpItemListModel> data) {
        super(layoutResId, data);
    }

    public NeighborhoodHelpAdapter(@Nullable List<HelpItemListModel> data) {
        super(data);
    }

    public NeighborhoodHelpAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HelpItemListModel helpItemListModel) {
        // "COMMUNITY" shows the community name and "CITY" the city name; any other scope leaves
        // txtCity as it was. getScopeType() must be non-null because equals is called on it.
        if (helpItemListModel.getScopeType().equals("COMMUNITY")) {
            baseViewHolder.setText(R.id.txtCity, helpItemListModel.getCommunityName());
        } else if (helpItemListModel.getScopeType().equals("CITY")) {
            baseViewHolder.setText(R.id.txtCity, helpItemListModel.getCityName());
        }
        baseViewHolder.setText(R.id.txtDeatil, helpItemListModel.getItemTitle());
        baseViewHolder.setText(R.id.txtStatus, helpItemListModel.getStatusStr());
        // The creation time goes through Long.valueOf into formatDate1 without scaling, unlike the
        // news list, which multiplies by 1000.
        baseViewHolder.setText(R.id.txtTime, DatetimeUtil.formatDate1(Long.valueOf(helpItemListModel.getCreateTime()), "yyyy-MM-dd HH:mm"));

    }
}
