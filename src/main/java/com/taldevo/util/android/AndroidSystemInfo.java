/*
 * Keeps one shared instance whose getters read pixel sizes from the display metrics of the stored
 * context. setContext must run before either getter.
 */
package com.taldevo.util.android;

import android.content.Context;

/**
 * Screen size of the device in pixels. setContext runs once at application start.
 */
public class AndroidSystemInfo {

    private static AndroidSystemInfo instance = null;

    private Context context;

    public static synchronized AndroidSystemInfo getInstance() {
        if (instance == null) {
            instance = new AndroidSystemInfo();
        }
        return instance;
    }

    public void setContext(Context context) {
        // Stores the context as given, so an activity passed here stays referenced.
        this.context = context;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
