package com.quarevex.member.goods;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarevex.member.TestServer;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** Test set-up for the goods screens: the stand-in server, a signed-in member, clicks, lists, toasts and popups. */
final class Goods {
    private Goods() {
    }

    /** Signs the seeded member in with its password and stores account and token as the sign-in screen does. */
    static void signIn() throws Exception {
        TestServer.start();
        SharedPreferencesUtil.getInstance().setContext(RuntimeEnvironment.getApplication());
        JSONObject member = post("/ldd/member/registerAndLogin",
                "{\"mobile\":\"13800000001\",\"loginType\":\"0\",\"password\":\"123456\"}")
                .getJSONObject("respInfo").getJSONObject("member");
        SharedPreferencesUtil.getInstance().setString("account", member.getString("id"));
        SharedPreferencesUtil.getInstance().setString("token", member.getString("token"));
    }

    static JSONObject post(String path, String json) throws Exception {
        return TestServer.post(path, json);
    }

    /** A call of the signed-in member: token, userId and the given model. */
    static JSONObject call(String path, String model) throws Exception {
        return post(path, "{\"token\":\"" + SharedPreferencesUtil.getInstance().getToken() + "\",\"userId\":\""
                + SharedPreferencesUtil.getInstance().getAccount() + "\",\"page\":\"1\",\"pageSize\":\"50\",\"model\":"
                + model + "}");
    }

    /** Clicks the view; ButterKnife's click guard is re-armed first. */
    static void click(View view) throws Exception {
        TestServer.armClicks();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out so that its rows exist, and gives the row view at this position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of every window on screen (popups included), joined. */
    static String windowTexts() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Method names = global.getMethod("getViewRootNames");
        Method root = global.getMethod("getRootView", String.class);
        StringBuilder texts = new StringBuilder();
        for (String name : (String[]) names.invoke(instance)) {
            collect((View) root.invoke(instance, name), texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

}
