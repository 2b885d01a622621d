package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.view.View;

import com.quarevex.member.R;

/**
 * One-button notice with a title: type 1 shows the success icon, 0 the failure icon. The button
 * hands the type to the listener and closes.
 */
public class LoginFailedDialogPopup extends TextDialogPopup {
    private PopupWindowFunction popupWindowFunction;
    private int type;

    public LoginFailedDialogPopup(Activity context, int type, String textTitle, String textContent, PopupWindowFunction popupWindowFunction) {
        super(context, textTitle, textContent);
        this.type = type;
        this.popupWindowFunction = popupWindowFunction;
        icon.setImageResource(type == 1 ? R.mipmap.icon_popup_success : R.mipmap.icon_popup_fail);
        icon.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.GONE);
    }

    @Override
    protected void onConfirm() {
        if (popupWindowFunction != null) {
            popupWindowFunction.popupWinFunction(type);
        }
        dismiss();
    }
}
