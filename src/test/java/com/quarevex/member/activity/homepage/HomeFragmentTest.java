/*
 * Hosts HomeFragment in a bare FragmentActivity after an SMS sign-in, and treats the home data as
 * loaded once the activity card list has 2 children. One test checks the loaded texts, then opens
 * each linked screen by touch, banner page or click. The other grabs the home red packet and
 * checks the amount popup and the hidden card. tap and opened are the shared ways to trigger a row
 * or a view and read which activity started.
 */
package com.quarevex.member.activity.homepage;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.neighbours.DetailsActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab loads banners, activity cards and the red-packet card; each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** A finger tap on a row of a list that finds its rows from the touch position. */
    static void tap(RecyclerView list, int position) {
        // The list scrolls first so the row is laid out, because findViewByPosition returns null
        // for a position with no view.
        list.scrollToPosition(position);
        // Idling the main looper runs the scroll and the layout it posts.
        shadowOf(Looper.getMainLooper()).idle();
        View child = list.getLayoutManager().findViewByPosition(position);
        // The touch point is one pixel inside the child's top-left corner, in list coordinates, so
        // it lands on this row and not on a neighbour's edge.
        float x = child.getLeft() + 1, y = child.getTop() + 1;
        // Down and up share one down time, with the up 10 ms later. That makes a short press, read
        // as a tap rather than a long press.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Clicks the view, runs the posted work, and returns the short class name of the started
     * activity. For classes under the app package that name begins with a dot.
     */
    private static String opened(FragmentActivity host, View clicked) {
        clicked.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity().getComponent().getShortClassName();
    }

    /**
     * Each test signs in with its own number before the fragment is added, so the fragment's first
     * requests go out signed in.
     */
    private static FragmentActivity openHome(String mobile) throws Exception {
        SignIn.bySms(mobile);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomeFragment.newInstance()).commitNow();
        RecyclerView cards = host.findViewById(R.id.activity_recycler);
        // Two card children are the point at which the tests treat the home data as loaded.
        TestServer.idleUntil(() -> cards.getChildCount() == 2);
        return host;
    }

    @Test
    public void homeTabLoadsAndOpensItsScreens() throws Exception {
        FragmentActivity host = openHome("13900000301");
        RecyclerView cards = host.findViewById(R.id.activity_recycler);
        assertEquals("小区羽毛球赛", ((TextView) cards.getChildAt(0).findViewById(R.id.text_activity_one_title)).getText().toString());
        assertEquals("抢红包", ((TextView) host.findViewById(R.id.txtRedWars)).getText().toString());
        // The message dot is expected to stay hidden for this member.
        assertEquals(View.GONE, host.findViewById(R.id.ivMsgDot).getVisibility());

        tap(cards, 0);
        Intent card = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailsActivty.class.getName(), card.getComponent().getClassName());
        // The first card passes its activity id, 302, under HomeFragment.MODELID.
        assertEquals("302", card.getStringExtra(HomeFragment.MODELID));

        // The banner's first child is its ViewPager, whose page children are searched by left edge
        // below.
        ViewGroup pages = (ViewPager) ((ViewGroup) host.findViewById(R.id.banner)).getChildAt(0);
        // Page child 0 opens the red-packet list.
        assertEquals(".activity.homepage.FortuneCatMoreActivity", opened(host, pages.getChildAt(0)));
        ((ViewPager) pages).setCurrentItem(3, false);
        // setCurrentItem(3, false) jumps without animation. Idling lets the pager lay out, so the
        // shown page's left edge equals the pager's scroll offset, and the loop finds that page
        // among the cached children.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                pages.getChildAt(i).performClick();
            }
        }
        Intent lottery = shadowOf(host).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), lottery.getComponent().getClassName());
        // The lottery screen receives the banner's link, built on the api.root system property.
        assertEquals(System.getProperty("api.root") + "/files/lottery.png", lottery.getStringExtra("url"));

        assertEquals(".activity.homepage.MessageActivity", opened(host, host.findViewById(R.id.ivMsg)));
        assertEquals(".activity.homepage.CrowdHomeActivty", opened(host, host.findViewById(R.id.txtTitle2More)));
        assertEquals(".activity.homepage.NeighboursBigNgActivityNew", opened(host, host.findViewById(R.id.txtTitle1More)));
        // The task card opens the task detail screen.
        assertEquals(".activity.my.TaskDetailActivity", opened(host, host.findViewById(R.id.cardView)));
    }

    @Test
    public void grabbingTheHomeRedPacketShowsTheAmountAndHidesTheCard() throws Exception {
        FragmentActivity host = openHome("13900000302");
        // The red-packet card is visible before the grab.
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_homeZcm).getVisibility());
        host.findViewById(R.id.flSubTwo).performClick();
        // The card hides only after the server answers the grab.
        TestServer.idleUntil(() -> host.findViewById(R.id.ll_homeZcm).getVisibility() == View.GONE);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("邻家超市", ((TextView) popup.findViewById(R.id.title)).getText().toString());
        // The amount is digits, a dot, exactly two decimals and the 元 suffix, such as 3.50元. The
        // value itself is not fixed.
        assertTrue(((TextView) popup.findViewById(R.id.content)).getText().toString().matches("\\d+\\.\\d\\d元"));
        // Confirming the popup leads on to the red-packet list.
        popup.findViewById(R.id.btnConfirm).performClick();
        assertEquals(FortuneCatMoreActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
