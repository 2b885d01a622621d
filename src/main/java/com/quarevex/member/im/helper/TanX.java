package com.quarevex.member.im.helper;

import android.util.Log;

/**
 * Log helper of the IM part.
 */
public class TanX {
    public static void LogXmpp(String msg) {
        Log.d("xmpp", msg);
    }
}
