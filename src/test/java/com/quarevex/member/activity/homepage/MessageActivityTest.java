/*
 * Drives the message list screen under Robolectric against the test server. Each test signs a
 * member in, opens MessageActivity through its own show() intent, then waits on the list adapter
 * or on OkGo's dispatcher before checking rows, colours, the empty view or the sign-out path.
 * Answers arrive asynchronously, so each check follows a TestServer.idleUntil condition.
 */
package com.quarevex.member.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quarevex.member.R;
import com.quarevex.member.Shown;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.other.LoginActivity;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Starts the screen the way the app does: show() runs on a plain host activity, and the intent
     * it started is replayed into a new MessageActivity, so any extras set by show() reach the
     * screen.
     */
    private static ActivityController<MessageActivity> open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MessageActivity.show(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(MessageActivity.class, started).setup();
    }

    /**
     * Builds a fresh row view for a position straight from the adapter, so a row can be checked
     * whether or not the ListView has laid it out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Waits until OkGo's client has no running calls, such as any request a click on a row sent.
     */
    private static void idleUntilSent() throws Exception {
        TestServer.idleUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void listsPagesAndKeepsAMessageRead() throws Exception {
        SignIn.as("13800000001", "123456");
        ActivityController<MessageActivity> c = open();
        final ListView list = c.get().findViewById(R.id.listView);
        // The first page holds 20 messages; waiting on that count keeps the asserts below from
        // running on an empty list.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 20);
        assertEquals("消息中心", ((TextView) c.get().findViewById(R.id.txtTitle)).getText().toString());

        View first = row(list, 0);
        TextView title = first.findViewById(R.id.txtTitle);
        // A message not yet opened shows its title in 0xffffAB00. Tapping flChange switches the
        // title to 0xff666666 and shows txtContent.
        assertEquals(0xffffAB00, title.getCurrentTextColor());
        first.findViewById(R.id.flChange).performClick();
        assertEquals(0xff666666, title.getCurrentTextColor());
        assertEquals(View.VISIBLE, first.findViewById(R.id.txtContent).getVisibility());
        idleUntilSent();

        ((TwinklingRefreshLayout) c.get().findViewById(R.id.refresh)).startLoadMore();
        // Load more appends the rest of this member's messages: 20 plus 3 gives 23.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 23);

        // Pausing and resuming reloads from the first page, so the count drops back to 20. Row 0
        // must still show the read colour from the earlier tap, while row 1 keeps the unread
        // colour.
        c.pause().resume();
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 20);
        TextView reloaded = row(list, 0).findViewById(R.id.txtTitle);
        assertEquals(title.getText(), reloaded.getText());
        assertEquals(0xff666666, reloaded.getCurrentTextColor());
        assertEquals(0xffffAB00, ((TextView) row(list, 1).findViewById(R.id.txtTitle)).getCurrentTextColor());
    }

    @Test
    public void aSecondMessageOpensAfterTheFirst() throws Exception {
        SignIn.as("13800000001", "123456");
        final ListView list = open().get().findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 20);
        // Opens row 3 and then row 4, checking that a second row still expands after another row
        // was opened.
        row(list, 3).findViewById(R.id.flChange).performClick();
        View second = row(list, 4);
        second.findViewById(R.id.flChange).performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.txtContent).getVisibility());
    }

    @Test
    public void aMemberWithoutMessagesSeesTheEmptyView() throws Exception {
        SignIn.bySms("13900000101");
        ActivityController<MessageActivity> c = open();
        idleUntilSent();
        TestServer.idleUntil(() -> c.get().findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) c.get().findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void anExpiredSignInSignsOutAndOpensLogin() throws Exception {
        SignIn.as("13800000001", "123456");
        // Overwrites the stored token with one the server rejects, so the first list request gets
        // the expired sign-in answer.
        SharedPreferencesUtil.getInstance().setString("token", "expired");
        ActivityController<MessageActivity> c = open();
        TestServer.idleUntil(() -> Shown.toast() != null);
        assertEquals("登录信息已失效，请重新登录", Shown.toast());
        // The account is cleared, and LoginActivity is the next screen started.
        assertEquals("", SharedPreferencesUtil.getInstance().getAccount());
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
