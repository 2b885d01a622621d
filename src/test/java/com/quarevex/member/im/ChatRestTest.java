package com.quarevex.member.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarevex.member.TestServer;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.LoginRegisterResult;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.bean.message.ChatRecord;
import com.quarevex.member.im.helper.LoginHelper;
import com.quarevex.member.im.util.CharUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The chat's REST paths and the IM sign-in state the chat screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChatRestTest {
    private AppConfig config;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        config = MyApplication.getInstance().getConfig();
    }

    private ObjectResult<LoginRegisterResult> login(String mobile) throws Exception {
        HashMap<String, String> login = new HashMap<>();
        login.put("telephone", Md5Util.toMD5(mobile));
        login.put("password", Md5Util.toMD5("123456"));
        return post(config.USER_LOGIN, LoginRegisterResult.class, login);
    }

    private ArrayResult<ChatRecord> history(String url, String token, String key, String value, int pageIndex)
            throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put(key, value);
        params.put("pageSize", "1");
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("startTime", "1262275200000");
        params.put("endTime", String.valueOf(System.currentTimeMillis()));
        final AtomicReference<ArrayResult<ChatRecord>> answer = new AtomicReference<>();
        MyApplication.getInstance().getFastVolley().addDefaultRequest("t",
                new StringJsonArrayRequest<>(url, null, answer::set, ChatRecord.class, params));
        TestServer.idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** As the chat reads a record: the body with its quotes back, the sender from the stanza. */
    private static ChatMessage read(ChatRecord record) {
        ChatMessage message = new ChatMessage(record.getBody().replaceAll("&quot;", "\""));
        message.setFromUserId(CharUtils.findMessageById(record.getMessage()));
        return message;
    }

    @Test
    public void singleHistoryIsPagedNewestFirstAndAWithdrawnMessageLeavesIt() throws Exception {
        String token = login("13800000002").getData().getAccess_token();
        ChatMessage newest = read(history(config.GET_CHAT_MSG, token, "receiver", "20001", 0).getData().get(0));
        assertEquals("好的，八点楼下见", newest.getContent());
        assertEquals("20001", newest.getFromUserId());
        ChatMessage older = read(history(config.GET_CHAT_MSG, token, "receiver", "20001", 1).getData().get(0));
        assertEquals("20002", older.getFromUserId());

        HashMap<String, String> back = new HashMap<>();
        back.put("access_token", token);
        back.put("messageId", newest.getPacketId());
        back.put("delete", "2");
        back.put("type", "1");
        assertFalse(Result.defaultParser(MyApplication.getContext(), post(config.USER_DEL_CHATMESSAGE, Void.class, back), false));
        back.put("messageId", older.getPacketId());
        assertEquals(Result.CODE_SUCCESS, post(config.USER_DEL_CHATMESSAGE, Void.class, back).getResultCode());
        assertTrue(history(config.GET_CHAT_MSG, token, "receiver", "20001", 1).getData().isEmpty());
    }

    @Test
    public void roomHistoryIsOnlyForItsMembers() throws Exception {
        String member = login("13800000002").getData().getAccess_token();
        assertEquals("周末停水通知大家看到了吗",
                read(history(config.GET_CHAT_MSG_MUC, member, "roomId", "room5001", 0).getData().get(0)).getContent());
        String stranger = login("13800000003").getData().getAccess_token();
        assertFalse(Result.defaultParser(MyApplication.getContext(),
                history(config.GET_CHAT_MSG_MUC, stranger, "roomId", "room5001", 0), false));
    }

    @Test
    public void imSignInIsStoredThenCheckedOrRefused() throws Exception {
        Context context = MyApplication.getContext();
        final List<String> broadcasts = new ArrayList<>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, LoginHelper.getLogInOutActionFilter());
        assertEquals(LoginHelper.STATUS_NO_USER, LoginHelper.prepareUser(context));

        assertTrue(LoginHelper.setLoginUser(context, "13800000002", Md5Util.toMD5("123456"), login("13800000002")));
        assertEquals(LoginHelper.STATUS_USER_VALIDATION, LoginHelper.prepareUser(context));
        assertEquals("20002", MyApplication.getInstance().mLoginUser.getUserId());
        LoginHelper.checkStatusForUpdate(context, null);
        TestServer.idleUntil(() -> !broadcasts.isEmpty());
        assertEquals(LoginHelper.ACTION_LOGIN, broadcasts.get(0));
        assertEquals(LoginHelper.STATUS_USER_CHECKED, MyApplication.getInstance().mUserStatus);

        MyApplication.getInstance().mAccessToken = "stale";
        LoginHelper.checkStatusForUpdate(context, null);
        TestServer.idleUntil(() -> broadcasts.size() == 2);
        assertEquals(LoginHelper.ACTION_LOGOUT, broadcasts.get(1));
        assertEquals(LoginHelper.STATUS_USER_TOKEN_OVERDUE, MyApplication.getInstance().mUserStatus);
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
