package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.view.View;

/**
 * Red packet result: the company as title, the amount range as message and one button with the
 * caller's text; the button hands the type (1 grabbed from a task, 2 from the list) to the
 * listener and closes.
 */
public class RedPacketsFinishPopup extends TextDialogPopup {
    private PopupWindowFunction popupWindowFunction;
    private int type;

    public RedPacketsFinishPopup(Activity context, int type, String companyName, String redRange, String buttonText, PopupWindowFunction popupWindowFunction) {
        super(context, companyName, redRange);
        this.type = type;
        this.popupWindowFunction = popupWindowFunction;
        btnConfirm.setText(buttonText);
        btnCancel.setVisibility(View.GONE);
    }

    @Override
    protected void onConfirm() {
        if (popupWindowFunction != null) {
            popupWindowFunction.popupWinFunction(type);
        }
        dismiss();
    }
}
