/*
 * Checks the after-sales rules by calling the app's provider directly against the test server,
 * with no screen involved. setUp starts the server, signs in the seeded member through
 * member_login and keeps its id and token in fields, which every test passes back on its calls.
 * Each request gets its own Call, whose await waits for the answer and parses it. The list,
 * vendorOrders and error helpers then pick out the rows, their vendor order ids or the errorInfo
 * object that the assertions compare.
 */
package com.quarevex.member.activity.aftersales;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quarevex.member.TestServer;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the after-sales paths the screens rest on, called through the app's provider with the arguments
 * the screens pass (applying goes through the screens in AfterSalesScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesPathsTest {

    /**
     * Callback that keeps only the raw body from onSuccess. A fresh instance is needed per
     * request, because a non-null body is the signal await waits for.
     */
    private static class Call extends StringCallback {
        String body;

        @Override
        public void onSuccess(Response<String> response) {
            body = response.body();
        }

        /**
         * Waits through TestServer.idleUntil until onSuccess has stored the body, so parsing never
         * sees a missing answer.
         */
        JSONObject await() throws Exception {
            TestServer.idleUntil(() -> body != null);
            return JSON.parseObject(body);
        }
    }

    /**
     * Member id and token from the sign-in in setUp, passed as the first two arguments of each
     * provider call.
     */
    private String account;
    private String token;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        SharedPreferencesUtil.getInstance().setContext(RuntimeEnvironment.getApplication());
        Call login = new Call();
        ProviderFactory.getInstance().member_login("13800000001", "123456", "0", "", "test", "1.0", login);
        // The sign-in answer nests the member under respInfo, and id and token are read from
        // there.
        JSONObject member = login.await().getJSONObject("respInfo").getJSONObject("member");
        account = member.getString("id");
        token = member.getString("token");
    }

    /**
     * Pairs alternating arguments into a map, so model("id", "AS2", "status", "50_MEMBER_FINISH")
     * gives {id=AS2, status=50_MEMBER_FINISH}. No arguments give an empty map, and an odd count
     * throws on keyValues[i + 1].
     */
    private static HashMap<String, Object> model(String... keyValues) {
        HashMap<String, Object> model = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            model.put(keyValues[i], keyValues[i + 1]);
        }
        return model;
    }

    /**
     * Asks for page 1 with 10 rows under one status filter and returns respInfo.page.list.
     */
    private JSONArray list(String status) throws Exception {
        Call call = new Call();
        ProviderFactory.getInstance().after_sales_orderlist(account, token, "1", "10", model("status", status), call);
        return call.await().getJSONObject("respInfo").getJSONObject("page").getJSONArray("list");
    }

    /**
     * Joins each row's vendorOrderModel id with spaces and trims the last one, so rows for VO3
     * then VO2 give "VO3 VO2" and an empty list gives "".
     */
    private static String vendorOrders(JSONArray rows) {
        StringBuilder ids = new StringBuilder();
        for (Object row : rows) {
            ids.append(((JSONObject) row).getJSONObject("vendorOrderModel").getString("id")).append(' ');
        }
        return ids.toString().trim();
    }

    private static JSONObject error(JSONObject body) {
        return body.getJSONObject("errorInfo");
    }

    @Test
    public void confirmingTheVendorsFinishMovesTheCaseToEvaluation() throws Exception {
        Call finish = new Call();
        ProviderFactory.getInstance().after_finishorder(account, token, model("id", "AS2", "status", "50_MEMBER_FINISH"), finish);
        // An errorCode of 1 is what these tests take as success.
        assertEquals(1, error(finish.await()).getIntValue("errorCode"));
        // After AS2 is finished, the evaluation list holds VO3 before VO2, and the order is part
        // of the assertion.
        assertEquals("VO3 VO2", vendorOrders(list("ORDER_EVALUATION")));

        Call again = new Call();
        // The same finish sent again is refused, because the case is no longer in a state that can
        // be confirmed.
        ProviderFactory.getInstance().after_finishorder(account, token, model("id", "AS2", "status", "50_MEMBER_FINISH"), again);
        assertEquals("当前状态不能确认完成", error(again.await()).getString("errorMessage"));
    }

    @Test
    public void anOrderPastItsWarrantyIsInvalidAndCannotApply() throws Exception {
        // VO4 is the only row listed as invalid, and applying for it is rejected with the
        // past-warranty message.
        assertEquals("VO4", vendorOrders(list("ORDER_INVALID")));
        Call apply = new Call();
        ProviderFactory.getInstance().after_applyorder(account, token, model("vendorOrderId", "VO4"), apply);
        assertEquals("订单已过保修期", error(apply.await()).getString("errorMessage"));
    }

    @Test
    public void theDetailLoadsOneCaseByItsIdsAndGetsTheVendorsPrivacyNumber() throws Exception {
        Call detail = new Call();
        // The detail reuses the list endpoint, filtered by case id, vendor order id and the
        // EVALUATION_DETAIL status, and must give exactly one row.
        ProviderFactory.getInstance().after_sales_orderlist(account, token, "1", "10",
                model("orderAftersalesId", "AS3", "id", "VO3", "status", "EVALUATION_DETAIL"), detail);
        JSONArray rows = detail.await().getJSONObject("respInfo").getJSONObject("page").getJSONArray("list");
        assertEquals(1, rows.size());
        assertEquals("50_MEMBER_FINISH", rows.getJSONObject(0).getString("status"));

        Call phone = new Call();
        // The privacy number is asked for by vendor order id and vendor company id and comes back
        // as respInfo.middleNumber.
        ProviderFactory.getInstance().order_getCallPhoneMember(account, token, model("id", "VO3", "vendorCompanyId", "C3"), phone);
        assertEquals("400-100-2003", phone.await().getJSONObject("respInfo").getString("middleNumber"));
    }

    @Test
    public void aStaleTokenIsRefusedWithTheSignOutCode() throws Exception {
        Call call = new Call();
        // A valid account with the token "stale" is refused with errorCode 10004.
        ProviderFactory.getInstance().after_sales_orderlist(account, "stale", "1", "10", model("status", "CAN_APPLY"), call);
        assertEquals(10004, error(call.await()).getIntValue("errorCode"));
    }
}
