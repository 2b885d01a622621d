package com.quarevex.member.widget.popup;

import android.app.Activity;

/**
 * Confirm/cancel popup asking before a help request is ended; confirm hands "" to the listener and closes.
 */
public class DialogQDPopup extends DialogPopup {

    public DialogQDPopup(Activity context, String textContent, PopupWindowFunction popupWindowFunction) {
        super(context, textContent, popupWindowFunction);
    }
}
