/*
 * Renders suggestion items in two layouts chosen by item type. Type 0 also shows the first reply
 * from getImAttrItemMsgList with the replier's avatar, name, time and text, while type 1 shows
 * only the suggestion itself. Both types share the title, release time, content and an image grid
 * built by loadImage. Both register tv_edit_reply as a child click target for the list's
 * child-click callback. Tapping a grid image opens MultiImagePreviewActivity at that image.
 */
package com.quarevex.member.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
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
 * 管理员建议adapter
 */

public class ManagerAdviceAdapter extends BaseMultiItemQuickAdapter<AttrSuggestionListModel, BaseViewHolder> implements View.OnClickListener, View.OnLongClickListener {


    /**
     * Overwritten on every bind, so it only refers to the grid of the most recently bound row.
     */
    private GridViewAdapter gridViewAdapter;

    public ManagerAdviceAdapter(List<AttrSuggestionListModel> mData) {
        super(mData);
        // Only item types 0 and 1 have a layout registered here.
        addItemType(0, R.layout.item_street_manageradvice1);
        addItemType(1, R.layout.item_street_manageradvice2);
    }


    @Override
    protected void convert(BaseViewHolder helper, final AttrSuggestionListModel item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_title, item.getTitle());
                // The update time goes through Long.valueOf before formatting; the pattern uses a
                // dash between hour and minute as well as in the date.
                helper.setText(R.id.tv_release_time, DatetimeUtil.formatDate1(Long.valueOf(item.getUpdateTime()), "yyyy-MM-dd HH-mm"));
                loadImage(helper, item);
                helper.setText(R.id.tv_advice_content, item.getContent());
                // Only the first reply is shown, and only when the reply list is non-null and
                // non-empty; the edit-reply button is registered only in that case for this type.
                if (null != item.getImAttrItemMsgList() && item.getImAttrItemMsgList().size() > 0) {
                    Glide.with(mContext).load(item.getImAttrItemMsgList().get(0).getAvatarPath()).error(R.mipmap.user_head).into((ImageView) helper.getView(R.id.iv_manager));
                    helper.setText(R.id.tv_manager, item.getImAttrItemMsgList().get(0).getNickName());
                    helper.setText(R.id.tv_time, ProjectUtil.getStandardDate(item.getImAttrItemMsgList().get(0).getUpdateTime()));
                    helper.setText(R.id.tv_reply, item.getImAttrItemMsgList().get(0).getPost());
                    helper.addOnClickListener(R.id.tv_edit_reply);
                }
                break;

            case 1:
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_release_time, DatetimeUtil.formatDate1(Long.valueOf(item.getUpdateTime()), "yyyy-MM-dd HH-mm"));
                loadImage(helper, item);
                helper.setText(R.id.tv_advice_content, item.getContent());
                helper.addOnClickListener(R.id.tv_edit_reply);
                break;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }


    /**
     * 加载缩略图
     */
    private void loadImage(BaseViewHolder helper, final AttrSuggestionListModel item) {

        // Collects up to four non-empty picture paths in slot order, so gaps close up: with only
        // paths 0 and 2 set, the grid gets a two-image list.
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
        // A new grid adapter is built on each bind, so the grid always matches this item's
        // pictures.
        gridViewAdapter = new GridViewAdapter(list, mContext);
        helper.setAdapter(R.id.image_gridview, gridViewAdapter);
        helper.setOnItemClickListener(R.id.image_gridview, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, MultiImagePreviewActivity.class);
                // Passes the same list the grid shows, so the preview's start position matches the
                // tapped cell.
                intent.putExtra("images", (Serializable) list);
                intent.putExtra("position", position);
                intent.putExtra("change_selected", false);
                mContext.startActivity(intent);
            }
        });

    }

}
