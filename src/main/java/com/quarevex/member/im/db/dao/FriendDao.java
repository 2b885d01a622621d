/*
 * Keeps one row per owner and chat partner or room in table friend. Each row holds the name,
 * status, room fields, the chat's last message and the unread count. createOrUpdateFriend writes
 * whole rows and the update methods change single columns. The two bulk add methods run on
 * ThreadManager's pool and call back through a Handler. Every read except the unread total goes
 * through query.
 */
package com.quarevex.member.im.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.quarevex.member.im.bean.AttentionUser;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.message.MucRoom;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.db.SQLiteHelper;
import com.quarevex.member.im.util.ThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's chat partners and rooms with their last message and unread count, table friend.
 * status: -1 blacklisted, 0 stranger, 1 followed, 2 friend.
 */
public class FriendDao {
    /**
     * The class has no instance fields, so this shared instance carries no state of its own.
     */
    private static final FriendDao INSTANCE = new FriendDao();
    /**
     * Matches the table's primary key, so conditions built on it hit at most one row.
     */
    private static final String WHERE_FRIEND = "ownerId = ? AND userId = ?";

    public static FriendDao getInstance() {
        return INSTANCE;
    }

    /**
     * CONFLICT_REPLACE deletes any row with the same (ownerId, userId) and inserts this one, so
     * every column comes from f. A field left unset on f overwrites the stored value. Callers that
     * change only some fields should start from getFriend, as the two add methods do.
     */
    public void createOrUpdateFriend(Friend f) {
        ContentValues v = new ContentValues();
        v.put("ownerId", f.getOwnerId());
        v.put("userId", f.getUserId());
        v.put("nickName", f.getNickName());
        v.put("description", f.getDescription());
        v.put("roomFlag", f.getRoomFlag());
        v.put("roomId", f.getRoomId());
        v.put("roomMyNickName", f.getRoomMyNickName());
        v.put("roomTalkTime", f.getRoomTalkTime());
        v.put("content", f.getContent());
        v.put("type", f.getType());
        v.put("timeSend", f.getTimeSend());
        v.put("timeCreate", f.getTimeCreate());
        v.put("status", f.getStatus());
        v.put("unReadNum", f.getUnReadNum());
        v.put("roomType", f.getRoomType());
        SQLiteHelper.db().insertWithOnConflict("friend", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores whom the owner follows (friends, followed, blacklisted) in the background, then calls back. */
    public void addAttentionUsers(final Handler handler, final String ownerId, final List<AttentionUser> users,
                                  final OnCompleteListener listener) {
        // The loop runs on a pool thread. The listener is then posted to the handler's thread, so
        // the callback runs there only after all users have been written. handler and listener
        // must not be null.
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                for (AttentionUser user : users) {
                    // Reading the stored row first keeps its last message, unread count and room
                    // fields through the full-row replace below. Only the name and status come
                    // from the server; timeCreate is set only for a new row.
                    Friend f = getFriend(ownerId, user.getToUserId());
                    if (f == null) {
                        f = new Friend();
                        f.setOwnerId(ownerId);
                        f.setUserId(user.getToUserId());
                        f.setTimeCreate((int) user.getCreateTime());
                    }
                    f.setNickName(user.getToNickName());
                    f.setStatus(user.getStatus());
                    createOrUpdateFriend(f);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted();
                    }
                });
            }
        });
    }

    /** Stores the owner's rooms (userId = room jid, roomId = server id) in the background, then calls back. */
    public void addRooms(final Handler handler, final String ownerId, final List<MucRoom> rooms,
                         final OnCompleteListener listener) {
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                for (MucRoom room : rooms) {
                    // Rooms are keyed by jid, so a stored room keeps its chat state, flag and
                    // timeCreate. The server id, name and type are refreshed on every call.
                    Friend f = getFriend(ownerId, room.getJid());
                    if (f == null) {
                        f = new Friend();
                        f.setOwnerId(ownerId);
                        f.setUserId(room.getJid());
                        // A new room gets roomFlag 1 and status 2. The flag puts it in
                        // getAllRooms, and status 2 keeps it in the status != -1 reads.
                        f.setRoomFlag(1);
                        f.setStatus(2);
                        // Seconds since the epoch, taken from the device clock.
                        f.setTimeCreate((int) (System.currentTimeMillis() / 1000));
                    }
                    f.setRoomId(room.getId());
                    f.setNickName(room.getName());
                    f.setRoomType(room.getRoomType());
                    createOrUpdateFriend(f);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted();
                    }
                });
            }
        });
    }

    /** A stranger who wrote to the owner (the user of the connection that received the message). */
    public void careteNewFriend(String ownerId, ChatMessage message) {
        // Replaces any stored row for this sender with a fresh Friend. Only the fields set here
        // come from the call; status 0 marks a stranger.
        Friend f = new Friend();
        f.setOwnerId(ownerId);
        f.setUserId(message.getFromUserId());
        f.setNickName(message.getFromUserName());
        f.setTimeCreate((int) (System.currentTimeMillis() / 1000));
        f.setStatus(0);
        createOrUpdateFriend(f);
    }

    public Friend getFriend(String ownerId, String userId) {
        List<Friend> list = query(WHERE_FRIEND, new String[]{ownerId, userId});
        return list.isEmpty() ? null : list.get(0);
    }

    public Friend getMucFriendByRoomId(String roomId) {
        // Finds the room by either its jid (userId) or its server id (roomId), binding the one
        // argument twice. The condition has no ownerId, so any owner's row can match, and query's
        // ordering returns the row with the newest timeSend.
        List<Friend> list = query("roomFlag != 0 AND (userId = ? OR roomId = ?)", new String[]{roomId, roomId});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Friend> getAllRooms(String ownerId) {
        // Rooms are the rows with a non-zero roomFlag.
        return query("ownerId = ? AND roomFlag != 0", new String[]{ownerId});
    }

    public List<Friend> getAllFriends(String ownerId) {
        // Only status 2 counts as a friend here; getAllAttentions also takes followed users, and
        // getAllBlacklists takes only status -1.
        return query("ownerId = ? AND roomFlag = 0 AND status = 2", new String[]{ownerId});
    }

    public List<Friend> getAllAttentions(String ownerId) {
        return query("ownerId = ? AND roomFlag = 0 AND status IN (1, 2)", new String[]{ownerId});
    }

    public List<Friend> getAllBlacklists(String ownerId) {
        return query("ownerId = ? AND roomFlag = 0 AND status = -1", new String[]{ownerId});
    }

    /** The chats with a last message, newest first, blacklisted users left out. */
    public List<Friend> getNearlyFriendMsg(String ownerId) {
        // A chat is listed once its content is not null, and rooms are included.
        // resetFriendMessage sets content to null, which removes the chat from this list.
        return query("ownerId = ? AND status != -1 AND content IS NOT NULL", new String[]{ownerId});
    }

    public int getFriendStatus(String ownerId, String userId) {
        Friend f = getFriend(ownerId, userId);
        // A missing row reads as 0, the same value as a stranger, so a caller cannot tell the two
        // cases apart.
        return f == null ? 0 : f.getStatus();
    }

    public void updateFriendStatus(String ownerId, String userId, int status) {
        ContentValues v = new ContentValues();
        v.put("status", status);
        SQLiteHelper.db().update("friend", v, WHERE_FRIEND, new String[]{ownerId, userId});
    }

    public void updateFriendContent(String ownerId, String userId, String content, int type) {
        ContentValues v = new ContentValues();
        v.put("content", content);
        v.put("type", type);
        // Takes the time from the device clock in seconds; updateLastChatMessage instead copies
        // the message's own timeSend.
        v.put("timeSend", System.currentTimeMillis() / 1000);
        SQLiteHelper.db().update("friend", v, WHERE_FRIEND, new String[]{ownerId, userId});
    }

    /**
     * ChatMessageDao calls this after each new stored message. The unread count is not touched
     * here.
     */
    public void updateLastChatMessage(String ownerId, String userId, ChatMessage message) {
        ContentValues v = new ContentValues();
        v.put("content", message.getContent());
        v.put("type", message.getType());
        v.put("timeSend", message.getTimeSend());
        SQLiteHelper.db().update("friend", v, WHERE_FRIEND, new String[]{ownerId, userId});
    }

    /**
     * Uses the same jid-or-server-id match without an owner as getMucFriendByRoomId, so every
     * owner's row for that room is renamed.
     */
    public void updateMucFriendRoomName(String roomId, String name) {
        ContentValues v = new ContentValues();
        v.put("nickName", name);
        SQLiteHelper.db().update("friend", v, "roomFlag != 0 AND (userId = ? OR roomId = ?)",
                new String[]{roomId, roomId});
    }

    public void markUserMessageUnRead(String ownerId, String userId) {
        // The increment happens in a single SQL statement, so no read is needed first. A missing
        // row changes nothing.
        SQLiteHelper.db().execSQL("UPDATE friend SET unReadNum = unReadNum + 1 WHERE " + WHERE_FRIEND,
                new Object[]{ownerId, userId});
    }

    /**
     * Sets the count to 0 rather than lowering it by one.
     */
    public void markUserMessageRead(String ownerId, String userId) {
        ContentValues v = new ContentValues();
        v.put("unReadNum", 0);
        SQLiteHelper.db().update("friend", v, WHERE_FRIEND, new String[]{ownerId, userId});
    }

    /** Unread messages of all chats that are not blacklisted. */
    public int getMsgUnReadNumTotal(String ownerId) {
        // SUM always returns exactly one row, so moveToFirst succeeds. Blacklisted rows are left
        // out even when they hold unread messages. For example, rows with 3 and 2 unread plus a
        // blacklisted row with 4 give 5.
        Cursor c = SQLiteHelper.db().rawQuery("SELECT SUM(unReadNum) FROM friend WHERE ownerId = ? AND status != -1",
                new String[]{ownerId});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** After the chat's messages were deleted: no last message, nothing unread. */
    public void resetFriendMessage(String ownerId, String userId) {
        // putNull removes the chat from getNearlyFriendMsg, while type and timeSend keep their old
        // values.
        ContentValues v = new ContentValues();
        v.putNull("content");
        v.put("unReadNum", 0);
        SQLiteHelper.db().update("friend", v, WHERE_FRIEND, new String[]{ownerId, userId});
    }

    public void deleteFriend(String ownerId, String userId) {
        // Removes only the friend row; the chat's messages stay in chat_message until
        // ChatMessageDao.deleteMessageTable is called.
        SQLiteHelper.db().delete("friend", WHERE_FRIEND, new String[]{ownerId, userId});
    }

    /**
     * where is concatenated into the SQL, so only this class's fixed conditions go in, and values
     * are bound through args. Every lookup sorts by timeSend DESC, so a lookup that keeps only the
     * first row gets the newest match.
     */
    private List<Friend> query(String where, String[] args) {
        List<Friend> list = new ArrayList<>();
        Cursor c = SQLiteHelper.db().rawQuery("SELECT * FROM friend WHERE " + where + " ORDER BY timeSend DESC", args);
        try {
            while (c.moveToNext()) {
                Friend f = new Friend();
                f.setOwnerId(c.getString(c.getColumnIndexOrThrow("ownerId")));
                f.setUserId(c.getString(c.getColumnIndexOrThrow("userId")));
                f.setNickName(c.getString(c.getColumnIndexOrThrow("nickName")));
                f.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
                f.setRoomFlag(c.getInt(c.getColumnIndexOrThrow("roomFlag")));
                f.setRoomId(c.getString(c.getColumnIndexOrThrow("roomId")));
                f.setRoomMyNickName(c.getString(c.getColumnIndexOrThrow("roomMyNickName")));
                f.setRoomTalkTime(c.getInt(c.getColumnIndexOrThrow("roomTalkTime")));
                f.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                f.setType(c.getInt(c.getColumnIndexOrThrow("type")));
                f.setTimeSend(c.getLong(c.getColumnIndexOrThrow("timeSend")));
                f.setTimeCreate(c.getInt(c.getColumnIndexOrThrow("timeCreate")));
                f.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
                f.setUnReadNum(c.getInt(c.getColumnIndexOrThrow("unReadNum")));
                f.setRoomType(c.getInt(c.getColumnIndexOrThrow("roomType")));
                list.add(f);
            }
        } finally {
            // Closed in finally, even when a column lookup throws.
            c.close();
        }
        return list;
    }
}
