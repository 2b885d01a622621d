/*
 * Drives the after-sales screens under Robolectric against the test server. setUp signs the seeded
 * member in through the provider and writes its id and token to shared preferences under "account"
 * and "token" before any screen is built. The tests build AfterSalesActivity,
 * AfterSalesDetailActivity and AfterSalesRecordActivity with ActivityController and wait on
 * visible state through TestServer.idleUntil. They cover switching tabs across two live tab
 * screens, a tab left while its reload is in flight, and the whole path of applying from the
 * detail until the order shows in its record.
 */
package com.quarevex.member.activity.aftersales;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.quarevex.member.bean.AfterSalesModel;
import com.quarevex.member.event.OrderEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The after-sales tabs; applying for after-sales from its detail (with the call) and its record. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesScreensTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        SharedPreferencesUtil.getInstance().setContext(RuntimeEnvironment.getApplication());
        // A one-slot array lets the anonymous callback hand the body out of an effectively final
        // local.
        String[] body = new String[1];
        ProviderFactory.getInstance().member_login("13800000001", "123456", "0", "", "test", "1.0", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                body[0] = response.body();
            }
        });
        // Nothing is parsed until the login answer has landed.
        TestServer.idleUntil(() -> body[0] != null);
        JSONObject member = JSON.parseObject(body[0]).getJSONObject("respInfo").getJSONObject("member");
        SharedPreferencesUtil.getInstance().setString("account", member.getString("id"));
        SharedPreferencesUtil.getInstance().setString("token", member.getString("token"));
    }

    /**
     * Calls TestServer.armClicks before each click, then idles the main looper so that work posted
     * by the click, such as a popup or a request, has run when this returns.
     */
    private static void click(View view) throws Exception {
        TestServer.armClicks();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The vendor order ids of the shown tab's rows, after its load. */
    private static String rows(AfterSalesActivity tabs) {
        ListView list = tabs.findViewById(R.id.listView);
        StringBuilder ids = new StringBuilder();
        // The null check on the adapter makes a tab that has not loaded yet give "" instead of
        // throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ids.append(((AfterSalesModel) list.getAdapter().getItem(i)).getVendorOrderModel().getId()).append(' ');
        }
        return ids.toString().trim();
    }

    private static PopupWindow popup() {
        // The most recently shown popup in the application, or null before any popup has been
        // shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Starts the tabs screen on the tab given as the "tableNumber" extra and takes it through
     * setup to resumed and visible.
     */
    private static ActivityController<AfterSalesActivity> tabs(int tab) {
        return Robolectric.buildActivity(AfterSalesActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), AfterSalesActivity.class).putExtra("tableNumber", tab)).setup();
    }

    /** A tab left for another keeps no views: a second tabs screen's reload of that tab must not reach it. */
    @Test
    public void theTabsListTheirOwnCases() throws Exception {
        // Tab 3 lists only VO4, and tab 2 lists rows starting with VO3.
        ActivityController<AfterSalesActivity> controller = tabs(3);
        AfterSalesActivity tabs = controller.get();
        TestServer.idleUntil(() -> rows(tabs).equals("VO4"));
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        host.setCurrentTab(2);
        TestServer.idleUntil(() -> rows(tabs).startsWith("VO3"));
        host.setCurrentTab(3);
        TestServer.idleUntil(() -> rows(tabs).equals("VO4"));

        // The first screen is only stopped, not destroyed, so its tab views stay alive while a
        // second screen reloads tab 2.
        controller.pause().stop();
        ActivityController<AfterSalesActivity> second = tabs(2);
        TestServer.idleUntil(() -> rows(second.get()).startsWith("VO3"));
        second.pause().stop().destroy();
        // Back in front, the first screen shows VO4 again and is still on tab 3.
        controller.restart().resume();
        TestServer.idleUntil(() -> rows(tabs).equals("VO4"));
        assertEquals(3, host.getCurrentTab());
        controller.pause().stop().destroy();
    }

    /** A tab left before its list answers takes that late answer without its views. */
    @Test
    public void aTabLeftWhileItsListLoadsTakesTheLateAnswer() throws Exception {
        ActivityController<AfterSalesActivity> controller = tabs(0);
        AfterSalesActivity tabs = controller.get();
        TestServer.idleUntil(() -> rows(tabs).equals("VO1"));
        // The event is posted and the tab changed in the same step, with no idling between them,
        // so a reload of tab 0 is still in flight when tab 2 replaces it.
        EventBus.getDefault().post(new OrderEvent(OrderEvent.AFTER_SALES_1_NEW));
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Applies the fragment swap now rather than on a later looper pass.
        tabs.getSupportFragmentManager().executePendingTransactions();
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waits until OkHttp has no running or queued calls and tab 2 shows its rows, which means
        // every answer, including the late one, has come back.
        TestServer.idleUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && rows(tabs).startsWith("VO3"));
        // Runs the callbacks those answers posted, and the test passes if none of them throws.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    @Test
    public void applyingFromTheDetailMovesTheOrderOutOfCanApplyAndIntoItsRecord() throws Exception {
        // With no extras the screen opens on the first tab, whose only row is VO1.
        ActivityController<AfterSalesActivity> controller = Robolectric.buildActivity(AfterSalesActivity.class).setup();
        AfterSalesActivity tabs = controller.get();
        TestServer.idleUntil(() -> rows(tabs).equals("VO1"));
        ListView list = tabs.findViewById(R.id.listView);
        // Clicking row 0 starts the detail, and its intent is captured so the detail can be built
        // from it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        controller.pause().stop();

        // Granted before the detail is built, since the phone flow below must end in a started
        // ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AfterSalesDetailActivity detail = Robolectric.buildActivity(AfterSalesDetailActivity.class, open).setup().get();
        TextView number = detail.findViewById(R.id.order_num);
        // The order number SO1001 shows that the detail has loaded, and only then is the submit
        // label checked.
        TestServer.idleUntil(() -> number.getText().toString().equals("SO1001"));
        assertEquals("申请售后", ((Button) detail.findViewById(R.id.btnSubmit)).getText().toString());

        // The phone icon opens a confirm popup, and confirming it starts a call to the vendor's
        // number.
        click(detail.findViewById(R.id.iv_phone));
        TestServer.idleUntil(() -> popup() != null && popup().isShowing());
        click(popup().getContentView().findViewById(R.id.btnConfirm));
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001002001", call.getDataString());

        // Submitting opens a second confirm popup, and confirming it ends with the detail
        // finishing.
        click(detail.findViewById(R.id.btnSubmit));
        click(popup().getContentView().findViewById(R.id.btnConfirm));
        TestServer.idleUntil(detail::isFinishing);

        // The detail starts an after-sales tabs screen, which is built from that intent and must
        // list VO1 first.
        ActivityController<AfterSalesActivity> applied = Robolectric.buildActivity(AfterSalesActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        TestServer.idleUntil(() -> rows(applied.get()).startsWith("VO1"));
        applied.pause().stop().destroy();
        // The original screen, restarted, now shows its no-data view and no rows, because VO1 has
        // left the can-apply list.
        controller.restart().resume();
        TestServer.idleUntil(() -> tabs.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        assertEquals("", rows(tabs));

        // The record screen is opened for VO1 by id, and its first record must be in the 10_APPLY
        // status.
        AfterSalesRecordActivity record = Robolectric.buildActivity(AfterSalesRecordActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), AfterSalesRecordActivity.class).putExtra("id", "VO1")).setup().get();
        RecyclerView records = record.findViewById(R.id.rv);
        TestServer.idleUntil(() -> records.getAdapter().getItemCount() > 0);
        assertEquals("10_APPLY", ((AfterSalesModel) ((BaseQuickAdapter) records.getAdapter()).getData().get(0)).getStatus());
        controller.pause().stop().destroy();
    }
}
