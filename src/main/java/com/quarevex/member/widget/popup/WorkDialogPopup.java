package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.view.View;

/**
 * Asks which position to look for; confirm hands the typed text ("" for all positions) to the
 * listener and closes.
 */
public class WorkDialogPopup extends TextDialogPopup {
    private PopupWindowFunction popupWindowFunction;

    public WorkDialogPopup(Activity context, String position, PopupWindowFunction popupWindowFunction) {
        super(context, "找工作", "请输入您想找的职位");
        this.popupWindowFunction = popupWindowFunction;
        etInput.setVisibility(View.VISIBLE);
        etInput.setText(position);
    }

    @Override
    protected void onConfirm() {
        if (popupWindowFunction != null) {
            popupWindowFunction.popupWinFunction(etInput.getText().toString().trim());
        }
        dismiss();
    }
}
