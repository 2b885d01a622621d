package com.quarevex.member.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.activity.neighbours.FriendActivity;
import com.quarevex.member.activity.other.LaunchActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.User;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.broadcast.UserLogInOutReceiver;
import com.quarevex.member.im.db.InternationalizationHelper;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.ui.message.ChatActivity;
import com.quarevex.member.im.ui.message.MucChatActivity;
import com.quarevex.member.im.view.PullToRefreshSlideListView;
import com.quarevex.member.im.xmpp.CoreService;
import com.quarevex.member.jpush.MyReceiver;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import cn.jpush.android.api.JPushInterface;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Two members from the launcher, a new mobile by SMS code and a seeded member by password: each signs in on the
 * login screen and opens the message screen from the main screen; a chat and a room between them go through
 * prosody both ways; the IM_GROUP push opens the message screen in an app started again.
 */
@RunWith(RobolectricTestRunner.class)
public class MembersChatScreensTest {
    private static final String ROOM = "room5001";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ServiceController<CoreService>> services = new ArrayList<>();
    private FriendActivity messages;

    @After
    public void tearDown() throws Exception {
        Screens.closeAll();
        for (ServiceController<CoreService> s : services) {
            s.destroy();
        }
    }

    @Test
    public void twoMembersChatAndTalkInTheirRoom() throws Exception {
        TestServer.start();
        Prosody.start();
        CoreService son = signIn("13900180001", null);
        String sonId = MyApplication.getInstance().mLoginUser.getUserId();
        son.joinMucChat(ROOM, "", 0);
        Screens.closeAll();
        signIn("13800000002", "123456");
        String momId = MyApplication.getInstance().mLoginUser.getUserId();

        son.sendChatMessage(momId, text("妈，晚饭回家吃"));
        ListView list = ((PullToRefreshSlideListView) messages.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        int row = awaitRow(list, sonId, "妈，晚饭回家吃");
        ChatActivity chat = Screens.open(ChatActivity.class, tap(list, row));
        // the title tells the partner is online (signed in to the IM part)
        TextView title = chat.findViewById(R.id.title_tv_content);
        TestServer.idleUntil(() -> title.getText().toString().equals("用户0001(" + InternationalizationHelper.getString("JX_OnLine") + ")"));
        send(chat, "好的，做你爱吃的");
        TestServer.idleUntil(() -> "好的，做你爱吃的".equals(last(sonId, momId).getContent()));

        // the mother's room chat opened once joins her to the room; then her son writes in it
        Intent open = new Intent(app, MucChatActivity.class).putExtra("userId", ROOM).putExtra("nickName", "阳光花园邻里群")
                .putExtra("isGroupChat", true);
        ActivityController<MucChatActivity> once = Robolectric.buildActivity(MucChatActivity.class, open).setup();
        TestServer.start(); // its requests (the ad, which Glide loads into it) land before it closes
        once.pause().stop().destroy();
        XMPPConnection xmpp = son.getmConnectionManager().getConnection();
        TestServer.idleUntil(() -> MultiUserChat.getRoomInfo(xmpp, ROOM + "@conference." + xmpp.getServiceName()).getOccupantsCount() == 2);
        son.sendMucChatMessage(ROOM, text("周末停水，大家存点水"));
        row = awaitRow(list, ROOM, "周末停水，大家存点水");
        MucChatActivity room = Screens.open(MucChatActivity.class, tap(list, row));
        send(room, "收到，谢谢提醒");
        TestServer.idleUntil(() -> "收到，谢谢提醒".equals(last(sonId, ROOM).getContent()));

        // the app started again by the push: the IM user is stored, nothing is in memory
        MyApplication.getInstance().mLoginUser = null;
        MyApplication.getInstance().onCreate();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.putExtra("cn.jpush.android.EXTRA", "{\"gotoPage\":\"IM_GROUP\"}");
        new MyReceiver().onReceive(app, push);
        Activity pushed = Screens.open(FriendActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("消息", ((TextView) pushed.findViewById(R.id.txtTitle)).getText().toString());
    }

    /**
     * The member signs in from the launcher on the login screen (by SMS code without a password); the main screen
     * signs in to the IM part and starts the IM service with the XMPP account the server made; the message icon
     * opens the message screen.
     */
    private CoreService signIn(String mobile, String password) throws Exception {
        TestServer.armClicks();
        SharedPreferencesUtil.getInstance().setBoolean("firststart", false);
        SharedPreferencesUtil.getInstance().setString("token", "");
        LaunchActivity launch = Screens.open(LaunchActivity.class);
        launch.findViewById(R.id.layout_skip).performClick();
        LoginActivity login = Screens.open(LoginActivity.class, next(launch));
        ((EditText) login.findViewById(R.id.txtMobileLogin)).setText(mobile);
        if (password == null) {
            login.findViewById(R.id.txtLoginType).performClick();
            TestServer.armClicks();
            login.findViewById(R.id.btnSendSmsLogin).performClick();
            TestServer.idleUntil(() -> TestServer.smsCode(mobile) != null);
            ((EditText) login.findViewById(R.id.txtSmsCodeLogin)).setText(TestServer.smsCode(mobile));
        } else {
            ((EditText) login.findViewById(R.id.txtPasswordLogin)).setText(password);
        }
        login.findViewById(R.id.btnNextStepLogin).performClick();
        // a new member goes on to its address screen (SignInScreensTest), which ends on the main screen
        Intent toMain = next(login);
        // push as after registering: the token is the alias
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        assertEquals(SharedPreferencesUtil.getInstance().getToken(), alias.get(null));
        ServiceController<CoreService> im = Robolectric.buildService(CoreService.class).create();
        services.add(im);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class), im.get().onBind(null));
        MainActivity main = Screens.open(MainActivity.class, toMain);
        Intent[] start = new Intent[1];
        TestServer.idleUntil(() -> (start[0] = startedFor(mobile)) != null);
        // the main screen sets its IM part up once: one receiver of the IM sign-in
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof UserLogInOutReceiver).count());
        im.withIntent(start[0]).startCommand(0, 1);
        TestServer.idleUntil(im.get()::isAuthenticated);
        main.findViewById(R.id.ivMessage).performClick();
        messages = Screens.open(FriendActivity.class, next(main));
        return im.get();
    }

    /** The IM service start of this member's main screen, once its IM sign-in is done. */
    private Intent startedFor(String mobile) {
        User user = MyApplication.getInstance().mLoginUser;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (user != null && mobile.equals(user.getTelephone()) && user.getUserId().equals(i.getStringExtra("userId"))) {
                return i;
            }
        }
        return null;
    }

    private static Intent next(Activity screen) throws Exception {
        Intent[] next = new Intent[1];
        TestServer.idleUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** The row of that chat (its partner or room) once it shows the message, unread. */
    private static int awaitRow(ListView list, String userId, String content) throws Exception {
        int[] row = {-1};
        TestServer.idleUntil(() -> (row[0] = rowOf(list.getAdapter(), userId)) >= 0
                && content.equals(((Friend) list.getAdapter().getItem(row[0])).getContent())
                && ((Friend) list.getAdapter().getItem(row[0])).getUnReadNum() > 0);
        View view = list.getAdapter().getView(row[0], null, list);
        assertEquals(content, ((TextView) view.findViewById(R.id.content_tv)).getText().toString());
        assertEquals("1", ((TextView) view.findViewById(R.id.num_tv)).getText().toString());
        return row[0];
    }

    private static int rowOf(ListAdapter adapter, String userId) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Friend && userId.equals(((Friend) item).getUserId())) {
                return i;
            }
        }
        return -1;
    }

    private Intent tap(ListView list, int row) throws Exception {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return next(messages);
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_edit)).setText(text);
        chat.findViewById(R.id.chat_send_btn).performClick();
    }

    private static ChatMessage last(String owner, String with) {
        List<ChatMessage> stored = ChatMessageDao.getInstance().getSingleChatMessages(owner, with, System.currentTimeMillis() / 1000 + 1, 20);
        return stored.isEmpty() ? new ChatMessage() : stored.get(0);
    }

    private static ChatMessage text(String content) {
        ChatMessage m = new ChatMessage();
        m.setType(1);
        m.setContent(content);
        m.setFromUserName("用户0001"); // the son's name, which the server gave the new member and his chat sends
        m.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        m.setTimeSend(System.currentTimeMillis() / 1000);
        return m;
    }
}
