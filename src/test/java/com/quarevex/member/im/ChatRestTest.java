/*
 * Robolectric tests of the IM server calls behind the chat, run against the test server that setUp
 * starts. login sends the MD5 of a mobile number and of a fixed password to the configured login
 * URL through the app's Volley queue, then waits until the callback fills an AtomicReference. One
 * test uses the returned access token to fetch a single history record and parse it. The other
 * stores a login through LoginHelper and checks its status twice, with a receiver recording each
 * login or logout broadcast in order.
 */
package com.quarevex.member.im;

import static org.junit.Assert.assertEquals;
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

/** The chat history as the chat reads it, and the IM sign-in state the chat screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChatRestTest {
    /**
     * This holds the URLs of the server calls and is read from the application after
     * TestServer.start() in setUp.
     */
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
        // The Volley callback runs later, so its answer is kept in an AtomicReference and polled
        // until it is set.
        final AtomicReference<ObjectResult<LoginRegisterResult>> answer = new AtomicReference<>();
        MyApplication.getInstance().getFastVolley().addDefaultRequest("t",
                new StringJsonObjectRequest<>(config.USER_LOGIN, null, answer::set, LoginRegisterResult.class, login));
        TestServer.idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** The newest record of the chat with 20001, read as the chat reads it: the body with its quotes back, the
     * sender from the stanza. */
    @Test
    public void aHistoryRecordGivesTheMessageAndItsSender() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // The token comes from a fresh login, so each run asks with a session the server has just
        // issued.
        params.put("access_token", login("13800000002").getData().getAccess_token());
        params.put("receiver", "20001");
        // A pageSize of 1 with pageIndex 0 asks only for the newest record, which get(0) then
        // reads.
        params.put("pageSize", "1");
        params.put("pageIndex", "0");
        // The window runs from a fixed start up to now, so every earlier message on the server
        // falls inside it.
        params.put("startTime", "1262275200000");
        params.put("endTime", String.valueOf(System.currentTimeMillis()));
        final AtomicReference<ArrayResult<ChatRecord>> answer = new AtomicReference<>();
        MyApplication.getInstance().getFastVolley().addDefaultRequest("t",
                new StringJsonArrayRequest<>(config.GET_CHAT_MSG, null, answer::set, ChatRecord.class, params));
        TestServer.idleUntil(() -> answer.get() != null);
        ChatRecord record = answer.get().getData().get(0);
        // The body arrives with its quotes escaped as &quot;, so they are restored before
        // ChatMessage parses it.
        assertEquals("好的，八点楼下见", new ChatMessage(record.getBody().replaceAll("&quot;", "\"")).getContent());
        // The sender id is taken from the stanza text in getMessage, not from the parsed body.
        assertEquals("20001", CharUtils.findMessageById(record.getMessage()));
    }

    @Test
    public void imSignInIsStoredThenCheckedOrRefused() throws Exception {
        Context context = MyApplication.getContext();
        final List<String> broadcasts = new ArrayList<>();
        // Every login or logout action is recorded in arrival order, so the two checks below are
        // told apart by count.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, LoginHelper.getLogInOutActionFilter());
        // Before any login is stored there is no user to prepare.
        assertEquals(LoginHelper.STATUS_NO_USER, LoginHelper.prepareUser(context));

        // This stores the phone, the hashed password and the login answer. prepareUser then finds
        // a user to validate and loads it into mLoginUser.
        assertTrue(LoginHelper.setLoginUser(context, "13800000002", Md5Util.toMD5("123456"), login("13800000002")));
        assertEquals(LoginHelper.STATUS_USER_VALIDATION, LoginHelper.prepareUser(context));
        assertEquals("20002", MyApplication.getInstance().mLoginUser.getUserId());
        // The stored token is checked with the server, and the result arrives asynchronously as
        // the first broadcast.
        LoginHelper.checkStatusForUpdate(context, null);
        TestServer.idleUntil(() -> !broadcasts.isEmpty());
        assertEquals(LoginHelper.ACTION_LOGIN, broadcasts.get(0));
        assertEquals(LoginHelper.STATUS_USER_CHECKED, MyApplication.getInstance().mUserStatus);

        // A token the server does not know makes the next check end in a logout broadcast and the
        // overdue status.
        MyApplication.getInstance().mAccessToken = "stale";
        LoginHelper.checkStatusForUpdate(context, null);
        TestServer.idleUntil(() -> broadcasts.size() == 2);
        assertEquals(LoginHelper.ACTION_LOGOUT, broadcasts.get(1));
        assertEquals(LoginHelper.STATUS_USER_TOKEN_OVERDUE, MyApplication.getInstance().mUserStatus);
    }
}
