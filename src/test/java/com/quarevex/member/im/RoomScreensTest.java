/*
 * Runs the rooms page and the room chat against the test server and Prosody. signIn logs a member
 * in over HTTP, makes it the app's login user, starts an authenticated CoreService, and registers
 * that service's binder with Robolectric so screens that bind to CoreService receive it. Tests
 * then join a group through its popup and download and store the room list. They open
 * MucChatActivity from the tapped row and drive sends, gags, removal, leaving and the advice
 * screens. Every chat and service built is recorded, and tearDown closes the chats before
 * destroying the services.
 */
package com.quarevex.member.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarevex.member.R;
import com.quarevex.member.Shown;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.neighbours.FriendActivity;
import com.quarevex.member.activity.neighbours.GrounpInfoActivity;
import com.quarevex.member.activity.neighbours.ManagerAdviceActivity;
import com.quarevex.member.activity.neighbours.ManagerAdviceNotreturnFragment;
import com.quarevex.member.activity.neighbours.MyAdviceActivity;
import com.quarevex.member.activity.neighbours.NeighboursTestSupport;
import com.quarevex.member.activity.neighbours.OfferingAdviceActivity;
import com.quarevex.member.adapter.ManagerAdviceAdapter;
import com.quarevex.member.adapter.MyStreetAdviceAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.GroupBean;
import com.quarevex.member.im.bean.LoginRegisterResult;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.bean.message.MucRoom;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.helper.LoginHelper;
import com.quarevex.member.im.ui.groupchat.NewRoomFragment;
import com.quarevex.member.im.ui.message.MucChatActivity;
import com.quarevex.member.im.util.Md5Util;
import com.quarevex.member.im.volley.ArrayResult;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.StringJsonArrayRequest;
import com.quarevex.member.im.volley.StringJsonObjectRequest;
import com.quarevex.member.im.xmpp.CoreService;
import com.quarevex.member.util.ApiUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/** The rooms page (NewRoomFragment) and the room chat (MucChatActivity), for a member new to the groups. */
@RunWith(RobolectricTestRunner.class)
public class RoomScreensTest {
    /**
     * The id of the member signed in last. It serves as owner for stored rows and as recipient of
     * system messages; each signIn overwrites it.
     */
    String me;

    /** A new member signed in to the app, the IM server and prosody (the service the chat binds to). */
    CoreService signIn(String mobile) throws Exception {
        // The empty password selects the SMS path in the overload below.
        return signIn(mobile, "");
    }

    /** A seeded member signs in with its password, a new one (no password) by SMS. */
    private CoreService signIn(String mobile, String password) throws Exception {
        Prosody.start();
        JSONObject member = password.isEmpty() ? SignIn.bySms(mobile) : SignIn.as(mobile, password);
        me = member.getString("id");
        // as the login screen stores them; the room chat names the sender from them
        SharedPreferencesUtil.getInstance().setString("phone", member.getString("mobile"));
        SharedPreferencesUtil.getInstance().setString("nickname", member.getString("nickname"));
        HashMap<String, String> login = new HashMap<>();
        // Both the mobile number and the password are sent as MD5 hashes; the same password hash
        // later serves as the XMPP password.
        login.put("telephone", Md5Util.toMD5(mobile));
        login.put("password", Md5Util.toMD5(password));
        AtomicReference<ObjectResult<LoginRegisterResult>> answer = new AtomicReference<>();
        // Posts the login through the app's request queue; the success callback stores the parsed
        // result, which is polled for just below.
        MyApplication.getInstance().getFastVolley().addDefaultRequest("t", new StringJsonObjectRequest<>(
                MyApplication.getInstance().getConfig().USER_LOGIN, null, answer::set, LoginRegisterResult.class, login));
        TestServer.idleUntil(() -> answer.get() != null);
        // Storing the login user must succeed before the IM service starts, because the service
        // logs in with this member's id.
        assertTrue(LoginHelper.setLoginUser(MyApplication.getContext(), mobile, Md5Util.toMD5(password), answer.get()));
        CoreService im = login(me, Md5Util.toMD5(password));
        // Binding to CoreService from any screen now returns this service's binder, which is how
        // the chats reach the live connection.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class), im.onBind(null));
        return im;
    }

    private final List<ServiceController<CoreService>> services = new ArrayList<>();
    private final List<ActivityController<MucChatActivity>> chats = new ArrayList<>();

    private CoreService login(String userId, String password) throws Exception {
        ServiceController<CoreService> c = Robolectric.buildService(CoreService.class,
                CoreService.getIntent(MyApplication.getContext(), userId, password, userId)).create().startCommand(0, 1);
        services.add(c);
        // Blocks until the service reports that it is authenticated, so callers get a connected
        // service.
        TestServer.idleUntil(c.get()::isAuthenticated);
        return c.get();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.start(); // lets the chats' requests (the ad) land before they close
        // Chats are closed before the services they are bound to, each through pause, stop and
        // destroy.
        for (ActivityController<MucChatActivity> c : chats) {
            c.pause().stop().destroy();
        }
        for (ServiceController<CoreService> s : services) {
            s.destroy();
        }
    }

    /**
     * Hosts a new NewRoomFragment in a fresh FriendActivity; commitNow adds it synchronously, so
     * getView is non-null on the next line.
     */
    private static ListView rooms() throws Exception {
        FriendActivity host = Robolectric.buildActivity(FriendActivity.class).setup().get();
        NewRoomFragment page = new NewRoomFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return ((PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** Taps the row of that group once the list shows it (joined: its row has no join button). */
    private static void tap(ListView list, String group, boolean joined) throws Exception {
        // The one-element array lets the polling lambda record the row it found.
        int[] row = {-1};
        TestServer.idleUntil(() -> (row[0] = rowOf(list, group, joined)) >= 0);
        // Clicks with the adapter's item id for that row, and then idles so that any work posted
        // by the click runs.
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], list.getAdapter().getItemId(row[0]));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches by group name and by join state, where joined means the join button is not visible.
     * For example, with joined false only a row whose bt_commit is VISIBLE matches.
     */
    private static int rowOf(ListView list, String group, boolean joined) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof GroupBean && group.equals(((GroupBean) item).getName())
                    && (adapter.getView(i, null, list).findViewById(R.id.bt_commit).getVisibility() != View.VISIBLE) == joined) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the latest popup window Robolectric recorded; join reads it twice, first for the
     * join confirm and then for the success notice.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The confirm of the join popup, then the success notice's button. */
    private static void join(ListView list, String group) throws Exception {
        tap(list, group, false);
        popup().getContentView().findViewById(R.id.btnConfirm).performClick();
        // Waits until the newest popup's text starts with the success phrase plus the group name,
        // which means the notice has replaced the confirm popup.
        TestServer.idleUntil(() -> String.valueOf(((TextView) popup().getContentView().findViewById(R.id.content))
                .getText()).startsWith("您已成功加入" + group));
        popup().getContentView().findViewById(R.id.btnConfirm).performClick();
    }

    /** The rooms the main screen stores after a join (its BASE_MAIN_IM_SHUAXIN download), for the chat to find. */
    private void storeRooms() throws Exception {
        // Requests ROOM_LIST_HIS with the access token and stores the result through
        // FriendDao.addRooms, whose callback sets the flag polled below.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        AtomicReference<ArrayResult<MucRoom>> rooms = new AtomicReference<>();
        MyApplication.getInstance().getFastVolley().addDefaultRequest("t", new StringJsonArrayRequest<>(
                MyApplication.getInstance().getConfig().ROOM_LIST_HIS, null, rooms::set, MucRoom.class, params));
        TestServer.idleUntil(() -> rooms.get() != null);
        boolean[] stored = {false};
        FriendDao.getInstance().addRooms(new Handler(Looper.getMainLooper()), me, rooms.get().getData(), () -> stored[0] = true);
        TestServer.idleUntil(() -> stored[0]);
    }

    /** Joins the group on the rooms page and opens its chat from there. */
    MucChatActivity joinAndOpen(String group, String jid) throws Exception {
        ListView list = rooms();
        join(list, group);
        return open(list, group, jid);
    }

    /** Opens the chat of a joined group from the rooms page. */
    private MucChatActivity open(ListView list, String group, String jid) throws Exception {
        // The room list is stored before the tap, so the chat opened from the row finds its room.
        storeRooms();
        tap(list, group, true);
        // The tapped row must start a chat whose userId extra is the room jid.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(jid, open.getStringExtra("userId"));
        ActivityController<MucChatActivity> chat = Robolectric.buildActivity(MucChatActivity.class, open).setup();
        chats.add(chat);
        return chat.get();
    }

    private List<ChatMessage> stored(String jid) {
        // Up to 20 of the member's messages with this jid, bounded by now + 1 s so messages sent
        // in the current second count.
        return ChatMessageDao.getInstance().getSingleChatMessages(me, jid, System.currentTimeMillis() / 1000 + 1, 20);
    }

    @Test
    public void joinAGroupThenChatInItWithItsMembers() throws Exception {
        signIn("13900160001");
        // Posts an activity tied to room5004 whose sign-up closes in 2099, so the chat has one
        // open activity to show.
        NeighboursTestSupport.post(ApiUtil.ACT_SUBMIT, "{\"title\":\"周日公园野餐\",\"content\":\"带上孩子\",\"easemobGroupId\":"
                + "\"room5004\",\"stopSellTimeStr\":\"2099-01-01 10:00:00\",\"bgnTimeStr\":\"2099-01-02 10:00:00\","
                + "\"endTimeStr\":\"2099-01-02 12:00:00\"}");
        MucChatActivity chat = joinAndOpen("IT从业者圈", "room5004");
        assertEquals("IT从业者圈", ((TextView) chat.findViewById(R.id.title_tv_content)).getText().toString());
        // the room's activities still open to sign up show above the messages
        TestServer.idleUntil(() -> chat.findViewById(R.id.rl_active).getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewPager) chat.findViewById(R.id.vp)).getAdapter().getCount());
        EditText edit = chat.findViewById(R.id.chat_edit);
        // Typing "@" must open the member picker, a popup whose content is a ListView.
        edit.setText("@");
        TestServer.idleUntil(() -> popup() != null && popup().getContentView() instanceof ListView);
        ListView members = (ListView) popup().getContentView();
        int zhang = 0; // the other members of the room (other tests join it too)
        // The scan has no upper bound, so 楼下老张 must be among the room's members.
        while (!"楼下老张".equals(members.getAdapter().getItem(zhang))) {
            zhang++;
        }
        members.performItemClick(members.getAdapter().getView(zhang, null, members), zhang, 0);
        // Picking a member replaces the "@" with "@name" followed by a space.
        assertEquals("@楼下老张 ", edit.getText().toString());

        edit.setText("周六一起带娃去公园");
        chat.findViewById(R.id.chat_send_btn).performClick();
        // After the send, the stored message holds the text and the input box is cleared.
        TestServer.idleUntil(() -> !stored("room5004").isEmpty());
        assertEquals("周六一起带娃去公园", stored("room5004").get(0).getContent());
        assertEquals("", edit.getText().toString());
    }

    /** What the IM server's system account (10005) sends a member about a room: 906 gag until, 904 removed. */
    private void fromSystem(int type, String jid, String content) throws Exception {
        // Sent as a single chat from the system account to this member, with the room jid carried
        // in objectId.
        ChatMessage m = new ChatMessage();
        m.setType(type);
        m.setObjectId(jid);
        m.setToUserId(me);
        m.setContent(content);
        m.setFromUserId("10005");
        m.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        m.setTimeSend(System.currentTimeMillis() / 1000);
        system.sendChatMessage(me, m);
    }

    /**
     * The system account's service, logged in only by the gag test and used by fromSystem.
     */
    private CoreService system;

    /**
     * Sending is refused for a text the server's check blocks and while gagged; removed from the room, the chat
     * closes; a group whose ban on posting still runs opens with the input shut.
     */
    @Test
    public void blockedWordsAndAGagStopASendAndRemovalClosesTheChat() throws Exception {
        signIn("13900160002");
        // The system account logs in before the member joins, so its messages can be sent as soon
        // as the chat is open.
        system = login("10005", Md5Util.toMD5("123456"));
        MucChatActivity chat = joinAndOpen("IT从业者圈", "room5004");
        EditText edit = chat.findViewById(R.id.chat_edit);

        edit.setText("出售代开发票");
        chat.findViewById(R.id.chat_send_btn).performClick();
        TestServer.idleUntil(() -> "请文明发言".equals(Shown.toast()));
        // A blocked text raises "请文明发言" and stays in the input.
        assertEquals("出售代开发票", edit.getText().toString());

        // A 906 whose content is now + 3600 s gags the member for an hour; the wait ends once the
        // room's friend row records a talk time.
        fromSystem(906, "room5004", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        TestServer.idleUntil(() -> FriendDao.getInstance().getFriend(me, "room5004").getRoomTalkTime() > 0);
        edit.setText("今晚聚餐");
        chat.findViewById(R.id.chat_send_btn).performClick();
        TestServer.idleUntil(() -> "已被禁言".equals(Shown.toast()));
        // While gagged, the send shows "已被禁言" and nothing new is stored.
        assertTrue(stored("room5004").stream().noneMatch(m -> "今晚聚餐".equals(m.getContent())));

        // A 904 removal must finish the open chat and delete the room's friend row.
        fromSystem(904, "room5004", "");
        TestServer.idleUntil(chat::isFinishing);
        assertEquals(null, FriendDao.getInstance().getFriend(me, "room5004"));

        // room5005 opens with its input disabled and the hint "禁言中".
        EditText banned = joinAndOpen("业主议事圈", "room5005").findViewById(R.id.chat_edit);
        assertFalse(banned.isEnabled());
        assertEquals("禁言中", banned.getHint().toString());
    }

    @Test
    public void leavingAStreetGroupFromItsInfoClosesTheChatAndOnlyOnce() throws Exception {
        signIn("13900160003");
        MucChatActivity chat = joinAndOpen("宝妈交流圈", "room5003");
        // the info screen offers leaving to a street group's (room type 2: an attribute group) members
        Intent intent = new Intent().putExtra("jId", "room5003").putExtra("isManager", "");
        ActivityController<GrounpInfoActivity> info = Robolectric.buildActivity(GrounpInfoActivity.class, intent).setup();
        assertEquals(View.VISIBLE, info.get().findViewById(R.id.btnRefund).getVisibility());
        info.get().findViewById(R.id.btnRefund).performClick();
        // A single leave closes both the info screen and the room's chat.
        TestServer.idleUntil(() -> info.get().isFinishing() && chat.isFinishing());

        // A second info screen for the same room shows "您不在该群组中" when leaving again, and it stays
        // open.
        ActivityController<GrounpInfoActivity> again = Robolectric.buildActivity(GrounpInfoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        again.get().findViewById(R.id.btnRefund).performClick();
        TestServer.idleUntil(() -> "您不在该群组中".equals(Shown.toast()));
        assertFalse(again.get().isFinishing());
        again.pause().stop().destroy();
        info.pause().stop().destroy();
    }

    /**
     * A street group's chat (an attribute group) shows its managers: a resident offers advice to the one picked in
     * the picker; the manager, from the same group's chat, finds it among the unanswered and replies.
     */
    @Test
    public void residentAdvisesAStreetGroupsManagerWhoAnswersFromTheChat() throws Exception {
        signIn("13900160004");
        MucChatActivity chat = joinAndOpen("宝妈交流圈", "room5003");
        ViewPager managers = chat.findViewById(R.id.vp);
        // The chat shows one manager page; its view comes from instantiateItem, and tv_advice
        // starts OfferingAdviceActivity.
        TestServer.idleUntil(() -> managers.getAdapter() != null && managers.getAdapter().getCount() == 1);
        ((View) managers.getAdapter().instantiateItem(managers, 0)).findViewById(R.id.tv_advice).performClick();
        ActivityController<OfferingAdviceActivity> offering = Robolectric.buildActivity(OfferingAdviceActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        OfferingAdviceActivity offer = offering.get();
        // The private managerName list is read by reflection; once it is non-empty the picker has
        // names to offer.
        TestServer.idleUntil(() -> !((List<?>) ReflectionHelpers.getField(offer, "managerName")).isEmpty());
        ((EditText) offer.findViewById(R.id.etFeedbackTitle)).setText("楼道灯不亮");
        ((EditText) offer.findViewById(R.id.etFeedback)).setText("三单元二楼的灯坏了");
        // Opening the picker and finishing it must put 办事员老张 in the manager field.
        offer.findViewById(R.id.btnManager).performClick();
        offer.findViewById(R.id.tv_finish).performClick();
        assertEquals("办事员老张", ((TextView) offer.findViewById(R.id.tv_manager)).getText().toString());
        offer.findViewById(R.id.btnSubmit).performClick();
        TestServer.idleUntil(offer::isFinishing);
        assertEquals("提交成功", Shown.toast());
        offering.pause().stop().destroy();

        // Signing in as the manager overwrites me and the login user, so the next chat is the
        // manager's view.
        signIn("13800000003", "123456"); // the group's owner, its manager
        // The manager opens the chat without joining; open still stores the room list first.
        MucChatActivity managersChat = open(rooms(), "宝妈交流圈", "room5003");
        ViewPager self = managersChat.findViewById(R.id.vp);
        TestServer.idleUntil(() -> self.getAdapter() != null && self.getAdapter().getCount() == 1);
        managersChat.findViewById(R.id.chat_advice_btn).performClick();
        ActivityController<ManagerAdviceActivity> advice = Robolectric.buildActivity(ManagerAdviceActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Idling lets ManagerAdviceActivity attach its fragments before the unanswered one is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment unanswered = advice.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ManagerAdviceNotreturnFragment).findFirst().get();
        RecyclerView rows = unanswered.getView().findViewById(R.id.rv);
        ManagerAdviceAdapter adapter = (ManagerAdviceAdapter) rows.getAdapter();
        TestServer.idleUntil(() -> row(adapter, "楼道灯不亮") >= 0);
        // The RecyclerView is measured and laid out at 1080 × 1920 so that view holders exist for
        // findViewHolderForAdapterPosition.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(row(adapter, "楼道灯不亮")).itemView.findViewById(R.id.tv_edit_reply).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.tv_message)).setText("已通知物业更换");
        popup().getContentView().findViewById(R.id.tv_complete).performClick();
        // The reply succeeds only when the toast appears and the advice has left the unanswered
        // list.
        TestServer.idleUntil(() -> "留言成功!".equals(ShadowToast.getTextOfLatestToast()) && row(adapter, "楼道灯不亮") < 0);
        advice.pause().stop().destroy();

        // The resident is signed in again by SMS, without IM, to read the answered advice.
        SignIn.bySms("13900160004");
        ActivityController<MyAdviceActivity> mine = Robolectric.buildActivity(MyAdviceActivity.class, new Intent()
                .putExtra("roomId", "r3").putExtra("attrId", "901")).setup();
        MyStreetAdviceAdapter answered = (MyStreetAdviceAdapter) ((RecyclerView) mine.get().findViewById(R.id.rv)).getAdapter();
        // The resident's list must hold exactly one advice, in status POST, with the manager's
        // reply as its first message.
        TestServer.idleUntil(() -> answered.getItemCount() == 1 && "POST".equals(answered.getData().get(0).getStatus()));
        assertEquals("已通知物业更换", answered.getData().get(0).getImAttrItemMsgList().get(0).getPost());
        mine.pause().stop().destroy();
    }

    /**
     * Finds the first advice with this title by linear search, returning -1 when none matches.
     */
    private static int row(ManagerAdviceAdapter advice, String title) {
        for (int i = 0; i < advice.getItemCount(); i++) {
            if (title.equals(advice.getData().get(i).getTitle())) {
                return i;
            }
        }
        return -1;
    }
}
