/*
 * Binds each RoupBean's name into the tv_content view of the row layout. The three constructors
 * pass straight through to BaseQuickAdapter.
 */
package com.quarevex.member.activity.neighbours;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.RoupBean;

import java.util.List;

/**
 * 选择职业群适配器
 */

public class ChoiceRoupAdapter extends BaseQuickAdapter<RoupBean,BaseViewHolder> {

    public ChoiceRoupAdapter(int layoutResId, @Nullable List<RoupBean> data) {
        super(layoutResId, data);
    }

    public ChoiceRoupAdapter(@Nullable List<RoupBean> data) {
        super(data);
    }

    /**
     * ChoiceRoupActivity uses this constructor, so it starts with no rows.
     */
    public ChoiceRoupAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, RoupBean item) {
        helper.setText(R.id.tv_content, item.getName());
    }
}
