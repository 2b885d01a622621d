/*
 * Robolectric tests that a one-to-one ChatActivity shows the messages stored locally for a friend.
 * bobsUnreadChat makes "me" the logged-in IM user, stores the friend bob with two messages and
 * marks the chat unread. open creates a CoreService and registers its binder, so the activity's
 * bindService receives it, and then starts the chat for that friend. The tests read rows back
 * through the list adapter and check that the unread count is cleared. With twenty more messages
 * stored, they check that only the newest twenty show until a header refresh loads the rest.
 */
package com.quarevex.member.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.User;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.ui.message.ChatActivity;
import com.quarevex.member.im.view.ChatContentView;
import com.quarevex.member.im.xmpp.CoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opening a one-to-one chat shows its stored history, oldest first, and marks the chat read. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {
    @Test
    public void openedChatShowsStoredHistoryAndClearsUnread() throws Exception {
        TestServer.start();
        ListView rows = open(bobsUnreadChat()).get().findViewById(R.id.chat_content_view);
        // Only the two messages from bobsUnreadChat exist, so the list holds exactly those, with
        // time 100 before time 200.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("你好", text(rows, 0));
        assertEquals("明天见", text(rows, 1));
        // Opening the chat brings the total unread count across all of me's friends down to zero.
        assertEquals(0, FriendDao.getInstance().getMsgUnReadNumTotal("me"));
    }

    /** A chat opens on its newest page of 20 messages; pulling the list down shows the ones before. */
    @Test
    public void aLongChatOpensOnItsNewestPageAndAPullShowsTheOlderOnes() throws Exception {
        TestServer.start();
        Friend bob = bobsUnreadChat();
        // This adds twenty messages with times 300 to 319, all newer than the two at 100 and 200,
        // making 22 in all.
        for (int i = 0; i < 20; i++) {
            ChatMessageDao.getInstance().saveNewSingleChatMessage("me", "bob", message("q" + i, "第" + i + "条", 300 + i));
        }
        ChatContentView rows = open(bob).get().findViewById(R.id.chat_content_view);
        // The first page holds the newest 20 messages, so it starts at time 300 ("第0条") and leaves
        // out the two oldest.
        assertEquals(20, rows.getAdapter().getCount());
        assertEquals("第0条", text(rows, 0));
        // A header refresh loads the earlier page, here the remaining two messages, giving 22 rows
        // with the oldest first.
        rows.startHeaderRefreshing();
        assertEquals(22, rows.getAdapter().getCount());
        assertEquals("你好", text(rows, 0));
    }

    /** The chat with that friend, bound to an IM service as the system would hand it over. */
    static ActivityController<ChatActivity> open(Friend friend) {
        // The service is created directly and its binder is registered with the shadow
        // application, so the chat's bindService to CoreService is answered with it.
        CoreService im = Robolectric.buildService(CoreService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class), im.onBind(null));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        open.putExtra("friend", friend);
        open.putExtra("isserch", false);
        return Robolectric.buildActivity(ChatActivity.class, open).setup();
    }

    private static String text(ListView rows, int position) {
        // The row is drawn with no view to reuse, and its content text is read as the list would
        // show it.
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.chat_content))
                .getText().toString();
    }

    /** "me" signed in to the IM part, with bob's chat of two stored messages marked unread. */
    static Friend bobsUnreadChat() {
        User me = new User();
        me.setUserId("me");
        me.setNickName("我");
        // The chat reads the logged-in user from this application field, so it is set before the
        // friend and messages are stored.
        MyApplication.getInstance().mLoginUser = me;
        Friend bob = new Friend();
        bob.setOwnerId("me");
        bob.setUserId("bob");
        bob.setNickName("鲍勃");
        bob.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(bob);
        ChatMessageDao.getInstance().saveNewSingleChatMessage("me", "bob", message("p1", "你好", 100));
        ChatMessageDao.getInstance().saveNewSingleChatMessage("me", "bob", message("p2", "明天见", 200));
        // The chat is marked unread after both saves, so the test can see that opening the chat
        // clears the count.
        FriendDao.getInstance().markUserMessageUnRead("me", "bob");
        return bob;
    }

    private static ChatMessage message(String packetId, String content, long time) {
        ChatMessage m = new ChatMessage();
        m.setPacketId(packetId);
        // Type 1 is the type ChatScreensTest looks up for the text row.
        m.setType(1);
        m.setContent(content);
        m.setTimeSend(time);
        return m;
    }
}
