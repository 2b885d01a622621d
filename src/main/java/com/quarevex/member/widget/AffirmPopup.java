package com.quarevex.member.widget;

import android.app.Activity;
import android.view.View;

import com.quarevex.member.widget.popup.PopupWindowFunction;

/**
 * One-button notice (知道了) with a message from the string resources; the button hands "" to the
 * listener and closes.
 */
public class AffirmPopup extends com.quarevex.member.widget.popup.DialogPopup {

    public AffirmPopup(Activity context, int textContent, PopupWindowFunction popupWindowFunction) {
        super(context, context.getString(textContent), popupWindowFunction);
        btnConfirm.setText("知道了");
        btnCancel.setVisibility(View.GONE);
    }
}
