/*
 * Checks the chat message store under Robolectric. The single test seeds one friend row for owner
 * "me", saves two messages with that partner, and then checks duplicate refusal, a time-bounded
 * search, the read flag, deletion, and which message ends up last.
 */
package com.quarevex.member.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.db.dao.FriendDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {
    /**
     * One store instance is shared by every step below, and each call names the owner "me" and the
     * partner "bob".
     */
    private final ChatMessageDao dao = ChatMessageDao.getInstance();

    @Test
    public void aMessageIsStoredOnceSearchedMarkedReadAndDeleted() {
        friend("me", "bob", 2);
        assertEquals("bob", FriendDao.getInstance().getAllFriends("me").get(0).getUserId());
        assertTrue(dao.saveNewSingleChatMessage("me", "bob", message("p1", "一", 100)));
        assertTrue(dao.saveNewSingleChatMessage("me", "bob", message("p2", "二", 200)));
        // Saving packet id p1 a second time must return false, so only two rows exist for the
        // pair.
        assertFalse(dao.saveNewSingleChatMessage("me", "bob", message("p1", "一", 100)));
        // With send times 100 and 200 stored, a search bounded by 200 must return exactly one of
        // the two.
        assertEquals(1, dao.searchChatMessage("me", "bob", 200).size());

        dao.updateMessageRead("me", "bob", "p2", true);
        assertTrue(dao.findMsgById("me", "bob", "p2").is_Read());
        assertTrue(dao.deleteSingleChatMessage("me", "bob", dao.findMsgById("me", "bob", "p2")));
        // Once p2 is deleted, p1 is the only message left, so it must be the one reported as last.
        assertEquals("p1", dao.getLastChatMessage("me", "bob").getPacketId());
    }

    /**
     * Persists the friend through createOrUpdateFriend before returning it, so the lookup at the
     * start of the test finds "bob".
     */
    private static Friend friend(String owner, String userId, int status) {
        Friend f = new Friend();
        f.setOwnerId(owner);
        f.setUserId(userId);
        f.setStatus(status);
        FriendDao.getInstance().createOrUpdateFriend(f);
        return f;
    }

    /**
     * Builds an unsaved type-1 message; the caller passes the send time, here the plain numbers
     * 100 and 200.
     */
    private static ChatMessage message(String packetId, String content, long time) {
        ChatMessage m = new ChatMessage();
        m.setPacketId(packetId);
        m.setType(1);
        m.setContent(content);
        m.setTimeSend(time);
        return m;
    }
}
