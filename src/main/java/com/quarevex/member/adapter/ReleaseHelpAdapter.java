/*
 * Loads each String item as an image URL into the row's iv_avatar with Glide, resized to 200 by
 * 200 and center-cropped, with a placeholder while loading.
 */
package com.quarevex.member.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;

public class ReleaseHelpAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ReleaseHelpAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Null and empty strings skip the Glide request entirely.
        if (item != null&&!item.equals("")) {
            ImageView avatar = helper.getView(R.id.iv_avatar);
            Glide.with(mContext)
                    .load(item)
                    .placeholder(R.mipmap.image_placehold)
                    .override(200, 200)
                    .centerCrop()
                    .into(avatar);
        }
    }
}
