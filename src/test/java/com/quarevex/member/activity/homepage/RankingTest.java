/*
 * Covers the big-shot ranking screen: each tab's titles and the signed-in member's own place, the
 * rule and personal-page buttons, the real-name prompt, an expired sign-in, recreation, and
 * answers that arrive after destruction. Rankings load asynchronously. Tests therefore poll with
 * row(), which binds every adapter position itself and returns null until the wanted name is
 * present.
 */
package com.quarevex.member.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.Shown;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.my.PersonalInformationActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.lzy.okgo.OkGo;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The big-shot ranking's four tabs (check-in ranking first), own place, rule page. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    private static NeighboursBigNgActivityNew open() {
        return opened().get();
    }

    /**
     * Returns the controller rather than the activity, so a test can recreate or destroy the
     * screen.
     */
    private static ActivityController<NeighboursBigNgActivityNew> opened() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NeighboursBigNgActivityNew.show(from);
        return Screens.controller(NeighboursBigNgActivityNew.class, shadowOf(from).getNextStartedActivity());
    }

    /** Lets the screens' answers land in their own test (a late one would toast into the next test's set-up). */
    @After
    public void closeScreens() throws Exception {
        Screens.closeAll();
    }

    private static View page(NeighboursBigNgActivityNew screen, int i) {
        ViewPager pager = screen.findViewById(R.id.viewpage);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The bound row of the ranking list showing this name: "place name score remark". */
    private static String row(View page, String name) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, BaseViewHolder> adapter = (BaseQuickAdapter<?, BaseViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a new holder instead of being read from on-screen
            // children, so rows outside the visible area are found too.
            BaseViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (name.equals(text(holder.itemView, R.id.txtName))) {
                return text(holder.itemView, R.id.txtGrade) + " " + name + " " + text(holder.itemView, R.id.txtRenQi)
                        + " " + text(holder.itemView, R.id.txtRenQiNumber);
            }
        }
        // Null means the name is not yet among the bound rows, which the waits treat as still
        // loading.
        return null;
    }

    @Test
    public void tabsShowEachRankingWithOwnPlace() throws Exception {
        SignIn.as("13800000001", "123456");
        NeighboursBigNgActivityNew screen = open();
        View daka = page(screen, 0);
        TestServer.idleUntil(() -> row(daka, "邻居小王") != null);
        assertEquals("邻友大咖排行榜", text(daka, R.id.tv_title1));
        assertEquals("总经验值", text(daka, R.id.tv_type));
        String points = text(daka, R.id.tv_total);
        // The own-place total appears twice in the member's row: once as the score and again with
        // the 分 suffix as the remark.
        assertEquals(text(daka, R.id.rank_num) + " 邻居小王 " + points + " " + points + "分", row(daka, "邻居小王"));

        // Clicking rb_fx moves the pager to page 1. Its share ranking counts 3 for this member,
        // shown as 3 and as 3次.
        screen.findViewById(R.id.rb_fx).performClick();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpage)).getCurrentItem());
        View share = page(screen, 1);
        TestServer.idleUntil(() -> row(share, "邻居小王") != null);
        assertEquals("分享大咖", text(share, R.id.tv_title1));
        assertEquals("3", text(share, R.id.tv_total));
        assertEquals(text(share, R.id.rank_num) + " 邻居小王 3 3次", row(share, "邻居小王"));

        // txtRule starts NeighboursBigNgRuleActivity and btnBigNg starts PersonalHomePageActivity.
        // Each click is followed by an idle so that anything posted runs first.
        screen.findViewById(R.id.txtRule).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NeighboursBigNgRuleActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.btnBigNg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PersonalHomePageActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutARealNameTheOwnPlaceAsksForTheProfile() throws Exception {
        // For a member signed in only by SMS, the own-place row is hidden and the tv_getrank
        // prompt is shown in its place.
        SignIn.bySms("13900000311");
        NeighboursBigNgActivityNew screen = open();
        View daka = page(screen, 0);
        TestServer.idleUntil(() -> "获取排名".equals(text(daka, R.id.tv_getrank)));
        assertEquals(View.GONE, daka.findViewById(R.id.ll_rankname).getVisibility());
        assertEquals(View.VISIBLE, daka.findViewById(R.id.tv_getrank).getVisibility());

        // Tapping the prompt shows a popup, and its confirm button opens
        // PersonalInformationActivity.
        daka.findViewById(R.id.tv_getrank).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btnConfirm).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalInformationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anExpiredSignInShowsTheServerMessageAndSignsOut() throws Exception {
        SignIn.as("13800000001", "123456");
        SharedPreferencesUtil.getInstance().setString("token", "expired");
        NeighboursBigNgActivityNew screen = open();
        // Waits for a started activity to appear; the toast and the cleared account are checked
        // after that.
        TestServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("登录信息已失效，请重新登录", Shown.toast());
        assertEquals("", SharedPreferencesUtil.getInstance().getAccount());
        assertTrue(shadowOf(screen).getNextStartedActivity().getComponent().getClassName()
                .equals(LoginActivity.class.getName()));
    }

    @Test
    public void theRankingTabComesBackWithItsTitlesWhenTheHostIsRecreated() throws Exception {
        SignIn.as("13800000001", "123456");
        ActivityController<NeighboursBigNgActivityNew> screen = opened();
        TestServer.idleUntil(() -> row(page(screen.get(), 0), "邻居小王") != null);
        // recreate() builds a new activity; instantiateItem then returns the fragment the new
        // pager holds at page 0.
        screen.recreate();
        ViewPager pager = screen.get().findViewById(R.id.viewpage);
        View daka = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        TestServer.idleUntil(() -> row(daka, "邻居小王") != null);
        // The restored page must still carry its titles and the 总经验值 type label.
        assertEquals("邻友大排名 比比谁是大咖", text(daka, R.id.tv_title2));
        assertEquals("总经验值", text(daka, R.id.tv_type));
    }

    @Test
    public void rankingsAnsweredAfterLeavingTheScreenDoNotCrash() throws Exception {
        SignIn.as("13800000001", "123456");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NeighboursBigNgActivityNew.show(from);
        ActivityController<NeighboursBigNgActivityNew> screen =
                Robolectric.buildActivity(NeighboursBigNgActivityNew.class, shadowOf(from).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle(); // lays the pages out: each asks for its ranking
        screen.pause().resume(); // back from the rule page: every page asks again
        // After two rounds of ranking requests, the screen is destroyed before any answer is
        // handled. The wait counts both running and queued calls, so every answer arrives after
        // destruction, and the final idle delivers them. Passing means nothing threw.
        screen.pause().stop().destroy();
        TestServer.idleUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount()
                + OkGo.getInstance().getOkHttpClient().dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
