package com.quarevex.member.widget.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

/**
 * Asks for the name of a community that is not in the list: the hint as message, the query as
 * starting text. Confirm refuses an empty name (marking the field), else hands the name to the listener and closes.
 */
public class InputNewDistrictPopup extends TextDialogPopup {
    private PopupWindowFunction popupWindowFunction;

    public InputNewDistrictPopup(Activity context, String hint, String text, PopupWindowFunction popupWindowFunction) {
        super(context, "添加小区", hint);
        this.popupWindowFunction = popupWindowFunction;
        etInput.setVisibility(View.VISIBLE);
        etInput.setText(text);
    }

    @Override
    protected void onConfirm() {
        String name = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            etInput.setError("请输入小区名称");
            return;
        }
        if (popupWindowFunction != null) {
            popupWindowFunction.popupWinFunction(name);
        }
        dismiss();
    }
}
