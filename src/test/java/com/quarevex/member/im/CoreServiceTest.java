/*
 * Runs the XMPP CoreService end to end against a local Prosody and the test server. Each test logs
 * real service instances in as seeded members and sends single or room messages between them. It
 * then checks both the listener callbacks and the rows ChatMessageDao keeps for sender and
 * receiver. One anonymous listener appends incoming messages and send states to lists in this
 * instance; setUp registers it, and tearDown removes it and destroys every service built. The
 * await helper idles the main looper before each poll, so work posted there runs between checks.
 */
package com.quarevex.member.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarevex.member.TestServer;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.util.Md5Util;
import com.quarevex.member.im.xmpp.CoreService;
import com.quarevex.member.im.xmpp.ListenerManager;
import com.quarevex.member.im.xmpp.listener.AuthStateListener;
import com.quarevex.member.im.xmpp.listener.ChatMessageListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {
    private static final String PW = Md5Util.toMD5("123456"); // the seeded members' XMPP password
    /**
     * Filled by the listener in arrival order; receivedGroup is appended in the same call, so
     * index i in both lists describes the same message.
     */
    private final List<ChatMessage> received = new ArrayList<>();
    private final List<Boolean> receivedGroup = new ArrayList<>();
    private final List<Integer> sendStates = new ArrayList<>();
    /**
     * Every service built here is kept so that tearDown can destroy it, whether the login
     * succeeded or not.
     */
    private final List<ServiceController<CoreService>> services = new ArrayList<>();
    private final ChatMessageListener listener = new ChatMessageListener() {
        @Override
        public boolean onNewMessage(String fromUserId, ChatMessage message, boolean isGroupMessage) {
            received.add(message);
            receivedGroup.add(isGroupMessage);
            return false;
        }

        @Override
        public void onMessageSendStateChange(int messageState, int msgId) {
            sendStates.add(messageState);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestServer.start(); // it makes the seeded members' XMPP accounts
        // Prosody.start sets the xmpp host, port and domain properties, so it runs before any
        // service is built in a test.
        Prosody.start();
        ListenerManager.getInstance().addChatMessageListener(listener);
    }

    @After
    public void tearDown() {
        ListenerManager.getInstance().removeChatMessageListener(listener);
        for (ServiceController<CoreService> s : services) {
            s.destroy();
        }
    }

    @Test
    public void chatMessageReachesTheOtherUserAndIsStored() throws Exception {
        final CoreService a = login("20001", PW);
        // The receiver logs in before the send, so its connection is live when the message
        // arrives.
        login("20004", PW);
        // strangers, and no one is signed in to the app: the row goes to 20004, the receiving connection's
        final ChatMessage m = message("20001", "你好");
        // The sender's row is saved before sending; the later await reads this row's message
        // state, which has to move to MESSAGE_SEND_SUCCESS.
        ChatMessageDao.getInstance().saveNewSingleChatMessage("20001", "20004", m);
        a.sendChatMessage("20004", m);

        await(() -> received.size() == 1);
        assertEquals("你好", received.get(0).getContent());
        assertEquals("你好", ChatMessageDao.getInstance().findMsgById("20004", "20001", m.getPacketId()).getContent());
        assertEquals(1, FriendDao.getInstance().getMsgUnReadNumTotal("20004"));
        await(() -> ChatMessageDao.getInstance().findMsgById("20001", "20004", m.getPacketId()).getMessageState()
                == ChatMessageListener.MESSAGE_SEND_SUCCESS);
        // Marking 20001's messages read must bring 20004's unread total from 1 back to 0.
        FriendDao.getInstance().markUserMessageRead("20004", "20001");
        assertEquals(0, FriendDao.getInstance().getMsgUnReadNumTotal("20004"));
    }

    @Test
    public void groupMessageReachesTheOtherMemberOfTheRoom() throws Exception {
        // The room name carries the current time in milliseconds, so each run starts from a room
        // with no earlier messages.
        final String room = "room" + System.currentTimeMillis();
        final CoreService a = login("20001", PW);
        final CoreService b = login("20004", PW);
        a.joinMucChat(room, "甲", 0);
        final ChatMessage m = message("20001", "大家好");
        ChatMessageDao.getInstance().saveNewSingleChatMessage("20001", room, m);
        // a room not joined yet fails the send; the app sends again
        do {
            sendStates.clear();
            a.sendMucChatMessage(room, m);
            // Each pass waits for a fresh send state, because the list is cleared at the top of
            // the loop.
            await(() -> !sendStates.isEmpty());
        } while (sendStates.get(0) == ChatMessageListener.MESSAGE_SEND_FAILED);
        // The second member joins only after the send has stopped failing, passing a seconds value
        // 60 s in the past; the test still expects it to receive the earlier message.
        b.joinMucChat(room, "乙", System.currentTimeMillis() / 1000 - 60);

        await(() -> received.size() == 1);
        assertTrue(receivedGroup.get(0));
        assertEquals("20001", received.get(0).getFromUserId());
        // The receiver stores the room message under its own id, with the room name in the partner
        // position.
        assertEquals("大家好", ChatMessageDao.getInstance().findMsgById("20004", room, m.getPacketId()).getContent());
    }

    @Test
    public void sendingWhileNotLoggedInFails() throws Exception {
        final List<Integer> authStates = new ArrayList<>();
        AuthStateListener auth = authStates::add;
        ListenerManager.getInstance().addAuthStateChangeListener(auth);
        // A wrong password is expected to end in AUTH_STATE_NOT rather than in an authenticated
        // service.
        ServiceController<CoreService> c = Robolectric.buildService(CoreService.class,
                CoreService.getIntent(MyApplication.getContext(), "20001", "wrong", "20001")).create().startCommand(0, 1);
        services.add(c);
        await(() -> authStates.contains(AuthStateListener.AUTH_STATE_NOT));
        // The auth listener is removed before sending, so later auth changes do not reach this
        // local list.
        ListenerManager.getInstance().removeAuthStateChangeListener(auth);
        ChatMessage m = message("20001", "在吗");
        ChatMessageDao.getInstance().saveNewSingleChatMessage("20001", "20004", m);
        c.get().sendChatMessage("20004", m);
        // Idling delivers the failure callback that sendChatMessage posts; JUnit makes a new
        // instance per test, so sendStates holds only this test's states.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ChatMessageListener.MESSAGE_SEND_FAILED, (int) sendStates.get(0));
        assertEquals(ChatMessageListener.MESSAGE_SEND_FAILED,
                ChatMessageDao.getInstance().findMsgById("20001", "20004", m.getPacketId()).getMessageState());
    }

    /**
     * Builds the service from CoreService.getIntent, creates and starts it, records it for
     * tearDown, and then blocks until isAuthenticated is true.
     */
    private CoreService login(String userId, String password) throws Exception {
        ServiceController<CoreService> c = Robolectric.buildService(CoreService.class,
                CoreService.getIntent(MyApplication.getContext(), userId, password, userId)).create().startCommand(0, 1);
        services.add(c);
        final CoreService s = c.get();
        await(s::isAuthenticated);
        return s;
    }

    private static ChatMessage message(String from, String content) {
        ChatMessage m = new ChatMessage();
        m.setType(1);
        m.setContent(content);
        m.setFromUserId(from);
        m.setMySend(true);
        // The packet id is a random UUID with its dashes removed, which leaves 32 hexadecimal
        // characters.
        m.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        // The send time is in seconds, not milliseconds.
        m.setTimeSend(System.currentTimeMillis() / 1000);
        return m;
    }

    /**
     * Polls up to 300 times with 100 ms sleeps, about 30 s in all, and fails with "timed out" if
     * the condition never becomes true.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
