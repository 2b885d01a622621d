/*
 * Binds leaderboard rows. Each row shows a rank taken from its position, a score field chosen by
 * the label given to the three-argument constructor, a remark, a display name from
 * ProjectUtil.getName and an avatar. tv_content is set only by that constructor, and convert
 * switches on it for every row.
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
import com.quarevex.member.bean.NegghboursBigNgModel;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.Utils;

import java.util.List;

public class NegghboursBigNgAdapter extends BaseQuickAdapter<NegghboursBigNgModel, BaseViewHolder> {
    /**
     * Label that selects which model field fills txtRenQi; it must match one of the four case
     * strings, or txtRenQi is left untouched.
     */
    private String tv_content;//标题

    public NegghboursBigNgAdapter(@LayoutRes int layoutResId, @Nullable List<NegghboursBigNgModel> data) {
        super(layoutResId, data);
    }

    public NegghboursBigNgAdapter(@Nullable List<NegghboursBigNgModel> data) {
        super(data);
    }


    public NegghboursBigNgAdapter(@LayoutRes int layoutResId, String tv_content) {
        super(layoutResId);
        this.tv_content = tv_content;
    }

    @Override
    protected void convert(BaseViewHolder helper, NegghboursBigNgModel item) {
        // Reset to white first so a recycled row does not keep the highlight applied further down.
        helper.setBackgroundRes(R.id.rlBg, R.color.white);
        // Integer addition happens before string concatenation, so position 0 shows "1" and
        // position 4 shows "5".
        helper.setText(R.id.txtGrade, helper.getPosition() + 1 + "");

        switch (tv_content) {
            case "总经验值":
                helper.setText(R.id.txtRenQi, item.getTotalPoint());//排行人气
                break;
            case "分享次数":
                helper.setText(R.id.txtRenQi, item.getCnt());//排行人气
                break;
            case "参加活动次数":
                helper.setText(R.id.txtRenQi, item.getSum());//排行人气
                break;
            case "帮帮经验值":
                helper.setText(R.id.txtRenQi, item.getPoint());//排行人气
                break;
        }

        helper.setText(R.id.txtRenQiNumber, item.getDakaListRemark());

        helper.setText(R.id.txtName, ProjectUtil.getName(item.getSex(), item.getNickname(), item.getRealname(), item.getLoginName()));

        // Only the row at adapter position 1 gets the bg_app background.
        if (helper.getAdapterPosition() == 1) {
            helper.setBackgroundRes(R.id.rlBg, R.color.bg_app);
        }

        // A row with no avatar path but a real name gets a bitmap generated from that name. Every
        // other case goes to Glide, which shows user_head if the load fails.
        if (TextUtils.isEmpty(item.getAvatarPath()) && !TextUtils.isEmpty(item.getRealname())) {
            Bitmap bitmap = Utils.getMyBitmap(mContext, R.mipmap.image_blue_back, item.getRealname(), 80, item.getSex());
            helper.setImageBitmap(R.id.iv_avatar, bitmap);
        } else {
            Glide.with(mContext).load(item.getAvatarPath()).error(R.mipmap.user_head).into((ImageView) helper.getView(R.id.iv_avatar));
        }

    }
}
