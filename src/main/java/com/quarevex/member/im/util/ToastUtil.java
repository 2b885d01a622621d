/*
 * Shows short toasts from text, from a string resource, or as one of two fixed messages, one for
 * network errors and one for bad data.
 */
package com.quarevex.member.im.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the IM part.
 */
public class ToastUtil {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Used by Volley error listeners, such as the one on the profile screen.
     */
    public static void showErrorNet(Context context) {
        showToast(context, "网络异常，请检查网络");
    }

    public static void showErrorData(Context context) {
        showToast(context, "数据异常");
    }
}
