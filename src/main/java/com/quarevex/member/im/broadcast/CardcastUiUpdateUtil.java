package com.quarevex.member.im.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcast that tells the friend/room lists to reload.
 */
public class CardcastUiUpdateUtil {
    public static final String ACTION_UPDATE_UI = "com.quarevex.member.action.cardcast.update";

    public static void broadcastUpdateUi(Context context) {
        context.sendBroadcast(new Intent(ACTION_UPDATE_UI));
    }
}
