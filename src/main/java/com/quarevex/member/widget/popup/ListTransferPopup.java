/*
 * Turns InformationModel items into row labels before calling ListPopup's constructor, and keeps
 * the models themselves. It overrides the tap hook so that a tap reports the model at that row
 * rather than its label. Its own listener interface and setter shadow ListPopup's, so only a
 * listener given to this class's setter is called.
 */
package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.text.TextUtils;

import com.quarevex.member.bean.InformationModel;
import com.quarevex.member.util.ProjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List of family members to transfer to (name, or masked mobile when there is no name); a tap
 * hands the row index and the member to the OnListPopupItemClickListener.
 */
public class ListTransferPopup extends ListPopup {
    /**
     * Kept in the same order as the labels that names builds, so a row position indexes straight
     * into this list.
     */
    private final List<InformationModel> items;
    private OnListPopupItemClickListener mOnListPopupItemClickListener;

    private ListTransferPopup(Activity context, List<InformationModel> items) {
        super(context, "选择转账成员", names(items));
        this.items = items;
    }

    /**
     * This is static because it runs inside the super constructor call, before the instance fields
     * are assigned. A model whose name is null or empty falls back to ProjectUtil.getPhoneNum
     * applied to its mobile.
     */
    private static List<String> names(List<InformationModel> items) {
        List<String> names = new ArrayList<>();
        for (InformationModel model : items) {
            names.add(TextUtils.isEmpty(model.getName()) ? ProjectUtil.getPhoneNum(model.getMobile()) : model.getName());
        }
        return names;
    }

    /**
     * This replaces ListPopup's version, which would read the row text and call the superclass
     * listener. A listener set through ListPopup's setter is therefore never called for this
     * popup.
     */
    @Override
    void onItemClick(int position) {
        if (mOnListPopupItemClickListener != null) {
            mOnListPopupItemClickListener.onItemClick(position, items.get(position));
        }
    }

    public void setOnListPopupItemClickListener(OnListPopupItemClickListener onListPopupItemClickListener) {
        mOnListPopupItemClickListener = onListPopupItemClickListener;
    }

    public interface OnListPopupItemClickListener {
        void onItemClick(int what, Object itme);
    }

    public static class Builder {
        private Activity mContext;
        private List<InformationModel> mItemEventList = new ArrayList<>();

        public Builder(Activity context) {
            mContext = context;
        }

        public Builder addItem(InformationModel item) {
            mItemEventList.add(item);
            return this;
        }

        public ListTransferPopup build() {
            return new ListTransferPopup(mContext, mItemEventList);
        }
    }
}
