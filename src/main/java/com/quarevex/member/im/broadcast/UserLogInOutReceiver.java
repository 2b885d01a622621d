package com.quarevex.member.im.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.im.helper.LoginHelper;

/**
 * LoginHelper's sign-in broadcast signs the main screen in to XMPP; the sign-out one signs it out.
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
