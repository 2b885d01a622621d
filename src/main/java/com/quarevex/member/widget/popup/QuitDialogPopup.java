package com.quarevex.member.widget.popup;

import android.app.Activity;

/**
 * Asks to confirm a choice: confirm keeps it and closes; cancel hands "" to the listener, which
 * undoes the choice, and closes.
 */
public class QuitDialogPopup extends TextDialogPopup {
    private PopupWindowFunction popupWindowFunction;

    public QuitDialogPopup(Activity context, String textContent, PopupWindowFunction popupWindowFunction) {
        super(context, null, textContent);
        this.popupWindowFunction = popupWindowFunction;
    }

    @Override
    protected void onConfirm() {
        dismiss();
    }

    @Override
    protected void onCancel() {
        if (popupWindowFunction != null) {
            popupWindowFunction.popupWinFunction("");
        }
        dismiss();
    }
}
