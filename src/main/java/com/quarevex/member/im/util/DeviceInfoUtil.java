package com.quarevex.member.im.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device facts the IM login sends: model, Android version, device id.
 */
public class DeviceInfoUtil {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
