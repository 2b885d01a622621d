/*
 * Binds each joined member's avatar, real name and sex into one row of the member list through the
 * shared row base class.
 */
package com.quarevex.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.bean.ActivityDetailsInfo;

import java.util.List;

/**
 * Members who joined an activity: avatar, real name and sex.
 */
public class ActivityMemberAdapter extends RowsAdapter<ActivityDetailsInfo.ImActivityMemberModelListBean> {

    public ActivityMemberAdapter(Context context, List<ActivityDetailsInfo.ImActivityMemberModelListBean> datas) {
        super(context, R.layout.item_activity_member, datas);
    }

    @Override
    void bind(View row, int position, ActivityDetailsInfo.ImActivityMemberModelListBean item) {
        // Glide loads the avatar asynchronously into the row's image view.
        Glide.with(context).load(item.getAvatarPath()).into((ImageView) row.findViewById(R.id.img_avatar));
        text(row, R.id.txt_name).setText(item.getRealname());
        // Only the exact value "F" shows female; any other value, null included, shows male.
        text(row, R.id.txt_sex).setText("F".equals(item.getSex()) ? "女" : "男");
    }
}
