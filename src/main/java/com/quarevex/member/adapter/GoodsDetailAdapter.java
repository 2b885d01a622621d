/*
 * Binds post entries to rows: a display name that ProjectUtil.getName chooses from sex, nickname,
 * real name and mobile, a standard formatted creation time, the post text, and an avatar.
 */
package com.quarevex.member.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.NeighborhoodHelpMeDetailModel;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.Utils;

public class GoodsDetailAdapter extends BaseQuickAdapter<NeighborhoodHelpMeDetailModel,BaseViewHolder> {

    public GoodsDetailAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NeighborhoodHelpMeDetailModel item){

        helper.setText(R.id.txtName, ProjectUtil.getName(item.getSex(),item.getNickname(),item.getRealname(),item.getMobile()));
        helper.setText(R.id.txtTime, ProjectUtil.getStandardDate(item.getCreateTime()));
        helper.setText(R.id.txtContent, item.getPostContent());

        // With no avatar path but a real name, a bitmap is built from the blue background image,
        // the real name, size 80 and sex. Every other case goes through Glide, whose error
        // drawable covers a failed or empty path.
        if(TextUtils.isEmpty(item.getAvatarPath()) && !TextUtils.isEmpty(item.getRealname())){
            Bitmap mybitmap =  Utils.getMyBitmap(mContext,R.mipmap.image_blue_back, item.getRealname(),80, item.getSex());
            helper.setImageBitmap(R.id.iv_avatar,mybitmap);
        }else {
            Glide.with(mContext).load(item.getAvatarPath())
                    .error(R.mipmap.user_head)
                    .override(100, 100)
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.iv_avatar));
        }
    }
}
