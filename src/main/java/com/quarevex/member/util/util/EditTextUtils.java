/*
 * Attaches a TextWatcher that forwards only the before-change event to a no-argument callback. The
 * text, positions and counts are dropped, and the other two watcher events do nothing.
 */
package com.quarevex.member.util.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextUtils {

    public interface EditTextChanged {
        void beforeTextChanged();
    }

    /** Calls the callback before each change of the field's text. */
    public static void editWatcher(EditText editText, final EditTextChanged changed) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Also fires for setText calls made in code. Each editWatcher call adds another
                // watcher, so two calls on one field run the callback twice per change.
                changed.beforeTextChanged();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
