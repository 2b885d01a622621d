package com.quarevex.member.widget.popup;

import android.app.Activity;

/**
 * Popup telling the member the level is too low; confirm hands "" to the listener and closes.
 */
public class HQDialogPopup extends TextDialogPopup {
    private PopupWindowFunction popupWindowFunction;

    public HQDialogPopup(Activity context, String textContent, PopupWindowFunction popupWindowFunction) {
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
