package com.quarevex.member.im.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.im.helper.LoginHelper;

/**
 * IM sign-in broadcasts (LoginHelper) for the main screen: a checked login signs in to XMPP, a logout
 * signs out.
 */
public class UserLogInOutReceiver extends BroadcastReceiver {
    private final MainActivity mMain;

    public UserLogInOutReceiver(MainActivity main) {
        mMain = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LoginHelper.ACTION_LOGIN.equals(intent.getAction())) {
            mMain.loginXmpp();
        } else if (LoginHelper.ACTION_LOGOUT.equals(intent.getAction())) {
            mMain.loginout();
        }
    }
}
