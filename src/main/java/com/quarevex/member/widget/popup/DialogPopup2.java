package com.quarevex.member.widget.popup;

import android.app.Activity;

/**
 * Confirm/cancel popup for a server message; confirm hands "" to the listener and closes.
 */
public class DialogPopup2 extends DialogPopup {

    public DialogPopup2(Activity context, String textContent, PopupWindowFunction popupWindowFunction) {
        super(context, textContent, popupWindowFunction);
    }
}
