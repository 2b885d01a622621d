/*
 * Lists after-sales records in a draggable BaseQuickAdapter list, showing each record's creation
 * time and its after-service text.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.AfterSalesModel;
import com.taldevo.util.java.type.DatetimeUtil;

import java.util.List;

/**
 * 售后记录adapter
 */
public class AfterSalesRecordAdapter extends BaseItemDraggableAdapter<AfterSalesModel, BaseViewHolder> {

    public AfterSalesRecordAdapter(@LayoutRes int layoutResId, @Nullable List<AfterSalesModel> data) {
        super(layoutResId, data);
    }

    public AfterSalesRecordAdapter(@Nullable List<AfterSalesModel> data) {
        super(data);
    }

    /**
     * Formats the creation time as full year, month and day, using the Chinese year, month and day
     * markers, followed by 24-hour hours and minutes. The after-service text is shown unchanged.
     */
    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final AfterSalesModel walletBean) {

        baseViewHolder.setText(R.id.tv_time,  DatetimeUtil.formatDate1( walletBean.getCreateTime(),"yyyy年MM月dd日 HH:mm"));
        baseViewHolder.setText(R.id.tv_jielun,walletBean.getAfterServerInfo() );
    }
}
