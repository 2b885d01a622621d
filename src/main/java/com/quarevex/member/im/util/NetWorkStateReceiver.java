package com.quarevex.member.im.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Connectivity changes on the main screen: tells the user when the network is gone.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.getNetWorkState(context) == -1) {
            ToastUtil.showErrorNet(context);
        }
    }
}
