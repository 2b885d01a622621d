/*
 * Robolectric tests for the neighbourhood group and message screens: group info and its member
 * list, joining an occupation group, the message list with its unread system types, the
 * order-message detail, search hits that open a chat, and the empty message view. Each test signs
 * in through NeighboursTestSupport, builds a screen with an ActivityController, and awaits
 * asynchronous results by handing a condition to TestServer.idleUntil. A screen opened by a click
 * is read from the shadow's next started intent and built from that intent. The private helpers
 * store conversations, find list rows by item, and synthesise taps and drags with hand-made
 * MotionEvents. Most tests end by pausing, stopping and destroying the controller they built.
 */
package com.quarevex.member.activity.neighbours;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.Shown;
import com.quarevex.member.TestServer;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.ui.message.ChatActivity;
import com.quarevex.member.im.view.PullToRefreshSlideListView;

import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.ServerSocket;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Request;

import static com.quarevex.member.activity.neighbours.NeighboursTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Group info with its members and managers, choosing an occupation group, the friends screen, system messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GroupInfoAndMessagesTest {

    @Test
    public void groupInfoShowsTheRoomsNameMembersAndManagers() throws Exception {
        NeighboursTestSupport.signIn(NeighboursTestSupport.MANAGER_MOBILE);
        NeighboursTestSupport.imSignIn(NeighboursTestSupport.MANAGER_MOBILE);
        NeighboursTestSupport.bindCoreService();
        // The room is stored in FriendDao before the screen is built, and its userId matches the
        // jId extra below, so the screen can look it up by that key.
        Friend room = new Friend();
        room.setOwnerId("20001");
        room.setUserId("room5001");
        room.setRoomId("r1");
        room.setRoomFlag(1);
        room.setNickName("阳光花园邻里群");
        room.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(room);

        ActivityController<GrounpInfoActivity> controller = Robolectric.buildActivity(GrounpInfoActivity.class,
                new Intent().putExtra("jId", "room5001").putExtra("isManager", "")).setup();
        GrounpInfoActivity screen = controller.get();
        assertEquals("阳光花园邻里群", ((TextView) screen.findViewById(R.id.tv_groupname)).getText().toString());
        assertEquals("邻友", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        GridView members = screen.findViewById(R.id.grid_view);
        // The member grid gets its adapter only after loading, so the test waits for it before
        // counting; the count of 2 members and 1 manager is what the test expects for this room.
        TestServer.idleUntil(() -> members.getAdapter() != null);
        assertEquals(2, members.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_manager).getVisibility());
        assertEquals(1, ((GridView) screen.findViewById(R.id.grid_manager)).getAdapter().getCount());

        View more = screen.findViewById(R.id.tv_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        click(more);
        // The more link's started intent is replayed to build MemberActivity, so the test also
        // checks that the intent carries what that screen needs.
        MemberActivity all = Robolectric.buildActivity(MemberActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView title = all.findViewById(R.id.txtTitle);
        // The title holds the member count in parentheses, so waiting for the exact text waits
        // until the member list has loaded.
        TestServer.idleUntil(() -> "圈内成员（2）".equals(title.getText().toString()));
        assertEquals(2, ((GridView) all.findViewById(R.id.grid_view)).getAdapter().getCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void memberJoinsAnOccupationGroupOnceOnly() throws Exception {
        // A different member from the manager, whose occupation-group list is expected to hold
        // exactly one group.
        NeighboursTestSupport.signIn("13900001227");
        ActivityController<ChoiceRoupActivity> controller = Robolectric.buildActivity(ChoiceRoupActivity.class).setup();
        RecyclerView groups = controller.get().findViewById(R.id.roup_recyclerview);
        TestServer.idleUntil(() -> groups.getAdapter().getItemCount() == 1);
        // The first tap joins, and the confirmation arrives as a popup window, read through the
        // application shadow.
        tapFirstRow(groups);
        TestServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(true, GroupActivityScreensTest.hasText(popup, "您已成功加入IT从业者圈圈"));

        // A second tap on the same row must not join again; the expected toast reports that the
        // member is already in the group.
        tapFirstRow(groups);
        TestServer.idleUntil(() -> "已加入该圈子".equals(Shown.toast()));
        controller.pause().stop().destroy();
    }

    @Test
    public void theMessageListCountsATypesUnreadMessagesAndOpeningItReadsThemAndListsThem() throws Exception {
        ActivityController<FriendActivity> controller = messagesAsManager();
        FriendActivity screen = controller.get();
        assertEquals("消息", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        View dot = screen.findViewById(R.id.iv_tab_red);
        // The red tab dot shows only once an unread count exists, so it is the first sign that the
        // list has loaded.
        TestServer.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        ListView types = ((PullToRefreshSlideListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        TestServer.idleUntil(() -> orderRow(types) >= 0);
        View row = types.getAdapter().getView(orderRow(types), null, types);
        // The order type's row shows its unread count as text; the test expects 2.
        assertEquals("2", ((TextView) row.findViewById(R.id.num_tv)).getText().toString());
        types.performItemClick(row, orderRow(types), 0);
        // Opening the type starts the detail screen first; only after that does the test wait for
        // the count view to become GONE, which shows the messages were marked read.
        TestServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        TestServer.idleUntil(() -> types.getAdapter().getView(orderRow(types), null, types).findViewById(R.id.num_tv).getVisibility() == View.GONE);

        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("订单消息", ((TextView) messages.findViewById(R.id.txtTitle)).getText().toString());
        ListView list = messages.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 2);
        // Position 0 is expected to hold the newest message; tapping its flChange view expands the
        // content panel.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("您的订单已发货", ((TextView) newest.findViewById(R.id.txtTitle)).getText().toString());
        click(newest.findViewById(R.id.flChange));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.ll_txtContent).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingBeforeASystemTypeIsMarkedReadOpensNothing() throws Exception {
        ActivityController<FriendActivity> controller = messagesAsManager();
        FriendActivity screen = controller.get();
        ListView types = ((PullToRefreshSlideListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        TestServer.idleUntil(() -> orderRow(types) >= 0);
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // The screen's own loading calls must finish first, so the silent call below is the only
        // one running when the limit drops to 1.
        TestServer.idleUntil(() -> calls.runningCallsCount() == 0);
        // The client's request limit is saved so that the finally block can put it back even if a
        // step fails.
        int slots = calls.getMaxRequests();
        try (ServerSocket silent = new ServerSocket(0)) {
            // one call that gets no answer holds the only slot, so the mark-read call waits while the member leaves
            calls.setMaxRequests(1);
            OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder()
                    .url("http://127.0.0.1:" + silent.getLocalPort()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                }
            });
            // The tap enqueues the mark-read call behind the silent one, and the screen is
            // destroyed while that call is still queued.
            types.performItemClick(types.getAdapter().getView(orderRow(types), null, types), orderRow(types), 0);
            controller.pause().stop().destroy();
        } finally {
            // Restoring the limit lets the queued mark-read call run after the screen is gone; the
            // test then waits for every call to finish and expects no activity to have been
            // started.
            calls.setMaxRequests(slots);
        }
        TestServer.idleUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void aPullToRefreshWithoutANetworkEndsTheRefresh() throws Exception {
        ActivityController<FriendActivity> controller = messagesAsManager();
        FriendActivity screen = controller.get();
        PullToRefreshSlideListView pull = screen.findViewById(R.id.pull_refresh_list);
        TestServer.idleUntil(() -> orderRow(pull.getRefreshableView()) >= 0);
        // A null active network makes the screen see no connection, so the refresh that the pull
        // starts must end at once.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pullDown(pull);
        assertEquals(false, pull.isRefreshing());
        controller.pause().stop().destroy();
    }

    /** The manager, signed in to the app and to chat, on the messages screen. */
    private static ActivityController<FriendActivity> messagesAsManager() throws Exception {
        NeighboursTestSupport.signIn(NeighboursTestSupport.MANAGER_MOBILE);
        NeighboursTestSupport.imSignIn(NeighboursTestSupport.MANAGER_MOBILE);
        return Robolectric.buildActivity(FriendActivity.class).setup();
    }

    /** Lays the list out and drags it down from the top and lets go, far enough to refresh. */
    private static void pullDown(View view) {
        // Both passes use the same 480 x 800 exact size.
        for (int pass = 0; pass < 2; pass++) { // the second pass sizes the header the first one fixed
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
        }
        // The touch starts at y 50 and moves to 300 before release, a drag of 250 pixels; each
        // event's time reuses its y value in milliseconds.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 50, 0));
        for (int y : new int[] {100, 120, 300}) { // past the slop, within the header, past it
            view.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, 240, 300, 0));
    }

    @Test
    public void aSearchHitOpensItsChatAtTheHit() throws Exception {
        NeighboursTestSupport.signIn(NeighboursTestSupport.MANAGER_MOBILE);
        NeighboursTestSupport.imSignIn(NeighboursTestSupport.MANAGER_MOBILE);
        // The message is stored with send time 1500, and the chat opened from the hit is expected
        // to carry that value as jilu_id.
        chat(MyApplication.getInstance().mLoginUser.getUserId(), "u7002", "老李", "明早买菜", 1500);
        assertEquals(1500L, searchAndOpen("买菜", "u7002").getLongExtra("jilu_id", 0));
    }

    @Test
    public void aSearchHitOpensItsChatAtTheHitWhenTheNewFriendsConversationAlsoMatches() throws Exception {
        NeighboursTestSupport.signIn(NeighboursTestSupport.MANAGER_MOBILE);
        NeighboursTestSupport.imSignIn(NeighboursTestSupport.MANAGER_MOBILE);
        String me = MyApplication.getInstance().mLoginUser.getUserId();
        // The userId 10001 conversation also contains the search text and is newer (2000), yet the
        // hit opened must still be the u7001 message at 1000.
        chat(me, "10001", "新的朋友", "周末一起打球", 2000);
        chat(me, "u7001", "老张", "周末打球去吗", 1000);
        assertEquals(1000L, searchAndOpen("打球", "u7001").getLongExtra("jilu_id", 0));
    }

    /** Searches the message list for the text and taps that chat's hit: the chat opened. */
    private static Intent searchAndOpen(String text, String userId) throws Exception {
        ActivityController<FriendActivity> controller = Robolectric.buildActivity(FriendActivity.class).setup();
        FriendActivity screen = controller.get();
        ListView rows = ((PullToRefreshSlideListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The list is first waited on until the target conversation appears, so the search runs
        // over loaded rows.
        TestServer.idleUntil(() -> chatRow(rows, userId) >= 0);
        ((EditText) screen.findViewById(R.id.search_edit)).setText(text);
        // The search has taken effect once the 10001 conversation is gone while the target row
        // stays; that condition covers both tests, including one where 10001 was never stored.
        TestServer.idleUntil(() -> chatRow(rows, "10001") < 0 && chatRow(rows, userId) >= 0);
        int row = chatRow(rows, userId);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The started intent is taken before teardown, and the check on its component runs
        // afterwards, so a failed check still leaves the screen destroyed.
        controller.pause().stop().destroy();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** A stored conversation of the signed-in member with one message. */
    private static void chat(String me, String userId, String name, String content, long time) {
        // Status 2 and the signed-in member as owner make the conversation belong to that member.
        Friend f = new Friend();
        f.setOwnerId(me);
        f.setUserId(userId);
        f.setNickName(name);
        f.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(f);
        ChatMessage m = new ChatMessage();
        // The packet id is built from the userId, so each conversation gets a distinct id; storing
        // two messages for one userId would reuse it.
        m.setPacketId("p" + userId);
        m.setType(1);
        m.setFromUserId(userId);
        m.setContent(content);
        m.setTimeSend(time);
        ChatMessageDao.getInstance().saveNewSingleChatMessage(me, userId, m);
    }

    /** The message list's row of that chat, or -1. */
    private static int chatRow(ListView list, String userId) {
        // The adapter is checked for null on every pass, so a list that has not loaded yet yields
        // -1 instead of throwing; only the first matching row is returned.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Friend && userId.equals(((Friend) item).getUserId())) {
                return i;
            }
        }
        return -1;
    }

    /** The message list's row of the order messages (a system message type), or -1. */
    private static int orderRow(ListView list) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // System message types are Friend items too; the order type is picked out by id "1",
            // not by userId.
            if (item instanceof Friend && "1".equals(((Friend) item).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aTypeWithoutMessagesShowsTheEmptyView() throws Exception {
        // A member with no order messages, so the detail screen must switch to its no-data view.
        NeighboursTestSupport.signIn("13900001228");
        ActivityController<SystemMessageActivity> controller = Robolectric.buildActivity(SystemMessageActivity.class,
                new Intent().putExtra("title", "订单消息").putExtra("msgTypeId", "1")).setup();
        View none = controller.get().findViewById(R.id.llNoData);
        TestServer.idleUntil(() -> none.getVisibility() == View.VISIBLE);
        controller.pause().stop().destroy();
    }

    /**
     * Taps the first row with a down and up pair at its centre; for a row 480 wide and 100 high at
     * the top, the tap lands at (240, 50).
     */
    private static void tapFirstRow(RecyclerView list) {
        // Without a measure and layout the RecyclerView has no child views, and getChildAt(0)
        // would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The click is posted to the main looper, so the looper is idled to run it before the
        // caller waits on its effects.
        ShadowLooper.idleMainLooper();
    }
}
