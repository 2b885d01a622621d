package com.quarevex.member.im.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarevex.member.im.bean.message.NewFriendMessage;
import com.quarevex.member.im.db.SQLiteHelper;

/**
 * The latest friend request/answer per owner and user, table new_friend.
 */
public class NewFriendDao {
    private static final NewFriendDao INSTANCE = new NewFriendDao();

    public static NewFriendDao getInstance() {
        return INSTANCE;
    }

    public void createOrUpdateNewFriend(NewFriendMessage m) {
        save(m, 0);
    }

    /** The request was accepted: the row keeps the message with the new state (2: friend). */
    public void ascensionNewFriend(NewFriendMessage m, int state) {
        save(m, state);
    }

    /** Whether the stored message from this user was already read. */
    public boolean isNewFriendRead(NewFriendMessage m) {
        Cursor c = SQLiteHelper.db().rawQuery("SELECT isRead FROM new_friend WHERE ownerId = ? AND userId = ?",
                new String[]{m.getOwnerId(), m.getUserId()});
        try {
            return c.moveToFirst() && c.getInt(0) == 1;
        } finally {
            c.close();
        }
    }

    private void save(NewFriendMessage m, int state) {
        ContentValues v = new ContentValues();
        v.put("ownerId", m.getOwnerId());
        v.put("userId", m.getUserId());
        v.put("packetId", m.getPacketId());
        v.put("type", m.getType());
        v.put("content", m.getContent());
        v.put("fromUserName", m.getFromUserName());
        v.put("timeSend", m.getTimeSend());
        v.put("isRead", m.isRead() ? 1 : 0);
        v.put("state", state);
        SQLiteHelper.db().insertWithOnConflict("new_friend", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
