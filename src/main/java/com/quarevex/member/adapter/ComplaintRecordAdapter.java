/*
 * Lists complaint records in a draggable BaseQuickAdapter, each row showing when the record was
 * created and the result of the tip-off.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.ComplaintModel;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.List;

public class ComplaintRecordAdapter extends BaseItemDraggableAdapter<ComplaintModel,BaseViewHolder> {
    public ComplaintRecordAdapter(@LayoutRes int layoutResId, @Nullable List<ComplaintModel> data) {
        super(layoutResId, data);
    }

    public ComplaintRecordAdapter(@Nullable List<ComplaintModel> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ComplaintModel complaintModel) {
        // createTime arrives as a string and is parsed with Long.valueOf, so a value that is not a
        // whole number throws here. The pattern gives year, month and day with Chinese unit marks,
        // followed by 24-hour time.
        baseViewHolder.setText(R.id.tv_time, DatetimeUtil.formatDate1(Long.valueOf(complaintModel.getCreateTime()),"yyyy年MM月dd日 HH:mm"));
        baseViewHolder.setText(R.id.tv_jielun,complaintModel.getTipoffResult());
    }
}
