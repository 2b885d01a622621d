/*
 * Checks the two community home fragments, each hosted in a bare FragmentActivity after
 * Community.signIn. The first test of each fragment waits for its loaded state: four service tabs
 * for NewCommunityFragment2, and the community name with five notices for CommunityFragment. The
 * other two tests trigger a refresh through the event bus and then remove or detach the fragment
 * at once, so the answers arrive after its views are gone. Those tests pass as long as nothing
 * throws.
 */
package com.quarevex.member.activity.community;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.gongwen.marqueen.MarqueeView;
import com.quarevex.member.event.CommunityEvent;
import com.lzy.okgo.OkGo;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** The community home shows the member's community, notices and a service tab per type. */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeTest {

    @Before
    public void setUp() throws Exception {
        Community.signIn();
    }

    @Test
    public void homeShowsCommunityNoticesAndServiceTabs() throws Exception {
        // The fragment is added with commitNow so its views exist before Community.in looks them
        // up.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new NewCommunityFragment2()).commitNow();
        TabLayout tabs = Community.in(host.get(), NewCommunityFragment2.class, R.id.tab_main);
        // Four tabs mean the service types have loaded, and the first two are checked by name.
        TestServer.idleUntil(() -> tabs.getTabCount() == 4);
        assertEquals("家政服务", tabs.getTabAt(0).getText().toString());
        assertEquals("维修服务", tabs.getTabAt(1).getText().toString());
        assertEquals("阳光花园", ((TextView) Community.in(host.get(), NewCommunityFragment2.class, R.id.village_name)).getText().toString());
        host.pause().stop().destroy();
    }

    @Test
    public void aReloadAnsweredAfterLeavingTheHomeDoesNotCrash() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        NewCommunityFragment2 home = new NewCommunityFragment2();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        TabLayout tabs = Community.in(host.get(), NewCommunityFragment2.class, R.id.tab_main);
        TestServer.idleUntil(() -> tabs.getTabCount() == 4);
        // The stored user_token is cleared first, so the wait below can only end after something
        // writes a non-empty one again.
        SharedPreferencesUtil.getInstance().setString("user_token", "");
        EventBus.getDefault().post(new CommunityEvent(CommunityEvent.COMM_LOCAL_LIVEINDEX)); // pull to refresh
        // Removed right after the refresh event and before any idling, so the refresh is answered
        // after the fragment has left.
        host.get().getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        TestServer.idleUntil(() -> !SharedPreferencesUtil.getInstance().getString("user_token").isEmpty());
        host.pause().stop().destroy();
    }

    @Test
    public void theFirstHomeShowsCommunityAndNotices() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CommunityFragment()).commitNow();
        TextView village = Community.in(host.get(), CommunityFragment.class, R.id.village_name);
        TestServer.idleUntil(() -> "阳光花园".equals(village.getText().toString()));
        MarqueeView notices = Community.in(host.get(), CommunityFragment.class, R.id.marqueeView);
        // The notice marquee is expected to hold five child views once the community name has
        // loaded.
        assertEquals(5, notices.getChildCount());
        host.pause().stop().destroy();
    }

    @Test
    public void aHomeAnsweredAfterItsViewsWentDoesNotCrash() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        CommunityFragment home = new CommunityFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        TextView village = Community.in(host.get(), CommunityFragment.class, R.id.village_name);
        TestServer.idleUntil(() -> "阳光花园".equals(village.getText().toString()));
        EventBus.getDefault().post(new CommunityEvent(CommunityEvent.COMM_LOCAL_LIVEINDEX)); // pull to refresh
        host.get().getSupportFragmentManager().beginTransaction().detach(home).commitNow(); // a tab host keeps it
        // The first wait only shows the request has ended, and the second, a full second of
        // idling, gives the result time to come back to the main looper before the host is torn
        // down.
        TestServer.idleUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        long parsed = System.currentTimeMillis() + 1000; // the answer is read on a thread of its own
        TestServer.idleUntil(() -> System.currentTimeMillis() > parsed);
        host.pause().stop().destroy();
    }
}
