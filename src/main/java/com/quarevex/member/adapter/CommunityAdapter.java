/*
 * Fills a BaseQuickAdapter list with CommunityHadeModel items, each row showing the item's Chinese
 * name next to an icon that Glide loads from the item's icon path. All three constructors pass
 * straight to the library base class.
 */
package com.quarevex.member.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.CommunityHadeModel;

import java.util.List;

public class CommunityAdapter extends BaseQuickAdapter<CommunityHadeModel,BaseViewHolder> {
    public CommunityAdapter(int layoutResId, @Nullable List<CommunityHadeModel> data) {
        super(layoutResId, data);
    }

    public CommunityAdapter(@Nullable List<CommunityHadeModel> data) {
        super(data);
    }

    public CommunityAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityHadeModel item) {
        // convert runs for each bound row. Glide uses the adapter's mContext, so images load
        // within that context's lifecycle.
        helper.setText(R.id.txt_indicator,item.getNameCn());
        Glide.with(mContext).load(item.getIconPath()).into((ImageView)helper.getView(R.id.icon_tab));
    }
}
