package com.quarevex.member.im.helper;

import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.db.dao.FriendDao;

/**
 * What the owner's store does when another user changes the friendship (types 501-508).
 */
public class FriendHelper {
    /** The other user stopped following the owner: back to stranger. */
    public static void beDeleteSeeNewFriend(String ownerId, String userId) {
        FriendDao.getInstance().updateFriendStatus(ownerId, userId, 0);
    }

    /** The other user deleted the friendship: the chat goes with it. */
    public static void beDeleteAllNewFriend(String ownerId, String userId) {
        FriendDao.getInstance().deleteFriend(ownerId, userId);
        ChatMessageDao.getInstance().deleteMessageTable(ownerId, userId);
    }

    public static void beAddBlacklist(String ownerId, String userId) {
        FriendDao.getInstance().updateFriendStatus(ownerId, userId, -1);
    }

    /** The request was accepted: the user becomes a friend. */
    public static void beAddFriendExtraOperation(String ownerId, String userId) {
        Friend friend = FriendDao.getInstance().getFriend(ownerId, userId);
        if (friend == null) {
            friend = new Friend();
            friend.setOwnerId(ownerId);
            friend.setUserId(userId);
            friend.setTimeCreate((int) (System.currentTimeMillis() / 1000));
        }
        friend.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(friend);
    }
}
