/*
 * Shows job postings in a BaseQuickAdapter list. Each row gets the job title, a pay text, the
 * company, the address, the date part of the posting time and a company logo. The logo is loaded
 * with Glide from a fixed upload path plus the entry's logo file name.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.EmploymentsBean;

import java.util.List;

public class EmploymentsServicesAdapter extends BaseQuickAdapter<EmploymentsBean,BaseViewHolder> {
    public EmploymentsServicesAdapter(@LayoutRes int layoutResId, @Nullable List<EmploymentsBean> data) {
        super(layoutResId, data);
    }

    public EmploymentsServicesAdapter(@Nullable List<EmploymentsBean> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EmploymentsBean employmentsBean) {
        // Keeps the text before the first "T", so a combined date-time string shows only its date.
        // A string with no "T" is kept whole, and a null date throws.
        String data = employmentsBean.getDate().split("T")[0];
        String pay;
        // A pay of exactly "0" shows 面议 instead of an amount. Any other value gets 元 appended, for
        // example "5000" becomes "5000元".
        if("0".equals(employmentsBean.getPay())){
             pay = "面议";
        }else {
             pay = employmentsBean.getPay() + "元";
        }

        baseViewHolder.setText(R.id.tv_name,employmentsBean.getJob())
                .setText(R.id.tv_pay,pay)
                .setText(R.id.tv_commpany,employmentsBean.getCompany())
                .setText(R.id.tv_address,employmentsBean.getAddress())
                .setText(R.id.tv_time,data);

        // Stays empty when the entry has no logo name, so Glide receives an empty model for that
        // row.
        String tempUrl="";
        if (TextUtils.isEmpty(employmentsBean.getLogo())){
        }else {
            tempUrl = "http://www.jobs.example/uploadfile/c_logo/" + employmentsBean.getLogo();
        }

        // The job placeholder image shows while loading. The logo is decoded at 100×100 and
        // center-cropped into the avatar view.
        Glide.with(mContext)
                .load(tempUrl)
                .placeholder(R.mipmap.image_job)
                .override(100,100)
                .centerCrop()
                .into(((ImageView)baseViewHolder.getView(R.id.iv_avatar)));
    }
}
