/*
 * Reuses TextDialogPopup with no title and relabels its two buttons. The listener's two methods
 * already tell the choices apart, so both pass only an empty string. Overriding onCancel means the
 * listener hears about a refusal too, not just the close.
 */
package com.quarevex.member.widget.popup;

import android.app.Activity;

/**
 * Asks for a store rating: confirm (去评价) calls popupWinFunction, cancel (下次再说) calls
 * popupItemClick; both close.
 */
public class AppEvaluationDialogPopup extends TextDialogPopup {
    private PopupItemWindowFunction popupWindowFunction;

    public AppEvaluationDialogPopup(Activity context, String textContent, PopupItemWindowFunction popupWindowFunction) {
        super(context, null, textContent);
        this.popupWindowFunction = popupWindowFunction;
        btnConfirm.setText("去评价");
        btnCancel.setText("下次再说");
    }

    @Override
    protected void onConfirm() {
        if (popupWindowFunction != null) {
            popupWindowFunction.popupWinFunction("");
        }
        dismiss();
    }

    @Override
    protected void onCancel() {
        if (popupWindowFunction != null) {
            popupWindowFunction.popupItemClick("");
        }
        dismiss();
    }
}
