package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Order cancel popup: the tips, then a choice of cancel reasons. Confirm refuses when no reason
 * is chosen, else hands the reason to the listener and closes.
 */
public class OrderCancelPopup2 extends TextDialogPopup {
    private static final String[] REASONS = {"计划有变，不需要了", "师傅无法按时上门", "重复下单", "其他原因"};
    private PopupWindowFunction popupWindowFunction;

    public OrderCancelPopup2(Activity context, String tips, PopupWindowFunction popupWindowFunction) {
        super(context, "取消原因", tips);
        this.popupWindowFunction = popupWindowFunction;
        listView.setVisibility(View.VISIBLE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, REASONS));
    }

    @Override
    protected void onConfirm() {
        int checked = listView.getCheckedItemPosition();
        if (checked == ListView.INVALID_POSITION) {
            ToastUtils.showShort("请选择取消原因");
            return;
        }
        if (popupWindowFunction != null) {
            popupWindowFunction.popupWinFunction(REASONS[checked]);
        }
        dismiss();
    }
}
