package com.quarevex.member.activity.neighbours;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.quarevex.member.im.xmpp.CoreService;
import com.quarevex.member.util.ApiUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.quarevex.member.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GroupActivityScreensTest {

    @Test
    public void groupTabListsTheGroupsActivities() throws Exception {
        NeighboursTestSupport.signIn("13900001221");
        ActivityController<CrowdActivty> controller = Robolectric.buildActivity(CrowdActivty.class,
                new Intent().putExtra("groupId", "room5001")).setup();
        View root = controller.get().getWindow().getDecorView();
        TestServer.idleUntil(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            return hasText(root, "周末亲子徒步");
        });
        assertTrue(hasText(root, "周末亲子徒步"));
        controller.pause().stop().destroy();
    }

    @Test
    public void memberJoinsAnotherMembersActivity() throws Exception {
        NeighboursTestSupport.signIn("13900001222");
        String id = post(ApiUtil.ACT_SUBMIT, "{\"title\":\"小区篮球赛\",\"content\":\"周六下午\",\"easemobGroupId\":\"room5001\","
                + "\"stopSellTimeStr\":\"2099-01-01 00:00:00\",\"bgnTimeStr\":\"2099-01-02 00:00:00\","
                + "\"endTimeStr\":\"2099-01-02 02:00:00\",\"memberCntLmt\":\"5\",\"payType\":\"FREE\"}")
                .getJSONObject("respInfo").getString("id");
        NeighboursTestSupport.signIn(NeighboursTestSupport.MANAGER_MOBILE);
        SharedPreferencesUtil.getInstance().setString("realname", "王明");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class),
                Robolectric.buildService(CoreService.class).create().get().onBind(null));
        ActivityController<DetailsActivty> controller = Robolectric.buildActivity(DetailsActivty.class,
                new Intent().putExtra("modelid", id)).setup();
        DetailsActivty screen = controller.get();
        TextView join = screen.findViewById(R.id.tv_exit_activity);
        TestServer.idleUntil(() -> "参加活动".equals(join.getText().toString()));
        NeighboursTestSupport.click(join);
        TestServer.idleUntil(screen::isFinishing);
        assertEquals("参加成功", NeighboursTestSupport.toast());
        assertEquals("1", post(ApiUtil.ACT_DETAILS, "{\"id\":\"" + id + "\"}")
                .getJSONObject("respInfo").getJSONObject("imActivity").getString("operatingStatus"));
        controller.pause().stop().destroy();
    }

    private static com.alibaba.fastjson.JSONObject post(String path, String model) throws Exception {
        String body = "{\"userId\":\"" + SharedPreferencesUtil.getInstance().getAccount() + "\",\"token\":\""
                + SharedPreferencesUtil.getInstance().getToken() + "\",\"model\":" + model + "}";
        return NeighboursTestSupport.await(cb -> OkGo.<String>post(ApiUtil.getUrl(path)).upJson(body).execute(cb));
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
