/*
 * Keeps the multi-user chat rooms this login has joined, keyed by room id, and routes their
 * traffic. Messages from other members are stored under the room id and announced as new, while
 * the room's echo of the user's own message marks that message sent. Joining and leaving hold the
 * object lock; sending reads the room under that lock but transmits outside it. The nick in each
 * room is the login user id, which is how the user's own echoes are recognised.
 */
package com.quarevex.member.im.xmpp;

import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.xmpp.listener.ChatMessageListener;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The rooms the user joined (roomId@conference.domain, nick = user id). A room message from another member
 * is stored under the room id; the echo of one's own message marks it sent.
 */
public class XMucChatManager {
    private final XMPPConnection mConnection;
    private final String mLoginUserId;
    private final Map<String, MultiUserChat> mRooms = new HashMap<>();

    public XMucChatManager(XMPPConnection connection) {
        mConnection = connection;
        // The name part of the logged-in JID, used both as the room nick and as the store's owner
        // id.
        mLoginUserId = StringUtils.parseName(connection.getUser());
    }

    /** Joins the room, fetching what was said since lastSeconds (none when 0). */
    public synchronized void joinMucChat(final String roomId, long lastSeconds) throws Exception {
        // Joining a room that is already joined does nothing, so a second message listener is
        // never added.
        if (mRooms.containsKey(roomId)) {
            return;
        }
        MultiUserChat muc = new MultiUserChat(mConnection, roomId + "@conference." + mConnection.getServiceName());
        DiscussionHistory history = new DiscussionHistory();
        // lastSeconds is Unix seconds: 60 becomes a since-date 60000 ms after the epoch; 0 or less
        // asks for no history at all.
        if (lastSeconds > 0) {
            history.setSince(new Date(lastSeconds * 1000));
        } else {
            history.setMaxStanzas(0);
        }
        final PacketListener listener = new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                onMessage(roomId, (Message) packet);
            }
        };
        // The listener is attached before join so history sent during the join is caught; on a
        // failed join it is removed and the room is not recorded, which leaves a retry possible.
        muc.addMessageListener(listener);
        try {
            muc.join(mLoginUserId, null, history, mConnection.getPacketReplyTimeout());
        } catch (Exception e) {
            muc.removeMessageListener(listener);
            throw e;
        }
        mRooms.put(roomId, muc);
    }

    public synchronized void exitMucChat(String roomId) {
        MultiUserChat muc = mRooms.remove(roomId);
        if (muc != null) {
            try {
                muc.leave();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Sends to a joined room; false when the room was not joined or the connection is gone. */
    public boolean sendMessage(String roomId, ChatMessage message) {
        MultiUserChat muc;
        synchronized (this) {
            muc = mRooms.get(roomId);
        }
        if (muc == null) {
            return false;
        }
        Message msg = muc.createMessage();
        msg.setBody(message.toJsonString(true));
        // The stored packet id goes on the stanza so the room's echo can be matched back to this
        // message in onMessage.
        msg.setPacketID(message.getPacketId());
        try {
            muc.sendMessage(msg);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void onMessage(String roomId, Message packet) {
        if (packet.getBody() == null) {
            return;
        }
        String nick = StringUtils.parseResource(packet.getFrom());
        ChatMessage chatMessage = new ChatMessage(packet.getBody());
        if (packet.getPacketID() != null) {
            chatMessage.setPacketId(packet.getPacketID());
        }
        // Own echo: the stored message is looked up by packet id and marked sent; nothing new is
        // stored.
        if (mLoginUserId.equals(nick)) {
            ChatMessage mine = ChatMessageDao.getInstance().findMsgById(mLoginUserId, roomId, chatMessage.getPacketId());
            if (mine != null) {
                ListenerManager.getInstance().notifyMessageSendStateChange(mLoginUserId, roomId, mine.get_id(),
                        ChatMessageListener.MESSAGE_SEND_SUCCESS);
            }
            return;
        }
        chatMessage.setFromUserId(nick);
        // The message is announced only when the store reports it saved.
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, roomId, chatMessage)) {
            ListenerManager.getInstance().notifyNewMesssage(mLoginUserId, roomId, chatMessage, true);
        }
    }
}
