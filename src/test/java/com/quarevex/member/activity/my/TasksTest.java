/*
 * Robolectric tests for the ad-task screens and the task screen's tabs, run against a test server.
 * Each test signs in, calls a screen's static show from a bare host activity, then takes the
 * Intent the app fired and builds the target screen from it. TestServer.idleUntil is used to wait
 * for the server's answers before anything is asserted. Countdowns are driven by moving the main
 * looper's clock on by whole seconds, so no test waits in real time. The sign-in and the stored
 * token stay in SharedPreferencesUtil for the whole test, and Screens.closeAll runs after every
 * test.
 */
package com.quarevex.member.activity.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.Shown;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.homepage.FortuneCatMoreActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Ad tasks (fortune cat list, detail with the red-packet countdown, ended tasks) and the task screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    /**
     * A plain host activity whose only role is to be the Context that each screen's show method
     * starts from. JUnit makes a fresh test instance for every test, so no host is shared between
     * tests.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs after every test so that screens opened through Screens do not carry over into the next
     * test.
     */
    @After
    public void closeScreens() throws Exception {
        Screens.closeAll();
    }

    /**
     * Takes the application's next started Intent and asserts that it targets the given class.
     * Each call consumes one Intent, so a second call sees the one started after it. If nothing
     * was started, getNextStartedActivity returns null and getComponent then throws.
     */
    private static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds the screen under test from the exact Intent the app fired, so its extras arrive as
     * the app set them.
     */
    private <T extends Activity> T next(Class<T> type) {
        return Screens.open(type, started(type));
    }

    /**
     * The id must name a TextView in that activity, otherwise the cast throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sends a down event and then an up event 10 ms later at one pixel inside the row's top-left
     * corner. They are dispatched to the RecyclerView itself, so the list's own touch handling
     * sees a real tap. The index i counts laid-out children, not adapter positions, so callers
     * first wait for getChildCount() > 0.
     */
    private static void tapRow(RecyclerView list, int i) {
        View row = list.getChildAt(i);
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Builds every row through the adapter's getView with no recycled view, so no layout pass is
     * needed. Each row's two text fields are joined with a space, for example "每日签到 积分+5分".
     */
    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.mainitem_txt)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textMakeIntegral1)).getText());
        }
        return rows;
    }

    /**
     * Runs every main-looper task that falls due within the given number of seconds; this is what
     * ticks the countdown.
     */
    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Opens the detail for the given id and flag, then waits until the message text is non-empty,
     * which shows the server's answer has been bound.
     */
    private TaskDetailActivity detail(String id, boolean red) throws Exception {
        TaskDetailActivity.show(from, id, red);
        TaskDetailActivity d = next(TaskDetailActivity.class);
        TestServer.idleUntil(() -> text(d, R.id.txtMsg).length() > 0);
        return d;
    }

    @Test
    public void aRedPacketOpensAfterTheCountdownAndEndedTasksListTheirDetails() throws Exception {
        SignIn.bySms("13900000311");
        FortuneCatMoreActivity.show(from);
        FortuneCatMoreActivity list = next(FortuneCatMoreActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_list);
        // Both conditions are needed: a count of 3 in the adapter does not mean a row view exists
        // yet for tapRow to touch.
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() > 0);
        tapRow(rv, 0);

        TaskDetailActivity d = next(TaskDetailActivity.class);
        TestServer.idleUntil(() -> text(d, R.id.taskTitle).length() > 0);
        assertEquals("新店开业红包 邻家超市 浏览广告3秒后即可拆红包", text(d, R.id.taskTitle) + " "
                + text(d, R.id.tv_company) + " " + text(d, R.id.txtMsg));
        // One second in, the countdown reads "2s". After two more seconds, three in all, it turns
        // into the open label, which can then be clicked.
        idleSeconds(1);
        assertEquals("2s", text(d, R.id.txtTime));
        idleSeconds(2);
        assertEquals("拆", text(d, R.id.txtTime));
        d.findViewById(R.id.txtTime).performClick();
        TestServer.idleUntil(() -> d.findViewById(R.id.txtTime).getVisibility() == View.GONE);
        // The latest popup is the one opened by clicking the open label; it shows the advertiser's
        // name.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("邻家超市", ((TextView) popup.getContentView().findViewById(R.id.title)).getText().toString());
        popup.getContentView().findViewById(R.id.btnConfirm).performClick();
        // The account and token that the sign-in stored are sent in the account-details request
        // body. The first adTaskLogList entry must carry the remark of the packet just opened.
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        assertEquals("广告红包 邻家超市", Me.post("/ldd/home/accountdetails", "{\"userId\":\"" + prefs.getString("account")
                + "\",\"token\":\"" + prefs.getToken() + "\"}").getJSONArray("adTaskLogList").getJSONObject(0).getString("remark"));

        // Confirming the popup starts the fortune cat list again; next fails the test if any other
        // screen starts instead.
        FortuneCatMoreActivity again = next(FortuneCatMoreActivity.class);
        // btnNextMore leads to the ended-task list, which holds a single row.
        again.findViewById(R.id.btnNextMore).performClick();
        TaskFinishMoreActivity ended = next(TaskFinishMoreActivity.class);
        RecyclerView endedList = ended.findViewById(R.id.rv_list);
        TestServer.idleUntil(() -> endedList.getChildCount() == 1);
        assertEquals("中秋红包", text(ended, R.id.tv_end_title));
        tapRow(endedList, 0);
        // Tapping the ended task opens a detail that shows the ended message and hides the
        // countdown entirely.
        TaskDetailActivity past = next(TaskDetailActivity.class);
        TestServer.idleUntil(() -> text(past, R.id.txtMsg).length() > 0);
        assertEquals("红包活动已结束", text(past, R.id.txtMsg));
        assertEquals(View.GONE, past.findViewById(R.id.txtTime).getVisibility());
    }

    @Test
    public void theRedPacketIsAskedForOnlyWhenTheCountdownIsOverAndOnlyOnce() throws Exception {
        SignIn.bySms("13900000312");
        TaskDetailActivity d = detail("901", true);
        idleSeconds(1);
        d.findViewById(R.id.txtTime).performClick();
        // At one second the countdown is still running, so the tap must not open any dialog.
        assertNull(ShadowDialog.getLatestDialog());
        idleSeconds(2);
        d.findViewById(R.id.txtTime).performClick();
        TestServer.idleUntil(() -> d.findViewById(R.id.txtTime).getVisibility() == View.GONE);
        Dialog asked = ShadowDialog.getLatestDialog();
        // Closing everything here makes the second detail for the same task open fresh.
        Screens.closeAll();

        TaskDetailActivity twice = detail("901", true);
        // Because the packet was already claimed, the server answers with its already-claimed
        // message.
        assertEquals("您已领取过该红包", text(twice, R.id.txtMsg));
        idleSeconds(3);
        twice.findViewById(R.id.txtTime).performClick();
        // assertSame checks that the dialog from the first claim is still the latest one, so the
        // second tap, even after the full countdown, raised no new dialog.
        assertSame(asked, ShadowDialog.getLatestDialog());
    }

    private TaskActivity tasks() throws Exception {
        TaskActivity.show(from, 1);
        TaskActivity tasks = next(TaskActivity.class);
        // The first list is ready once it holds its two point-task rows.
        TestServer.idleUntil(() -> ((ListView) tasks.findViewById(R.id.listView1)).getAdapter().getCount() == 2);
        return tasks;
    }

    @Test
    public void personalTasksSignInAndTheFinishedTab() throws Exception {
        SignIn.bySms("13900000331");
        TaskActivity tasks = tasks();
        ListView points = tasks.findViewById(R.id.listView1);
        assertEquals("[每日签到 积分+5分, 注册成为会员 已获取10分]", rows(points).toString());
        assertEquals("[完善个人信息 +2.00元, 认证家庭地址 +5.00元]", rows(tasks.findViewById(R.id.listView2)).toString());

        // performItemClick with a null view still calls the list's item-click listener for
        // position 0, the daily sign-in row.
        points.performItemClick(null, 0, 0);
        // Signing in updates the row from its offer text to the points earned.
        TestServer.idleUntil(() -> rows(points).contains("每日签到 已获取5分"));
        assertEquals("签到成功，经验值+5", Shown.toast());
        points.performItemClick(null, 0, 0);
        // A second tap on the same day is refused; the wait polls until the server's refusal is
        // the latest toast.
        TestServer.idleUntil(() -> "今天已经签到过了".equals(Shown.toast()));

        tasks.<android.widget.TabHost>findViewById(android.R.id.tabhost).setCurrentTab(1);
        // Runs the posted work so the tab change is done before txtMore is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        tasks.findViewById(R.id.txtMore).performClick();
        started(TaskFinishMoreActivity.class);
    }

    @Test
    public void anUnknownTaskOrAStaleSignInShowsTheServerMessage() throws Exception {
        SignIn.bySms("13900000332");
        TaskDetailActivity.show(from, "999", true);
        // next only builds the screen; the detail sends its request on its own and the wait reads
        // the resulting toast.
        next(TaskDetailActivity.class);
        TestServer.idleUntil(() -> "红包任务不存在".equals(Shown.toast()));

        // Overwriting the stored token makes the server reject the request as an expired sign-in.
        // The app then clears the token, as the last assert checks.
        SharedPreferencesUtil.getInstance().setString("token", "stale");
        TaskDetailActivity.show(from, "901", true);
        next(TaskDetailActivity.class);
        TestServer.idleUntil(() -> "登录信息已失效，请重新登录".equals(Shown.toast()));
        assertEquals("", SharedPreferencesUtil.getInstance().getToken());
    }

    @Test
    public void signedOutTheTaskScreensOpenLogin() throws Exception {
        SignIn.bySms("13900000333");
        TaskActivity tasks = tasks();
        // With the token emptied, each of the task screen's actions sends the member to login
        // instead.
        SharedPreferencesUtil.getInstance().setString("token", "");
        ((ListView) tasks.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        started(LoginActivity.class);
        tasks.findViewById(R.id.ivQuestion).performClick();
        started(LoginActivity.class);

        TaskFinishMoreActivity.show(from);
        next(TaskFinishMoreActivity.class);
        started(LoginActivity.class);
        // Login must be the last screen started, so opening the ended list started nothing after
        // it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
