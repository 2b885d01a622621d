package com.quarevex.member.im.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcast that tells the room list to reload.
 */
public class MucgroupUpdateUtil {
    public static final String ACTION_UPDATE = "com.quarevex.member.action.muc_group.update";

    public static void broadcastUpdateUi(Context context) {
        context.sendBroadcast(new Intent(ACTION_UPDATE));
    }
}
