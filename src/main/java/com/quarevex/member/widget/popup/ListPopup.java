/*
 * Hides the message and the confirm button of TextDialogPopup, leaving the list and the cancel
 * button. Row taps go through the package-private onItemClick so that subclasses can change what a
 * tap reports. A tap does not close the popup by itself.
 */
package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List of text choices built with Builder.addItem; a tap hands the row index and text to the
 * OnListPopupItemClickListener (which closes the popup when it takes the choice).
 */
public class ListPopup extends TextDialogPopup {
    private OnListPopupItemClickListener mOnListPopupItemClickListener;

    /** Shows the names as its rows; a tap goes to onItemClick. */
    ListPopup(Activity context, String titleText, List<String> names) {
        // A null title hides the title view in the base constructor. The content view is hidden
        // next because there is no message to show.
        super(context, titleText, null);
        content.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListPopup.this.onItemClick(position);
            }
        });
    }

    /**
     * The text is read from the adapter at that row, which is the names entry at that index. The
     * listener therefore gets the same string that was added with addItem. With no listener set, a
     * tap does nothing.
     */
    void onItemClick(int position) {
        if (mOnListPopupItemClickListener != null) {
            mOnListPopupItemClickListener.onItemClick(position, (String) listView.getItemAtPosition(position));
        }
    }

    /**
     * Left empty because the confirm button is hidden in the constructor and cannot be pressed.
     */
    @Override
    protected void onConfirm() {
    }

    public void setOnListPopupItemClickListener(OnListPopupItemClickListener onListPopupItemClickListener) {
        mOnListPopupItemClickListener = onListPopupItemClickListener;
    }

    public interface OnListPopupItemClickListener {
        void onItemClick(int what, String itme);
    }

    public static class Builder {
        private Activity mContext;
        private List<String> mItemEventList = new ArrayList<>();

        public Builder(Activity context) {
            mContext = context;
        }

        public Builder addItem(String itemTx) {
            mItemEventList.add(itemTx);
            return this;
        }

        /**
         * Always passes a null title, so a popup from the builder shows only its rows and the
         * cancel button, in the order addItem was called.
         */
        public ListPopup build() {
            return new ListPopup(mContext, null, mItemEventList);
        }
    }
}
