package com.quarevex.member.widget.popup;

import android.app.Activity;

/**
 * Confirm/cancel popup asking before an activity is dissolved or left; confirm hands "" to the listener and closes.
 */
public class DialogJSPopup extends DialogPopup {

    public DialogJSPopup(Activity context, String textContent, PopupWindowFunction popupWindowFunction) {
        super(context, textContent, popupWindowFunction);
    }
}
