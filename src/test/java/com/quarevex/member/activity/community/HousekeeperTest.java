/*
 * Checks the housekeeper page, opened through Screens.controller with no intent after signing in
 * the seeded member. One test counts the service tabs and checks the title. The others press the
 * orders button, which waits on a server check of the member's address before acting. A reviewed
 * address opens OrderActivity on its first tab. A missing address shows a popup leading to the
 * address form, and a submitted address not yet reviewed shows the waiting message, both read
 * through ordersPopup.
 */
package com.quarevex.member.activity.community;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.my.OrderActivity;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The housekeeper page shows one tab per service type the server lists; its orders button asks for the address state first. */
@RunWith(RobolectricTestRunner.class)
public class HousekeeperTest {

    @Before
    public void setUp() throws Exception {
        Community.signIn();
    }

    /** Lets the page's answers land before it closes (a late one would fill a tab that is gone, in the next test). */
    @After
    public void tearDown() throws Exception {
        Screens.closeAll();
    }

    @Test
    public void housekeeperPageHasATabPerServiceType() throws Exception {
        ActivityController<CommunityHousekeeperActivity> page = Screens.controller(CommunityHousekeeperActivity.class, null);
        TabLayout tabs = page.get().findViewById(R.id.tabLayout);
        // Four tabs mean the service types have loaded.
        TestServer.idleUntil(() -> tabs.getTabCount() == 4);
        assertEquals("社区管家", ((android.widget.TextView) page.get().findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("家政服务", tabs.getTabAt(0).getText());
    }

    @Test
    public void reviewedAddressOpensTheOrders() throws Exception {
        ActivityController<CommunityHousekeeperActivity> page = Screens.controller(CommunityHousekeeperActivity.class, null);
        page.get().findViewById(R.id.btnInfo).performClick();
        // Peeks first so the wait does not consume the intent, then takes it to check the target
        // and tableNumber 0.
        TestServer.idleUntil(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
        Intent orders = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(0, orders.getIntExtra("tableNumber", -1));
    }

    /** No address: the prompt leads to the address form; a submitted one not yet reviewed: the waiting notice. */
    @Test
    public void addressMissingOrAwaitingReviewIsShownInsteadOfTheOrders() throws Exception {
        // Signs in again as a new mobile, which replaces the stored account and token with a
        // member that has no address.
        Community.signIn("13900002301");
        ActivityController<CommunityHousekeeperActivity> page = Screens.controller(CommunityHousekeeperActivity.class, null);
        // With no address the popup carries the address_messgae_unreviewed text, and its confirm
        // button starts CompleteInformation3Activity.
        assertEquals(page.get().getString(R.string.address_messgae_unreviewed), ordersPopup(page.get()));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnConfirm).performClick();
        assertEquals(CompleteInformation3Activity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());

        // Submits an address for this member straight to the server, leaving it awaiting review,
        // so the next press shows the reviewing text.
        Community.post("/ldd/member/regAddr", "{\"token\":\"" + SharedPreferencesUtil.getInstance().getToken()
                + "\",\"model\":{\"mapUid\":\"C5001\",\"buildingNo\":\"3\",\"doorplate\":\"101\"}}");
        assertEquals(page.get().getString(R.string.address_messgae_reviewing), ordersPopup(page.get()));
    }

    /** Clicks the orders button and returns the message of the popup it opens. */
    private static String ordersPopup(CommunityHousekeeperActivity page) throws Exception {
        // Remembers the current popup and waits for a different one, so the second press in a test
        // never reads the popup left from the first.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        page.findViewById(R.id.btnInfo).performClick();
        TestServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.content)).getText().toString();
    }
}
