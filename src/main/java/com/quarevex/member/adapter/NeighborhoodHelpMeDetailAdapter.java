/*
 * Binds reply entries on the help detail page: a display name, a creation time in standard format,
 * the posted content and an avatar.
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

/**
 * 邻里互助-----(我要帮我和帮我的详细详细页面)
 */

public class NeighborhoodHelpMeDetailAdapter extends BaseQuickAdapter<NeighborhoodHelpMeDetailModel, BaseViewHolder> {

    public NeighborhoodHelpMeDetailAdapter(int layoutResId) {
        super(layoutResId);

    }
    @Override
    protected void convert(BaseViewHolder helper, NeighborhoodHelpMeDetailModel item) {
           // Passes the mobile number as the last name source, where the ranking adapter passes
           // the login name.
           helper.setText(R.id.txtName, ProjectUtil.getName(item.getSex(),item.getNickname(),item.getRealname(),item.getMobile()));

           helper.setText(R.id.txtTime,ProjectUtil.getStandardDate(item.getCreateTime()));

           helper.setText(R.id.txtContent,item.getPostContent());

        // With no avatar path but a real name, a bitmap generated from that name is shown.
        // Otherwise Glide loads the path at 100 by 100, center-cropped, and falls back to
        // user_head on error.
        if (TextUtils.isEmpty(item.getAvatarPath()) && !TextUtils.isEmpty(item.getRealname())){
            Bitmap bitmap = Utils.getMyBitmap(mContext,R.mipmap.image_blue_back,item.getRealname(),80,item.getSex());
            helper.setImageBitmap(R.id.iv_avatar,bitmap);
        }else {
            Glide.with(mContext).load(item.getAvatarPath()).error(R.mipmap.user_head).override(100,100)
                    .centerCrop().into((ImageView)helper.getView(R.id.iv_avatar));
        }
    }
}
