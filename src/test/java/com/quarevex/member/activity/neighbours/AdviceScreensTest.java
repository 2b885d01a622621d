/*
 * Robolectric tests for the advice screens, run against a test server. Advice is seeded through
 * the same provider call the screens use, then screens are built with fixed roomId and attrId
 * extras. The tests check form validation toasts, paging through TwinklingRefreshLayout's
 * load-more, the manager screen's tab fragments after recreation, and sign-out on a stale token. A
 * test may sign in as a member to post and then as the manager to read. Every controller opened is
 * recorded, and the After method takes all of them down.
 */
package com.quarevex.member.activity.neighbours;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.ManagerAdviceAdapter;
import com.quarevex.member.adapter.MyStreetAdviceAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.provider.ProviderFactory;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.quarevex.member.activity.neighbours.NeighboursTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AdviceScreensTest {
    /** Screens subscribe to the one EventBus, so each test closes the screens it opened. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * TestServer.start runs first so that answers still pending reach live screens. After that,
     * each screen is paused, stopped and destroyed in the order it was opened.
     */
    @After
    public void closeScreens() throws Exception {
        TestServer.start(); // lets the screens' requests land before they close
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Every screen gets roomId room5003 and attrId 901. Advice posted with the default attr
     * therefore belongs to the group these screens show. setup takes the screen through create,
     * start and resume, and the controller is recorded for teardown.
     */
    private <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent()
                .setClassName("com.quarevex.member", screen.getName())
                .putExtra("roomId", "room5003").putExtra("attrId", "901")).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * The default attr, 901, matches what open puts in the Intent.
     */
    private static void postAdvice(String title) throws Exception {
        postAdvice("901", title);
    }

    /**
     * Posts one piece of advice with the signed-in member as author, a fixed manager id and a
     * fixed content. It uses the token and account that the sign-in stored, and returns once the
     * provider's callback has come back through NeighboursTestSupport.await.
     */
    private static void postAdvice(String attrId, String title) throws Exception {
        HashMap<String, Object> model = new HashMap<>();
        model.put("attrId", attrId);
        model.put("memberId", SharedPreferencesUtil.getInstance().getAccount());
        model.put("managerMemberId", "20003");
        model.put("title", title);
        model.put("content", "请尽快处理");
        NeighboursTestSupport.await(cb -> ProviderFactory.getInstance().advice_subadvice(
                SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), model, cb));
    }

    /**
     * Each submit stops at the first missing field, in the order title, content, manager. The
     * screen stays open throughout.
     */
    @Test
    public void offeringAdviceChecksTitleContentAndManagerInTurn() throws Exception {
        NeighboursTestSupport.signIn("13900001203");
        OfferingAdviceActivity offer = open(OfferingAdviceActivity.class);
        View submit = offer.findViewById(R.id.btnSubmit);
        click(submit);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) offer.findViewById(R.id.etFeedbackTitle)).setText("建议");
        click(submit);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) offer.findViewById(R.id.etFeedback)).setText("内容");
        click(submit);
        assertEquals("请选择办事员", ShadowToast.getTextOfLatestToast());
        assertFalse(offer.isFinishing());
    }

    @Test
    public void myAdviceLoadsTheNextPageUntilAShortLastPage() throws Exception {
        NeighboursTestSupport.signIn("13900001204");
        // Eleven pieces of advice make one full page of 10 plus a short page of 1.
        for (int i = 0; i < 11; i++) {
            postAdvice("建议" + i);
        }
        MyAdviceActivity screen = open(MyAdviceActivity.class);
        RecyclerView rv = screen.findViewById(R.id.rv);
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        TwinklingRefreshLayout refresh = screen.findViewById(R.id.refresh);
        refresh.startLoadMore();
        // Load-more brings the 11th row. Index 10 holds "建议0", the first one posted, so the list
        // runs newest first.
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("建议0", ((MyStreetAdviceAdapter) rv.getAdapter()).getData().get(10).getTitle());
        // A token that is still set shows that paging did not go through the stale sign-in path.
        assertTrue(SharedPreferencesUtil.getInstance().getToken().length() > 0);
    }

    @Test
    public void managersAllAdviceKeepsPageOneWhenTheNextPageLoads() throws Exception {
        NeighboursTestSupport.signIn("13900001206");
        for (int i = 0; i < 11; i++) {
            postAdvice("建议" + i);
        }
        // Advice was addressed to this manager, so it appears on the manager's screen.
        NeighboursTestSupport.signIn("13800000003"); // the manager the advice went to
        ManagerAdviceActivity screen = open(ManagerAdviceActivity.class);
        // Idling attaches the tab fragments before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment all = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ManagerAdviceAllFragment).findFirst().get();
        ManagerAdviceAdapter rows = (ManagerAdviceAdapter) ((RecyclerView) all.getView().findViewById(R.id.rv)).getAdapter();
        TestServer.idleUntil(() -> rows.getItemCount() == 10);
        String first = rows.getData().get(0).getId();
        ((TwinklingRefreshLayout) all.getView().findViewById(R.id.refresh)).startLoadMore();
        TestServer.idleUntil(() -> rows.getItemCount() > 10);
        assertEquals(first, rows.getData().get(0).getId());
        // The number of distinct ids equals the row count, so the second page was appended with no
        // row repeated. The first row was kept as well.
        assertEquals(rows.getItemCount(), rows.getData().stream().map(r -> r.getId()).distinct().count());
    }

    /**
     * This test uses attr 903, so the screen is built inline with that extra rather than through
     * open, which fixes 901. It is still recorded in opened for teardown.
     */
    @Test
    public void managersUnansweredAdviceKeepsEarlierPagesWhenMoreLoad() throws Exception {
        NeighboursTestSupport.signIn("13900001208");
        for (int i = 0; i < 20; i++) {
            postAdvice("903", "建议" + i);
        }
        NeighboursTestSupport.signIn("13800000003");
        ActivityController<ManagerAdviceActivity> screen = Robolectric.buildActivity(ManagerAdviceActivity.class, new Intent()
                .setClassName("com.quarevex.member", ManagerAdviceActivity.class.getName())
                .putExtra("roomId", "room5003").putExtra("attrId", "903")).setup();
        opened.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment unanswered = screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ManagerAdviceNotreturnFragment).findFirst().get();
        ManagerAdviceAdapter rows = (ManagerAdviceAdapter) ((RecyclerView) unanswered.getView().findViewById(R.id.rv)).getAdapter();
        TwinklingRefreshLayout refresh = unanswered.getView().findViewById(R.id.refresh);
        TestServer.idleUntil(() -> rows.getItemCount() == 10);
        String first = rows.getData().get(0).getId();
        refresh.startLoadMore();
        // Waits for any change from 10 rather than exactly 20, so a wrong count fails on the
        // assert below with its number instead of timing out.
        TestServer.idleUntil(() -> rows.getItemCount() != 10);
        assertEquals(first, rows.getData().get(0).getId());
        // Twenty posts make two full pages of 10, and all 20 ids are distinct.
        assertEquals(20, rows.getData().stream().map(r -> r.getId()).distinct().count());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the footer closes
        refresh.startLoadMore(); // the third page is empty
        TestServer.start(); // its answer lands
        // An empty third page adds nothing and removes nothing.
        assertEquals(20, rows.getItemCount());
        assertEquals(View.VISIBLE, refresh.getVisibility());
    }

    /**
     * Returns the index of the first row whose title equals the given text, or -1 if none does.
     * Calling equals on the given title means a null title in the data does not throw.
     */
    private static int row(ManagerAdviceAdapter rows, String title) {
        for (int i = 0; i < rows.getItemCount(); i++) {
            if (title.equals(rows.getData().get(i).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void managersAdviceTabsKeepTheirGroupWhenTheScreenIsRecreated() throws Exception {
        NeighboursTestSupport.signIn("13900001207");
        // One piece of advice goes to group 901, the group open shows, and one to group 902; only
        // the first may appear.
        postAdvice("本群的建议");
        postAdvice("902", "别的群的建议");
        NeighboursTestSupport.signIn("13800000003");
        open(ManagerAdviceActivity.class);
        TestServer.start(); // the first screen's requests land before it goes
        // In this test, open is the only call that adds to opened, so index 0 is the manager
        // screen.
        ActivityController<?> screen = opened.get(0);
        // recreate tears the screen down and builds a new one from the same Intent, so the tabs
        // must get their group from that Intent again.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Every tab of the recreated screen must list the advice from its own group and none from
        // the other group.
        for (Fragment tab : ((ManagerAdviceActivity) screen.get()).getSupportFragmentManager().getFragments()) {
            ManagerAdviceAdapter rows = (ManagerAdviceAdapter) ((RecyclerView) tab.getView().findViewById(R.id.rv)).getAdapter();
            TestServer.idleUntil(() -> row(rows, "本群的建议") >= 0);
            assertEquals(-1, row(rows, "别的群的建议"));
        }
    }

    @Test
    public void staleTokenSignsTheMemberOutToTheLoginPage() throws Exception {
        NeighboursTestSupport.signIn("13900001205");
        SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.TOKEN, "stale");
        MyAdviceActivity screen = open(MyAdviceActivity.class);
        // The stale token makes the first request fail, and the screen starts the login page and
        // clears the stored account.
        TestServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferencesUtil.getInstance().getAccount());
    }
}
