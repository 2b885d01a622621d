package com.quarevex.member.activity.community;

import android.support.design.widget.TabLayout;

import com.quarevex.member.R;
import com.quarevex.member.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** Job 4: the housekeeper page shows one tab per service type the server lists. */
@RunWith(RobolectricTestRunner.class)
public class HousekeeperTest {

    @Before
    public void setUp() throws Exception {
        Community.signIn();
    }

    @Test
    public void housekeeperPageHasATabPerServiceType() throws Exception {
        ActivityController<CommunityHousekeeperActivity> page = Robolectric.buildActivity(CommunityHousekeeperActivity.class).setup();
        TabLayout tabs = page.get().findViewById(R.id.tabLayout);
        TestServer.idleUntil(() -> tabs.getTabCount() == 2);
        assertEquals("社区管家", ((android.widget.TextView) page.get().findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("家政服务", tabs.getTabAt(0).getText());
        page.pause().stop().destroy();
    }
}
