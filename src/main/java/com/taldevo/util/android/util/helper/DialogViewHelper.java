package com.taldevo.util.android.util.helper;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/**
 * Sets a dialog's content from a layout and reaches its views by id.
 */
public class DialogViewHelper {

    private Dialog dialog;

    public DialogViewHelper(Dialog dialog, int layoutId) {
        this.dialog = dialog;
        dialog.setContentView(layoutId);
    }

    public View getView(int id) {
        return dialog.findViewById(id);
    }

    public void setBackgroundResource(int id, int resId) {
        getView(id).setBackgroundResource(resId);
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }
}
