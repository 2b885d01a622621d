/*
 * Writes a user's id, nick name and telephone into table user as one insert-or-replace row.
 */
package com.quarevex.member.im.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.quarevex.member.im.bean.User;
import com.quarevex.member.im.db.SQLiteHelper;

/**
 * IM users' profiles, table user.
 */
public class UserDao {
    private static final UserDao INSTANCE = new UserDao();

    public static UserDao getInstance() {
        return INSTANCE;
    }

    /** Stores the downloaded profile; false if the write failed. */
    public boolean updateByUser(User user) {
        ContentValues v = new ContentValues();
        v.put("userId", user.getUserId());
        v.put("nickName", user.getNickName());
        v.put("telephone", user.getTelephone());
        // insertWithOnConflict returns -1 when the write fails and the row id otherwise, hence the
        // comparison.
        return SQLiteHelper.db().insertWithOnConflict("user", null, v, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }
}
