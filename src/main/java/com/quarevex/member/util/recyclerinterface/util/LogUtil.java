/*
 * Thin wrappers over android.util.Log under the single tag LogUtil, with errors through logE and
 * info through getLog, plus a null-or-empty string check.
 */
package com.quarevex.member.util.recyclerinterface.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }

    public static void getLog(String msg) {
        Log.i(TAG, msg);
    }

    public static boolean stringIsEmp(String s) {
        return TextUtils.isEmpty(s);
    }
}
