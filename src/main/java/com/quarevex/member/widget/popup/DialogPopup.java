package com.quarevex.member.widget.popup;

import android.app.Activity;

/**
 * Confirm/cancel popup with a message; confirm hands "" to the listener and closes.
 */
public class DialogPopup extends TextDialogPopup {
    private PopupWindowFunction popupWindowFunction;

    public DialogPopup(Activity context, String textContent, PopupWindowFunction popupWindowFunction) {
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
