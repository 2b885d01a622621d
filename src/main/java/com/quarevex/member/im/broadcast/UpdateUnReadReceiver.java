package com.quarevex.member.im.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarevex.member.activity.MainActivity;

/**
 * Keeps the main screen's unread count: MsgBroadcast's number update (add or take away "count") and
 * reset (count again from the store); the XMPP offline notice also recounts.
 */
public class UpdateUnReadReceiver extends BroadcastReceiver {
    private final MainActivity mMain;

    public UpdateUnReadReceiver(MainActivity main) {
        mMain = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (MsgBroadcast.ACTION_MSG_NUM_UPDATE.equals(action)) {
            mMain.msg_num_update(intent.getBooleanExtra("add", true) ? 0 : 1, intent.getIntExtra("count", 0));
        } else if (MsgBroadcast.ACTION_MSG_NUM_RESET.equals(action) || "XMPP_OFFLIN_LISTENER".equals(action)) {
            mMain.msg_num_reset();
        }
    }
}
