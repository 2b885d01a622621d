/*
 * Binds the user's own help requests into draggable rows: location by scope type, title, date,
 * content, review remark and the first picture. The refusal block is revealed only for review
 * status "F".
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.HelpItemListModel;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.List;

/**
 * 邻里互助——帮我
 */

public class NeighborhoodHelpMeAdapter extends BaseItemDraggableAdapter<HelpItemListModel, BaseViewHolder> {


    public NeighborhoodHelpMeAdapter(@LayoutRes int layoutResId, @Nullable List<HelpItemListModel> data) {
        super(layoutResId, data);
    }

    public NeighborhoodHelpMeAdapter(@Nullable List<HelpItemListModel> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HelpItemListModel helpItemListModel) {
        // Same scope rule as the plain help list: only "COMMUNITY" and "CITY" set txtCity, and the
        // scope type must be non-null.
        if (helpItemListModel.getScopeType().equals("COMMUNITY")) {
            baseViewHolder.setText(R.id.txtCity, helpItemListModel.getCommunityName());
        } else if (helpItemListModel.getScopeType().equals("CITY")) {
            baseViewHolder.setText(R.id.txtCity, helpItemListModel.getCityName());
        }
        // Each setText returns the holder, so the calls chain. The review remark is always written
        // even when its container is hidden below.
        baseViewHolder.setText(R.id.txtDeatil, helpItemListModel.getItemTitle())
                .setText(R.id.txtTime, DatetimeUtil.formatDate1(Long.valueOf(helpItemListModel.getCreateTime()), "yyyy-MM-dd"))
                .setText(R.id.txtContent, helpItemListModel.getItemContent())
                .setText(R.id.tv_refusal_cause, helpItemListModel.getReviewRemark());


        // Loads the first picture slot, resized to 100 by 100 and center-cropped, with a
        // placeholder shown while loading.
        Glide.with(mContext).load(helpItemListModel.getItemPicPath0()).placeholder(R.mipmap.image_placehold).override(100, 100)
                .centerCrop()
                .into((ImageView) baseViewHolder.getView(R.id.iv_avatar));


        //审核不通过(F)时显示拒绝原因
        if (helpItemListModel.getReviewStatus().equals("F")) {
            baseViewHolder.getView(R.id.ll_refusal_cause).setVisibility(View.VISIBLE);
        } else {
            // The GONE branch is needed because rows are recycled; a row reused from a refused
            // item would otherwise keep the refusal block visible.
            baseViewHolder.getView(R.id.ll_refusal_cause).setVisibility(View.GONE);
        }

    }


}
