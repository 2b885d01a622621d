/*
 * Reads and writes single values in the app's default shared preferences. Every write uses apply,
 * which updates the in-memory values at once and saves to disk in the background, so the call
 * returns before the write is finished.
 */
package com.quarevex.member.im.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The IM part's settings in the default shared preferences.
 */
public class PreferenceUtils {
    private static SharedPreferences sp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A key that was never written reads as false.
        return sp(context).getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as null, so callers must check for it before using the string.
        return sp(context).getString(key, null);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
