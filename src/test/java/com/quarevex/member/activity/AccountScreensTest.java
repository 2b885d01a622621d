/*
 * Robolectric tests of account screens against the local test server: the address page with no
 * address and with an unknown token, community search with its city and keyword filters and
 * paging, the bundled agreement pages, and the WeChat entry screen closing itself. Provider calls
 * are awaited through Reply, which keeps the body until the main looper delivers it.
 */
package com.quarevex.member.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.my.LocationDeatilActivity;
import com.quarevex.member.activity.other.AgreementActivity;
import com.quarevex.member.activity.other.RAgreementActivity;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.wxapi.WXEntryActivity;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /** The body of one provider reply, once it has landed on the main looper. */
    private static class Reply extends StringCallback {
        String body;

        @Override
        public void onSuccess(Response<String> response) {
            body = response.body();
        }

        @Override
        public void onError(Response<String> response) {
            // Empty rather than null, so await ends on a failed call instead of waiting for the
            // timeout.
            body = "";
        }

        JSONObject await() throws Exception {
            TestServer.idleUntil(() -> body != null);
            return JSON.parseObject(body);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Starts or reuses the server, re-enables clicks and sets the device id;
        // SharedPreferencesUtil needs the application context before any session is stored.
        TestServer.start();
        SharedPreferencesUtil.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    /** Signs a new member in with an SMS code, the way the login screen does, and stores the session. */
    private void signIn(String mobile) throws Exception {
        Reply sms = new Reply();
        // The send must finish before the login, because the code is read from the server's log.
        ProviderFactory.getInstance().member_sendsmscode(mobile, "LOGIN", sms);
        sms.await();
        Reply login = new Reply();
        // Type 1 with an empty password logs in by SMS code; vuser_login takes many more arguments
        // than member_login, and those this test doesn't need are empty, with 0 last.
        ProviderFactory.getInstance().vuser_login(mobile, "", "1", TestServer.smsCode(mobile), "test", "1.0",
                "", "", "", "", "", "", "", "", "0", login);
        JSONObject member = login.await().getJSONObject("respInfo").getJSONObject("member");
        // Same keys SignIn uses, so the pages opened next run with this session.
        SharedPreferencesUtil.getInstance().setString("account", member.getString("id"));
        SharedPreferencesUtil.getInstance().setString("token", member.getString("token"));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addressPageStaysEmptyWithoutAnAddressOrWithAnOldToken() throws Exception {
        signIn("13700000902");
        LocationDeatilActivity noAddress = Robolectric.setupActivity(LocationDeatilActivity.class);
        // The second page is built after the token is replaced, so only its request carries the
        // unknown token.
        SharedPreferencesUtil.getInstance().setString("token", "expired");
        LocationDeatilActivity oldToken = Robolectric.setupActivity(LocationDeatilActivity.class);
        // There is no single reply to wait for, so the looper runs twenty times about 50 ms apart,
        // letting both pages' requests land before their text is read.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }

        assertEquals("", text(noAddress, R.id.txtLocation));
        assertEquals("", text(oldToken, R.id.txtLocation));
    }

    @Test
    public void communitySearchFiltersByCityAndWordAndPages() throws Exception {
        HashMap<String, Object> model = new HashMap<>();
        model.put("cityName", "上海市");
        model.put("keyWord", "");
        Reply second = new Reply();
        // With an empty keyword only the city filters; the server counts two communities in total,
        // and the first entry of this page is checked.
        ProviderFactory.getInstance().search_communityInfo("", "", "2", "1", model, second);
        JSONObject resp = second.await().getJSONObject("respInfo");
        assertEquals(2, resp.getIntValue("total"));
        assertEquals("绿地小区", resp.getJSONArray("communityList").getJSONObject(0).getString("communityName"));

        // Same map: the city stays and only the keyword changes, to one that matches no community
        // there.
        model.put("keyWord", "金陵");
        Reply other = new Reply();
        ProviderFactory.getInstance().search_communityInfo("", "", "1", "20", model, other);
        assertEquals(0, other.await().getJSONObject("respInfo").getJSONArray("communityList").size());
    }

    @Test
    public void agreementsOpenTheirBundledPages() {
        AgreementActivity register = Robolectric.setupActivity(AgreementActivity.class);
        RAgreementActivity privacy = Robolectric.setupActivity(RAgreementActivity.class);

        assertEquals("用户注册协议", text(register, R.id.txtTitle));
        assertEquals("file:///android_asset/Register_Protocal.html",
                shadowOf((WebView) register.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("file:///android_asset/Secrecy_Protocal.html",
                shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        // Back finishes the screen instead of starting another one.
        register.findViewById(R.id.btnBack).performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void weChatEntryClosesWhenThereIsNoWeChatMessage() {
        // Built with an empty Intent and only created: with no WeChat message to handle, the
        // screen is already finishing after onCreate.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get();
        assertTrue(entry.isFinishing());
    }
}
