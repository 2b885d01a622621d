package com.quarevex.member.widget.treelist;

import android.app.Activity;

import com.quarevex.member.widget.popup.PopupItemWindowFunction;
import com.quarevex.member.widget.popup.TextDialogPopup;

/**
 * Asks the member to confirm the address and mobile before joining the community chat: confirm
 * calls popupWinFunction, 修改地址 calls popupItemClick; both close.
 */
public class AddrSubmitPopup extends TextDialogPopup {
    private PopupItemWindowFunction popupWindowFunction;

    public AddrSubmitPopup(Activity context, String addr, String mobile, PopupItemWindowFunction popupWindowFunction) {
        super(context, "请确认您的住址", addr + "\n" + mobile);
        this.popupWindowFunction = popupWindowFunction;
        btnCancel.setText("修改地址");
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
