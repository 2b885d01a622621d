/*
 * Logs a member in through the app's ProviderFactory, runs the main looper until the reply lands,
 * and stores the returned token and id in SharedPreferencesUtil as the session. Password and SMS
 * logins share one private path and differ only in login type and code, and the member JSON from
 * respInfo is returned to the caller.
 */
package com.quarevex.member;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.project.util.SharedPreferencesUtil;

/** Signs a seeded member in on the stand-in server and stores id and token as the login screen does. */
public final class SignIn {
    private SignIn() {
    }

    public static JSONObject as(String mobile, String password) throws Exception {
        // Type 0 with an empty code means a password login.
        return login(mobile, password, "0", "");
    }

    /** Signs in with an SMS code, which makes a new member for an unknown mobile. */
    public static JSONObject bySms(String mobile) throws Exception {
        TestServer.start();
        // One-element array, so the anonymous callback can set a flag the method reads.
        final boolean[] sent = new boolean[1];
        ProviderFactory.getInstance().member_sendsmscode(mobile, "LOGIN", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                sent[0] = true;
            }
        });
        TestServer.idleUntil(() -> sent[0]);
        // Type 1 with an empty password; the code is the last one the server logged for this
        // mobile, so the send has to finish first.
        return login(mobile, "", "1", TestServer.smsCode(mobile));
    }

    private static JSONObject login(String mobile, String password, String type, String code) throws Exception {
        TestServer.start();
        final String[] body = new String[1];
        ProviderFactory.getInstance().member_login(mobile, password, type, code, "test", "1.0", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                body[0] = response.body();
            }
        });
        TestServer.idleUntil(() -> body[0] != null);
        JSONObject member = JSON.parseObject(body[0]).getJSONObject("respInfo").getJSONObject("member");
        // isLogin treats any stored non-empty token as logged in.
        SharedPreferencesUtil.getInstance().setString("token", member.getString("token"));
        SharedPreferencesUtil.getInstance().setString("account", member.getString("id"));
        return member;
    }
}
