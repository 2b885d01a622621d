/*
 * Binds each item_withdraw_record row to a WithdrawMoneyRecordModel, using its remark for the
 * title, its amount text and the day it was created.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;

import com.quarevex.member.R;
import com.quarevex.member.bean.WithdrawMoneyRecordModel;
import com.taldevo.util.java.type.DatetimeUtil;

/**
 * Red packet records: what each was for, the amount and the date.
 */
public class WithdrawMoneyRecordAdapter extends RowsAdapter<WithdrawMoneyRecordModel> {
    public WithdrawMoneyRecordAdapter(Context context) {
        super(context, R.layout.item_withdraw_record);
    }

    @Override
    void bind(View row, int position, WithdrawMoneyRecordModel item) {
        text(row, R.id.txt_title).setText(item.getRemark());
        text(row, R.id.txt_amount).setText(item.getAmnt());
        // The yyyy-MM-dd pattern passed to DatetimeUtil.formatDate1 keeps only year, month and day
        // of createTime, so two records from the same day show the same date.
        text(row, R.id.txt_time).setText(DatetimeUtil.formatDate1(item.getCreateTime(), "yyyy-MM-dd"));
    }
}
