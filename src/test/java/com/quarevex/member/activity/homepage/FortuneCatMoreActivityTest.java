/*
 * Tests the red-packet list screen. open launches it through its static show method from a bare
 * activity and replays the intent that show started. shown binds every adapter row to read each
 * packet's id and status label. One test signs in, expects packets 901, 902 and 903 in that order,
 * claims 901 through the provider and refreshes until its label changes; the other clears the
 * sign-in and expects the screen to send the member to login.
 */
package com.quarevex.member.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quarevex.member.R;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.bean.FortuneCatModel;
import com.quarevex.member.adapter.FortuneCatAdapter;
import com.quarevex.member.provider.ProviderFactory;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FortuneCatMoreActivityTest {

    /**
     * Going through show and replaying its started intent means the test uses whatever extras show
     * sets, not an intent built by hand.
     */
    private static ActivityController<FortuneCatMoreActivity> open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FortuneCatMoreActivity.show(from);
        return Robolectric.buildActivity(FortuneCatMoreActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    /**
     * Binds each position into a freshly created holder instead of reading on-screen children, so
     * rows outside the visible area are included. Each entry is the id, a space and the txtRedWars
     * label, for example "901 抢红包".
     */
    private static List<String> shown(FortuneCatMoreActivity a) {
        RecyclerView list = a.findViewById(R.id.rv_list);
        FortuneCatAdapter adapter = (FortuneCatAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            com.chad.library.adapter.base.BaseViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            FortuneCatModel m = adapter.getItem(i);
            rows.add(m.getId() + " " + ((TextView) holder.itemView.findViewById(R.id.txtRedWars)).getText());
        }
        return rows;
    }

    @Test
    public void listsOpenThenClaimedThenEndedPackets() throws Exception {
        SignIn.bySms("13900000201");
        ActivityController<FortuneCatMoreActivity> c = open();
        // The test waits until all three packets are bound.
        TestServer.idleUntil(() -> shown(c.get()).size() == 3);
        assertEquals("[901 抢红包, 902 已抢完, 903 已结束]", shown(c.get()).toString());

        // The one-element array lets the anonymous callback set a flag that the lambda below
        // reads, since captured locals must be effectively final.
        final boolean[] claimed = new boolean[1];
        HashMap<String, Object> model = new HashMap<>();
        model.put("adTaskId", "901");
        // The claim goes straight through the provider with the stored account and token, with
        // packet 901 named under adTaskId.
        ProviderFactory.getInstance().member_receivetasks(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        claimed[0] = true;
                    }
                });
        // Only onSuccess sets the flag, so a failed claim never sets it.
        TestServer.idleUntil(() -> claimed[0]);

        ((TwinklingRefreshLayout) c.get().findViewById(R.id.refresh)).startRefresh();
        // Waiting on row 0 alone is enough; the full list is then asserted, so rows 902 and 903
        // must keep their labels.
        TestServer.idleUntil(() -> shown(c.get()).get(0).startsWith("901 已领取"));
        assertEquals("[901 已领取, 902 已抢完, 903 已结束]", shown(c.get()).toString());
    }

    @Test
    public void signedOutItOpensLoginInstead() {
        // Blanking both the token and the account leaves no sign-in, so login is expected to start
        // as soon as the screen is set up, with no server reply awaited.
        SharedPreferencesUtil.getInstance().setString("token", "");
        SharedPreferencesUtil.getInstance().setString("account", "");
        ActivityController<FortuneCatMoreActivity> c = open();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
