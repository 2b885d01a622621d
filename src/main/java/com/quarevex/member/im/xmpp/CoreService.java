/*
 * Runs the user's XMPP session as an Android service. A start intent carrying a user id creates or
 * reuses one connection manager and logs it in on a pool thread. The manager then calls back
 * onLogin, which builds the single-chat and room managers and the delivery-receipt handling. Bound
 * screens send messages and join or leave rooms through the service, and every send outcome,
 * including failure while not logged in, reaches screens and the message store through
 * ListenerManager. logoutConnection clears the connection and both chat managers together, under
 * the same lock as onLogin.
 */
package com.quarevex.member.im.xmpp;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.bean.message.NewFriendMessage;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.util.ThreadManager;
import com.quarevex.member.im.xmpp.listener.AuthStateListener;
import com.quarevex.member.im.xmpp.listener.ChatMessageListener;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

/**
 * The IM service: started with the user's id and password it logs in to the XMPP server, then sends and
 * receives single and room messages. Screens bind to it (getIntent()) and call it through CoreServiceBinder.
 */
public class CoreService extends Service {
    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_PASSWORD = "password";
    private static final String EXTRA_NICK_NAME = "nickName";

    private final CoreServiceBinder mBinder = new CoreServiceBinder();
    private XmppConnectionManager mConnectionManager;
    private XChatManager mXChatManager;
    private XMucChatManager mXMucChatManager;
    private String mLoginUserId;

    /**
     * Intent without extras, for binding; starting the service with it does nothing in
     * onStartCommand.
     */
    public static Intent getIntent() {
        return new Intent(MyApplication.getContext(), CoreService.class);
    }

    public static Intent getIntent(Context context, String userId, String password, String nickName) {
        Intent intent = new Intent(context, CoreService.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_NICK_NAME, nickName);
        return intent;
    }

    public class CoreServiceBinder extends Binder {
        public CoreService getService() {
            return CoreService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, and an intent
        // lacking the user id, as from getIntent(), must not log anyone in.
        if (intent != null && intent.hasExtra(EXTRA_USER_ID)) {
            String userId = intent.getStringExtra(EXTRA_USER_ID);
            // A new manager is made only on first start or on a user switch; a restart for the
            // same user keeps the existing manager and ignores the intent's password.
            if (mConnectionManager == null || !userId.equals(mLoginUserId)) {
                logoutConnection();
                mLoginUserId = userId;
                mConnectionManager = new XmppConnectionManager(this, MyApplication.getInstance().getConfig(),
                        userId, intent.getStringExtra(EXTRA_PASSWORD));
            }
            // The manager is captured in a local so the pool task logs in the one chosen here,
            // even if a later start replaces the field.
            final XmppConnectionManager manager = mConnectionManager;
            ThreadManager.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    manager.reConnection();
                }
            });
        }
        return START_STICKY;
    }

    /** Called by the connection manager once logged in. */
    synchronized void onLogin(XMPPConnection connection) {
        // The first login builds the managers and registers the receipt listener once; later calls
        // while the managers exist only reset the single-chat manager and keep the room manager
        // with its joined rooms.
        if (mXChatManager == null) {
            mXChatManager = new XChatManager(this, connection);
            mXMucChatManager = new XMucChatManager(connection);
            DeliveryReceiptManager receipts = DeliveryReceiptManager.getInstanceFor(connection);
            // Receipts are sent back for incoming messages automatically; receipts for the user's
            // own messages arrive in the listener below.
            receipts.setAutoReceiptsEnabled(true);
            receipts.addReceiptReceivedListener(new ReceiptReceivedListener() {
                @Override
                public void onReceiptReceived(String fromJid, String toJid, String receiptId) {
                    // The name part of the receipt's sender is the chat partner's id and receiptId
                    // is the id of the acknowledged message, so the stored message is found by
                    // both and marked sent.
                    String to = StringUtils.parseName(fromJid);
                    ChatMessage message = ChatMessageDao.getInstance().findMsgById(mLoginUserId, to, receiptId);
                    if (message != null) {
                        ListenerManager.getInstance().notifyMessageSendStateChange(mLoginUserId, to,
                                message.get_id(), ChatMessageListener.MESSAGE_SEND_SUCCESS);
                    }
                }
            });
        } else {
            mXChatManager.reset();
        }
    }

    public XmppConnectionManager getmConnectionManager() {
        return mConnectionManager;
    }

    public boolean isAuthenticated() {
        return mConnectionManager != null && mConnectionManager.isAuthenticated();
    }

    public void sendChatMessage(String toUserId, ChatMessage message) {
        // While not logged in the send fails at once; notifyMessageSendStateChange also stores the
        // failed state.
        if (!isAuthenticated()) {
            ListenerManager.getInstance().notifyMessageSendStateChange(mLoginUserId, toUserId, message.get_id(),
                    ChatMessageListener.MESSAGE_SEND_FAILED);
            return;
        }
        mXChatManager.sendMessage(toUserId, message);
    }

    public void sendNewFriendMessage(String toUserId, NewFriendMessage message) {
        if (!isAuthenticated()) {
            ListenerManager.getInstance().notifyNewFriendSendStateChange(toUserId, message,
                    ChatMessageListener.MESSAGE_SEND_FAILED);
            return;
        }
        mXChatManager.sendMessage(toUserId, message);
    }

    public void sendMucChatMessage(final String roomId, final ChatMessage message) {
        if (!isAuthenticated()) {
            ListenerManager.getInstance().notifyMessageSendStateChange(mLoginUserId, roomId, message.get_id(),
                    ChatMessageListener.MESSAGE_SEND_FAILED);
            return;
        }
        // The manager and user id are copied before the hop to the pool, so a logout that nulls
        // the fields cannot change them mid-task.
        final XMucChatManager mucManager = mXMucChatManager;
        final String loginUserId = mLoginUserId;
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // A successful room send only reports MESSAGE_SEND_ING; XMucChatManager marks the
                // message sent when the room echoes it back.
                boolean sent = mucManager != null && mucManager.sendMessage(roomId, message);
                ListenerManager.getInstance().notifyMessageSendStateChange(loginUserId, roomId, message.get_id(),
                        sent ? ChatMessageListener.MESSAGE_SEND_ING : ChatMessageListener.MESSAGE_SEND_FAILED);
            }
        });
    }

    /** Joins the room in the background (as the user's id; nickName is the name shown in messages). */
    public void joinMucChat(final String roomId, String nickName, final long lastSeconds) {
        if (!isAuthenticated()) {
            return;
        }
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // Join failures are printed and dropped; the room stays unjoined and a later call
                // can try again.
                try {
                    mXMucChatManager.joinMucChat(roomId, lastSeconds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void exitMucChat(String roomId) {
        if (mXMucChatManager != null) {
            mXMucChatManager.exitMucChat(roomId);
        }
    }

    /** Takes away the new-message notification of this chat (tag: the partner's user id). */
    public void removeNotification(String userId) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // Notifications are cancelled by tag userId and id 0, so they must be posted with that
            // same pair.
            nm.cancel(userId, 0);
        }
    }

    public void logout() {
        logoutConnection();
        // Only an explicit logout reports AUTH_STATE_NOT and stops the service; onDestroy tears
        // down without telling listeners.
        ListenerManager.getInstance().notifyAuthStateChange(AuthStateListener.AUTH_STATE_NOT);
        stopSelf();
    }

    private synchronized void logoutConnection() {
        if (mConnectionManager != null) {
            mConnectionManager.disconnect();
        }
        mConnectionManager = null;
        mXChatManager = null;
        mXMucChatManager = null;
    }

    @Override
    public void onDestroy() {
        logoutConnection();
        super.onDestroy();
    }
}
