package com.quarevex.member.im.helper;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one progress dialog the IM screens show while a request runs.
 */
public class DialogHelper {
    private static ProgressDialog sDialog;

    public static void showMessageProgressDialog(Activity activity, String message) {
        dismissProgressDialog();
        sDialog = new ProgressDialog(activity);
        sDialog.setMessage(message);
        sDialog.setCancelable(true);
        sDialog.show();
    }

    public static void showDefaulteMessageProgressDialog(Activity activity) {
        showMessageProgressDialog(activity, "请稍候...");
    }

    public static void dismissProgressDialog() {
        if (sDialog != null && sDialog.isShowing()) {
            try {
                sDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // its window is already gone with its activity
            }
        }
        sDialog = null;
    }
}
