package com.quarevex.member.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.xmpp.ListenerManager;
import com.quarevex.member.im.xmpp.listener.ChatMessageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {
    private final ChatMessageDao dao = ChatMessageDao.getInstance();

    @Test
    public void messagesAreStoredListedSearchedAndDeletedPerChat() {
        friend("me", "bob", 0);
        assertTrue(dao.saveNewSingleChatMessage("me", "bob", message("p1", "一", 100)));
        assertTrue(dao.saveNewSingleChatMessage("me", "bob", message("p2", "二", 200)));
        assertTrue(dao.saveNewSingleChatMessage("me", "bob", message("p3", "三", 300)));
        assertTrue(dao.saveNewSingleChatMessage("me", "ann", message("p4", "别的", 150)));
        assertFalse(dao.saveNewSingleChatMessage("me", "bob", message("p1", "一", 100)));

        assertEquals("二", dao.findMsgById("me", "bob", "p2").getContent());
        List<ChatMessage> page = dao.getSingleChatMessages("me", "bob", 300, 20);
        assertEquals(2, page.size());
        assertEquals("p2", page.get(0).getPacketId());
        assertEquals(2, dao.searchChatMessage("me", "bob", 200).size());
        assertEquals("三", FriendDao.getInstance().getFriend("me", "bob").getContent());

        dao.updateMessageRead("me", "bob", "p2", true);
        assertTrue(dao.findMsgById("me", "bob", "p2").is_Read());
        assertTrue(dao.deleteSingleChatMessage("me", "bob", dao.findMsgById("me", "bob", "p3")));
        assertEquals("p2", dao.getLastChatMessage("me", "bob").getPacketId());
        dao.deleteMessageTable("me", "bob");
        FriendDao.getInstance().resetFriendMessage("me", "bob");
        assertNull(dao.getLastChatMessage("me", "bob"));
        assertTrue(FriendDao.getInstance().getNearlyFriendMsg("me").isEmpty());
        assertEquals(1, dao.searchChatMessageAll("me", "ann").size());
    }

    @Test
    public void unreadCountsAddUpFromMessagesNoOpenChatTook() {
        friend("me", "bob", 2);
        friend("me", "room1", 2);
        friend("me", "spam", -1);
        final boolean[] chatOpen = {false};
        ChatMessageListener screen = new ChatMessageListener() {
            @Override
            public boolean onNewMessage(String fromUserId, ChatMessage message, boolean isGroupMessage) {
                return chatOpen[0];
            }

            @Override
            public void onMessageSendStateChange(int messageState, int msgId) {
            }
        };
        ListenerManager.getInstance().addChatMessageListener(screen);
        ListenerManager lm = ListenerManager.getInstance();
        lm.notifyNewMesssage("me", "bob", message("a", "1", 1), false);
        lm.notifyNewMesssage("me", "bob", message("b", "2", 2), false);
        lm.notifyNewMesssage("me", "room1", message("c", "3", 3), true);
        lm.notifyNewMesssage("me", "spam", message("d", "4", 4), false);
        shadowOf(Looper.getMainLooper()).idle();
        chatOpen[0] = true;
        lm.notifyNewMesssage("me", "bob", message("e", "5", 5), false);
        shadowOf(Looper.getMainLooper()).idle();
        ListenerManager.getInstance().removeChatMessageListener(screen);

        assertEquals(3, FriendDao.getInstance().getMsgUnReadNumTotal("me"));
        FriendDao.getInstance().markUserMessageRead("me", "bob");
        assertEquals(1, FriendDao.getInstance().getMsgUnReadNumTotal("me"));
    }

    private static Friend friend(String owner, String userId, int status) {
        Friend f = new Friend();
        f.setOwnerId(owner);
        f.setUserId(userId);
        f.setStatus(status);
        FriendDao.getInstance().createOrUpdateFriend(f);
        return f;
    }

    private static ChatMessage message(String packetId, String content, long time) {
        ChatMessage m = new ChatMessage();
        m.setPacketId(packetId);
        m.setType(1);
        m.setContent(content);
        m.setTimeSend(time);
        return m;
    }
}
