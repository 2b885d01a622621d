/*
 * Creates and hands out the IM database "im.db" at version 1. db() keeps one helper per
 * application context and returns that helper's writable database. onCreate builds the five tables
 * the DAOs use, and the keys declared there decide how the DAOs' conflicting inserts behave.
 */
package com.quarevex.member.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarevex.member.application.MyApplication;

/**
 * The IM part's SQLite database: chat messages, friends/rooms, new-friend messages, room members, users.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static SQLiteHelper sInstance;
    private static Context sContext;

    /**
     * Synchronized so that two threads cannot build helpers at the same time. A new helper is made
     * when MyApplication.getContext() returns a different object than the last call did; otherwise
     * the same helper is reused, and after the first open getWritableDatabase returns the database
     * it already holds.
     */
    public static synchronized SQLiteDatabase db() {
        if (sInstance == null || sContext != MyApplication.getContext()) {
            sContext = MyApplication.getContext();
            sInstance = new SQLiteHelper(sContext);
        }
        return sInstance.getWritableDatabase();
    }

    private SQLiteHelper(Context context) {
        // A null factory selects the default cursor factory. At version 1, onCreate runs once on a
        // fresh file.
        super(context, "im.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE (ownerId, chatId, packetId) constraint is what makes ChatMessageDao's
        // CONFLICT_IGNORE insert skip a packet already stored for that chat.
        db.execSQL("CREATE TABLE chat_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, ownerId TEXT, chatId TEXT,"
                + " packetId TEXT, type INTEGER, content TEXT, fromUserId TEXT, fromUserName TEXT, toUserId TEXT,"
                + " toUserName TEXT, objectId TEXT, filePath TEXT, timeSend INTEGER, isEncrypt INTEGER,"
                + " isMySend INTEGER, isRead INTEGER, messageState INTEGER, isUpload INTEGER,"
                + " UNIQUE (ownerId, chatId, packetId))");
        // The (ownerId, userId) primary key lets FriendDao's CONFLICT_REPLACE insert overwrite a
        // partner's or a room's row rather than add a second row.
        db.execSQL("CREATE TABLE friend (ownerId TEXT, userId TEXT, nickName TEXT, description TEXT,"
                + " roomFlag INTEGER, roomId TEXT, roomMyNickName TEXT, roomTalkTime INTEGER, content TEXT,"
                + " type INTEGER, timeSend INTEGER, timeCreate INTEGER, status INTEGER, unReadNum INTEGER,"
                + " roomType INTEGER, PRIMARY KEY (ownerId, userId))");
        db.execSQL("CREATE TABLE new_friend (ownerId TEXT, userId TEXT, packetId TEXT, type INTEGER, content TEXT,"
                + " fromUserName TEXT, timeSend INTEGER, isRead INTEGER, state INTEGER, PRIMARY KEY (ownerId, userId))");
        db.execSQL("CREATE TABLE room_member (roomId TEXT, userId TEXT, userName TEXT, role INTEGER, cardName TEXT,"
                + " PRIMARY KEY (roomId, userId))");
        db.execSQL("CREATE TABLE user (userId TEXT PRIMARY KEY, nickName TEXT, telephone TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
