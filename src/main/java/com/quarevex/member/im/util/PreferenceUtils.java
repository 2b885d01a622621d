package com.quarevex.member.im.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The IM part's settings in the default shared preferences.
 */
public class PreferenceUtils {
    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
