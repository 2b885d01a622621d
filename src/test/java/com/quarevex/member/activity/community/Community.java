package com.quarevex.member.activity.community;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quarevex.member.TestServer;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

/** Test set-up for the community screens: the stand-in server as every root they call, and a signed-in member. */
final class Community {
    private Community() {
    }

    static void start() throws Exception {
        String root = TestServer.start();
        System.setProperty("housing.root", root);
        System.setProperty("house.listing.root", root);
        SharedPreferencesUtil.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    /** Signs the seeded member in with its password and stores account and token as the sign-in screen does. */
    static void signIn() throws Exception {
        start();
        store(post("/ldd/member/registerAndLogin",
                "{\"mobile\":\"13800000001\",\"loginType\":\"0\",\"password\":\"123456\"}"));
    }

    /** Signs a member in with an SMS code (a new mobile becomes a new member, without an address). */
    static void signIn(String mobile) throws Exception {
        start();
        post("/ldd/member/sendSmsCode", "{\"mobile\":\"" + mobile + "\",\"smsType\":\"LOGIN\"}");
        store(post("/ldd/member/registerAndLogin", "{\"mobile\":\"" + mobile + "\",\"loginType\":\"1\",\"smsCode\":\""
                + TestServer.smsCode(mobile) + "\"}"));
    }

    private static void store(JSONObject login) {
        JSONObject member = login.getJSONObject("respInfo").getJSONObject("member");
        SharedPreferencesUtil.getInstance().setString("account", member.getString("id"));
        SharedPreferencesUtil.getInstance().setString("token", member.getString("token"));
    }

    static JSONObject post(String path, String json) throws Exception {
        return TestServer.post(path, json);
    }

    /** The read count the server holds for a notice of the given type. */
    static String readCount(String type, String id) throws Exception {
        JSONObject body = post("/notify/notifyList", "{\"token\":\"" + SharedPreferencesUtil.getInstance().getToken()
                + "\",\"page\":\"1\",\"pageSize\":\"50\",\"model\":{\"type\":\"" + type + "\"}}");
        for (Object n : body.getJSONObject("respInfo").getJSONObject("bizNotifyInfo").getJSONArray("list")) {
            if (id.equals(((JSONObject) n).getString("id"))) {
                return ((JSONObject) n).getString("readCnt");
            }
        }
        return null;
    }

    /** The view with this id in the activity's fragment of this class. */
    @SuppressWarnings("unchecked")
    static <T extends View> T in(FragmentActivity activity, Class<? extends Fragment> fragment, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return (T) f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

}
