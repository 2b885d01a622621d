package com.quarevex.member.widget.popup;

import android.app.Activity;

/**
 * Confirm/cancel popup for a server message; confirm hands "" to the listener and closes.
 */
public class DialogPopup2 extends TextDialogPopup {
    private PopupWindowFunction popupWindowFunction;

    public DialogPopup2(Activity context, String textContent, PopupWindowFunction popupWindowFunction) {
        super(context, null, textContent);
        this.popupWindowFunction = popupWindowFunction;
    }

    @Override
    protected void onConfirm() {
        if (popupWindowFunction != null) {
            popupWindowFunction.popupWinFunction("");
        }
        dismiss();
    }
}
