package com.quarevex.member.util;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
