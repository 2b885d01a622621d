package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;

import com.quarevex.member.R;
import com.quarevex.member.bean.NoticeBean;
import com.taldevo.util.java.type.DatetimeUtil;

/**
 * Notice list: title, read count and date. Row taps reach the caller through the list's item
 * click; the listener is only kept.
 */
public class NoticAdapter extends RowsAdapter<NoticeBean> {
    private View.OnClickListener onClickListener;

    public NoticAdapter(Context context, View.OnClickListener onClickListener) {
        super(context, R.layout.item_notic);
        this.onClickListener = onClickListener;
    }

    @Override
    void bind(View row, int position, NoticeBean item) {
        text(row, R.id.tvTitle).setText(item.getTitle());
        text(row, R.id.readCnt).setText(item.getReadCnt() + "阅读");
        text(row, R.id.createTime).setText(DatetimeUtil.formatDate1(item.getCreateTime(), "yyyy-MM-dd"));
    }
}
