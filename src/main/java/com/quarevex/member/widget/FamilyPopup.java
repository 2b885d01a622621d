package com.quarevex.member.widget;

import android.app.Activity;

import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.popup.TextDialogPopup;

/**
 * Confirm/cancel popup with a message from the string resources; confirm hands "" to the listener
 * and closes.
 */
public class FamilyPopup extends TextDialogPopup {
    private PopupWindowFunction popupWindowFunction;

    public FamilyPopup(Activity context, int textContent, PopupWindowFunction popupWindowFunction) {
        super(context, null, context.getString(textContent));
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
