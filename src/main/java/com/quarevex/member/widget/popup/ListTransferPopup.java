package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.quarevex.member.bean.InformationModel;
import com.quarevex.member.util.ProjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List of family members to transfer to (name, or masked mobile when there is no name); a tap
 * hands the row index and the member to the OnListPopupItemClickListener.
 */
public class ListTransferPopup extends TextDialogPopup {
    private OnListPopupItemClickListener mOnListPopupItemClickListener;

    private ListTransferPopup(Activity context, final List<InformationModel> items) {
        super(context, "选择转账成员", null);
        content.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);
        List<String> names = new ArrayList<>();
        for (InformationModel model : items) {
            names.add(TextUtils.isEmpty(model.getName()) ? ProjectUtil.getPhoneNum(model.getMobile()) : model.getName());
        }
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnListPopupItemClickListener != null) {
                    mOnListPopupItemClickListener.onItemClick(position, items.get(position));
                }
            }
        });
    }

    @Override
    protected void onConfirm() {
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
