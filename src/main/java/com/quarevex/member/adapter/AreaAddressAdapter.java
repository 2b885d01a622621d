/*
 * Renders selectable district names. Each GetGoodsPointBean supplies the label and a selected flag
 * that decides how its row looks.
 */
package com.quarevex.member.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.GetGoodsPointBean;

import java.util.List;

/**
 * 区域地址adapter
 */
public class AreaAddressAdapter extends BaseQuickAdapter<GetGoodsPointBean, BaseViewHolder> {
    public AreaAddressAdapter(@LayoutRes int layoutResId, @Nullable List<GetGoodsPointBean> data) {
        super(layoutResId, data);
    }

    public AreaAddressAdapter(@Nullable List<GetGoodsPointBean> data) {
        super(data);
    }

    public AreaAddressAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * The lint warning is suppressed here. The colors are resolved through
     * getResources().getColor, so setTextColor receives real color values, not resource ids.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, GetGoodsPointBean item) {
        helper.setText(R.id.text,item.getDistrictName());
        // Both branches set the background and the text color, so a recycled row never keeps a
        // previous item's selected look. Selected rows get a yellow background and white text.
        if (item.isSelect()){
            helper.setBackgroundRes(R.id.rl_backgroud,R.drawable.shap_btn_normal_up_yellow);
            helper.setTextColor(R.id.text,mContext.getResources().getColor(R.color.color_white));
        }else {
            helper.setBackgroundRes(R.id.rl_backgroud,R.drawable.shap_btn_normal_down_gray);
            helper.setTextColor(R.id.text,mContext.getResources().getColor(R.color.seletTextColor));
        }
    }
}
