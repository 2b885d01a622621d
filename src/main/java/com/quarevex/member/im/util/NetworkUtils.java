package com.quarevex.member.im.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network's type (ConnectivityManager.TYPE_*), -1 when offline.
 */
public class NetworkUtils {
    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, also gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
