/*
 * Fills the small participant strip of a home activity card, one ImActivityMemberModelListBean per
 * row. Each row shows either a Glide-loaded avatar or a bitmap drawn from the member's real name
 * and sex. HomePageActivityAdapter creates one of these for its nested horizontal list and feeds
 * it at most three members.
 */
package com.quarevex.member.adapter;

import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.HomePageActivityInfo;
import com.quarevex.member.util.Utils;

import java.util.List;

public class HomeActivityPeopleAdapter extends BaseQuickAdapter<HomePageActivityInfo.ImActivityMemberModelListBean,BaseViewHolder> {
    public HomeActivityPeopleAdapter (@LayoutRes int layoutResId, @Nullable List<HomePageActivityInfo.ImActivityMemberModelListBean> data) {
        super(layoutResId, data);
    }

    public HomeActivityPeopleAdapter(@Nullable List<HomePageActivityInfo.ImActivityMemberModelListBean> data) {
        super(data);
    }

    public HomeActivityPeopleAdapter (@LayoutRes int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, HomePageActivityInfo.ImActivityMemberModelListBean item) {

        // A generated bitmap from the real name and sex is used only when there is no avatar path
        // but a name exists. Otherwise the Glide load below runs on the same view.
        if (TextUtils.isEmpty(item.getAvatarPath())&&!TextUtils.isEmpty(item.getRealname())){
            Bitmap mybitmap =  Utils.getMyBitmap(mContext, R.mipmap.image_blue_back,item.getRealname(), 80,item.getSex());
            helper.setImageBitmap(R.id.prodct_ry_img,mybitmap);
        } else {
            // This branch also runs when both the avatar path and the real name are empty.
            // user_head is the error image, and the image is requested at 100 by 100 and
            // center-cropped.
            Glide.with(mContext).load(item.getAvatarPath()).error(R.mipmap.user_head).override(100,100).centerCrop().into((ImageView) helper.getView(R.id.prodct_ry_img));
        }

    }

    /**
     * Each position reports its own view type, so the RecyclerView pools holders per position
     * instead of sharing them between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
