/*
 * Drives MainActivity against the local test server, after each test signs a fresh member in by
 * SMS. One test seeds activities through direct posts and checks the cards the main screen's pager
 * builds from them. The other clicks each of the five banners and checks which screen each one
 * starts. Screens opened through Screens are closed after every test.
 */
package com.quarevex.member.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.homepage.CrowdHomeActivty;
import com.quarevex.member.activity.homepage.FortuneCatMoreActivity;
import com.quarevex.member.activity.homepage.LotteryActivity;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.my.PersonalInformationActivity;
import com.quarevex.member.activity.neighbours.NeighboursTestSupport;
import com.quarevex.member.im.xmpp.CoreService;
import com.quarevex.member.util.ApiUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's activity cards and banners, as the stand-in computes them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void closeScreens() throws Exception {
        Screens.closeAll();
    }

    private static MainActivity openMain() {
        // Registers a created CoreService's binder for that component, so a bind to CoreService
        // while the screen sets up gets a connection.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class),
                Robolectric.buildService(CoreService.class).create().get().onBind(null));
        return Screens.open(MainActivity.class);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Finds a card among the pager's current child views by its title, or null when it isn't built
     * yet, which idleUntil keeps polling on.
     */
    private static View card(MainActivity main, String title) {
        ViewGroup pages = main.findViewById(R.id.viewPager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (text(pages.getChildAt(i), R.id.tv_title).equals(title)) {
                return pages.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void cardsShowTheStateCountMembersAndPictureOfEachActivity() throws Exception {
        SignIn.bySms("13900002501");
        // Creates an activity with a member limit of 1, far-future dates and free payment, then
        // joins it, so its only place is taken.
        String id = NeighboursTestSupport.post(ApiUtil.ACT_SUBMIT, "{\"title\":\"新春游园会\",\"content\":\"猜灯谜\","
                + "\"stopSellTimeStr\":\"2100-06-01 00:00:00\",\"bgnTimeStr\":\"2100-06-02 09:00:00\","
                + "\"endTimeStr\":\"2100-06-02 12:00:00\",\"memberCntLmt\":\"1\",\"payType\":\"FREE\",\"picPath0\":\""
                + System.getProperty("api.root") + "/files/banner_activity.png\"}").getJSONObject("respInfo").getString("id");
        NeighboursTestSupport.post(ApiUtil.ACT_PARTICIPATEACTIVITY, "{\"id\":\"" + id + "\"}");
        // Reads the member count of seeded activity 701 from the server instead of fixing it in
        // the test.
        String walkers = NeighboursTestSupport.post(ApiUtil.ACT_DETAILS, "{\"id\":\"701\"}")
                .getJSONObject("respInfo").getString("activityMemberCount");

        MainActivity main = openMain();
        // Cards appear only after the main screen's requests return, so the looper runs until both
        // titles are present.
        TestServer.idleUntil(() -> card(main, "新春游园会") != null && card(main, "周末亲子徒步") != null);
        View full = card(main, "新春游园会");
        View open = card(main, "周末亲子徒步");
        // Row of the full activity: its state word, one participant, and begin day 2 with month 6,
        // both taken from bgnTimeStr 2100-06-02.
        assertEquals("已满员 1人参与 2 6月", text(full, R.id.tv_state) + " " + text(full, R.id.tv_joinnum) + " "
                + text(full, R.id.tv_beginTime) + " " + text(full, R.id.tv_beginTime2));
        assertEquals("召集中 " + walkers + "人参与", text(open, R.id.tv_state) + " " + text(open, R.id.tv_joinnum));
        assertEquals(3, ((RecyclerView) open.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // The picture loads asynchronously from the server's files URL, so the test waits until
        // the icon has a drawable.
        TestServer.idleUntil(() -> ((ImageView) full.findViewById(R.id.iv_icon)).getDrawable() != null);
    }

    @Test
    public void eachKindOfBannerOpensItsScreen() throws Exception {
        SignIn.bySms("13900002502");
        MainActivity main = openMain();
        // The banner view's first child is its ViewPager.
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // Waits for the five banners the server returns, one for each screen in opens.
        TestServer.idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 5);
        Class<?>[] opens = {FortuneCatMoreActivity.class, CrowdHomeActivty.class, PersonalInformationActivity.class,
                CompleteInformation3Activity.class, LotteryActivity.class};
        Intent started = null;
        for (int i = 0; i < opens.length; i++) {
            pages.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < pages.getChildCount(); j++) {
                // Off-screen pages are children too, so only the page whose left edge equals the
                // scroll offset, the one in view, is clicked.
                if (pages.getChildAt(j).getLeft() == pages.getScrollX()) {
                    pages.getChildAt(j).performClick();
                }
            }
            // Skips started intents without a component and takes the next explicit one.
            do {
                started = shadowOf(main).getNextStartedActivity();
            } while (started.getComponent() == null);
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
        }
        // After the loop, started holds the last banner's intent, which carries the banner's
        // picture URL as its url extra.
        assertEquals(System.getProperty("api.root") + "/files/lottery.png", started.getStringExtra("url"));
    }
}
