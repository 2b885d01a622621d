package com.quarevex.member.widget;

import android.app.Activity;
import android.view.View;

import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.popup.TextDialogPopup;

/**
 * One-button notice (知道了) with a message from the string resources; the button hands "" to the
 * listener and closes.
 */
public class AffirmPopup extends TextDialogPopup {
    private PopupWindowFunction popupWindowFunction;

    public AffirmPopup(Activity context, int textContent, PopupWindowFunction popupWindowFunction) {
        super(context, null, context.getString(textContent));
        this.popupWindowFunction = popupWindowFunction;
        btnConfirm.setText("知道了");
        btnCancel.setVisibility(View.GONE);
    }

    @Override
    protected void onConfirm() {
        if (popupWindowFunction != null) {
            popupWindowFunction.popupWinFunction("");
        }
        dismiss();
    }
}
