/*
 * Robolectric tests for the goods screens, run against the test server. They cover the product
 * list and detail, the pickup-point picker, the order form's checks and WeChat payment, free
 * gifts, pickup-code write-off, the member's orders, and a stale sign-in. setUp signs in through
 * Goods, so each test starts with an account and token stored in SharedPreferencesUtil. The
 * helpers product, orders and order read server state directly, to build Intents and to check what
 * the screens sent. open builds any screen from any Intent by retargeting it, so an Intent one
 * screen started can start the next one. Clicks go through Goods.click, which re-arms the click
 * guard and idles the main looper afterwards.
 */
package com.quarevex.member.goods;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarevex.member.R;
import com.quarevex.member.Shown;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestServer;
import com.quarevex.member.adapter.GoodsOrderAdapter;
import com.quarevex.member.bean.GoodsListModel;
import com.quarevex.member.bean.GoodsOrderModel;
import com.quarevex.member.pay.PayUtils;
import com.quarevex.member.scanqr.CaptureActivity;
import com.quarevex.member.scanqr.Scan;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 to 5 of the goods screens: list and detail, pickup points, ordering and paying, the orders. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    @Before
    public void setUp() throws Exception {
        Goods.signIn();
    }

    /**
     * Fetches the full product list from the server on every call and converts the entry with this
     * id to a GoodsListModel. Throws AssertionError when no entry matches.
     */
    private static GoodsListModel product(String id) throws Exception {
        for (Object o : Goods.call("/member/electronBusiness/getEbPrdList", "{}").getJSONObject("respInfo")
                .getJSONObject("page").getJSONArray("list")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return ((JSONObject) o).toJavaObject(GoodsListModel.class);
            }
        }
        throw new AssertionError("no product " + id);
    }

    /**
     * setClass replaces any component already in the Intent, so a blank Intent or one started by
     * another screen opens the given screen; setup drives it through create, start and resume.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen)).setup();
    }

    @Test
    public void listOpensTheTappedProductWhoseBuyButtonChecksItIsNotSoldOut() throws Exception {
        ActivityController<GoodsListActivity> list = Robolectric.buildActivity(GoodsListActivity.class).setup();
        RecyclerView rv = list.get().findViewById(R.id.rv);
        TestServer.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        // Goods.row lays the list out first, so a view exists for row 0 before it is clicked.
        Goods.click(Goods.row(rv, 0));
        Intent started = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<GoodsDetailActivity> detail = open(GoodsDetailActivity.class, started);
        assertEquals("医用外科口罩", ((TextView) detail.get().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("15.50", ((TextView) detail.get().findViewById(R.id.tv_amount)).getText().toString());
        TestServer.idleUntil(() -> true);
        Goods.click(detail.get().findViewById(R.id.tv_buy));
        assertEquals(GoodsOrderActivityNew.class.getName(),
                shadowOf(detail.get()).getNextStartedActivity().getComponent().getClassName());

        ActivityController<GoodsDetailActivity> soldOut = open(GoodsDetailActivity.class,
                new Intent().putExtra("detailModel", product("P3")));
        // Every OkGo call must end and its callback run on the main looper before the buy click,
        // so the detail screen has applied its server answers.
        TestServer.idleUntil(() -> com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Goods.click(soldOut.get().findViewById(R.id.tv_buy));
        // For a sold-out product, no screen starts. The message is looked for across every
        // window's texts instead of as a toast.
        assertNull(shadowOf(soldOut.get()).getNextStartedActivity());
        assertTrue(Goods.windowTexts().contains("该商品已售罄"));
    }

    @Test
    public void pickupPointsAreListedByDistrictAndTheChosenOneGoesBackToTheOrder() throws Exception {
        // The order screen is built first and stays alive, so it can receive the point chosen in
        // the picker.
        ActivityController<GoodsOrderActivityNew> order = open(GoodsOrderActivityNew.class,
                new Intent().putExtra("detailModel", product("P1")));
        ActivityController<GetThePointActivity> points = open(GetThePointActivity.class,
                new Intent().putExtra("goodId", "P1").putExtra("type", 2));
        RecyclerView districts = points.get().findViewById(R.id.recyclerview1);
        RecyclerView addresses = points.get().findViewById(R.id.recyclerview2);
        // Only the adapter's presence is awaited; once it is set, both the two districts and the
        // two addresses are expected to be there.
        TestServer.idleUntil(() -> districts.getAdapter() != null);
        assertEquals(2, districts.getAdapter().getItemCount());
        assertEquals(2, addresses.getAdapter().getItemCount());

        // Tapping district 1 narrows the address list from two entries to one.
        Goods.click(Goods.row(districts, 1));
        assertEquals(1, addresses.getAdapter().getItemCount());
        Goods.click(Goods.row(addresses, 0));
        // Picking an address finishes the picker, and the order screen, still alive, shows the
        // chosen point.
        assertTrue(points.get().isFinishing());
        assertEquals("徐家汇社区服务站", ((TextView) order.get().findViewById(R.id.tv_get_addr)).getText().toString());
    }

    @Test
    public void anOrderForPickupIsPlacedAndStaysUnpaidWithoutWechat() throws Exception {
        ActivityController<GoodsOrderActivityNew> order = open(GoodsOrderActivityNew.class,
                new Intent().putExtra("detailModel", product("P1")));
        // The WeChat API is replaced before any click, so the pay request is caught instead of
        // going out.
        PayReq[] sent = wechatRequests(order.get());
        RecyclerView specs = order.get().findViewById(R.id.recyclerView);
        TestServer.idleUntil(() -> specs.getAdapter().getItemCount() == 2);
        // The count field of spec row 0 starts at 0. One increase makes it 1, and the total
        // becomes 15.50, the price of one unit.
        TextView count = Goods.row(specs, 0).findViewById(R.id.etAmount);
        assertEquals("0", count.getText().toString());
        Goods.click(Goods.row(specs, 0).findViewById(R.id.btnIncrease));
        assertEquals("1", count.getText().toString());
        assertEquals("15.50", ((TextView) order.get().findViewById(R.id.tv_total_monmey)).getText().toString());
        Goods.click(order.get().findViewById(R.id.rb_ziqu));
        assertEquals(View.VISIBLE, order.get().findViewById(R.id.rl_getPoint).getVisibility());
        // Posting the event directly stands in for the picker's answer. Its text is a name and an
        // id joined by a comma. The placed order keeps only the part before the comma as addr, so
        // the text turns into addr 绿地小区南门.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.quarevex.member.event.GoodsEvent(
                com.quarevex.member.event.GoodsEvent.GOODS_ORDER_GET_ADDR, "绿地小区南门,A2"));

        int before = orders().size();
        Goods.click(order.get().findViewById(R.id.tv_wechat));
        // Waits until the proxy has recorded a PayReq handed to sendReq.
        TestServer.idleUntil(() -> sent[0] != null);
        assertEquals("Sign=WXPay", sent[0].packageValue);
        assertEquals(before + 1, orders().size());
        // The test takes entry 0 of the server's list as the order just placed.
        JSONObject placed = orders().getJSONObject(0);
        // No payment result is reported, so the order stays 100_UNPAID and no success screen
        // starts.
        assertEquals("100_UNPAID", placed.getString("status"));
        assertEquals("绿地小区南门", placed.getString("addr"));
        assertEquals("15.50", placed.getString("amntTtl"));
        assertNull(shadowOf(order.get()).getNextStartedActivity());

        ActivityController<PaySuccessActivity> result = open(PaySuccessActivity.class,
                new Intent().putExtra("orderId", placed.getString("id")));
        // For an unpaid order, the result screen shows its tips and keeps the order content
        // hidden.
        TestServer.idleUntil(() -> result.get().findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, result.get().findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void theOrderFormChecksNumberAddressAndPickupPointBeforePaying() throws Exception {
        ActivityController<GoodsOrderActivityNew> order = open(GoodsOrderActivityNew.class,
                new Intent().putExtra("detailModel", product("P1")));
        RecyclerView specs = order.get().findViewById(R.id.recyclerView);
        TestServer.idleUntil(() -> specs.getAdapter().getItemCount() == 2);
        int before = orders().size();

        // With every count at 0, the form first asks for a number of items.
        Goods.click(order.get().findViewById(R.id.tv_alipay));
        assertEquals("请输入购买个数", Shown.toast());
        Goods.click(Goods.row(specs, 1).findViewById(R.id.btnIncrease));
        Goods.click(order.get().findViewById(R.id.tv_alipay));
        // Once spec row 1 has a count, the next rejection asks for a city.
        assertEquals("请选择城市", Shown.toast());
        Goods.click(order.get().findViewById(R.id.rb_ziqu));
        Goods.click(order.get().findViewById(R.id.tv_wechat));
        // With pickup chosen but no point set, paying asks for the pickup point. This gives the
        // check order: count, then city, then pickup point.
        assertEquals("请选择领取地点", Shown.toast());
        // None of the refused attempts created an order on the server.
        assertEquals(before, orders().size());
    }

    @Test
    public void aGiftIsTakenOnceAndItsResultPageShowsTheQrCode() throws Exception {
        ActivityController<GoodsOrderActivityNew> order = open(GoodsOrderActivityNew.class,
                new Intent().putExtra("detailModel", product("P2")));
        RecyclerView specs = order.get().findViewById(R.id.recyclerView);
        TestServer.idleUntil(() -> specs.getAdapter().getItemCount() == 1);
        // Product P2 shows the receive button instead of only pay buttons.
        assertEquals(View.VISIBLE, order.get().findViewById(R.id.tv_receive).getVisibility());
        Goods.click(order.get().findViewById(R.id.rb_ziqu));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.quarevex.member.event.GoodsEvent(
                com.quarevex.member.event.GoodsEvent.GOODS_ORDER_GET_ADDR, "阳光花园物业中心,A1"));
        Goods.click(order.get().findViewById(R.id.tv_receive));
        // Receiving the gift finishes the order screen and starts the result screen.
        TestServer.idleUntil(() -> order.get().isFinishing());
        Intent started = shadowOf(order.get()).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<PaySuccessActivity> result = open(PaySuccessActivity.class, started);
        TestServer.idleUntil(() -> result.get().findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        // A taken gift's result page shows the content block with a QR image and the pickup
        // point's name.
        assertNotNull(((ImageView) result.get().findViewById(R.id.iv_qr)).getDrawable());
        assertEquals("阳光花园物业中心", ((TextView) result.get().findViewById(R.id.tv_getAddr)).getText().toString());

        ActivityController<GoodsOrderActivityNew> again = open(GoodsOrderActivityNew.class,
                new Intent().putExtra("detailModel", product("P2")));
        TestServer.idleUntil(() -> ((RecyclerView) again.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        Goods.click(again.get().findViewById(R.id.rb_ziqu));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.quarevex.member.event.GoodsEvent(
                com.quarevex.member.event.GoodsEvent.GOODS_ORDER_GET_ADDR, "阳光花园物业中心,A1"));
        Goods.click(again.get().findViewById(R.id.tv_receive));
        // A second take of the same gift by the same member ends with the already-taken toast.
        TestServer.idleUntil(() -> "您已领取过该物品".equals(Shown.toast()));
    }

    @Test
    public void aVerifierWritesOffThePickupCodeOfAPaidOrderOnce() throws Exception {
        // A second member signs in by SMS, replacing the stored account and token.
        SignIn.bySms("13900170001");
        // The gift is taken straight through the server with product S21 and pickup point A1,
        // which gives an order id whose QR text is then fetched.
        String id = Goods.post("/member/electronBusiness/takeGift", "{\"token\":\"" + SharedPreferencesUtil.getInstance().getToken()
                + "\",\"userId\":\"" + SharedPreferencesUtil.getInstance().getAccount()
                + "\",\"model\":{\"id\":\"S21\"},\"attach\":{\"addrId\":\"A1\"}}").getJSONObject("respInfo").getString("orderId");
        String code = Goods.call("/member/electronBusiness/generateQrCode", "{\"id\":\"" + id + "\"}")
                .getJSONObject("respInfo").getString("qrCodeInfo");
        // The flag makes the goods list act for a verifier, whose tv_btnInfo opens the scanner.
        SharedPreferencesUtil.getInstance().setBoolean("isEbVerificMember", true);
        ActivityController<GoodsListActivity> list = Robolectric.buildActivity(GoodsListActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The same code is scanned twice: the first scan must succeed and the second must be
        // refused, so each code is written off once.
        for (String answer : new String[]{"核销成功", "该订单不能核销"}) {
            Goods.click(list.get().findViewById(R.id.tv_btnInfo));
            // The scanner is built from the Intent the list started, and Scan.code hands it the QR
            // text.
            Scan.code(open(CaptureActivity.class, shadowOf(list.get()).getNextStartedActivity()).get(), code);
            TestServer.idleUntil(() -> answer.equals(Shown.toast()));
        }
        // The server itself must now report the product as taken.
        assertTrue(Goods.call("/member/electronBusiness/orderDetail", "{\"id\":\"" + id + "\"}")
                .getJSONObject("respInfo").getJSONObject("ebOrder").getBooleanValue("prdIsTake"));
        SharedPreferencesUtil.getInstance().setBoolean("isEbVerificMember", false);
    }

    @Test
    public void myOrdersOpenTheirDetailWhoseQrCodeScreenShowsThePaidOrder() throws Exception {
        ActivityController<GoodsListActivity> list = Robolectric.buildActivity(GoodsListActivity.class).setup();
        ((android.support.v4.view.ViewPager) list.get().findViewById(R.id.mViewPager)).setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView rv = null;
        // The orders list is found through the fragment manager; if several GoodsOrderFragment
        // instances exist, the last one wins.
        for (android.support.v4.app.Fragment f : list.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsOrderFragment) {
                rv = f.getView().findViewById(R.id.rv);
            }
        }
        // Copied into a final local so the lambda below can read it.
        RecyclerView orders = rv;
        TestServer.idleUntil(() -> orders.getAdapter().getItemCount() > 0);
        GoodsOrderAdapter adapter = (GoodsOrderAdapter) orders.getAdapter();
        int paid = -1;
        // Searches for the row of order number EB1600000000001; the last matching index is kept.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if ("EB1600000000001".equals(adapter.getItem(i).getEbOrderNo())) {
                paid = i;
            }
        }
        Goods.click(Goods.row(orders, paid));
        Intent started = shadowOf(list.get()).getNextStartedActivity();
        // The detail screen gets the order id EO1 as a string under detailModel.
        assertEquals("EO1", started.getStringExtra("detailModel"));

        ActivityController<GoodsOrderDetailActivity> detail = open(GoodsOrderDetailActivity.class, started);
        TestServer.idleUntil(() -> "EB1600000000001".equals(((TextView) detail.get().findViewById(R.id.tv_orderNO)).getText().toString()));
        assertEquals("¥ 31.00", ((TextView) detail.get().findViewById(R.id.tv_totalMoney)).getText().toString());
        // The button bar is visible for this order, and it holds the QR entry clicked next.
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.ll_button).getVisibility());
        Goods.click(detail.get().findViewById(R.id.tv_qr));
        Intent qr = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), qr.getComponent().getClassName());

        ActivityController<QrCodeActivity> code = open(QrCodeActivity.class, qr);
        // The QR screen shows the same order number and a drawn QR image.
        TestServer.idleUntil(() -> "EB1600000000001".equals(((TextView) code.get().findViewById(R.id.tv_orderNO)).getText().toString()));
        assertNotNull(((ImageView) code.get().findViewById(R.id.iv_qr)).getDrawable());
    }

    @Test
    public void aStaleSignInEndsOnTheGoodsListAndSendsTheMemberToSignIn() throws Exception {
        com.taldevo.util.project.util.SharedPreferencesUtil.getInstance().setString("token", "stale");
        ActivityController<GoodsListActivity> list = Robolectric.buildActivity(GoodsListActivity.class).setup();
        // A stale token makes the list's requests clear the stored token to an empty string.
        TestServer.idleUntil(() -> "".equals(com.taldevo.util.project.util.SharedPreferencesUtil.getInstance().getToken()));
        assertEquals("登录信息已失效，请重新登录", Shown.toast());
        // Intents started on the application are popped one by one until LoginActivity is found,
        // skipping other screens started before it.
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !com.quarevex.member.activity.other.LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    /** Gives the screen's pay helper an IWXAPI that keeps the request it is handed (no WeChat here to take it). */
    private static PayReq[] wechatRequests(Activity screen) throws Exception {
        PayReq[] sent = new PayReq[1];
        java.lang.reflect.Field utils = screen.getClass().getDeclaredField("payUtils");
        java.lang.reflect.Field api = PayUtils.class.getDeclaredField("api");
        utils.setAccessible(true);
        api.setAccessible(true);
        api.set(utils.get(screen), java.lang.reflect.Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    sent[0] = method.getName().equals("sendReq") ? (PayReq) args[0] : sent[0];
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        return sent;
    }

    /**
     * The orders of the signed-in member; Goods.call asks for page 1 with a page size of 50.
     */
    private static com.alibaba.fastjson.JSONArray orders() throws Exception {
        return Goods.call("/member/electronBusiness/orderList", "{}").getJSONObject("respInfo").getJSONObject("page")
                .getJSONArray("list");
    }

    /**
     * Reads one order's ebOrder from the server and converts it to a GoodsOrderModel.
     */
    static GoodsOrderModel order(String id) throws Exception {
        return Goods.call("/member/electronBusiness/orderDetail", "{\"id\":\"" + id + "\"}").getJSONObject("respInfo")
                .getJSONObject("ebOrder").toJavaObject(GoodsOrderModel.class);
    }
}
