/*
 * Robolectric tests for the steward tab fragment and the service wheel. Each screen is opened
 * through Screens and closed by Screens.closeAll after every test. Fragments are added with
 * commitNow so their view exists on the next line. The tests wait for data with
 * TestServer.idleUntil, click items, and read the Intent the host or screen started. The
 * MaintenanceServiceFragment tests detach, recreate or remove the fragment to check what happens
 * when its view returns or goes away while requests are still running. answersLand lets those
 * requests end and their callbacks run before the asserts.
 */
package com.quarevex.member.activity.steward;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.Shown;
import com.quarevex.member.TestMember;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.radar.RadarActivity;
import com.quarevex.member.bean.NotifyModel;
import com.quarevex.member.bean.OrderModel;
import com.quarevex.member.widget.CircleMenuLayout;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The steward tab (service grid, notices, news channels) and the service wheel. */
@RunWith(RobolectricTestRunner.class)
public class StewardTabTest {

    @Before
    public void setUp() throws Exception {
        TestMember.signIn();
    }

    @After
    public void tearDown() throws Exception {
        Screens.closeAll();
    }

    /**
     * Depth-first, pre-order search that returns the view itself if it is a GridView, else the
     * first GridView among its descendants, or null when there is none. The instanceof check sits
     * in the loop condition, so a plain View leaf skips the loop and returns null. For a
     * LinearLayout holding a TextView and then a GridView, the TextView call yields null and the
     * GridView is returned.
     */
    private static GridView firstGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = firstGrid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void serviceGridNoticesAndNewsChannelsOpenTheirScreens() throws Exception {
        FragmentActivity host = Screens.open(FragmentActivity.class);
        FamilyFragment tab = FamilyFragment.newInstance();
        // commitNow adds the fragment synchronously, so tab.getView() is not null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        GridView services = tab.getView().findViewById(R.id.gview2);
        TestServer.idleUntil(() -> services.getAdapter().getCount() == 4);

        // Position 1 of the four services opens the maintenance wheel, passing the service name as
        // tableNumber1.
        services.performItemClick(null, 1, 0);
        Intent service = shadowOf(host).getNextStartedActivity();
        assertEquals(MaintenanceServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("维修服务", service.getStringExtra("tableNumber1"));

        ListView notices = tab.getView().findViewById(R.id.news_list);
        // The notices list must already be visible before its first row is clicked.
        assertEquals(View.VISIBLE, notices.getVisibility());
        notices.performItemClick(null, 0, 0);
        Intent notice = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), notice.getComponent().getClassName());
        // The notice goes over as a serializable NotifyModel under the key notify_id.
        assertEquals("小区停水通知", ((NotifyModel) notice.getSerializableExtra("notify_id")).getTitle());

        // The channel grid is found inside dynamicSoreView with firstGrid, which also returns
        // dynamicSoreView itself if it is a GridView.
        GridView channels = firstGrid(tab.getView().findViewById(R.id.dynamicSoreView));
        assertEquals(2, channels.getAdapter().getCount());
        channels.performItemClick(null, 1, 0);
        Intent news = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("便民生活", news.getStringExtra("tableNumber"));
        // The channel id travels as a string extra, not a number.
        assertEquals("62", news.getStringExtra("id"));
    }

    /** The wheel needs a pick before its centre; a confirmed pick starts the radar wait for that item. */
    @Test
    public void wheelPickConfirmedStartsTheRadarWait() throws Exception {
        // The wheel screen gets the service name under both tableNumber and tableNumber1.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MaintenanceServiceActivity.class)
                .putExtra("tableNumber", "维修服务").putExtra("tableNumber1", "维修服务");
        MaintenanceServiceActivity wheel = Screens.open(MaintenanceServiceActivity.class, start);
        CircleMenuLayout menu = wheel.findViewById(R.id.id_menulayout);
        TestServer.idleUntil(() -> menu.getChildCount() == 4);
        View centre = wheel.findViewById(R.id.id_circle_menu_item_center);
        // Tapping the centre before any item is picked only shows a toast.
        centre.performClick();
        assertEquals("请选择服务类型", Shown.toast());

        // Child 3 is picked; its name is expected to reach the order sent to the radar screen.
        menu.getChildAt(3).performClick();
        centre.performClick();
        // The confirmation is read as the latest popup window shown on the application.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(true, confirm.isShowing());
        confirm.getContentView().findViewById(R.id.btnConfirm).performClick();
        Intent radar = shadowOf(wheel).getNextStartedActivity();
        assertEquals(RadarActivity.class.getName(), radar.getComponent().getClassName());
        // The radar Intent carries a serializable OrderModel whose item name is the picked
        // child's.
        assertEquals("家电安装", ((OrderModel) radar.getSerializableExtra("OrderModel")).getItemName());
    }

    /** The grid-and-wheel tab for 家政服务, whose 9 items fill the wheel's 6 places. */
    private static MaintenanceServiceFragment wheelTab(FragmentActivity host) {
        // The fragment gets the service name and a second value through its constructor and is
        // added synchronously to the host's content view.
        MaintenanceServiceFragment tab = new MaintenanceServiceFragment("家政服务", "1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** Waits until the tab's grid (of its current view) shows the 9 items. */
    private static void loaded(MaintenanceServiceFragment tab) throws Exception {
        GridView grid = tab.getView().findViewById(R.id.grid_service);
        // The adapter can be null on a newly built view, so it is checked before its count.
        TestServer.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 9);
    }

    @Test
    public void wheelTabShowsItsItemsOnceWhenItsViewComesBack() throws Exception {
        FragmentActivity host = Screens.open(FragmentActivity.class);
        MaintenanceServiceFragment tab = wheelTab(host);
        loaded(tab);
        // Detach destroys the fragment's view and attach builds a new one, so loaded looks up the
        // grid in the new view and waits again.
        host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        loaded(tab);
        // Equality rather than at least means a second fill of the wheel on re-attach would fail
        // the test.
        assertEquals(7, ((CircleMenuLayout) tab.getView().findViewById(R.id.id_menulayout)).getChildCount()); // 6 and the centre
    }

    @Test
    public void wheelTabComesBackWithItsServiceWhenTheHostIsRecreated() throws Exception {
        // A controller is kept instead of the activity so that the host can be recreated.
        ActivityController<FragmentActivity> host = Screens.controller(FragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        loaded(wheelTab(host.get()));
        // recreate destroys and rebuilds the host; the restored fragment is fetched by its
        // container id and must load its 9 items again.
        host.recreate();
        loaded((MaintenanceServiceFragment) host.get().getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void wheelTabLeftBeforeItsItemsArriveDropsThem() throws Exception {
        FragmentActivity host = Screens.open(FragmentActivity.class);
        MaintenanceServiceFragment tab = wheelTab(host);
        // The fragment is removed before its item request can answer.
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        // An exception thrown by a late callback while the looper idles fails this test.
        answersLand();
        assertNull(tab.getView());
    }

    @Test
    public void wheelTabLeftBeforeTheOrderAnswersDropsTheAnswer() throws Exception {
        FragmentActivity host = Screens.open(FragmentActivity.class);
        MaintenanceServiceFragment tab = wheelTab(host);
        loaded(tab);
        GridView grid = tab.getView().findViewById(R.id.grid_service);
        // Unlike the earlier null-view clicks, this one passes a row view that the adapter built
        // for position 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Confirming the popup sends the order request; the fragment is removed before it answers.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnConfirm).performClick();
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        answersLand();
        // After removal, getActivity stays null once the late answer has been handled.
        assertNull(tab.getActivity());
    }

    /** Lets the requests end and runs their callbacks, which land on the main looper. */
    private static void answersLand() throws Exception {
        // The dispatcher belongs to OkGo's OkHttp client; a running count of zero means every call
        // has ended. Idling the main looper then runs the callbacks they posted there.
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        TestServer.idleUntil(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
