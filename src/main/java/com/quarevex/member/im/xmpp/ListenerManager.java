/*
 * Fans XMPP events out to registered screens. Every notify method posts its work to the main
 * looper, so callers on network or pool threads never touch listeners directly, and each loop runs
 * over a copy of the list so a listener may unregister itself during its callback. Message send
 * states are also written to the message store. New messages or friend requests that no listener
 * claims are marked unread, and a UI-update broadcast follows either way. Listeners are held
 * strongly until removed.
 */
package com.quarevex.member.im.xmpp;

import android.os.Handler;
import android.os.Looper;

import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.bean.message.NewFriendMessage;
import com.quarevex.member.im.broadcast.MsgBroadcast;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.xmpp.listener.AuthStateListener;
import com.quarevex.member.im.xmpp.listener.ChatMessageListener;
import com.quarevex.member.im.xmpp.listener.MucListener;
import com.quarevex.member.im.xmpp.listener.NewFriendListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands XMPP events to the registered screens on the main thread. A new message no listener takes
 * counts as unread for its chat.
 */
public class ListenerManager {
    private static final ListenerManager INSTANCE = new ListenerManager();

    /**
     * Handler on the main looper, so every callback runs on the UI thread whatever thread raised
     * the event.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AuthStateListener> mAuthStateListeners = new ArrayList<>();
    private final List<ChatMessageListener> mChatMessageListeners = new ArrayList<>();
    private final List<MucListener> mMucListeners = new ArrayList<>();
    private final List<NewFriendListener> mNewFriendListeners = new ArrayList<>();

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adding the same listener twice registers it twice, so it is then called twice per event;
     * remove takes out one entry.
     */
    public void addAuthStateChangeListener(AuthStateListener l) {
        mAuthStateListeners.add(l);
    }

    public void removeAuthStateChangeListener(AuthStateListener l) {
        mAuthStateListeners.remove(l);
    }

    public void addChatMessageListener(ChatMessageListener l) {
        mChatMessageListeners.add(l);
    }

    public void removeChatMessageListener(ChatMessageListener l) {
        mChatMessageListeners.remove(l);
    }

    public void addMucListener(MucListener l) {
        mMucListeners.add(l);
    }

    public void removeMucListener(MucListener l) {
        mMucListeners.remove(l);
    }

    public void addNewFriendListener(NewFriendListener l) {
        mNewFriendListeners.add(l);
    }

    public void removeNewFriendListener(NewFriendListener l) {
        mNewFriendListeners.remove(l);
    }

    /**
     * Auth state is only relayed; ING, SUCCESS and NOT come from the connection manager and from
     * CoreService.logout.
     */
    public void notifyAuthStateChange(final int state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AuthStateListener l : new ArrayList<>(mAuthStateListeners)) {
                    l.onAuthStateChange(state);
                }
            }
        });
    }

    /** Stores the send state of message msgId, then tells the chat screens. */
    public void notifyMessageSendStateChange(final String loginUserId, final String toUserId, final int msgId,
                                             final int state) {
        // The store is updated on the caller's thread before posting, so the state is saved even
        // when no chat screen is registered.
        ChatMessageDao.getInstance().updateMessageSendState(loginUserId, toUserId, msgId, state);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ChatMessageListener l : new ArrayList<>(mChatMessageListeners)) {
                    l.onMessageSendStateChange(state, msgId);
                }
            }
        });
    }

    public void notifyNewMesssage(final String loginUserId, final String fromUserId, final ChatMessage message,
                                  final boolean isGroupMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean taken = false;
                // Every listener is asked, without stopping at the first that claims the message;
                // taken is true if any listener returned true.
                for (ChatMessageListener l : new ArrayList<>(mChatMessageListeners)) {
                    if (l.onNewMessage(fromUserId, message, isGroupMsg)) {
                        taken = true;
                    }
                }
                // Unclaimed messages mark the chat unread; for a room message fromUserId is the
                // room id, so the room's chat is the one marked.
                if (!taken) {
                    FriendDao.getInstance().markUserMessageUnRead(loginUserId, fromUserId);
                }
                // The broadcast goes out whether or not a listener took the message, so other
                // screens hear of the change in both cases.
                MsgBroadcast.broadcastMsgUiUpdate(MyApplication.getContext());
            }
        });
    }

    /**
     * Unlike message send states, friend-request send states are not stored here, only passed to
     * the listeners.
     */
    public void notifyNewFriendSendStateChange(final String toUserId, final NewFriendMessage message,
                                               final int state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (NewFriendListener l : new ArrayList<>(mNewFriendListeners)) {
                    l.onNewFriendSendStateChange(toUserId, message, state);
                }
            }
        });
    }

    /** A friend request: unread unless a listener shows it. */
    public void notifyNewFriend(final String loginUserId, final NewFriendMessage message, final boolean isRead) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A request that is already read starts as taken, so it is never marked unread
                // even if no listener shows it.
                boolean taken = isRead;
                for (NewFriendListener l : new ArrayList<>(mNewFriendListeners)) {
                    if (l.onNewFriend(message)) {
                        taken = true;
                    }
                }
                if (!taken) {
                    // Unclaimed friend requests are counted as unread on the fixed chat id
                    // "10001", not on the sender's chat.
                    FriendDao.getInstance().markUserMessageUnRead(loginUserId, "10001");
                }
                MsgBroadcast.broadcastMsgUiUpdate(MyApplication.getContext());
            }
        });
    }

    /**
     * The room events below are plain fan-outs with no store update; mucName is passed through
     * unchanged.
     */
    public void notifyNickNameChanged(final String mucName, final String userId, final String newNick) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MucListener l : new ArrayList<>(mMucListeners)) {
                    l.onNickNameChange(mucName, userId, newNick);
                }
            }
        });
    }

    public void notifyMyBeDelete(final String mucName) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MucListener l : new ArrayList<>(mMucListeners)) {
                    l.onMyBeDelete(mucName);
                }
            }
        });
    }

    public void notifyMyVoiceBanned(final String mucName, final int time) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MucListener l : new ArrayList<>(mMucListeners)) {
                    l.onMyVoiceBanned(mucName, time);
                }
            }
        });
    }

    public void notifyDeleteMucRoom(final String mucName) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MucListener l : new ArrayList<>(mMucListeners)) {
                    l.onDeleteMucRoom(mucName);
                }
            }
        });
    }
}
