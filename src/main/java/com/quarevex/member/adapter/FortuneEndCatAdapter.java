/*
 * Fills a row for an ended item with its title and its end time, formatted by DatetimeUtil as
 * year-month-day; nothing else is bound.
 */
package com.quarevex.member.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.FortuneCatModel;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.List;

public class FortuneEndCatAdapter extends BaseQuickAdapter<FortuneCatModel, BaseViewHolder> {

    public FortuneEndCatAdapter(int layoutResId, @Nullable List<FortuneCatModel> data) {
        super(layoutResId, data);
    }

    public FortuneEndCatAdapter(@Nullable List<FortuneCatModel> data) {
        super(data);
    }

    public FortuneEndCatAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FortuneCatModel item) {
        helper.setText(R.id.tv_end_title, item.getAdTitle());
        // Long.valueOf needs a numeric end time; if getEndTime returns a string that is empty or
        // not a number, binding throws NumberFormatException.
        helper.setText(R.id.tv_end_time, DatetimeUtil.formatDate1(Long.valueOf(item.getEndTime()), "yyyy-MM-dd"));
    }
}
