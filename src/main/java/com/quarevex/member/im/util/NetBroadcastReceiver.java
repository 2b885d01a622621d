package com.quarevex.member.im.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.NetWorkObservable;
import com.quarevex.member.im.helper.LoginHelper;

/**
 * When the network comes back and the IM user is signed in (status 5 or 6), signs in to XMPP again
 * through LoginHelper's sign-in broadcast.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int status = MyApplication.getInstance().mUserStatus;
        if (NetWorkObservable.isNetworkActive(context)
                && (status == LoginHelper.STATUS_USER_VALIDATION || status == LoginHelper.STATUS_USER_CHECKED)) {
            LoginHelper.broadcastLogin(context);
        }
    }
}
