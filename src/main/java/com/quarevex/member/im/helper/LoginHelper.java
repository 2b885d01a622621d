package com.quarevex.member.im.helper;

import android.content.Context;
import android.content.Intent;

import com.quarevex.member.application.MyApplication;

/**
 * Provisional (owner i8): the IM sign-in state, only the members the screens of issue 12 reach.
 */
public class LoginHelper {
    public static final String ACTION_LOGIN = "com.quarevex.member.action.im_login";
    public static final String ACTION_LOGOUT = "com.quarevex.member.action.im_logout";

    /** The IM user's status as MyApplication holds it (2, 3, 5: signed in). */
    public static int prepareUser(Context context) {
        return MyApplication.getInstance().mUserStatus;
    }

    public static void broadcastLogin(Context context) {
        context.sendBroadcast(new Intent(ACTION_LOGIN));
    }

    public static void broadcastLogout(Context context) {
        context.sendBroadcast(new Intent(ACTION_LOGOUT));
    }
}
