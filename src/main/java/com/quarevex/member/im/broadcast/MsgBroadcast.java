package com.quarevex.member.im.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts that tell the message screens to recount unread messages and redraw.
 */
public class MsgBroadcast {
    public static final String ACTION_MSG_UI_UPDATE = "com.quarevex.member.action.msg_ui_update";
    public static final String ACTION_MSG_NUM_RESET = "com.quarevex.member.action.msg_num_reset";
    /** Adds (add true) or takes away (false) count from the unread total the main screen shows. */
    public static final String ACTION_MSG_NUM_UPDATE = "com.quarevex.member.intent.action.msg_num_update";

    public static void broadcastMsgUiUpdate(Context context) {
        context.sendBroadcast(new Intent(ACTION_MSG_UI_UPDATE));
    }

    public static void broadcastMsgNumReset(Context context) {
        context.sendBroadcast(new Intent(ACTION_MSG_NUM_RESET));
    }

    public static void broadcastMsgNumUpdate(Context context, boolean add, int count) {
        context.sendBroadcast(new Intent(ACTION_MSG_NUM_UPDATE).putExtra("add", add).putExtra("count", count));
    }
}
