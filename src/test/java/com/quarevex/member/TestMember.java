/*
 * Logs a fixed seeded member in with a password by posting raw JSON through OkGo to the login URL,
 * without going through ProviderFactory. It then saves token and id under SharedPreferencesUtil's
 * TOKEN and ACCOUNT keys and returns the id.
 */
package com.quarevex.member;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quarevex.member.util.ApiUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;

/** Signs the seed member 13800000001 in through the stand-in server and stores its token as the app does. */
public final class TestMember {
    private TestMember() {
    }

    public static String signIn() throws Exception {
        TestServer.start();
        // One-element array, so the callback can hand the body back.
        final String[] body = new String[1];
        OkGo.<String>post(ApiUtil.getUrl(ApiUtil.MEMBER_login))
                .upJson("{\"mobile\":\"13800000001\",\"loginType\":\"0\",\"password\":\"123456\"}")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        body[0] = response.body();
                    }
                });
        // OkGo delivers onSuccess on the main looper, so the looper is run until a body arrives;
        // an error reply never sets it, and the wait fails after ten seconds.
        TestServer.idleUntil(() -> body[0] != null);
        JSONObject member = JSON.parseObject(body[0]).getJSONObject("respInfo").getJSONObject("member");
        SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.TOKEN, member.getString("token"));
        SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.ACCOUNT, member.getString("id"));
        return member.getString("id");
    }
}
