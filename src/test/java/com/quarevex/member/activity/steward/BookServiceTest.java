/*
 * Tests the home-service booking flow against TestServer, one screen at a time. The steward
 * fragment's grid gives the intent for the map screen, the map screen gives the bill intent, the
 * bill posts the order and opens the order list, and the order detail leads to the pay screen.
 * setUp signs in through TestMember, and Screens.closeAll closes the screens after each test. The
 * helpers build the intent a screen would receive, so a step can be tested without the step before
 * it.
 */
package com.quarevex.member.activity.steward;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.Shown;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestMember;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.bean.NewsModel;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Book a home service (time and address from the map screen) → bill → pick a bidder → pay, which stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BookServiceTest {

    /**
     * Each test starts signed in; one test then switches to another member with SignIn.as.
     */
    @Before
    public void setUp() throws Exception {
        TestMember.signIn();
    }

    @After
    public void tearDown() throws Exception {
        Screens.closeAll();
    }

    /** The bill screen as the map screen starts it. */
    private static BillActivity bill(String item, String name) {
        // Address, coordinates and time are fixed, and only the item id and name vary; the bill
        // later shows addr, communityName and addrInfo joined, as "上海市浦东新区阳光花园3号楼502".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillActivity.class).putExtra("serverName", name)
                .putExtra("vendorServerId", item).putExtra("addr", "上海市浦东新区").putExtra("communityName", "阳光花园")
                .putExtra("addrInfo", "3号楼502").putExtra("addrLongitude", 121.48).putExtra("addrLatitude", 31.23)
                .putExtra("serverTime", "2026-12-20 09:30");
        return Screens.open(BillActivity.class, intent);
    }

    /** The bill is refused without an address, and for an item the member already has an open call for. */
    @Test
    public void billNeedsAnAddressAndOneOpenCallPerItem() throws Exception {
        // The same extras as bill() but with empty address parts and no coordinates, which the
        // bill refuses with a toast.
        Intent noAddress = new Intent(RuntimeEnvironment.getApplication(), BillActivity.class).putExtra("serverName", "家政服务-地板打蜡")
                .putExtra("vendorServerId", "107").putExtra("addr", "").putExtra("communityName", "").putExtra("addrInfo", "")
                .putExtra("serverTime", "2026-12-20 09:30");
        BillActivity empty = Screens.open(BillActivity.class, noAddress);
        empty.findViewById(R.id.btnSubmit).performClick();
        // Waits for this exact toast text, not just any toast.
        TestServer.idleUntil(() -> "请选择服务地址".equals(Shown.toast()));
        assertFalse(empty.isFinishing());

        BillActivity first = bill("107", "家政服务-地板打蜡");
        first.findViewById(R.id.btnSubmit).performClick();
        // The first bill for item 107 is accepted and its screen finishes; a second bill for the
        // same item is refused while the first call is still open, and that screen stays.
        TestServer.idleUntil(first::isFinishing);
        BillActivity second = bill("107", "家政服务-地板打蜡");
        second.findViewById(R.id.btnSubmit).performClick();
        TestServer.idleUntil(() -> "已有此类型服务，不可重复下单".equals(Shown.toast()));
        assertFalse(second.isFinishing());
    }

    /** What the steward tab's 家政服务 grid opens for the item at this position. */
    private static Intent map(int position) throws Exception {
        FragmentActivity host = Screens.open(FragmentActivity.class);
        MaintenanceServiceFragmentNew items = new MaintenanceServiceFragmentNew("家政服务", "1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, items).commitNow();
        GridView grid = items.getView().findViewById(R.id.grid_service_new);
        // Waits until all 9 grid items are loaded, so the position passed in points at a real
        // item.
        TestServer.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 9);
        // A real item view from the adapter is handed to the click, as a tap would do.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        // peek leaves the started intent queued; getNextStartedActivity then takes it off the
        // queue and returns it.
        TestServer.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    /** An item ordered before opens its map, whose marquee shows those orders; a saved address picked there makes the bill. */
    @Test
    public void anItemOrderedBeforeOpensItsMapWhereASavedAddressMakesTheBill() throws Exception {
        // Switches to a member whose earlier orders feed the map's marquee.
        SignIn.as("13800000004", "123456");
        // saved as the address screen saves it
        HashMap<String, Object> saved = TestServer.model("opeType", "ADD", "label", "公司", "addrName", "绿地小区",
                "addr", "锦绣路200号绿地小区", "addrLongitude", "121.5", "addrLatitude", "31.2", "buildingNo", "8",
                "buildingUnitName", "", "buildingUnit", "2", "doorplate", "1201");
        // Saves the address with the provider, the way the address screen does, so it is among the
        // map's labels.
        TestServer.answer(done -> ProviderFactory.getInstance().member_addPushOrderAddr(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), "AND", saved, done));

        SelectMapActivity2 map = Screens.open(SelectMapActivity2.class, map(0));
        // The first marquee child shows the item name of an earlier order.
        View earlier = ((android.view.ViewGroup) map.findViewById(R.id.marqueeView)).getChildAt(0);
        assertEquals("日常保洁", ((TextView) earlier.findViewById(R.id.tv_address)).getText().toString());
        RecyclerView labels = map.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> labels.getAdapter().getItemCount() > 0);
        // Measuring and laying out the RecyclerView makes it create view holders; without this
        // findViewHolderForAdapterPosition would return null.
        labels.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        labels.layout(0, 0, 480, 800);
        // Clicks the row whose label reads "公司", the label saved above.
        for (int i = 0; i < labels.getAdapter().getItemCount(); i++) {
            View label = labels.findViewHolderForAdapterPosition(i).itemView;
            if ("公司".equals(((TextView) label.findViewById(R.id.tv_label)).getText().toString())) {
                label.performClick();
            }
        }
        // The shown address joins addr, buildingNo "8" and buildingUnit "2" (giving "82单元") and
        // doorplate "1201", with a space after addr.
        assertEquals("地址：锦绣路200号绿地小区 82单元1201", ((TextView) map.findViewById(R.id.tv_xsdz)).getText().toString());
        // the device's location fix, which the map needs before it offers the times
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // The location callback is called directly, because the map needs a location before it
        // offers the times.
        map.onLocationChanged(fix);
        map.findViewById(R.id.tv_confirm).performClick();
        // The submit button is found by its tag in the window's view tree, not by an id.
        map.getWindow().getDecorView().findViewWithTag("submit").performClick();

        BillActivity page = Screens.open(BillActivity.class, shadowOf(map).getNextStartedActivity());
        // The bill shows the same parts joined with no prefix and no space.
        assertEquals("锦绣路200号绿地小区82单元1201", ((TextView) page.findViewById(R.id.tv_addr)).getText().toString());
        page.findViewById(R.id.btnSubmit).performClick();
        TestServer.idleUntil(page::isFinishing);
        assertEquals("订单发送成功", Shown.toast());
    }

    /**
     * Returns the first order whose item name matches, or null; it waits only until the list has
     * at least one row.
     */
    private static NewsModel row(OrderActivity orders, String itemName) throws Exception {
        ListView list = orders.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (itemName.equals(((NewsModel) list.getAdapter().getItem(i)).getItemName())) {
                return (NewsModel) list.getAdapter().getItem(i);
            }
        }
        return null;
    }

    @Test
    public void itemThenBillThenBidderThenPayLeavesTheOrderUnpaid() throws Exception {
        // Grid position 2 is item 103, and the map intent carries its price info.
        Intent map = map(2);
        assertEquals(SelectMapActivity2.class.getName(), map.getComponent().getClassName());
        assertEquals("103", map.getStringExtra("vendorServerId"));
        assertEquals("5元/平米", map.getStringExtra("priceInfo"));

        BillActivity page = bill(map.getStringExtra("vendorServerId"), map.getStringExtra("serverName"));
        assertEquals("上海市浦东新区阳光花园3号楼502", ((TextView) page.findViewById(R.id.tv_addr)).getText().toString());
        page.findViewById(R.id.btnSubmit).performClick();
        TestServer.idleUntil(page::isFinishing);
        assertEquals("订单发送成功", Shown.toast());
        Intent ordersIntent = shadowOf(page).getNextStartedActivity();
        OrderActivity orders = Screens.open(OrderActivity.class, ordersIntent);
        NewsModel order = row(orders, "擦玻璃");
        assertEquals("呼叫中", order.getStatusDesc());
        // The new order is still calling and has one bidder.
        assertEquals("1", order.getBidVendorListSize());

        OrderDetailActivity detail = Screens.open(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", order.getId()));
        ListView bids = detail.findViewById(R.id.order_mylist);
        TestServer.idleUntil(() -> bids.getAdapter().getCount() == 1);
        // The bid row's button shows a warning popup, whose confirm opens the pay screen.
        bids.getAdapter().getView(0, null, bids).findViewById(R.id.textOrder).performClick();
        PopupWindow warning = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        warning.getContentView().findViewById(R.id.btnConfirm).performClick();
        TestServer.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);

        PayActivity pay = Screens.open(PayActivity.class, shadowOf(detail).getNextStartedActivity());
        // The pay screen shows the bid's amount with two decimals, and the category and item
        // joined with a dash.
        assertEquals("25.00", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("家政服务-擦玻璃", ((TextView) pay.findViewById(R.id.tv_serverItem)).getText().toString());
        pay.findViewById(R.id.btnSubmit).performClick();
        // Waits for the newest dialog to close; the short sleep and the idle that follows let
        // anything posted to the main looper after that run before the checks.
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Paying does not close the pay screen, and the order list still shows the order as
        // awaiting payment.
        assertFalse(pay.isFinishing());
        assertEquals("待支付", row(Screens.open(OrderActivity.class), "擦玻璃").getStatusDesc());
    }
}
