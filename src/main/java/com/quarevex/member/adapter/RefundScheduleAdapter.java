/*
 * Draws refund progress steps as a timeline. Each RefundScheduleBean row shows its status text and
 * description, plus a dot and a connector line that are yellow when the step has passed and gray
 * otherwise. The first row hides its connector line.
 */
package com.quarevex.member.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.RefundScheduleBean;

import java.util.List;

public class RefundScheduleAdapter extends BaseQuickAdapter<RefundScheduleBean, BaseViewHolder> {
    public RefundScheduleAdapter(@LayoutRes int layoutResId, @Nullable List<RefundScheduleBean> data) {
        super(layoutResId, data);
    }

    public RefundScheduleAdapter(@Nullable List<RefundScheduleBean> data) {
        super(data);
    }

    public RefundScheduleAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, RefundScheduleBean item) {
        int position = helper.getLayoutPosition();
        // setGone(id, false) hides the view, so position 0 drops tv_line and every later row shows
        // it.
        if (position == 0) {
            helper.setGone(R.id.tv_line, false);
        } else {
            helper.setGone(R.id.tv_line, true);
        }

        // Both branches set the line colour and the dot background, so a reused holder never keeps
        // the previous step's state.
        if (item.isHasPass()) {
            helper.setBackgroundColor(R.id.tv_line, mContext.getResources().getColor(R.color.colorMainYellow));
            helper.setBackgroundRes(R.id.tv_yuan, R.drawable.my_yellow_radius);
        } else {
            helper.setBackgroundColor(R.id.tv_line, mContext.getResources().getColor(R.color.refund_schedule_gray));
            helper.setBackgroundRes(R.id.tv_yuan, R.drawable.my_gray_radius);
        }
        helper.setText(R.id.tv_status, item.getStatusDesc());
        helper.setText(R.id.tv_desc, item.getDesc());
    }
}
