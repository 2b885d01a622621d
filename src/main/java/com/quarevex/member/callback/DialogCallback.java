/*
 * Wraps a JsonCallback with a ProgressDialog that the constructor builds on the given activity.
 * onStart shows the dialog after running the parent's onStart, and onFinish dismisses it after
 * running the parent's onFinish. The activity must still be alive when the request starts, since
 * the dialog is attached to it.
 */
package com.quarevex.member.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.request.base.Request;

/**
 * A JsonCallback that shows a progress dialog from the start of the request until it finishes.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {
    private ProgressDialog dialog;

    public DialogCallback(Activity activity, boolean cancelable) {
        super();
        dialog = new ProgressDialog(activity);
        // Touching outside never closes the dialog; the cancelable argument alone decides whether
        // the back key can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.setMessage("请求网络中...");
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // The isShowing checks turn a repeated onStart or onFinish into a no-op.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
