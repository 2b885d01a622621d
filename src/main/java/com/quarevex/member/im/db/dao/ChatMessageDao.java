/*
 * Stores and reads the rows of chat_message, each scoped by the owner and chat pair in WHERE_CHAT.
 * Every call runs on the caller's thread through SQLiteHelper.db(). saveNewSingleChatMessage also
 * updates the chat's row through FriendDao, so the message list shows the newest content. Every
 * read goes through query, which maps each row back into a ChatMessage.
 */
package com.quarevex.member.im.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.db.InternationalizationHelper;
import com.quarevex.member.im.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat messages per owner and chat (a friend's userId or a room's id), table chat_message.
 */
public class ChatMessageDao {
    /**
     * The class has no instance fields, so callers share nothing through this instance except the
     * database.
     */
    private static final ChatMessageDao INSTANCE = new ChatMessageDao();
    /**
     * Every where clause here starts with this text, and callers append further conditions with
     * AND. The first two bound arguments must therefore be ownerId and then chatId.
     */
    private static final String WHERE_CHAT = "ownerId = ? AND chatId = ?";

    public static ChatMessageDao getInstance() {
        return INSTANCE;
    }

    /**
     * Stores a message not stored yet (by packetId), sets its _id and makes it the chat's last message; it is
     * the owner's own (isMySend) when the owner sent it.
     */
    public boolean saveNewSingleChatMessage(String ownerId, String chatId, ChatMessage message) {
        ContentValues v = new ContentValues();
        v.put("ownerId", ownerId);
        v.put("chatId", chatId);
        v.put("packetId", message.getPacketId());
        v.put("type", message.getType());
        v.put("content", message.getContent());
        v.put("fromUserId", message.getFromUserId());
        v.put("fromUserName", message.getFromUserName());
        v.put("toUserId", message.getToUserId());
        v.put("toUserName", message.getToUserName());
        v.put("objectId", message.getObjectId());
        v.put("filePath", message.getFilePath());
        v.put("timeSend", message.getTimeSend());
        v.put("isEncrypt", message.getIsEncrypt());
        // isMySend is derived rather than copied: it is 1 only when the sender id equals ownerId.
        // ownerId must not be null, or equals throws a NullPointerException.
        v.put("isMySend", ownerId.equals(message.getFromUserId()) ? 1 : 0);
        v.put("isRead", message.is_Read() ? 1 : 0);
        v.put("messageState", message.getMessageState());
        v.put("isUpload", message.isUpload() ? 1 : 0);
        // CONFLICT_IGNORE returns -1 when the (ownerId, chatId, packetId) key already exists. A
        // repeated packet is then neither stored twice nor made the chat's last message.
        long id = SQLiteHelper.db().insertWithOnConflict("chat_message", null, v, SQLiteDatabase.CONFLICT_IGNORE);
        if (id == -1) {
            return false;
        }
        // Gives the caller's object its row id; updateMessageSendState later finds the row by this
        // id.
        message.set_id((int) id);
        // Runs only after a real insert. FriendDao only updates an existing row, so a chat without
        // a friend row changes nothing there.
        FriendDao.getInstance().updateLastChatMessage(ownerId, chatId, message);
        return true;
    }

    /**
     * Packet ids are unique per owner and chat, so at most one row matches; returns null when none
     * does.
     */
    public ChatMessage findMsgById(String ownerId, String chatId, String packetId) {
        List<ChatMessage> list = query(WHERE_CHAT + " AND packetId = ?", new String[]{ownerId, chatId, packetId}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** A page of messages sent before maxTime, newest first. */
    public List<ChatMessage> getSingleChatMessages(String ownerId, String chatId, long maxTime, int pageSize) {
        // The comparison is strict, so messages whose timeSend equals maxTime are left out. _id
        // DESC orders messages that share a timeSend. pageSize is bound last because it fills the
        // LIMIT ? at the end of the order text.
        return query(WHERE_CHAT + " AND timeSend < ?",
                new String[]{ownerId, chatId, String.valueOf(maxTime), String.valueOf(pageSize)},
                "timeSend DESC, _id DESC LIMIT ?");
    }

    /** The messages from the found message's time on, newest first. */
    public List<ChatMessage> searchChatMessage(String ownerId, String chatId, long fromTime) {
        // The comparison is inclusive, so the message at fromTime is part of the result.
        return query(WHERE_CHAT + " AND timeSend >= ?", new String[]{ownerId, chatId, String.valueOf(fromTime)},
                "timeSend DESC, _id DESC");
    }

    public List<ChatMessage> searchChatMessageAll(String ownerId, String chatId) {
        // Returns the whole chat oldest first; this is the only read in this class that sorts
        // ascending.
        return query(WHERE_CHAT, new String[]{ownerId, chatId}, "timeSend, _id");
    }

    public ChatMessage getLastChatMessage(String ownerId, String chatId) {
        // Uses the same order as paging with LIMIT 1, so when several messages share the newest
        // timeSend, the one with the highest _id wins.
        List<ChatMessage> list = query(WHERE_CHAT, new String[]{ownerId, chatId}, "timeSend DESC, _id DESC LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Matches by _id, not by packetId. The owner and chat must also match, or no row changes.
     */
    public void updateMessageSendState(String ownerId, String chatId, int msgId, int state) {
        ContentValues v = new ContentValues();
        v.put("messageState", state);
        SQLiteHelper.db().update("chat_message", v, WHERE_CHAT + " AND _id = ?",
                new String[]{ownerId, chatId, String.valueOf(msgId)});
    }

    /**
     * When the packet is not stored, no row changes and no error is raised.
     */
    public void updateMessageRead(String ownerId, String chatId, String packetId, boolean read) {
        ContentValues v = new ContentValues();
        v.put("isRead", read ? 1 : 0);
        SQLiteHelper.db().update("chat_message", v, WHERE_CHAT + " AND packetId = ?",
                new String[]{ownerId, chatId, packetId});
    }

    /** A withdrawn message becomes a notice (type 10) naming who withdrew it. */
    public void updateMessageBack(String ownerId, String chatId, String packetId, String name) {
        // The original content is overwritten. For example, with name "X" the content becomes "X "
        // followed by the JX_OtherWithdraw text.
        ContentValues v = new ContentValues();
        v.put("type", 10);
        v.put("content", name + " " + InternationalizationHelper.getString("JX_OtherWithdraw"));
        SQLiteHelper.db().update("chat_message", v, WHERE_CHAT + " AND packetId = ?",
                new String[]{ownerId, chatId, packetId});
    }

    /**
     * Renames the sender only on the messages from userId in this one chat; other chats keep the
     * old name.
     */
    public void updateNickName(String ownerId, String chatId, String userId, String nickName) {
        ContentValues v = new ContentValues();
        v.put("fromUserName", nickName);
        SQLiteHelper.db().update("chat_message", v, WHERE_CHAT + " AND fromUserId = ?",
                new String[]{ownerId, chatId, userId});
    }

    /**
     * True when at least one row was removed; false when the packet was not stored.
     */
    public boolean deleteSingleChatMessage(String ownerId, String chatId, ChatMessage message) {
        return SQLiteHelper.db().delete("chat_message", WHERE_CHAT + " AND packetId = ?",
                new String[]{ownerId, chatId, message.getPacketId()}) > 0;
    }

    /**
     * Clears every message of the chat but leaves the friend row as it is;
     * FriendDao.resetFriendMessage clears that row's last message and unread count.
     */
    public void deleteMessageTable(String ownerId, String chatId) {
        SQLiteHelper.db().delete("chat_message", WHERE_CHAT, new String[]{ownerId, chatId});
    }

    /**
     * where and orderLimit are concatenated into the SQL, so they must be this class's fixed
     * texts, with values bound through args. A LIMIT ? inside orderLimit takes the last argument.
     * A null orderLimit means no ORDER BY, and SQLite then gives no fixed row order.
     */
    private List<ChatMessage> query(String where, String[] args, String orderLimit) {
        List<ChatMessage> list = new ArrayList<>();
        Cursor c = SQLiteHelper.db().rawQuery("SELECT * FROM chat_message WHERE " + where
                + (orderLimit == null ? "" : " ORDER BY " + orderLimit), args);
        try {
            while (c.moveToNext()) {
                ChatMessage m = new ChatMessage();
                m.set_id(c.getInt(c.getColumnIndexOrThrow("_id")));
                m.setPacketId(c.getString(c.getColumnIndexOrThrow("packetId")));
                m.setType(c.getInt(c.getColumnIndexOrThrow("type")));
                m.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                m.setFromUserId(c.getString(c.getColumnIndexOrThrow("fromUserId")));
                m.setFromUserName(c.getString(c.getColumnIndexOrThrow("fromUserName")));
                m.setToUserId(c.getString(c.getColumnIndexOrThrow("toUserId")));
                m.setToUserName(c.getString(c.getColumnIndexOrThrow("toUserName")));
                m.setObjectId(c.getString(c.getColumnIndexOrThrow("objectId")));
                m.setFilePath(c.getString(c.getColumnIndexOrThrow("filePath")));
                m.setTimeSend(c.getLong(c.getColumnIndexOrThrow("timeSend")));
                m.setIsEncrypt(c.getInt(c.getColumnIndexOrThrow("isEncrypt")));
                m.setMySend(c.getInt(c.getColumnIndexOrThrow("isMySend")) == 1);
                m.set_Read(c.getInt(c.getColumnIndexOrThrow("isRead")) == 1);
                m.setMessageState(c.getInt(c.getColumnIndexOrThrow("messageState")));
                m.setUpload(c.getInt(c.getColumnIndexOrThrow("isUpload")) == 1);
                list.add(m);
            }
        } finally {
            // Closed in finally, even when getColumnIndexOrThrow throws IllegalArgumentException
            // for a missing column.
            c.close();
        }
        return list;
    }
}
