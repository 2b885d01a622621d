package com.quarevex.member.widget.popup;

import android.app.Activity;

/**
 * Popup for a time-limit notice from the server; confirm hands "" to the listener and closes.
 */
public class TimeLimitDialogPopup extends DialogPopup {

    public TimeLimitDialogPopup(Activity context, String textContent, PopupWindowFunction popupWindowFunction) {
        super(context, textContent, popupWindowFunction);
    }
}
