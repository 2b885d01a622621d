/*
 * Tests the member's bill tabs, the address screen and its change flow, the fee rule page and the
 * two notice lists. Screens are reached through the intents their starters build, replayed into
 * new activities. Expected values such as list sizes and address fields come from the same ApiUtil
 * endpoints the screens use, rather than from fixed numbers.
 */
package com.quarevex.member.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevex.member.R;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.other.SwitchCityActivity;
import com.quarevex.member.bean.AddressManagementBean;
import com.quarevex.member.bean.NotifyModel;
import com.quarevex.member.bean.WalletBean;
import com.quarevex.member.util.ApiUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order and activity bills; managing the address, the fee rule page, the steward's notice lists. */
@RunWith(RobolectricTestRunner.class)
public class BillsAndAddressTest {
    @Rule
    public final Me me = new Me();

    /**
     * Reaches BillOrderActivity the way a member does: it clicks rl_bill on NewMyActivity and
     * opens the intent that click started.
     */
    private BillOrderActivity billsFromTheMeTab() throws Exception {
        NewMyActivity tab = me.open(NewMyActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.rl_bill).performClick();
        return me.open(BillOrderActivity.class, shadowOf(tab).getNextStartedActivity());
    }

    /**
     * Returns the view of the first attached fragment of that class. If none is attached, an
     * AssertionError naming the class fails the test.
     */
    private static View tabView(BillOrderActivity bills, Class<? extends Fragment> type) {
        for (Fragment f : bills.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Both bill tabs keep their rows in a BaseQuickAdapter on R.id.rv.
     */
    private static BaseQuickAdapter<?, ?> rows(View tab) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) tab.findViewById(R.id.rv)).getAdapter();
    }

    @Test
    public void orderBillsAreThePaidServiceOrdersAndActivityBillsTheMembersOwn() throws Exception {
        BillOrderActivity bills = billsFromTheMeTab();
        TabLayout tabs = bills.findViewById(R.id.tab_main);
        assertEquals("管家账单", tabs.getTabAt(0).getText().toString());
        assertEquals("活动账单", tabs.getTabAt(1).getText().toString());
        View orders = tabView(bills, BillOrderFragment.class);
        TestServer.idleUntil(() -> rows(orders).getData().size() > 0);
        List<String> paid = new ArrayList<>();
        for (Object bill : rows(orders).getData()) {
            // Each paid bill becomes "item amount", for example 水电维修 150.00, so the checks below
            // match name and amount together.
            paid.add(((WalletBean) bill).getItemName() + " " + ((WalletBean) bill).getAmntStr());
        }
        // in progress: deposit and balance paid; finished: its price; a call not taken yet: nothing
        assertTrue(paid.contains("水电维修 150.00"));
        assertTrue(paid.contains("水管维修 80.00"));
        // Calling toString over the whole list catches 沙发清洗 with any amount.
        assertFalse(paid.toString().contains("沙发清洗"));

        View activities = tabView(bills, BillActivityFragment.class);
        // The activity tab must end up with as many rows as page 1 of ACTIVITY_walletDetail lists
        // for this member, with page size 10.
        int own = Me.call(ApiUtil.ACTIVITY_walletDetail, ",\"page\":\"1\",\"pageSize\":\"10\"").getJSONObject("page").getJSONArray("list").size();
        TestServer.idleUntil(() -> rows(activities).getData().size() == own);
    }

    @Test
    public void aMemberWithoutBillsSeesTheEmptyView() throws Exception {
        SignIn.as("13800000003", "123456");
        BillOrderActivity bills = billsFromTheMeTab();
        View orders = tabView(bills, BillOrderFragment.class);
        // For a member with no bills, the refresh view is hidden and llNoData is shown.
        TestServer.idleUntil(() -> orders.findViewById(R.id.refresh).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.llNoData).getVisibility());
    }

    private AddressManagementActivity addressScreen(Intent intent) throws Exception {
        AddressManagementActivity screen = me.open(AddressManagementActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Each address test expects exactly one address row before it continues.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        return screen;
    }

    @Test
    public void addressMenuShowsTheAddressAndItsLimitsAndOpensTheChange() throws Exception {
        NewMyActivity tab = me.open(NewMyActivity.class, null);
        ListView system = tab.findViewById(R.id.listView3);
        TestServer.idleUntil(() -> system.getCount() > 1);
        // Row 1 of listView3 opens the address screen through the tab's own intent.
        system.performItemClick(system.getAdapter().getView(1, null, system), 1, 1);
        AddressManagementActivity screen = addressScreen(shadowOf(tab).getNextStartedActivity());
        JSONObject details = Me.call(ApiUtil.HOME_memberaddrdetails, "");
        AddressManagementBean.RespInfoBean row = (AddressManagementBean.RespInfoBean)
                ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter()).getData().get(0);
        // Community, address details and update message must each match memberaddrdetails for the
        // same member.
        assertEquals(details.getString("communityName"), row.getCommunityName());
        assertEquals(details.getString("memberAddrDetails"), row.getMemberAddrDetails());
        assertEquals(details.getString("memberAddrUpdateMsg"), Me.text(screen, R.id.tv_message));

        screen.findViewById(R.id.btn_commit).performClick();
        Intent change = shadowOf(screen).getNextStartedActivity();
        assertEquals(CompleteInformation3Activity.class.getName(), change.getComponent().getClassName());
        // btn_commit opens CompleteInformation3Activity with type 2, the same extra the
        // city-change test starts it with.
        assertEquals(2, change.getIntExtra("type", 0));
    }

    @Test
    public void theChangeTakesTheCityPickedFromTheCityList() throws Exception {
        CompleteInformation3Activity change = me.open(CompleteInformation3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompleteInformation3Activity.class).putExtra("type", 2));
        TestServer.idleUntil(() -> "上海市".equals(Me.text(change, R.id.textAddress)));
        TestServer.start(); // lets the answer for 上海市's districts land first: it would overwrite a later city's
        change.findViewById(R.id.rl_ChangeCity).performClick();
        Intent pick = shadowOf(change).getNextStartedActivity();
        assertEquals(SwitchCityActivity.class.getName(), pick.getComponent().getClassName());
        // Delivers the city picker's answer under request code 101 with addr 南京市. textAddress
        // updates at once, and the stored openDistrict changes once the districts request answers.
        shadowOf(change).receiveResult(pick, 101, new Intent().putExtra("addr", "南京市"));
        assertEquals("南京市", Me.text(change, R.id.textAddress));
        TestServer.idleUntil(() -> "320102".equals(SharedPreferencesUtil.getInstance().getString("openDistrict")));
        change.findViewById(R.id.ivGoLocation).performClick();
        // ivGoLocation passes the picked city on as the city extra.
        assertEquals("南京市", shadowOf(change).getNextStartedActivity().getStringExtra("city"));
    }

    @Test
    public void aChangeWithinTheIntervalIsRefusedWithTheNextDate() throws Exception {
        // Signs in a new SMS member; its returned JSON supplies the id and token used in the raw
        // regAddr posts.
        JSONObject member = SignIn.bySms("13900000132");
        String address = ",\"model\":{\"mapUid\":\"C5001\",\"buildingNo\":\"2\",\"doorplate\":\"301\"}";
        String signedIn = ",\"userId\":\"" + member.getString("id") + "\"";
        // Registers door 301 and then 302 back to back, so the last change falls within the
        // interval when btn_commit is tapped.
        Me.post(ApiUtil.MEMBER_regAddr, "{\"token\":\"" + member.getString("token") + "\"" + signedIn + address + "}");
        Me.post(ApiUtil.MEMBER_regAddr, "{\"token\":\"" + member.getString("token") + "\"" + signedIn
                + address.replace("301", "302") + "}");
        AddressManagementActivity screen = addressScreen(null);
        screen.findViewById(R.id.btn_commit).performClick();
        String shown = ((android.widget.TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.content)).getText().toString();
        // The refusal is a popup whose text starts with the fixed message and ends with the next
        // allowed date. The assert message shows the whole text on failure, and no screen may be
        // started.
        assertTrue(shown, shown.startsWith("您地址变更太频繁，每隔7天才可变更一次，下次变更时间为"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void feeRulePageAndTheStewardsNoticeListsOpenAsTheirStartersAskForThem() throws Exception {
        CityRuleActivity rule = me.open(CityRuleActivity.class, null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_city_rule_title), Me.text(rule, R.id.txtTitle));
        // The rule page loads ApiUtil.PAYMENTRULE into its WebView.
        assertEquals(ApiUtil.getUrl(ApiUtil.PAYMENTRULE), shadowOf((WebView) rule.findViewById(R.id.webView)).getLastLoadedUrl());

        Activity steward = me.open(Activity.class, null);
        String[] kinds = {"PUBLIC", "PROPERTY"};
        // Type 0 lists PUBLIC notices and type 1 lists PROPERTY notices; kinds is indexed by the
        // same type.
        for (int type = 0; type <= 1; type++) {
            TopicListActivity.show(steward, type);
            TopicListActivity notices = me.open(TopicListActivity.class, shadowOf(steward).getNextStartedActivity());
            int listed = Me.call(ApiUtil.NOTIFY_notifyList, ",\"page\":\"1\",\"pageSize\":\"10\",\"model\":{\"type\":\""
                    + kinds[type] + "\"}").getJSONObject("bizNotifyInfo").getJSONArray("list").size();
            ListView list = notices.findViewById(R.id.listView);
            TestServer.idleUntil(() -> list.getCount() == listed);
            // Guards against both sides being 0, which would let the wait pass trivially.
            assertTrue(listed > 0);
        }
    }

    @Test
    public void aNoticeTappedAfterTheSecondPageOpensItself() throws Exception {
        Activity steward = me.open(Activity.class, null);
        TopicListActivity.show(steward, 0);
        TopicListActivity notices = me.open(TopicListActivity.class, shadowOf(steward).getNextStartedActivity());
        ListView list = notices.findViewById(R.id.listView);
        // The first page shows 10 notices, and one load-more brings the list to 12.
        TestServer.idleUntil(() -> list.getCount() == 10);
        ((TwinklingRefreshLayout) notices.findViewById(R.id.refresh)).startLoadMore();
        TestServer.idleUntil(() -> list.getCount() == 12);

        // Tapping position 0 after paging must still start the notice screen with that row's
        // NotifyModel under notify_id.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        NotifyModel notice = (NotifyModel) shadowOf(notices).getNextStartedActivity().getSerializableExtra("notify_id");
        assertEquals("小区停水通知", notice.getTitle());
    }
}
