/*
 * Drives the notice screens under Robolectric against the test server. The public list pages from
 * 10 to 12 rows and hands the tapped notice to its detail screen. The detail screen shows a notice
 * and raises its read count. The property and government lists each hold only their own rows, and
 * server errors surface as toasts or a sign-out. Every test starts signed in through setUp, and
 * each activity built through open is recorded in opened so that tearDown can pause, stop and
 * destroy it.
 */
package com.quarevex.member.activity.community;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quarevex.member.R;
import com.quarevex.member.Shown;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.bean.NoticeBean;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Public, property and government notices, paged, and a notice's detail. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    /**
     * Holds the controllers of every activity built through open, in build order, including the
     * bare hosts made by host. tearDown walks this list so that no screen outlives its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Community.signIn();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.start(); // lets the screens' requests land before they close
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Builds and fully sets up an activity of the given type with the intent as given, where null
     * means no intent. It registers the controller for tearDown before returning the live
     * instance.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Attaches the fragment to the content area of a fresh bare FragmentActivity and returns the
     * fragment's list. commitNow makes getView non-null by the next line, which a plain commit
     * would not.
     */
    private ListView host(Fragment fragment) {
        FragmentActivity host = open(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (ListView) fragment.getView().findViewById(R.id.listView);
    }

    @Test
    public void publicNoticesLoadPageByPageAndTheTappedRowOpensItsDetail() throws Exception {
        NotificationActivity screen = open(NotificationActivity.class, null);
        ListView list = Community.in(screen, PublicNoticeFragment.class, R.id.listView);
        // The first page is expected to bring exactly 10 rows.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 10);

        // Pulling up on the refresh layout asks for the next page. A total of 12 then means page
        // two appended 2 rows rather than replacing the first 10.
        Community.<TwinklingRefreshLayout>in(screen, PublicNoticeFragment.class, R.id.refresh).startLoadMore();
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 12);
        // Position 11 is the last row, the second row of page two. Passing its row view, with 11
        // as both position and id, mirrors what a real tap reports.
        list.performItemClick(list.getAdapter().getView(11, null, list), 11, 11);

        // The tapped notice reaches the detail screen whole, as the serializable noticeBean extra,
        // so its title shows which row was handed on.
        NoticeBean notice = (NoticeBean) shadowOf(screen).getNextStartedActivity().getSerializableExtra("noticeBean");
        assertEquals("业主大会通知", notice.getTitle());
    }

    @Test
    public void theDetailShowsTheNoticeAndCountsTheRead() throws Exception {
        NoticeBean notice = new NoticeBean();
        notice.setId("13");
        notice.setTitle("物业费缴纳提醒");
        notice.setContent("<p>请按时缴纳</p>");
        // The read count is taken from the server first, so the test does not depend on how many
        // reads earlier tests recorded.
        notice.setReadCnt(Community.readCount("PROPERTY", "13"));
        notice.setCreateTime(1764949600000L);
        String before = notice.getReadCnt();
        DetailsNoticeActivity detail = open(DetailsNoticeActivity.class,
                new Intent().putExtra("noticeBean", notice));

        assertEquals("物业费缴纳提醒", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The info line shows the count exactly as it was handed in, before this visit is counted.
        assertEquals("阅读：" + before, ((TextView) detail.findViewById(R.id.tv_info)).getText().toString());
        // Opening the detail must raise the server's count by exactly one. For example, with a
        // starting count of 4 the wait ends once the server reports 5.
        TestServer.idleUntil(() -> String.valueOf(Integer.parseInt(before) + 1).equals(Community.readCount("PROPERTY", "13")));
    }

    @Test
    public void propertyAndGovernmentListsHoldOnlyTheirOwnType() throws Exception {
        // Property expects 3 rows and government 2. If either fragment fetched the other's type,
        // the counts and first titles would not match.
        ListView property = host(new PropertyNoticeFragment());
        TestServer.idleUntil(() -> property.getAdapter().getCount() == 3);
        assertEquals("物业费缴纳提醒", ((NoticeBean) property.getAdapter().getItem(0)).getTitle());

        ListView government = host(new GovernmentNoticeFragment());
        TestServer.idleUntil(() -> government.getAdapter().getCount() == 2);
        assertEquals("社区疫苗接种安排", ((NoticeBean) government.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void aStaleTokenSignsTheMemberOutAndShowsTheServersMessage() throws Exception {
        // The test expects the server to reject this token on the fragment's first request.
        SharedPreferencesUtil.getInstance().setString("token", "stale");
        PropertyNoticeFragment fragment = new PropertyNoticeFragment();
        host(fragment);
        // The test waits for a toast rather than a row count, since no rows are expected on a
        // rejected token.
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("登录信息已失效，请重新登录", Shown.toast());
        // Sign-out is expected to leave the token as an empty string and to have the fragment's
        // activity start the login screen.
        assertEquals("", SharedPreferencesUtil.getInstance().getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownNoticeShowsTheServersError() throws Exception {
        // The server is expected to hold no notice with this id, so the detail screen's request
        // fails and shows the server's message as a toast.
        NoticeBean gone = new NoticeBean();
        gone.setId("999");
        gone.setTitle("已删除");
        gone.setContent("");
        gone.setReadCnt("0");
        open(DetailsNoticeActivity.class, new Intent().putExtra("noticeBean", gone));
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("通知不存在", Shown.toast());
    }
}
