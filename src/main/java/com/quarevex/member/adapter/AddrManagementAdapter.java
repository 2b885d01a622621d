/*
 * Shows saved member addresses in a BaseQuickAdapter list, putting each entry's community name and
 * detailed address into its row. The three constructors only pass the layout and optional data on
 * to the library base.
 */
package com.quarevex.member.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.AddressManagementBean;

import java.util.List;

/**
 * 地址管理adapter
 */
public class AddrManagementAdapter  extends BaseQuickAdapter<AddressManagementBean.RespInfoBean, BaseViewHolder> {


    public AddrManagementAdapter(int layoutResId, @Nullable List<AddressManagementBean.RespInfoBean> data) {
        super(layoutResId, data);
    }

    public AddrManagementAdapter(@Nullable List<AddressManagementBean.RespInfoBean> data) {
        super(data);
    }

    public AddrManagementAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * The library calls this for each bound row. Only text is set, so nothing from an earlier item
     * survives when a row is recycled.
     */
    @Override
    protected void convert(BaseViewHolder helper, AddressManagementBean.RespInfoBean item) {
        helper.setText(R.id.tv_commuityname,item.getCommunityName());
        helper.setText(R.id.tv_addr,item.getMemberAddrDetails());
    }
}
