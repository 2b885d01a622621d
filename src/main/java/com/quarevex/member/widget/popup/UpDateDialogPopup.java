package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.view.View;

/**
 * New-version popup showing the version notes: 立即更新 calls popupWinFunction, 以后再说 calls
 * popupItemClick. A forced update has no 以后再说 and does not close on an outside click.
 */
public class UpDateDialogPopup extends TextDialogPopup {
    private PopupItemWindowFunction popupWindowFunction;

    public UpDateDialogPopup(Activity context, String versionInfo, boolean needForcedUpdate, PopupItemWindowFunction popupWindowFunction) {
        super(context, "发现新版本", versionInfo);
        this.popupWindowFunction = popupWindowFunction;
        btnConfirm.setText("立即更新");
        btnCancel.setText("以后再说");
        if (needForcedUpdate) {
            btnCancel.setVisibility(View.GONE);
            getPopupWindowView().setOnClickListener(null);
        }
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
