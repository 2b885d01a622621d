/*
 * Tests the order screens against TestServer: OrderActivity's tabs, the detail screens for calling
 * and in-progress orders, evaluation, and the complaint with its record. Each test starts from
 * TestMember.signIn with CALL_PHONE granted, and Screens.closeAll runs after it. orders() opens a
 * tab and waits for rows. tab() lists them and clicks one, keeping the intent it started in the
 * static opened field for the test to read. row() and status() render a row from the adapter to
 * reach its buttons and status text, and confirmPopup presses confirm on the newest popup.
 */
package com.quarevex.member.activity.steward;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.Shown;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestMember;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.my.ComplanitRecordActivity;
import com.quarevex.member.activity.my.EvaluateOrderActivity;
import com.quarevex.member.activity.my.EvaluationDetailsActivity;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.activity.neighbours.ComplainActivity;
import com.quarevex.member.bean.NewsModel;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order tabs, the detail screens with call and cancel, evaluating, the complaint and its record. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() throws Exception {
        TestMember.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @After
    public void tearDown() throws Exception {
        Screens.closeAll();
    }

    /** The order screen at one tab, once its list has rows. */
    private static OrderActivity orders(int number) throws Exception {
        // The tab number goes in as the int extra "tableNumber"; in these tests 0 is the whole
        // list, 1 holds the in-progress order, 2 holds orders to evaluate or already evaluated,
        // and 3 holds cancelled ones.
        OrderActivity orders = Screens.open(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderActivity.class).putExtra("tableNumber", number));
        ListView list = orders.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return orders;
    }

    /** The orders of one tab, "item status" per row; the row of item open is clicked (its screen in opened). */
    private static List<String> tab(int number, String open) throws Exception {
        OrderActivity orders = orders(number);
        ListView list = orders.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            NewsModel o = (NewsModel) list.getAdapter().getItem(i);
            rows.add(o.getItemName() + " " + o.getStatusDesc());
            if (o.getItemName().equals(open)) {
                // The click passes no view, only the position; the intent it starts is kept in
                // opened, which stays as it was when no row matches, for example when open is "".
                list.performItemClick(null, i, 0);
                opened = shadowOf(orders).getNextStartedActivity();
            }
        }
        return rows;
    }

    /**
     * Static and set only by tab(); a test that reads it calls tab() first.
     */
    private static Intent opened;

    /** The row of the item's order as the list shows it (null while the list reloads). */
    private static View row(OrderActivity orders, String item) {
        ListView list = orders.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(((NewsModel) list.getAdapter().getItem(i)).getItemName())) {
                // Renders a new row view from the adapter with no view to reuse, so it reflects
                // the current data, and clicks on its buttons run the adapter's listeners.
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    private static String status(OrderActivity orders, String item) {
        View row = row(orders, item);
        // Returning null while the list reloads lets idleUntil keep polling instead of throwing.
        return row == null ? null : ((TextView) row.findViewById(R.id.textStatus)).getText().toString();
    }

    /** 全部's rows cancel a call and confirm an order in progress finished; 待评价's row opens its evaluation. */
    @Test
    public void rowsCancelACallConfirmAFinishAndOpenTheEvaluation() throws Exception {
        // Signs in a new member by SMS, so the list holds only the two orders made below.
        SignIn.bySms("13900002401");
        String account = SharedPreferencesUtil.getInstance().getAccount(), token = SharedPreferencesUtil.getInstance().getToken();
        // Item 101 becomes the "日常保洁" row and stays calling; item 102, whose id is kept, becomes
        // "深度保洁" and is moved to 20_ONGOING the way the vendor's side would.
        TestServer.answer(done -> ProviderFactory.getInstance().order_addorder(account, token,
                TestServer.model("vendorServerId", "101", "addrInfo", "阳光花园1号楼101"), done));
        String id = TestServer.answer(done -> ProviderFactory.getInstance().order_addorder(account, token,
                TestServer.model("vendorServerId", "102", "addrInfo", "阳光花园1号楼101"), done)).getString("id");
        // the vendor's side: the order it took is under way
        TestServer.answer(done -> ProviderFactory.getInstance().order_cancelorneworder(account, token,
                TestServer.model("id", id, "status", "20_ONGOING"), done));

        OrderActivity all = orders(0);
        // On a calling order the first button reads "取消", and on an in-progress order the second
        // reads "确认完成".
        TextView cancel = row(all, "日常保洁").findViewById(R.id.textOrder1);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        confirmPopup();
        // Waits until the re-rendered row reads "已取消".
        TestServer.idleUntil(() -> "已取消".equals(status(all, "日常保洁")));
        TextView finish = row(all, "深度保洁").findViewById(R.id.textOrder2);
        assertEquals("确认完成", finish.getText().toString());
        finish.performClick();
        confirmPopup();
        TestServer.idleUntil(() -> "待评价".equals(status(all, "深度保洁")));

        OrderActivity toEvaluate = orders(2);
        TextView evaluate = row(toEvaluate, "深度保洁").findViewById(R.id.textOrder1);
        assertEquals("评价", evaluate.getText().toString());
        evaluate.performClick();
        Intent page = shadowOf(toEvaluate).getNextStartedActivity();
        assertEquals(EvaluateOrderActivity.class.getName(), page.getComponent().getClassName());
        // The evaluation screen receives the whole NewsModel as a serializable extra, carrying the
        // same order id.
        assertEquals(id, ((NewsModel) page.getSerializableExtra("NewsModel")).getId());
    }

    private static OrderOnGoingDetailActivity ongoing(String id) throws Exception {
        OrderOnGoingDetailActivity detail = Screens.open(OrderOnGoingDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderOnGoingDetailActivity.class).putExtra("id", id));
        TextView master = detail.findViewById(R.id.order_master);
        TestServer.idleUntil(() -> master.getText().length() > 0);
        return detail;
    }

    /** The word the title bar shows on its right (its touch area has none of its own). */
    private static String titleWord(OrderOnGoingDetailActivity detail) {
        TextView info = detail.findViewById(R.id.txtInfo);
        // Joins btnInfo's text with txtInfo's text only while txtInfo is visible; a blank button
        // and a visible "评价" give "评价", and a hidden txtInfo gives the button text alone.
        return ((TextView) detail.findViewById(R.id.btnInfo)).getText() + (info.getVisibility() == View.VISIBLE ? info.getText().toString() : "");
    }

    private static void confirmPopup() {
        // Assumes a popup has been shown; with none, getLatestPopupWindow returns null and this
        // throws.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void inProgressOrderIsCalledComplainedAboutAndItsRecordListed() throws Exception {
        // The in-progress tab holds one row, and clicking it opens the detail for SO2001.
        assertEquals("[水电维修 服务中]", tab(1, "水电维修").toString());
        assertEquals("SO2001", opened.getStringExtra("id"));
        OrderOnGoingDetailActivity detail = ongoing("SO2001");
        assertEquals("赵师傅", ((TextView) detail.findViewById(R.id.order_master)).getText().toString());
        detail.findViewById(R.id.iv_phone).performClick();
        // Waits for the phone popup to exist and be showing before confirming it.
        TestServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        confirmPopup();
        Intent call = shadowOf(detail).getNextStartedActivity();
        // Confirming starts an intent with a tel: URI for the order's phone number.
        assertEquals("tel:4001002001", call.getDataString());

        detail.findViewById(R.id.textOrder).performClick();
        ComplainActivity complain = Screens.open(ComplainActivity.class, shadowOf(detail).getNextStartedActivity());
        ((EditText) complain.findViewById(R.id.etContent)).setText("师傅迟到两小时");
        complain.findViewById(R.id.btnSubmit).performClick();
        // Submitting the complaint finishes its screen once the server accepts it.
        TestServer.idleUntil(complain::isFinishing);

        // Opening the detail again shows the complaint state on textOrder and makes the complaint
        // record link visible.
        OrderOnGoingDetailActivity again = ongoing("SO2001");
        assertEquals("投诉中", ((TextView) again.findViewById(R.id.textOrder)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_complanit).getVisibility());
        again.findViewById(R.id.tv_complanit).performClick();
        Intent recordIntent = shadowOf(again).getNextStartedActivity();
        ComplanitRecordActivity record = Screens.open(ComplanitRecordActivity.class, recordIntent);
        RecyclerView rows = record.findViewById(R.id.rv);
        TestServer.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("处理中", ((com.quarevex.member.bean.ComplaintModel) ((com.chad.library.adapter.base.BaseQuickAdapter) rows.getAdapter())
                .getData().get(0)).getTipoffResult());
    }

    /** A reload that answers an error (the order is not the signed-in member's any more) keeps the order loaded. */
    @Test
    public void inProgressOrderKeepsItsDetailWhenAReloadAnswersAnError() throws Exception {
        // Opened through a controller so the screen can be paused and resumed after the member
        // changes.
        ActivityController<OrderOnGoingDetailActivity> detail = Screens.controller(OrderOnGoingDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderOnGoingDetailActivity.class).putExtra("id", "SO2001"));
        TextView master = detail.get().findViewById(R.id.order_master);
        TestServer.idleUntil(() -> master.getText().length() > 0);
        // A different member signs in, so the reload on resume answers with an error toast; the
        // complaint record link still carries the order id loaded before.
        SignIn.bySms("13900002402");
        detail.pause().resume();
        TestServer.idleUntil(() -> "订单不存在".equals(Shown.toast()));
        detail.get().findViewById(R.id.tv_complanit).performClick();
        assertEquals("SO2001", shadowOf(detail.get()).getNextStartedActivity().getStringExtra("orderId"));
    }

    @Test
    public void finishedOrderIsEvaluatedAndTheEvaluationShown() throws Exception {
        // The evaluation tab lists its four orders in this order; clicking the row awaiting
        // evaluation sets opened to its detail intent.
        assertEquals("[门锁更换 已评价, 空调清洗 已评价, 水管维修 待评价, 墙面粉刷 已评价]", tab(2, "水管维修").toString());
        OrderOnGoingDetailActivity detail = ongoing(opened.getStringExtra("id"));
        // A finished order not yet evaluated shows "评价" in the title bar, and tapping it opens the
        // evaluation screen.
        assertEquals("评价", titleWord(detail));
        detail.findViewById(R.id.btnInfo).performClick();
        Intent evaluate = shadowOf(detail).getNextStartedActivity();
        assertEquals(EvaluateOrderActivity.class.getName(), evaluate.getComponent().getClassName());
        EvaluateOrderActivity page = Screens.open(EvaluateOrderActivity.class, evaluate);
        ((EditText) page.findViewById(R.id.etText)).setText("准时，干净");
        page.findViewById(R.id.btnSubmit).performClick();
        TestServer.idleUntil(page::isFinishing);
        assertEquals("评价成功", Shown.toast());

        // Passing "" clicks no row, so opened keeps the intent from the earlier call and the same
        // order is opened again on the next line.
        assertTrue(tab(2, "").contains("水管维修 已评价"));
        // Once the order is evaluated, the title bar shows no word.
        assertEquals("", titleWord(ongoing(opened.getStringExtra("id"))));
        // The NewsModel from the evaluation intent is reused to open the evaluation details.
        EvaluationDetailsActivity shown = Screens.open(EvaluationDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), EvaluationDetailsActivity.class)
                        .putExtra("NewsModel", evaluate.getSerializableExtra("NewsModel")));
        TextView remark = shown.findViewById(R.id.tv_text);
        TestServer.idleUntil(() -> remark.getText().length() > 0);
        assertEquals("准时，干净", remark.getText().toString());
    }

    /** Opened the way the order list's show() opens it, with the order id alone, the page takes a mask. */
    @Test
    public void evaluationOpenedWithTheOrderIdAloneTakesAMask() throws Exception {
        android.app.Activity list = Screens.open(android.app.Activity.class);
        // Opens the page with only an order id, as the list's show() does.
        EvaluateOrderActivity.show(list, "SO2001");
        EvaluateOrderActivity page = Screens.open(EvaluateOrderActivity.class, shadowOf(list).getNextStartedActivity());
        // Toggling the mask shows a tip that starts with "屏蔽此商家".
        page.findViewById(R.id.tb_pingbi).performClick();
        assertTrue(((TextView) page.findViewById(R.id.tv_tips)).getText().toString().startsWith("屏蔽此商家"));
    }

    /** Typed key by key, the letters a, m, p and a space stay in the evaluation. */
    @Test
    public void evaluationKeepsLettersAndSpacesTypedKeyByKey() throws Exception {
        android.app.Activity list = Screens.open(android.app.Activity.class);
        EvaluateOrderActivity.show(list, "SO2001");
        EvaluateOrderActivity page = Screens.open(EvaluateOrderActivity.class, shadowOf(list).getNextStartedActivity());
        EditText text = page.findViewById(R.id.etText);
        // Each character is appended as a separate edit, so anything that runs on each change runs
        // six times, and the text must still read "map ok".
        for (char c : "map ok".toCharArray()) {
            text.append(String.valueOf(c));
        }
        assertEquals("map ok", text.getText().toString());
    }

    /** An order not finished can't be evaluated, nor an unevaluated one's evaluation shown. */
    @Test
    public void evaluationFollowsTheOrderState() throws Exception {
        // Built here for SO2001, which is still in progress, so the server refuses to evaluate it
        // and its evaluation details are refused too.
        NewsModel ongoing = new NewsModel();
        ongoing.setId("SO2001");
        ongoing.setServerNameStr("维修服务");
        ongoing.setCreateTime(1765950000000L);
        EvaluateOrderActivity page = Screens.open(EvaluateOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EvaluateOrderActivity.class).putExtra("NewsModel", ongoing));
        page.findViewById(R.id.btnSubmit).performClick();
        TestServer.idleUntil(() -> "订单不可评价".equals(Shown.toast()));
        // After the refusal the evaluation screen stays open.
        assertFalse(page.isFinishing());
        Screens.open(EvaluationDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EvaluationDetailsActivity.class).putExtra("NewsModel", ongoing));
        TestServer.idleUntil(() -> "订单尚未评价".equals(Shown.toast()));
    }

    @Test
    public void callingOrderIsCancelledFromItsDetailAndListedInHistory() throws Exception {
        // SO2003 is a calling order, and its detail's btnInfo cancels it after the popup is
        // confirmed.
        OrderDetailActivity detail = Screens.open(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", "SO2003"));
        TextView number = detail.findViewById(R.id.order_num);
        TestServer.idleUntil(() -> number.getText().length() > 0);
        detail.findViewById(R.id.btnInfo).performClick();
        confirmPopup();
        TestServer.idleUntil(detail::isFinishing);
        assertEquals("订单已取消", Shown.toast());
        // Afterwards the cancelled tab holds two rows, both cancelled.
        assertEquals("[沙发清洗 已取消, 深度保洁 已取消]", tab(3, "").toString());
    }
}
