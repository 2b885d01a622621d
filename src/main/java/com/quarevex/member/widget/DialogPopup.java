package com.quarevex.member.widget;

import android.app.Activity;

import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.popup.TextDialogPopup;

/**
 * Call popup: the message and a 拨打 button that hands the phone number to the listener, which
 * dials, and closes.
 */
public class DialogPopup extends TextDialogPopup {
    private PopupWindowFunction popupWindowFunction;
    private String phone;

    public DialogPopup(Activity context, String textContent, String phone, PopupWindowFunction popupWindowFunction) {
        super(context, null, textContent);
        this.phone = phone;
        this.popupWindowFunction = popupWindowFunction;
        btnConfirm.setText("拨打");
    }

    @Override
    protected void onConfirm() {
        if (popupWindowFunction != null) {
            popupWindowFunction.popupWinFunction(phone);
        }
        dismiss();
    }
}
