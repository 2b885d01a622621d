/*
 * Stores and reads room members in table room_member, grouped by roomId. saveSingleRoomMember
 * writes one member as an insert-or-replace row, getRoomMember rebuilds RoomMember objects from
 * all rows of one room, and deleteRoomMemberTable removes that room's rows.
 */
package com.quarevex.member.im.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarevex.member.im.bean.RoomMember;
import com.quarevex.member.im.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Members of each room, table room_member.
 */
public class RoomMemberDao {
    private static final RoomMemberDao INSTANCE = new RoomMemberDao();

    public static RoomMemberDao getInstance() {
        return INSTANCE;
    }

    public void saveSingleRoomMember(String roomId, RoomMember member) {
        ContentValues v = new ContentValues();
        v.put("roomId", roomId);
        v.put("userId", member.getUserId());
        v.put("userName", member.getUserName());
        v.put("role", member.getRole());
        v.put("cardName", member.getCardName());
        // A clash on the table's unique keys replaces the old row, so saving the same member again
        // overwrites name, role and card name.
        SQLiteHelper.db().insertWithOnConflict("room_member", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<RoomMember> getRoomMember(String roomId) {
        List<RoomMember> list = new ArrayList<>();
        Cursor c = SQLiteHelper.db().rawQuery("SELECT userId, userName, role, cardName FROM room_member WHERE roomId = ?",
                new String[]{roomId});
        try {
            while (c.moveToNext()) {
                RoomMember m = new RoomMember();
                // roomId is not selected; it is set from the argument, which every returned row
                // matched.
                m.setRoomId(roomId);
                m.setUserId(c.getString(0));
                m.setUserName(c.getString(1));
                m.setRole(c.getInt(2));
                m.setCardName(c.getString(3));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void deleteRoomMemberTable(String roomId) {
        // Only this room's rows are deleted; the table itself stays.
        SQLiteHelper.db().delete("room_member", "roomId = ?", new String[]{roomId});
    }
}
