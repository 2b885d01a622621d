/*
 * Lists CityModel addresses with label, community name and address. The change and delete buttons
 * of each row are registered as child click targets, so presses on them reach the listener set
 * through BaseQuickAdapter's child-click API rather than the row click.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.CityModel;

import java.util.List;

public class QuickAddressLookupAdapter2 extends BaseQuickAdapter<CityModel,BaseViewHolder> {

    public QuickAddressLookupAdapter2(@LayoutRes int layoutResId, @Nullable List<CityModel> data) {
        super(layoutResId, data);
    }

    public QuickAddressLookupAdapter2(@Nullable List<CityModel> data) {
        super(data);
    }

    public QuickAddressLookupAdapter2(@LayoutRes int layoutResId) {
        super(layoutResId);
    }



    @Override
    protected void convert(final BaseViewHolder helper, CityModel item) {
        // The address joins addr and buildNum with no separator; for example, "X Road" and "3"
        // give "X Road3".
        helper.setText(R.id.tv_label,item.getLabel())
                .setText(R.id.tv_commuityname,item.getCommunityName())
                .setText(R.id.tv_address,item.getAddr()+item.getBuildNum());
        helper.addOnClickListener(R.id.tv_change);
        helper.addOnClickListener(R.id.tv_delete);
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
