/*
 * Binds proposal records into draggable list rows. convert fills in the title, update time and
 * content, then calls loadImage to build a picture grid, and shows the first reply only when the
 * status is not "UNPOST". loadImage gathers the non-empty picture paths into one list. That list
 * feeds the grid and is also handed to MultiImagePreviewActivity on a tap, so grid cell positions
 * and preview indices line up. The click and long-click handlers from the implemented listener
 * interfaces do nothing themselves.
 */
package com.quarevex.member.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.bean.AttrSuggestionListModel;
import com.quarevex.member.im.ui.tool.MultiImagePreviewActivity;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.java.type.DatetimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的公共地址议事
 */
public class MyStreetAdviceAdapter extends BaseItemDraggableAdapter<AttrSuggestionListModel, BaseViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Holds only the grid adapter built by the latest loadImage call; each bind replaces it, so it
     * never refers to an earlier row's grid.
     */
    private GridViewAdapter gridViewAdapter;

    public MyStreetAdviceAdapter(@LayoutRes int layoutResId, List<AttrSuggestionListModel> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, AttrSuggestionListModel item) {

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_release_time, DatetimeUtil.formatDate1(Long.valueOf(item.getUpdateTime()), "yyyy-MM-dd HH-mm"));

        loadImage(helper, item);

        //提议内容
        helper.setText(R.id.tv_advice_content, item.getContent());

        // getStatus() must be non-null because equals is called on it. BaseViewHolder.setGone(id,
        // false) sets the reply block to GONE, and true makes it VISIBLE.
        if (item.getStatus().equals("UNPOST")) {
            helper.setGone(R.id.ll_reply, false);
        } else {
            helper.setGone(R.id.ll_reply, true);
            // Only the first message of the list is shown, and only when the list has at least one
            // entry.
            if (item.getImAttrItemMsgList() != null && item.getImAttrItemMsgList().size() > 0) {
                Glide.with(mContext).load(item.getImAttrItemMsgList().get(0).getAvatarPath()).error(R.mipmap.user_head).into((ImageView) helper.getView(R.id.iv_manager));
                helper.setText(R.id.tv_manager, item.getImAttrItemMsgList().get(0).getNickName());
                helper.setText(R.id.tv_time, ProjectUtil.getStandardDate(item.getImAttrItemMsgList().get(0).getUpdateTime()));
                helper.setText(R.id.tv_reply, item.getImAttrItemMsgList().get(0).getPost());
            }
        }

    }


    @Override
    public void onClick(View view) {

    }


    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed, so other handlers can still receive
        // it.
        return false;
    }


    private void loadImage(BaseViewHolder helper, AttrSuggestionListModel item) {
        // Final because the anonymous click listener captures it. Paths are added in slot order 0
        // to 3 and empty slots are skipped: with only picPath1 and picPath3 set, the list is
        // [picPath1, picPath3] and tapping the second cell passes position 1.
        final List<String> list = new ArrayList<>();

        if (!TextUtils.isEmpty(item.getPicPath0())) {
            list.add(item.getPicPath0());
        }

        if (!TextUtils.isEmpty(item.getPicPath1())) {
            list.add(item.getPicPath1());
        }

        if (!TextUtils.isEmpty(item.getPicPath2())) {
            list.add(item.getPicPath2());
        }

        if (!TextUtils.isEmpty(item.getPicPath3())) {
            list.add(item.getPicPath3());
        }

        gridViewAdapter = new GridViewAdapter(list, mContext);
        helper.setAdapter(R.id.image_gridview, gridViewAdapter);

        helper.setOnItemClickListener(R.id.image_gridview, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, MultiImagePreviewActivity.class);
                // The cast works because ArrayList is Serializable; the preview receives the same
                // list the grid was built from.
                intent.putExtra("images", (Serializable) list);
                intent.putExtra("position", position);
                intent.putExtra("change_selected", false);
                mContext.startActivity(intent);
            }
        });


    }


}
