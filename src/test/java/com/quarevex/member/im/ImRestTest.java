package com.quarevex.member.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import com.quarevex.member.TestServer;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.AttentionUser;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.LoginRegisterResult;
import com.quarevex.member.im.bean.message.MucRoom;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.util.Md5Util;
import com.quarevex.member.im.volley.ArrayResult;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.Result;
import com.quarevex.member.im.volley.StringJsonArrayRequest;
import com.quarevex.member.im.volley.StringJsonObjectRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ImRestTest {
    private AppConfig config;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        config = MyApplication.getInstance().getConfig();
    }

    @Test
    public void roomsAndAttentionsOfTheLoggedInUserAreStored() throws Exception {
        HashMap<String, String> login = new HashMap<>();
        login.put("telephone", Md5Util.toMD5("13800000002"));
        login.put("password", Md5Util.toMD5("123456"));
        ObjectResult<LoginRegisterResult> user = post(config.USER_LOGIN, LoginRegisterResult.class, login);
        assertEquals(Result.CODE_SUCCESS, user.getResultCode());

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", user.getData().getAccess_token());
        params.put("pageIndex", "0");
        params.put("pageSize", "200");
        final AtomicReference<ArrayResult<MucRoom>> rooms = new AtomicReference<>();
        MyApplication.getInstance().getFastVolley().addDefaultRequest("t", new StringJsonArrayRequest<>(
                config.ROOM_LIST_HIS, null, rooms::set, MucRoom.class, params));
        TestServer.idleUntil(() -> rooms.get() != null);
        final boolean[] stored = {false};
        FriendDao.getInstance().addRooms(new Handler(Looper.getMainLooper()), "20002", rooms.get().getData(),
                () -> stored[0] = true);
        TestServer.idleUntil(() -> stored[0]);
        final AtomicReference<ArrayResult<AttentionUser>> attentions = new AtomicReference<>();
        MyApplication.getInstance().getFastVolley().addDefaultRequest("t", new StringJsonArrayRequest<>(
                config.FRIENDS_ATTENTION_LIST, null, attentions::set, AttentionUser.class, params));
        TestServer.idleUntil(() -> attentions.get() != null);
        stored[0] = false;
        FriendDao.getInstance().addAttentionUsers(new Handler(Looper.getMainLooper()), "20002",
                attentions.get().getData(), () -> stored[0] = true);
        TestServer.idleUntil(() -> stored[0]);

        List<Friend> saved = FriendDao.getInstance().getAllRooms("20002");
        assertEquals(2, saved.size());
        Friend room = FriendDao.getInstance().getFriend("20002", "room5001");
        assertEquals("阳光花园邻里群", room.getNickName());
        assertEquals("r1", room.getRoomId());
        assertEquals("邻居小王", FriendDao.getInstance().getAllFriends("20002").get(0).getNickName());
        assertEquals("20003", FriendDao.getInstance().getAllBlacklists("20002").get(0).getUserId());
    }

    @Test
    public void wrongPasswordAndUnknownTokenAreRefused() throws Exception {
        HashMap<String, String> login = new HashMap<>();
        login.put("telephone", Md5Util.toMD5("13800000002"));
        login.put("password", Md5Util.toMD5("654321"));
        ObjectResult<LoginRegisterResult> user = post(config.USER_LOGIN, LoginRegisterResult.class, login);
        assertFalse(Result.defaultParser(MyApplication.getContext(), user, true));
        assertNull(user.getData());

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", "nope");
        params.put("roomId", "r1");
        assertFalse(Result.defaultParser(MyApplication.getContext(), post(config.ROOM_GET, MucRoom.class, params), false));
    }

    private static <T> ObjectResult<T> post(String url, Class<T> clazz, HashMap<String, String> params)
            throws Exception {
        final AtomicReference<ObjectResult<T>> answer = new AtomicReference<>();
        MyApplication.getInstance().getFastVolley().addDefaultRequest("t",
                new StringJsonObjectRequest<>(url, null, answer::set, clazz, params));
        TestServer.idleUntil(() -> answer.get() != null);
        return answer.get();
    }
}
