/*
 * Covers the neighbourhood help screens: the open list and which detail screen a row starts, the
 * member's own items split by state across three fragments, a reply posted through a popup, and
 * the order of checks before a new item is released. Unlike the other tests here, it signs in with
 * TestMember before each test and opens screens directly with Robolectric, with no rule to close
 * them; only the list test destroys its screen itself. After each test the main looper is drained
 * so the next test's clicks are not ignored.
 */
package com.quarevex.member.activity.my;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevex.member.R;
import com.quarevex.member.TestMember;
import com.quarevex.member.TestServer;
import com.quarevex.member.bean.HelpItemListModel;
import com.quarevex.member.bean.NeighborhoodHelpMeDetailModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NeighborhoodHelpTest {

    @Before
    public void setUp() throws Exception {
        TestMember.signIn();
    }

    /**
     * Needs the fragment already shown, since getView is null before that; waits until the list
     * has a row and returns every item title in adapter order.
     */
    private static List<String> titles(Fragment fragment) throws Exception {
        RecyclerView rv = fragment.getView().findViewById(R.id.rv);
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter) rv.getAdapter()).getData()) {
            titles.add(((HelpItemListModel) o).getItemTitle());
        }
        return titles;
    }

    /**
     * Hosts the fragment in a fresh FragmentActivity's content view; commitNow attaches it at
     * once, so its view exists on return.
     */
    private static Fragment show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Runs what the clicks posted (ButterKnife re-enables clicks through a post), so the next test can click. */
    @After
    public void tearDown() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Everyone's open items; another's opens the public detail, one's own the owner detail. */
    @Test
    public void openItemsAreListedAndOpenTheirDetailScreens() throws Exception {
        // The controller is kept so the screen can be destroyed at the end.
        org.robolectric.android.controller.ActivityController<NeighborhoodHelpActivity> screen =
                Robolectric.buildActivity(NeighborhoodHelpActivity.class).setup();
        NeighborhoodHelpActivity list = screen.get();
        RecyclerView rv = list.findViewById(R.id.rv);
        // Child views exist only once rows are bound, so two children means both open items are on
        // screen.
        TestServer.idleUntil(() -> rv.getChildCount() == 2);
        assertEquals("求借电钻", ((TextView) rv.getChildAt(0).findViewById(R.id.txtDeatil)).getText().toString());
        assertEquals("借一把梯子", ((TextView) rv.getChildAt(1).findViewById(R.id.txtDeatil)).getText().toString());
        // Row 0 belongs to another member and starts the public detail.
        rv.getChildAt(0).performClick();
        Intent other = shadowOf(list).getNextStartedActivity();
        assertEquals(NeighborhoodHelpDetailActivity.class.getName(), other.getComponent().getClassName());
        // Row 1 is the member's own item, id 7001, and starts the owner detail with that id.
        rv.getChildAt(1).performClick();
        Intent mine = shadowOf(list).getNextStartedActivity();
        assertEquals(NeighborhoodHelpMeDetailActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("7001", mine.getStringExtra("id"));
        screen.pause().stop().destroy();
    }

    @Test
    public void myHelpItemsAreListedByState() throws Exception {
        // One item is under audit.
        List<String> audit = titles(show(new HelpMeAuditFragment()));
        assertEquals("[拼车去机场]", audit.toString());
        // A fresh audit fragment is shown and waited on until its row view is bound, to read the
        // refusal reason from it.
        RecyclerView rv = show(new HelpMeAuditFragment()).getView().findViewById(R.id.rv);
        TestServer.idleUntil(() -> rv.getChildCount() > 0);
        assertEquals("内容不完整", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_refusal_cause)).getText().toString());
        assertEquals("[找回小猫]", titles(show(new HelpMeFinishFragment())).toString());
        // The all fragment includes at least the item under audit.
        assertTrue(titles(show(new HelpMeAllFragment())).containsAll(audit));
    }

    @Test
    public void replyOnAnOpenItemIsStoredAndListed() throws Exception {
        // Opens the detail for item 7001 directly, with the id extra the list would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NeighborhoodHelpDetailActivity.class).putExtra("id", "7001");
        NeighborhoodHelpDetailActivity detail = Robolectric.buildActivity(NeighborhoodHelpDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.txtTitle1);
        // The title is filled from the server's answer.
        TestServer.idleUntil(() -> title.getText().length() > 0);
        assertEquals("借一把梯子", title.getText().toString());
        RecyclerView messages = detail.findViewById(R.id.recyclerview);
        // Row count before the reply, so exactly one new row can be checked.
        int before = messages.getAdapter().getItemCount();

        detail.findViewById(R.id.btnMessage).performClick();
        // The message button opens a popup, reached as the application's latest popup, which holds
        // the input field.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.tv_message)).setText("我也可以借");
        popup.getContentView().findViewById(R.id.tv_complete).performClick();

        // The new reply must be listed first.
        TestServer.idleUntil(() -> messages.getAdapter().getItemCount() == before + 1);
        NeighborhoodHelpMeDetailModel first = (NeighborhoodHelpMeDetailModel) ((BaseQuickAdapter) messages.getAdapter()).getData().get(0);
        assertEquals("我也可以借", first.getPostContent());
        assertEquals("留言成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void releaseChecksTitleFirst() {
        // Both refusals below are checked right after the click, with no wait.
        ReleaseHelpActivity release = Robolectric.buildActivity(ReleaseHelpActivity.class).setup().get();
        ((EditText) release.findViewById(R.id.etFeedback)).setText("内容");
        // Content alone is refused: the title is checked first.
        release.findViewById(R.id.btnInfo).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.etFeedbackTitle)).setText("标题");
        // With title and content set, the missing picture is refused next.
        release.findViewById(R.id.btnInfo).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
    }
}
