/*
 * Starts a payment for one page and reports Alipay's outcome back to it. payByWechat copies a
 * server-made WxPayEntity field by field into a PayReq and hands it to the IWXAPI given at
 * construction; nothing comes back here. payByAliPay blocks a new thread on PayTask, then posts
 * the result to a main-thread Handler, where the listener hears success or cancel. release() must
 * be called when the page goes away so that a result still queued is dropped instead of reaching a
 * stale listener.
 */
package com.quarevex.member.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Starts a payment: WeChat through the registered IWXAPI (the answer comes to WXPayEntryActivity),
 * Alipay through PayTask on a worker thread, its answer to the PayResultListener on the main thread.
 */
public class PayUtils {

    public interface PayResultListener {
        void aliPayCallBack();

        void aliPayCancle();
    }

    /**
     * Only this exact resultStatus counts as paid; any other value, including null, goes to
     * aliPayCancle.
     */
    private static final String ALIPAY_SUCCESS = "9000";

    private IWXAPI api;
    private Activity activity;
    private PayResultListener resultListener;
    /**
     * Bound to the main looper so the listener always runs on the UI thread, whichever thread
     * finishes the payment.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PayUtils(IWXAPI api, Activity activity) {
        this.api = api;
        this.activity = activity;
    }

    public void setResultListener(PayResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The entity must be non-null; each getter's value, null or not, is copied unchanged into the
     * request.
     */
    public void payByWechat(WxPayEntity entity) {
        PayReq req = new PayReq();
        req.appId = entity.getAppid();
        req.partnerId = entity.getPartnerid();
        req.prepayId = entity.getPrepayid();
        req.packageValue = entity.getPackageValue();
        req.nonceStr = entity.getNoncestr();
        req.timeStamp = entity.getTimestamp();
        req.sign = entity.getSign();
        api.sendReq(req);
    }

    public void payByAliPay(final String orderInfo) {
        // The page is read once here, so a release() during the payment does not null the
        // PayTask's activity.
        final Activity payActivity = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes or leaves the Alipay screen, which is why
                // it runs off the main thread.
                final PayResult payResult = new PayResult(new PayTask(payActivity).payV2(orderInfo, true));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the post runs, not when the payment started,
                        // so clearing it in release() silences late results.
                        if (resultListener == null) {
                            return;
                        }
                        if (ALIPAY_SUCCESS.equals(payResult.getResultStatus())) {
                            resultListener.aliPayCallBack();
                        } else {
                            resultListener.aliPayCancle();
                        }
                    }
                });
            }
        }).start();
    }

    /** Drops the page and listener so nothing is called back after the page is gone. */
    public void release() {
        // Passing null removes every pending post, including an Alipay result not yet delivered.
        handler.removeCallbacksAndMessages(null);
        resultListener = null;
        activity = null;
    }
}
