package com.quarevex.member.widget.popup;

import android.app.Activity;

/**
 * Popup for a time-limit notice from the server; confirm hands "" to the listener and closes.
 */
public class TimeLimitDialogPopup extends TextDialogPopup {
    private PopupWindowFunction popupWindowFunction;

    public TimeLimitDialogPopup(Activity context, String textContent, PopupWindowFunction popupWindowFunction) {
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
