package com.quarevex.member.im.helper;

import android.content.Context;
import android.content.Intent;

import com.quarevex.member.application.MyApplication;

/**
 * Provisional (owner: issue 8): the IM sign-in state ProjectUtil asks for on sign-out.
 */
public class LoginHelper {
    public static final String ACTION_LOGOUT = "com.quarevex.member.im.action.LOGOUT";
    /** No IM user prepared. */
    public static final int STATUS_NO_USER = 1;
    /** An IM user is signed in. */
    public static final int STATUS_USER_VALIDATION = 5;

    public static int prepareUser(Context context) {
        MyApplication app = MyApplication.getInstance();
        return app != null && app.mLoginUser != null ? STATUS_USER_VALIDATION : STATUS_NO_USER;
    }

    public static void broadcastLogout(Context context) {
        context.sendBroadcast(new Intent(ACTION_LOGOUT));
    }
}
