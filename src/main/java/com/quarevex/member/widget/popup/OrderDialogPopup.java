package com.quarevex.member.widget.popup;

import android.app.Activity;

/**
 * Call popup for an order: the name as title, the message below; confirm (拨打电话) hands the
 * name to the listener, which dials, and closes.
 */
public class OrderDialogPopup extends TextDialogPopup {
    private PopupWindowFunction popupWindowFunction;
    private String name;

    public OrderDialogPopup(Activity context, String name, String textContent, PopupWindowFunction popupWindowFunction) {
        super(context, name, textContent);
        this.name = name;
        this.popupWindowFunction = popupWindowFunction;
        btnConfirm.setText("拨打电话");
    }

    @Override
    protected void onConfirm() {
        if (popupWindowFunction != null) {
            popupWindowFunction.popupWinFunction(name);
        }
        dismiss();
    }
}
