package com.quarevex.member.activity.my;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.im.xmpp.CoreService;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Test set-up for the "me" screens: the stand-in server, a signed-in member, and the screens a test opened
 * (as a @Rule: signed in before each test, its screens closed after). */
final class Me extends ExternalResource {
    static final String ID = "20001";
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Signs the seeded member 20001 in with its password and stores account and token as the sign-in screen does. */
    void signIn() throws Exception {
        TestServer.start();
        SharedPreferencesUtil.getInstance().setContext(RuntimeEnvironment.getApplication());
        JSONObject member = post("/ldd/member/registerAndLogin",
                "{\"mobile\":\"13800000001\",\"loginType\":\"0\",\"password\":\"123456\"}").getJSONObject("member");
        SharedPreferencesUtil.getInstance().setString("account", member.getString("id"));
        SharedPreferencesUtil.getInstance().setString("token", member.getString("token"));
    }

    /** respInfo of a signed-in call, straight to the server. */
    static JSONObject call(String path, String extra) throws Exception {
        return post(path, "{\"userId\":\"" + ID + "\",\"token\":\"" + SharedPreferencesUtil.getInstance().getToken()
                + "\"" + extra + "}");
    }

    static JSONObject post(String path, String json) throws Exception {
        return TestServer.post(path, json).getJSONObject("respInfo");
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** The main screen as the login screen starts it, with the IM service it binds to handed over as the system would. */
    MainActivity openMain() {
        CoreService im = Robolectric.buildService(CoreService.class).create().get();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class), im.onBind(null));
        return open(MainActivity.class, null);
    }

    @Override
    protected void before() throws Exception {
        signIn();
    }

    /** Runs what the last clicks posted first: ButterKnife ignores clicks, in later tests too, until that has run. */
    @Override
    protected void after() {
        try {
            TestServer.start(); // also lets the screens' requests land before they close
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        closeAll();
    }

    /** Screens left open would keep answering the bus events of the next test's screens. */
    void closeAll() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

}
