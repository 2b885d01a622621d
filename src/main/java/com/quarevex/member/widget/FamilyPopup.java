package com.quarevex.member.widget;

import android.app.Activity;

import com.quarevex.member.widget.popup.PopupWindowFunction;

/**
 * Confirm/cancel popup with a message from the string resources; confirm hands "" to the listener
 * and closes.
 */
public class FamilyPopup extends com.quarevex.member.widget.popup.DialogPopup {

    public FamilyPopup(Activity context, int textContent, PopupWindowFunction popupWindowFunction) {
        super(context, context.getString(textContent), popupWindowFunction);
    }
}
