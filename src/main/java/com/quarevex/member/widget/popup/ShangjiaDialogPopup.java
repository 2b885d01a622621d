package com.quarevex.member.widget.popup;

import android.app.Activity;

/**
 * Popup for a merchant notice from the server; confirm hands "" to the listener and closes.
 */
public class ShangjiaDialogPopup extends DialogPopup {

    public ShangjiaDialogPopup(Activity context, String textContent, PopupWindowFunction popupWindowFunction) {
        super(context, textContent, popupWindowFunction);
    }
}
