package com.quarevex.member.im.ui.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.quarevex.member.im.xmpp.CoreService;

/**
 * Base of the main screen and the screens that sign the IM user in: an IM screen bound to the
 * XMPP service, so that its message and room tabs (MessageFragment, RoomFragment) can leave a
 * room through it.
 */
public abstract class BaseMainIMActivity extends BaseIMActivity {
    private CoreService mImService;
    private final ServiceConnection mImConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mImService = ((CoreService.CoreServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mImService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService(CoreService.getIntent(), mImConnection, Context.BIND_AUTO_CREATE);
    }

    /** Leaves the group chat of this room jid (after the room was deleted or the user left it). */
    public void exitMucChat(String roomJid) {
        if (mImService != null) {
            mImService.exitMucChat(roomJid);
        }
    }

    @Override
    protected void onDestroy() {
        unbindService(mImConnection);
        super.onDestroy();
    }
}
