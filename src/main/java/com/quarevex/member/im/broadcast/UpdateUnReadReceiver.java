package com.quarevex.member.im.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarevex.member.activity.MainActivity;

/**
 * Unread-count broadcasts for the main screen: msg_num_update adds ("add" true) or takes away "count",
 * msg_num_reset and XMPP_OFFLIN_LISTENER make it recount from the store.
 */
public class UpdateUnReadReceiver extends BroadcastReceiver {
    private final MainActivity mMain;

    public UpdateUnReadReceiver(MainActivity main) {
        mMain = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.quarevex.member.intent.action.msg_num_update".equals(action)) {
            mMain.msg_num_update(intent.getBooleanExtra("add", true) ? 0 : 1, intent.getIntExtra("count", 0));
        } else {
            mMain.msg_num_reset();
        }
    }
}
