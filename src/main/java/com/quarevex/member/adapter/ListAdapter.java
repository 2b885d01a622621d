/*
 * Binds each notice's title, publishing organization, read count and creation date into a list
 * row, and gets its data later through the base class.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;

import com.quarevex.member.R;
import com.quarevex.member.bean.NotifyModel;
import com.taldevo.util.java.type.DatetimeUtil;

/**
 * Family page news rows: title, publisher, read count and date.
 */
public class ListAdapter extends RowsAdapter<NotifyModel> {
    public ListAdapter(Context context) {
        super(context, R.layout.item_list_notify);
    }

    @Override
    void bind(View row, int position, NotifyModel item) {
        text(row, R.id.tvTitle).setText(item.getTitle());
        text(row, R.id.orgName).setText(item.getOrgName());
        // The count is followed by the word for "read", so 12 shows as "12阅读".
        text(row, R.id.readCnt).setText(item.getReadCnt() + "阅读");
        // The creation time is shown as a date only, in the yyyy-MM-dd pattern passed here.
        text(row, R.id.createTime).setText(DatetimeUtil.formatDate1(item.getCreateTime(), "yyyy-MM-dd"));
    }
}
