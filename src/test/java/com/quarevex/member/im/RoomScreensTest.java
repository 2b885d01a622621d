package com.quarevex.member.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Job 3: the rooms page (NewRoomFragment) and the room chat (MucChatActivity), for a member new to the groups. */
@RunWith(RobolectricTestRunner.class)
public class RoomScreensTest {
    private String me;

    /** A new member signed in to the app, the IM server and prosody (the service the chat binds to). */
    private void signIn(String mobile) throws Exception {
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
        CoreService im = Robolectric.buildService(CoreService.class,
                CoreService.getIntent(MyApplication.getContext(), me, "pw" + me, me)).create().startCommand(0, 1).get();
        TestServer.idleUntil(im::isAuthenticated);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class), im.onBind(null));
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
        TestServer.idleUntil(() -> popup().getContentView().findViewById(R.id.btnConfirm) != null
                && String.valueOf(((TextView) popup().getContentView().findViewById(R.id.content)).getText()).contains("您已成功加入"));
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

    @Test
    public void joinAGroupThenChatInItWithItsMembers() throws Exception {
        signIn("13900160001");
        ListView list = rooms();
        join(list, "宝妈交流圈");
        storeRooms();
        tap(list, "宝妈交流圈", true);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("room5003", open.getStringExtra("userId"));

        MucChatActivity chat = Robolectric.buildActivity(MucChatActivity.class, open).setup().get();
        assertEquals("宝妈交流圈", ((TextView) chat.findViewById(R.id.title_tv_content)).getText().toString());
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
        TestServer.idleUntil(() -> !ChatMessageDao.getInstance().getSingleChatMessages(me, "room5003",
                System.currentTimeMillis() / 1000 + 1, 20).isEmpty());
        List<ChatMessage> sent = ChatMessageDao.getInstance().getSingleChatMessages(me, "room5003",
                System.currentTimeMillis() / 1000 + 1, 20);
        assertEquals("周六一起带娃去公园", sent.get(0).getContent());
        assertEquals("", edit.getText().toString());
    }
}
