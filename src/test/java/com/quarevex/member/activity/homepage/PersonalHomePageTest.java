/*
 * Exercises the personal points page and the member's activity lists against the test server.
 * Tests first change server state by posting JSON through send(). They then open the screen under
 * test either through its show() intent, replayed by next(), or by adding MineActivityFragment to
 * a bare FragmentActivity. Paging checks go through loadMore(), which scrolls, idles the main
 * looper and waits for OkGo's dispatcher to drain. The offline test only checks that destroying
 * the host during a refresh throws nothing.
 */
package com.quarevex.member.activity.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quarevex.member.R;
import com.quarevex.member.Shown;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.neighbours.DetailsActivty;
import com.quarevex.member.util.ApiUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The personal point page (daily sign-in, rank) and its activity list (joined / created). */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomePageTest {

    /** Posts a model for the signed-in member, as the screens that join and create activities do. */
    private static void send(String path, String model) throws Exception {
        // A one-slot array lets the anonymous callback hand the body back, because a captured
        // local would have to be effectively final.
        final String[] body = new String[1];
        // The body is {"token":...,"model":...} with the signed-in member's stored token, so
        // callers pass only the model JSON.
        OkGo.<String>post(ApiUtil.getUrl(path)).upJson("{\"token\":\"" + SharedPreferencesUtil.getInstance().getToken()
                + "\",\"model\":" + model + "}").execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        body[0] = response.body();
                    }
                });
        // Waits until onSuccess has stored a body; only a successful answer ends this wait.
        TestServer.idleUntil(() -> body[0] != null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the activity `from` started has the expected class, then builds and sets up that
     * class from the same intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void signsInOnceAndOpensTheJoinedActivities() throws Exception {
        SignIn.bySms("13900000321");
        // Joins activity 701 before the page opens, so the joined tab later has exactly one row.
        send(ApiUtil.ACT_PARTICIPATEACTIVITY, "{\"id\":\"701\"}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalHomePageActivity.show(from);
        PersonalHomePageActivity page = next(from, PersonalHomePageActivity.class);
        RecyclerView tasks = page.findViewById(R.id.recyclerView);
        // Seven task rows mark the page as loaded. For a fresh member the name, 0 check-in points
        // and no rank follow.
        TestServer.idleUntil(() -> tasks.getAdapter().getItemCount() == 7);
        assertEquals("用户0321", text(page.getWindow().getDecorView(), R.id.txtName));
        assertEquals("0", text(page.getWindow().getDecorView(), R.id.txtNumberTime));
        assertEquals("暂无排名", text(page.getWindow().getDecorView(), R.id.txtRenQiNumber));

        // Row 0 is the sign-in task: the first tap adds 5 points and makes txtRenQi visible.
        HomeFragmentTest.tap(tasks, 0);
        TestServer.idleUntil(() -> "5".equals(text(page.getWindow().getDecorView(), R.id.txtNumberTime)));
        assertEquals("签到成功，经验值+5", Shown.toast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtRenQi).getVisibility());
        // A second tap shows no further toast, so the toast counts before and after must match.
        int toasts = ShadowToast.shownToastCount();
        HomeFragmentTest.tap(tasks, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Row 5 opens CrowdHomeActivty, whose third tab (index 2) holds the joined list.
        HomeFragmentTest.tap(tasks, 5);
        CrowdHomeActivty crowd = next(page, CrowdHomeActivty.class);
        TabLayout tabs = crowd.findViewById(R.id.tab_main);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = crowd.findViewById(R.id.vp_main);
        RecyclerView joined = ((FragmentPagerAdapter) pages.getAdapter()).getItem(2).getView().findViewById(R.id.recyclerView);
        // Waits for one laid-out child, the activity joined above. Tapping it must open
        // DetailsActivty with id 701 under MODELID.
        TestServer.idleUntil(() -> joined.getChildCount() == 1);
        assertEquals("周末亲子徒步", text(joined.getChildAt(0), R.id.tv_title));
        joined.getChildAt(0).performClick();
        Intent details = shadowOf(crowd).getNextStartedActivity();
        assertEquals(DetailsActivty.class.getName(), details.getComponent().getClassName());
        assertEquals("701", details.getStringExtra(MineActivityFragment.MODELID));
    }

    @Test
    public void createdActivitiesPageToTheEndAndNoneShowsTheEmptyText() throws Exception {
        SignIn.bySms("13900000322");
        // With ISCOMMUNITY "1" and no created activities, the plain empty text shows. Switching to
        // "0" and resuming shows the not-in-a-community text instead.
        SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.ISCOMMUNITY, "1");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment synchronously, so its views can be looked up straight
        // after.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MineActivityFragment("create")).commitNow();
        TestServer.idleUntil(() -> host.get().findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        assertEquals("暂时没有活动", text(host.get().getWindow().getDecorView(), R.id.txtName));

        SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.ISCOMMUNITY, "0");
        host.pause().resume();
        TestServer.idleUntil(() -> "您未加入小区，暂无圈内活动".equals(text(host.get().getWindow().getDecorView(), R.id.txtName)));

        // Eleven created activities make one full page of 10 and a single row on page two.
        for (int i = 1; i <= 11; i++) {
            send(ApiUtil.ACT_SUBMIT, "{\"title\":\"楼道清扫" + i + "\",\"content\":\"一起打扫\",\"memberCntLmt\":\"9\","
                    + "\"stopSellTimeStr\":\"2099-01-01 00:00:00\",\"bgnTimeStr\":\"2099-01-02 00:00:00\","
                    + "\"endTimeStr\":\"2099-01-02 02:00:00\"}");
        }
        host.pause().resume();
        XRecyclerView list = host.get().findViewById(R.id.recyclerView);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, host.get().findViewById(R.id.llNoData).getVisibility());
        // Two load-mores in a row: the first adds the eleventh row, and the second must add
        // nothing past the end.
        for (int i = 0; i < 2; i++) {
            loadMore(list);
            assertEquals(11, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void leavingDuringAnOfflineRefreshDoesNotCrash() throws Exception {
        SignIn.bySms("13900000324");
        send(ApiUtil.ACT_PARTICIPATEACTIVITY, "{\"id\":\"701\"}");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MineActivityFragment("participate")).commitNow();
        XRecyclerView list = host.get().findViewById(R.id.recyclerView);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // With no active network, a drag from y 10 to 1000 starts a pull-to-refresh while offline.
        shadowOf((ConnectivityManager) host.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1000, 0));
        // Destroys the host while that refresh is pending, then advances the clock 2 s so anything
        // it posted runs after destruction. The test passes if nothing throws.
        host.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /** Scrolls the list to its end and lets the load-more request finish. */
    private static void loadMore(XRecyclerView list) throws Exception {
        // Scrolls to the last row and reports an idle scroll state, which is when the list decides
        // whether to load more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Allows 2 s of clock for delayed work, then waits for the dispatcher to drain, then
        // delivers the posted answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        TestServer.idleUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        SignIn.bySms("13900000323");
        SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.ISCOMMUNITY, "1");
        for (int i = 1; i <= 11; i++) {
            send(ApiUtil.ACT_SUBMIT, "{\"title\":\"义诊" + i + "\",\"content\":\"社区医生\",\"memberCntLmt\":\"9\","
                    + "\"stopSellTimeStr\":\"2099-01-01 00:00:00\",\"bgnTimeStr\":\"2099-01-02 00:00:00\","
                    + "\"endTimeStr\":\"2099-01-02 02:00:00\"}");
        }
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MineActivityFragment("create")).commitNow();
        XRecyclerView list = host.get().findViewById(R.id.recyclerView);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 10);

        // For one load-more, api.root points at port 1 on localhost, so that request fails. The
        // finally block restores the old value so later requests reach the test server.
        String root = System.getProperty("api.root");
        System.setProperty("api.root", "http://127.0.0.1:1");
        try {
            loadMore(list);
        } finally {
            System.setProperty("api.root", root);
        }
        // The failed page adds nothing, yet the next load-more still yields the eleventh row, so
        // the failure did not advance the page number.
        assertEquals(10, list.getAdapter().getItemCount());
        loadMore(list);
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
