package com.quarevex.member.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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
import com.quarevex.member.activity.neighbours.NeighboursTestSupport;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.GroupBean;
import com.quarevex.member.im.bean.Friend;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/** Job 3: the rooms page (NewRoomFragment) and the room chat (MucChatActivity), for a member new to the groups. */
@RunWith(RobolectricTestRunner.class)
public class RoomScreensTest {
    String me;

    /** A new member signed in to the app, the IM server and prosody (the service the chat binds to). */
    CoreService signIn(String mobile) throws Exception {
        Prosody.start();
        JSONObject member = SignIn.bySms(mobile);
        me = member.getString("id");
        // as the login screen stores them; the room chat names the sender from them
        SharedPreferencesUtil.getInstance().setString("phone", member.getString("mobile"));
        SharedPreferencesUtil.getInstance().setString("nickname", member.getString("nickname"));
        HashMap<String, String> login = new HashMap<>();
        login.put("telephone", Md5Util.toMD5(mobile));
        login.put("password", Md5Util.toMD5(""));
        AtomicReference<ObjectResult<LoginRegisterResult>> answer = new AtomicReference<>();
        MyApplication.getInstance().getFastVolley().addDefaultRequest("t", new StringJsonObjectRequest<>(
                MyApplication.getInstance().getConfig().USER_LOGIN, null, answer::set, LoginRegisterResult.class, login));
        TestServer.idleUntil(() -> answer.get() != null);
        assertTrue(LoginHelper.setLoginUser(MyApplication.getContext(), mobile, Md5Util.toMD5(""), answer.get()));
        Prosody.register(me, "pw" + me);
        CoreService im = login(me);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class), im.onBind(null));
        return im;
    }

    private final List<ServiceController<CoreService>> services = new ArrayList<>();
    private final List<ActivityController<MucChatActivity>> chats = new ArrayList<>();

    private CoreService login(String userId) throws Exception {
        ServiceController<CoreService> c = Robolectric.buildService(CoreService.class,
                CoreService.getIntent(MyApplication.getContext(), userId, "pw" + userId, userId)).create().startCommand(0, 1);
        services.add(c);
        TestServer.idleUntil(c.get()::isAuthenticated);
        return c.get();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.start(); // lets the chats' requests (the ad) land before they close
        for (ActivityController<MucChatActivity> c : chats) {
            c.pause().stop().destroy();
        }
        for (ServiceController<CoreService> s : services) {
            s.destroy();
        }
    }

    private static ListView rooms() throws Exception {
        FriendActivity host = Robolectric.buildActivity(FriendActivity.class).setup().get();
        NewRoomFragment page = new NewRoomFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return ((PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** Taps the row of that group once the list shows it (joined: its row has no join button). */
    private static void tap(ListView list, String group, boolean joined) throws Exception {
        int[] row = {-1};
        TestServer.idleUntil(() -> (row[0] = rowOf(list, group, joined)) >= 0);
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], list.getAdapter().getItemId(row[0]));
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The confirm of the join popup, then the success notice's button. */
    private static void join(ListView list, String group) throws Exception {
        tap(list, group, false);
        popup().getContentView().findViewById(R.id.btnConfirm).performClick();
        TestServer.idleUntil(() -> String.valueOf(((TextView) popup().getContentView().findViewById(R.id.content))
                .getText()).startsWith("您已成功加入" + group));
        popup().getContentView().findViewById(R.id.btnConfirm).performClick();
    }

    /** The rooms the main screen stores after a join (its BASE_MAIN_IM_SHUAXIN download), for the chat to find. */
    private void storeRooms() throws Exception {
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
        storeRooms();
        tap(list, group, true);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(jid, open.getStringExtra("userId"));
        ActivityController<MucChatActivity> chat = Robolectric.buildActivity(MucChatActivity.class, open).setup();
        chats.add(chat);
        return chat.get();
    }

    private List<ChatMessage> stored(String jid) {
        return ChatMessageDao.getInstance().getSingleChatMessages(me, jid, System.currentTimeMillis() / 1000 + 1, 20);
    }

    @Test
    public void joinAGroupThenChatInItWithItsMembers() throws Exception {
        signIn("13900160001");
        NeighboursTestSupport.post(ApiUtil.ACT_SUBMIT, "{\"title\":\"周日公园野餐\",\"content\":\"带上孩子\",\"easemobGroupId\":"
                + "\"room5003\",\"stopSellTimeStr\":\"2099-01-01 10:00:00\",\"bgnTimeStr\":\"2099-01-02 10:00:00\","
                + "\"endTimeStr\":\"2099-01-02 12:00:00\"}");
        MucChatActivity chat = joinAndOpen("宝妈交流圈", "room5003");
        assertEquals("宝妈交流圈", ((TextView) chat.findViewById(R.id.title_tv_content)).getText().toString());
        // the room's activities still open to sign up show above the messages
        TestServer.idleUntil(() -> chat.findViewById(R.id.rl_active).getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewPager) chat.findViewById(R.id.vp)).getAdapter().getCount());
        EditText edit = chat.findViewById(R.id.chat_edit);
        edit.setText("@");
        TestServer.idleUntil(() -> popup() != null && popup().getContentView() instanceof ListView);
        ListView members = (ListView) popup().getContentView();
        assertEquals(1, members.getAdapter().getCount());
        assertEquals("楼下老张", members.getAdapter().getItem(0));
        members.performItemClick(members.getAdapter().getView(0, null, members), 0, 0);
        assertEquals("@楼下老张 ", edit.getText().toString());

        edit.setText("周六一起带娃去公园");
        chat.findViewById(R.id.chat_send_btn).performClick();
        TestServer.idleUntil(() -> !stored("room5003").isEmpty());
        assertEquals("周六一起带娃去公园", stored("room5003").get(0).getContent());
        assertEquals("", edit.getText().toString());
    }

    /** What the IM server's system account (10005) sends a member about a room: 906 gag until, 904 removed. */
    private void fromSystem(int type, String jid, String content) throws Exception {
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

    private CoreService system;

    /**
     * Sending is refused for a text the server's check blocks and while gagged; removed from the room, the chat
     * closes; a group whose ban on posting still runs opens with the input shut.
     */
    @Test
    public void blockedWordsAndAGagStopASendAndRemovalClosesTheChat() throws Exception {
        signIn("13900160002");
        Prosody.register("10005", "pw10005");
        system = login("10005");
        MucChatActivity chat = joinAndOpen("IT从业者圈", "room5004");
        EditText edit = chat.findViewById(R.id.chat_edit);

        edit.setText("出售代开发票");
        chat.findViewById(R.id.chat_send_btn).performClick();
        TestServer.idleUntil(() -> "请文明发言".equals(Shown.toast()));
        assertEquals("出售代开发票", edit.getText().toString());

        fromSystem(906, "room5004", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        TestServer.idleUntil(() -> FriendDao.getInstance().getFriend(me, "room5004").getRoomTalkTime() > 0);
        edit.setText("今晚聚餐");
        chat.findViewById(R.id.chat_send_btn).performClick();
        TestServer.idleUntil(() -> "已被禁言".equals(Shown.toast()));
        assertTrue(stored("room5004").stream().noneMatch(m -> "今晚聚餐".equals(m.getContent())));

        fromSystem(904, "room5004", "");
        TestServer.idleUntil(chat::isFinishing);
        assertEquals(null, FriendDao.getInstance().getFriend(me, "room5004"));

        EditText banned = joinAndOpen("业主议事圈", "room5005").findViewById(R.id.chat_edit);
        assertFalse(banned.isEnabled());
        assertEquals("禁言中", banned.getHint().toString());
    }

    @Test
    public void leavingAStreetGroupFromItsInfoClosesTheChatAndOnlyOnce() throws Exception {
        signIn("13900160003");
        MucChatActivity chat = joinAndOpen("宝妈交流圈", "room5003");
        // the info screen offers leaving to a street group's (room type 2) members
        Friend room = FriendDao.getInstance().getFriend(me, "room5003");
        room.setRoomType(2);
        FriendDao.getInstance().createOrUpdateFriend(room);
        Intent intent = new Intent().putExtra("jId", "room5003").putExtra("isManager", "");
        ActivityController<GrounpInfoActivity> info = Robolectric.buildActivity(GrounpInfoActivity.class, intent).setup();
        info.get().findViewById(R.id.btnRefund).performClick();
        TestServer.idleUntil(() -> info.get().isFinishing() && chat.isFinishing());

        ActivityController<GrounpInfoActivity> again = Robolectric.buildActivity(GrounpInfoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        again.get().findViewById(R.id.btnRefund).performClick();
        TestServer.idleUntil(() -> "您不在该群组中".equals(Shown.toast()));
        assertFalse(again.get().isFinishing());
        again.pause().stop().destroy();
        info.pause().stop().destroy();
    }
}
