/*
 * Tests the housing screens with only Community.start, so no member is signed in.
 * HouseRentingActivity hosts a rental fragment and a second-hand fragment, each with drop-down
 * filters, a search box and a list. choose opens a drop-down and picks a row from its popup, and
 * title reads a row's subject from the adapter. The tests check how the row counts narrow as
 * filters are set, that a tapped listing opens SecondhandhousingDetailsActivity, and that a detail
 * destroyed before its answer arrives does not crash.
 */
package com.quarevex.member.activity.community;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.TestServer;
import com.quarevex.member.bean.HouseInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Rental and second-hand housing with search and filters, and a listing's detail. */
@RunWith(RobolectricTestRunner.class)
public class HousingTest {

    /** Screens left open would keep answering the bus events of the next test's screens. */
    @After
    public void tearDown() throws Exception {
        Screens.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        Community.start();
    }

    /**
     * Opens the drop-down, then clicks the given row of the list in the newest popup, passing the
     * row as both position and id.
     */
    private static void choose(android.view.View dropDown, int row) {
        dropDown.performClick();
        ListView options = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        options.performItemClick(options.getAdapter().getView(row, null, options), row, row);
    }

    private static String title(RecyclerView rv, int row) {
        return ((HouseInfoBean) ((com.chad.library.adapter.base.BaseQuickAdapter) rv.getAdapter()).getItem(row)).getSubject();
    }

    @Test
    public void rentalsFilteredByPlaceOpenTheTappedListing() throws Exception {
        HouseRentingActivity screen = Screens.open(HouseRentingActivity.class);
        RecyclerView rv = Community.in(screen, RentalHousingFragment.class, R.id.rv);
        // Five rentals load, and filtering by position row 1 leaves two, with 城中精装两房出租 first.
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 5);

        choose(Community.in(screen, RentalHousingFragment.class, R.id.ll_position), 1); // 城中
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("城中精装两房出租", title(rv, 0));
        // After layout, the second row is clicked, and its intent marks the detail as a rental.
        Community.layout(rv);
        rv.getChildAt(1).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("rentalhousing", opened.getStringExtra("type"));

        SecondhandhousingDetailsActivity detail = Screens.open(SecondhandhousingDetailsActivity.class, opened);
        TextView price = detail.findViewById(R.id.tv_price);
        // The price is the last field waited for, and the other fields are read once it is filled.
        TestServer.idleUntil(() -> price.getText().length() > 0);
        assertEquals("城中大平层出租", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("8500元/月", price.getText().toString());
        assertEquals("4室2厅2卫", ((TextView) detail.findViewById(R.id.tv_room)).getText().toString());
    }

    @Test
    public void leavingTheDetailBeforeItsAnswerDoesNotCrash() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondhandhousingDetailsActivity.class);
        intent.putExtra("aid", "306");
        intent.putExtra("type", "secondary");
        ActivityController<SecondhandhousingDetailsActivity> detail =
                Robolectric.buildActivity(SecondhandhousingDetailsActivity.class, intent).create().start().resume();
        // Polls the OkHttp dispatcher rather than idling the looper, so the callback is still
        // queued when the screen is destroyed.
        while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10); // the answer is in, its callback waits on the main looper
        }
        detail.pause().stop().destroy();
        // Runs that queued callback after destroy, and its title shows the answer was applied
        // without a crash.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("城中学区两房", ((TextView) detail.get().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void secondHandFiltersCombineAndASearchStartsOver() throws Exception {
        HouseRentingActivity screen = Screens.open(HouseRentingActivity.class);
        RecyclerView rv = Community.in(screen, SecondarySourceFragment.class, R.id.rv);
        // Four second-hand listings load. Property row 1 leaves two, and door model row 3 on top
        // of it leaves one, so the filters combine.
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 4);

        choose(Community.in(screen, SecondarySourceFragment.class, R.id.ll_property), 1); // 住宅
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        choose(Community.in(screen, SecondarySourceFragment.class, R.id.ll_doormodel), 3); // 三室
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("城北三房满五唯一", title(rv, 0));

        ((SearchView) Community.in(screen, SecondarySourceFragment.class, R.id.search)).setQuery("别墅", true);
        // The search result replaces the filtered list, leaving the single row 城西别墅.
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 1 && "城西别墅".equals(title(rv, 0)));
    }
}
