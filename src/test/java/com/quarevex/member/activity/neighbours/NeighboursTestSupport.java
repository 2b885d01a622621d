/*
 * Signs members in against the server that TestServer starts, and turns its asynchronous answers
 * into plain return values for tests. signIn logs in through the provider and stores the returned
 * token and member id in SharedPreferencesUtil. post reads those two values back to wrap a model
 * in the body the backend expects. await is the shared bridge: it hands the call a StringCallback,
 * idles until onFinish sets a flag, then parses the body it caught. imSignIn and bindCoreService
 * set up the IM side on their own, through a Volley request and a bound CoreService.
 */
package com.quarevex.member.activity.neighbours;

import android.content.ComponentName;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quarevex.member.TestServer;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.bean.LoginRegisterResult;
import com.quarevex.member.im.helper.LoginHelper;
import com.quarevex.member.im.util.Md5Util;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.StringJsonObjectRequest;
import com.quarevex.member.im.xmpp.CoreService;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ApiUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/** Signs a member in at the stand-in server and stores the token and account the screens read. */
public final class NeighboursTestSupport {
    /**
     * Only this number skips the SMS request, so it logs in with an empty code and the flag "0";
     * any other number logs in with the code taken from TestServer.smsCode and the flag "1".
     */
    static final String MANAGER_MOBILE = "13800000001";

    private NeighboursTestSupport() {
    }

    /**
     * Starts the server before the first request; the id it returns is also the value stored as
     * ACCOUNT.
     */
    static String signIn(String mobile) throws Exception {
        TestServer.start();
        String code = "";
        if (!MANAGER_MOBILE.equals(mobile)) {
            await(cb -> ProviderFactory.getInstance().member_sendsmscode(mobile, "LOGIN", cb));
            code = TestServer.smsCode(mobile);
        }
        // The code is copied into a final local so the login lambda can capture it.
        final String smsCode = code;
        JSONObject member = await(cb -> ProviderFactory.getInstance().vuser_login(mobile, "123456",
                smsCode.isEmpty() ? "0" : "1", smsCode, "test", "1.0", "", "", "", "", "", "", "", "", "", cb))
                .getJSONObject("respInfo").getJSONObject("member");
        // Token and account are written before anything reads them; post and the screens take both
        // from these preferences.
        SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.TOKEN, member.getString("token"));
        SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.ACCOUNT, member.getString("id"));
        return member.getString("id");
    }

    /** ButterKnife's click guard (static) is re-armed by a post to the main looper, which is run here. */
    static void click(View view) {
        view.performClick();
        // Running the queued main-looper tasks lets the posted re-arm happen, so the next click in
        // the same test is not swallowed.
        ShadowLooper.idleMainLooper();
    }

    /** Posts a model to a backend path as the screens do, with the signed-in member's account and token. */
    public static JSONObject post(String path, String model) throws Exception {
        // The model is inserted as it stands, so it must already be JSON text; for a model of "{}"
        // the body becomes {"userId":"<account>","token":"<token>","model":{}}. Account and token
        // are not escaped.
        String body = "{\"userId\":\"" + SharedPreferencesUtil.getInstance().getAccount() + "\",\"token\":\""
                + SharedPreferencesUtil.getInstance().getToken() + "\",\"model\":" + model + "}";
        return await(cb -> OkGo.<String>post(ApiUtil.getUrl(path)).upJson(body).execute(cb));
    }

    /** Signs the member in on the IM server as the app's IM login does (mLoginUser, access token). */
    static void imSignIn(String mobile) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // Both the phone number and the fixed password go through Md5Util; the password matches
        // the one signIn uses.
        params.put("telephone", Md5Util.toMD5(mobile));
        params.put("password", Md5Util.toMD5("123456"));
        // The Volley listener fills this reference, and the wait below ends as soon as it is
        // non-null.
        AtomicReference<ObjectResult<LoginRegisterResult>> answer = new AtomicReference<>();
        MyApplication.getInstance().getFastVolley().addDefaultRequest("t", new StringJsonObjectRequest<>(
                MyApplication.getInstance().getConfig().USER_LOGIN, null, answer::set, LoginRegisterResult.class, params));
        TestServer.idleUntil(() -> answer.get() != null);
        LoginHelper.setLoginUser(MyApplication.getContext(), mobile, Md5Util.toMD5("123456"), answer.get());
    }

    /** The IM service the screens bind to, as the system would hand it over. */
    static void bindCoreService() {
        // Creates a CoreService, takes its binder, and registers it for that component, so
        // bindService calls from the screens receive this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class),
                Robolectric.buildService(CoreService.class).create().get().onBind(null));
    }

    interface Call {
        void run(StringCallback callback);
    }

    static JSONObject await(Call call) throws Exception {
        // One-element arrays let the anonymous callback write values the enclosing method reads
        // after the wait.
        final String[] body = new String[1];
        final boolean[] done = new boolean[1];
        call.run(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                body[0] = response.body();
            }

            @Override
            public void onFinish() {
                // The wait ends on onFinish rather than onSuccess, so a failed request also stops
                // it; in that case body[0] is still null when it is parsed.
                done[0] = true;
            }
        });
        TestServer.idleUntil(() -> done[0]);
        return JSON.parseObject(body[0]);
    }
}
