package com.quarevex.member.im.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Connectivity changes on the main screen: logs the network type (-1 offline).
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("NetBroadcastReceiver", "network: " + NetworkUtils.getNetWorkState(context));
    }
}
