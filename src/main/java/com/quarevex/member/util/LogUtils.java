/*
 * Sends debug messages to the Android log under the single tag "member".
 */
package com.quarevex.member.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "member";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
