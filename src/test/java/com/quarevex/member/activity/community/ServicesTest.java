/*
 * Opens the community services screen, waits for its 3 notices, taps the third and checks that the
 * started intent carries that notice. It then opens the public services screen, checks its 2
 * notices, and checks that the imgIcon view clears and reloads the list. Each activity is
 * destroyed before the next step or at the end.
 */
package com.quarevex.member.activity.community;

import android.widget.ListView;

import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.quarevex.member.bean.NoticeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The community services and public services lists. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Before
    public void setUp() throws Exception {
        Community.signIn();
    }

    @Test
    public void communityAndPublicServicesListTheirNoticesAndOpenTheTappedOne() throws Exception {
        // This controller is torn down before the public services screen is built, so the two
        // screens never run together.
        ActivityController<CommunityServiceActivity> community = Robolectric.buildActivity(CommunityServiceActivity.class).setup();
        ListView list = community.get().findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 3);
        // Position 2 is the last of the three rows.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        NoticeBean tapped = (NoticeBean) shadowOf(community.get()).getNextStartedActivity().getSerializableExtra("noticeBean");
        assertEquals("家电义修活动", tapped.getTitle());
        community.pause().stop().destroy();

        ActivityController<PublicServiceActivity> open = Robolectric.buildActivity(PublicServiceActivity.class).setup();
        ListView publicList = open.get().findViewById(R.id.listView);
        TestServer.idleUntil(() -> publicList.getAdapter().getCount() == 2);
        assertEquals("旧衣捐赠活动", ((NoticeBean) publicList.getAdapter().getItem(0)).getTitle());

        // Clicking imgIcon empties the adapter at once, before any reply arrives. The same 2 rows
        // are expected back once the reload lands.
        open.get().findViewById(R.id.imgIcon).performClick();
        assertEquals(0, publicList.getAdapter().getCount());
        TestServer.idleUntil(() -> publicList.getAdapter().getCount() == 2);
        open.pause().stop().destroy();
    }
}
