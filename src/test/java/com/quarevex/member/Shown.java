/*
 * Reads the text of the latest toast for assertions, using Robolectric's recorded text when the
 * toast has no view of its own, and null when no toast was shown.
 */
package com.quarevex.member;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** What the screens showed: utilcode's ToastUtils puts its text in a view of its own. */
public final class Shown {
    private Shown() {
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : text(toast.getView());
    }

    /**
     * Depth-first search that returns the first TextView's text in child order, or null when the
     * tree holds none.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String s = text(((ViewGroup) view).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }
}
