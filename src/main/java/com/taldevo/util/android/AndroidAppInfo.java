/*
 * Keeps one shared instance that reports the running app's package name, version name and channel.
 * setContext must run before any getter, because each getter reads the stored context. A failed
 * package lookup gives an empty string.
 */
package com.taldevo.util.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The running app's package, version and channel (meta-data UMENG_CHANNEL). setContext runs once at
 * application start.
 */
public class AndroidAppInfo {

    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static AndroidAppInfo instance = null;

    private Context context;

    public static synchronized AndroidAppInfo getInstance() {
        if (instance == null) {
            instance = new AndroidAppInfo();
        }
        return instance;
    }

    public void setContext(Context context) {
        // Prefers the application context, so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getChannel() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data or a missing key both fall through to the empty string.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // toString covers non-string meta-data values, such as a number.
                return info.metaData.get("UMENG_CHANNEL").toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
