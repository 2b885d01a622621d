/*
 * Sends real requests through ProviderFactory and OkGo to TestServer and checks how the replies
 * reach callbacks. Recorder keeps the success and error responses, marks when the request finishes
 * and notes whether onFinish ran on the main looper. Its await() idles until then and parses the
 * success body, or returns null after an error. The tests cover sending an SMS code and
 * registering with it, a wrong code reaching JsonCallback as a MyException carrying the server's
 * error, and an unreachable port ending in onError and then onFinish.
 */
package com.quarevex.member.provider;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quarevex.member.TestServer;
import com.quarevex.member.base.LzyResponse;
import com.quarevex.member.callback.JsonCallback;
import com.quarevex.member.exception.MyException;
import com.quarevex.member.util.ApiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProviderWifiTest {

    /** Collects what a StringCallback is told, in order. */
    private static class Recorder extends StringCallback {
        Response<String> success;
        Response<String> error;
        boolean finished;
        /**
         * Set in onFinish; the register test uses it to confirm that callbacks came back on the
         * main thread.
         */
        boolean onMainLooper = true;

        @Override
        public void onSuccess(Response<String> response) {
            success = response;
        }

        @Override
        public void onError(Response<String> response) {
            error = response;
        }

        @Override
        public void onFinish() {
            onMainLooper = Looper.myLooper() == Looper.getMainLooper();
            finished = true;
        }

        JSONObject await() throws Exception {
            // Waiting on finished rather than success lets await() return for failed requests too.
            TestServer.idleUntil(() -> finished);
            return success == null ? null : JSON.parseObject(success.body());
        }
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void smsCodeThenRegisterSignsTheMemberIn() throws Exception {
        String mobile = "13900000011";
        Recorder sms = new Recorder();
        ProviderFactory.getInstance().member_sendsmscode(mobile, "REGISTER", sms);
        assertEquals(1, sms.await().getJSONObject("errorInfo").getIntValue("errorCode"));

        Recorder register = new Recorder();
        // The code is read back from TestServer for this mobile, so registration uses the one just
        // sent.
        ProviderFactory.getInstance().vuser_register(mobile, "pw1234", "2", TestServer.smsCode(mobile), "test", "1.0",
                "1", "新邻居", "", "", "", "", "", "", "0", register);
        JSONObject body = register.await();

        assertEquals(1, body.getJSONObject("errorInfo").getIntValue("errorCode"));
        JSONObject member = body.getJSONObject("respInfo").getJSONObject("member");
        assertEquals(mobile, member.getString("mobile"));
        assertEquals("新邻居", member.getString("nickname"));
        assertFalse(member.getString("token").isEmpty());
        assertTrue(register.onMainLooper);
    }

    @Test
    public void wrongSmsCodeReachesJsonCallbackAsTheServersError() throws Exception {
        String mobile = "13900000012";
        Recorder sms = new Recorder();
        ProviderFactory.getInstance().member_sendsmscode(mobile, "LOGIN", sms);
        sms.await();
        // Picks a code that differs from the real one: 000000, or 111111 when 000000 is the real
        // code.
        String wrong = TestServer.smsCode(mobile).equals("000000") ? "111111" : "000000";

        // The one-slot array lets the anonymous callback store a result that the test thread
        // reads.
        final Response<?>[] error = new Response<?>[1];
        OkGo.<LzyResponse<Map<String, Object>>>post(ApiUtil.getUrl(ApiUtil.MEMBER_login))
                .upJson("{\"mobile\":\"" + mobile + "\",\"loginType\":\"1\",\"smsCode\":\"" + wrong + "\"}")
                .execute(new JsonCallback<LzyResponse<Map<String, Object>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Map<String, Object>>> response) {
                        error[0] = response;
                    }

                    @Override
                    public void onError(Response<LzyResponse<Map<String, Object>>> response) {
                        // super.onError runs JsonCallback's own error handling before the response
                        // is recorded.
                        super.onError(response);
                        error[0] = response;
                    }
                });
        TestServer.idleUntil(() -> error[0] != null);

        // A wrong code reaches onError as a MyException carrying the server's errorInfo, here code
        // 10002 with its message.
        assertTrue(error[0].getException() instanceof MyException);
        MyException e = (MyException) error[0].getException();
        assertEquals(10002, e.getErrorBean().getErrorCode());
        assertEquals("验证码错误或已过期", e.getErrorBean().getErrorMessage());
    }

    @Test
    public void deadPortReachesOnErrorThenOnFinish() throws Exception {
        String root = System.getProperty("api.root");
        // Nothing listens on port 1 of localhost, so the connection is refused. The request URL is
        // built from api.root, and the old value is restored in finally so later tests still reach
        // TestServer.
        System.setProperty("api.root", "http://127.0.0.1:1");
        Recorder ad = new Recorder();
        try {
            ProviderFactory.getInstance().member_ad(ad);
            ad.await();
        } finally {
            System.setProperty("api.root", root);
        }
        assertEquals(null, ad.success);
        assertTrue(ad.error.getException() instanceof ConnectException);
        // A refused connection has no HTTP status, so the response code is -1.
        assertEquals(-1, ad.error.code());
        assertTrue(ad.finished);
    }
}
