package com.quarevex.member.widget.popup;

import android.app.Activity;

/**
 * Confirm/cancel popup asking before a help request is ended; confirm hands "" to the listener and closes.
 */
public class DialogQDPopup extends TextDialogPopup {
    private PopupWindowFunction popupWindowFunction;

    public DialogQDPopup(Activity context, String textContent, PopupWindowFunction popupWindowFunction) {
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
