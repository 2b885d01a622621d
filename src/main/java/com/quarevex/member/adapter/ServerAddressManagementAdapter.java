/*
 * Fills rows of a CityModel list through the base adapter, which calls convert for each visible
 * row with that row's holder.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.CityModel;

import java.util.List;

/**
 * Draggable CityModel adapter: each row shows the label, the community name and the address.
 */
public class ServerAddressManagementAdapter extends BaseItemDraggableAdapter<CityModel, BaseViewHolder>{
    public ServerAddressManagementAdapter ( @LayoutRes int layoutResId, @Nullable List<CityModel> data ) {
        super(layoutResId, data);
    }

    public ServerAddressManagementAdapter ( @Nullable List<CityModel> data ) {
        super(data);
    }

    @Override
    protected void convert ( BaseViewHolder baseViewHolder, CityModel cityModel ) {
        // Each setText returns the holder, so the three calls chain. All three fields are written
        // on every bind, so a recycled row never shows an earlier entry's text.
        baseViewHolder.setText(R.id.tv_label, cityModel.getLabel())
                .setText(R.id.tv_commuityname, cityModel.getCommunityName())
                .setText(R.id.tv_address, cityModel.getAddr());
    }

}
