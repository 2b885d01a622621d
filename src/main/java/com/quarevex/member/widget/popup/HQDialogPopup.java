package com.quarevex.member.widget.popup;

import android.app.Activity;

/**
 * Popup telling the member the level is too low; confirm hands "" to the listener and closes.
 */
public class HQDialogPopup extends DialogPopup {

    public HQDialogPopup(Activity context, String textContent, PopupWindowFunction popupWindowFunction) {
        super(context, textContent, popupWindowFunction);
    }
}
