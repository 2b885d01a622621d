/*
 * Shows a ranked list of NegghboursBigNgModel entries. Each row has a display name and the total
 * points, and the first three rows also get a rank image.
 */
package com.quarevex.member.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.NegghboursBigNgModel;

import java.util.List;

public class HomeEveryOneAdapter extends BaseQuickAdapter<NegghboursBigNgModel,BaseViewHolder> {
    public HomeEveryOneAdapter(@LayoutRes int layoutResId, @Nullable List<NegghboursBigNgModel> data) {
        super(layoutResId, data);
    }

    public HomeEveryOneAdapter(@Nullable List<NegghboursBigNgModel> data) {
        super(data);
    }

    public HomeEveryOneAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }
    /**
     * convert runs on every bind, so each view in the row is set again even when the holder is
     * recycled.
     */
    @Override
    protected void convert(BaseViewHolder helper, NegghboursBigNgModel item) {

        // The nickname is used when present, and an empty nickname falls back to the real name.
        if (TextUtils.isEmpty(item.getNickname())){
            helper.setText(R.id.txtName,item.getRealname());
        }else {
            helper.setText(R.id.txtName,item.getNickname());
        }
        if (TextUtils.isEmpty(item.getTotalPoint())){
            helper.setText(R.id.txtpoint,item.getTotalPoint());

        }else {
            helper.setText(R.id.txtpoint,item.getTotalPoint());

        }
        // Only the first three positions get a rank image. Other positions have iv_avatar
        // cleared.
        switch (String.valueOf(helper.getPosition()+1)) {

            case "1":
                helper.setImageResource(R.id.iv_avatar, R.mipmap.iv_dk_one);
                break;
            case "2":
                helper.setImageResource(R.id.iv_avatar, R.mipmap.iv_dk_two);
                break;
            case "3":
                helper.setImageResource(R.id.iv_avatar, R.mipmap.iv_dk_three);
                break;
            default:
                // Clearing the image matters because holders are recycled. Without it, a row
                // reused from the top three would keep its rank image.
                helper.setImageBitmap(R.id.iv_avatar, null);
                break;
        }
    }
}
