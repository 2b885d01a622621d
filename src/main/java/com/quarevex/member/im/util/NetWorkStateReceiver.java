package com.quarevex.member.im.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarevex.member.im.NetWorkObservable;

/**
 * Tells the user when the network is gone (connectivity broadcasts of the main screen).
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetWorkObservable.isNetworkActive(context)) {
            ToastUtil.showToast(context, "网络不可用，请检查网络设置");
        }
    }
}
