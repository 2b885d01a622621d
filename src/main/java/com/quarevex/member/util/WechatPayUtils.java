/*
 * Starts WeChat app payments and holds the signing and XML helpers that go with them. A caller
 * calls pay(), which stores the callback, creates the SDK API object and a fresh PayReq, then runs
 * PrePayIdAsyncTask on urlString. That task notifies the callback and shows a progress dialog
 * before its work, and dismisses the dialog afterwards. The helpers share one signing rule:
 * name=value pairs joined with '&' in list order, then "key=" and the key, MD5-hashed and
 * upper-cased. Signed order parameters become XML through toXml, and decodeXml turns a flat XML
 * reply back into a map. genPayReq writes into the PayReq that pay() creates, so it must run after
 * pay().
 */
package com.quarevex.member.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.google.gson.Gson;
import com.quarevex.member.bean.PayMent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class WechatPayUtils {
    private static final String TAG = "WechatPayUtils";

    /**
     * Replaced by a new PayReq on each pay() call and filled in by genPayReq.
     */
    private PayReq request;
    private IWXAPI msgApi;
    private Context context;

    /**
     * Handed to the task as its only parameter, params[0].
     */
    private String urlString = "";

    /**
     * Overwritten by each pay() call; read by the task's onPreExecute and by getPayCallBack.
     */
    private PayCallBack mPayCallBack;

    /**
     * Creates the shared instance on first use; every caller then shares the request, API and
     * callback from the latest pay() call.
     */
    public static WechatPayUtils getInstance() {
        if (instance == null) {
            instance = new WechatPayUtils();
        }
        return instance;
    }

    private static WechatPayUtils instance;

    /**
     * 微信支付
     *
     * @param context
     * @param callBack
     */
    public void pay(final Context context, Map<String, String> paramsMap, PayCallBack callBack) {
        this.mPayCallBack = callBack;
        msgApi = WXAPIFactory.createWXAPI(context, null);
        request = new PayReq();

        // The task keeps the same context because ProgressDialog.show needs it to display the
        // dialog.
        PrePayIdAsyncTask getPrepayId = new PrePayIdAsyncTask(context, paramsMap);
        getPrepayId.execute(urlString);
    }


    /**
     * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
     * worker thread, so the dialog is shown and dismissed on the UI thread.
     */
    private class PrePayIdAsyncTask extends AsyncTask<String, Void, PayMent> {
        private static final String TAG = "PrePayIdAsyncTask";
        private ProgressDialog dialog;
        private Context context;
        private Map<String, String> paramsMap;
        public PrePayIdAsyncTask(Context context, Map<String, String> paramsMap) {
            this.context = context;
            this.paramsMap = paramsMap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mPayCallBack != null) {
                mPayCallBack.onPayStarted();
            }
            // The callback is told about the start before the dialog appears.
            dialog = ProgressDialog.show(context, "提示", "正在提交订单");
        }

        @Override
        protected PayMent doInBackground(String... params) {

            // With no format arguments, String.format treats the URL as a pattern, so any '%' in
            // it is read as a format specifier.
            String url = String.format(params[0]);
            return null;

        }

        @Override
        protected void onPostExecute(PayMent result) {
            super.onPostExecute(result);
            // onPostExecute closes the dialog whatever the result, and this check skips a dialog
            // that is missing or already closed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }


    }

    private void genPayReq(String prepayId) {
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_MCH_ID";
        request.prepayId = prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = getNonceStr();
        // Seconds, not milliseconds: 12345678 ms gives "12345".
        request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        Log.d(TAG, request.toString());

        // Names are added in alphabetical order (appid, noncestr, package, partnerid, prepayid,
        // timestamp), and getPackageSign uses list order unchanged, so this order is the order of
        // the signed string.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();

        signParams.add(new BasicNameValuePair("appid", request.appId));
        signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
        signParams.add(new BasicNameValuePair("package", request.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));

        // The signature is computed last because it covers every field set above.
        request.sign = getPackageSign(signParams);
    }

    /**
     * 签名
     *
     * @param params
     * @return
     */
    private String getPackageSign(List<NameValuePair> params) {
        // Pairs a=1 and b=2 give "a=1&b=2&key=" followed by the key. That whole string is hashed.
        StringBuilder packageSign = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            packageSign.append(params.get(i).getName());
            packageSign.append('=');
            packageSign.append(params.get(i).getValue());
            packageSign.append('&');
        }
        packageSign.append("key=");
        packageSign.append("YOUR_WECHAT_API_KEY");

        // getBytes uses the platform default charset. The digest from MD5.getMessageDigest is
        // upper-cased and is the value returned.
        String sign = MD5.getMessageDigest(packageSign.toString().getBytes()).toUpperCase();
        String sign1 = getMD5(packageSign.toString()).toUpperCase();
        Log.e(TAG, "sign" + sign);

        return sign;
    }

    /**
     * BigInteger(1, ...) reads the digest as a positive number, and %032x restores the leading
     * zeros it would drop, so a digest starting with byte 0x0a still prints as "0a...". Returns
     * null if any exception occurs.
     */
    public static String getMD5(String val) {

        String md5Str = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(val.getBytes());
            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }


    /**
     * 转成xml格式
     *
     * @param params
     * @return
     */
    private String toXml(List<NameValuePair> params) {
        // Each pair is written as <name>value</name> inside one <xml> root, with names and values
        // appended as they are.
        StringBuilder xml = new StringBuilder();
        String xmlString = null;
        xml.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            xml.append("<" + params.get(i).getName() + ">");
            xml.append(params.get(i).getValue());
            xml.append("</" + params.get(i).getName() + ">");
        }
        xml.append("</xml>");
        Log.d(TAG, ">>>>" + xml.toString());
        try {
            // The bytes come from the default charset and are decoded as ISO-8859-1, one char per
            // byte, so a non-ASCII character becomes several chars. The method returns null if
            // this throws.
            xmlString = new String(xml.toString().getBytes(), "ISO8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return xmlString;
    }

    /**
     * Builds the order parameters in alphabetical order, signs them, adds the signature and
     * returns the XML. Any exception inside the try leaves the result null.
     */
    private String getProductArgs(Context context, String orderNo, String price) {
        StringBuffer xml = new StringBuffer();
        String nonceStr;
        String orderPrice = null;
        try {
            nonceStr = getNonceStr();
            Gson gson = new Gson();
            xml.append("<xml>");
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
            packageParams.add(new BasicNameValuePair("body", orderNo));
            packageParams.add(new BasicNameValuePair("mch_id", ""));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", "https://www.baidu.com"));
            // A random trade number from genOutTradNo, so each call produces a different one.
            packageParams.add(new BasicNameValuePair("out_trade_no", genOutTradNo()));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", IpUtils.getIPAddress(context)));
            // Passed on exactly as the caller's string, without conversion.
            packageParams.add(new BasicNameValuePair("total_fee", price));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));
            Log.d(TAG, "packageParams:" + packageParams.toString());
            String packageSign = getPackageSign(packageParams);
            Log.d(TAG, "sign:" + packageSign);
            // Added after signing so the signature is not part of its own input.
            packageParams.add(new BasicNameValuePair("sign", packageSign));

            orderPrice = toXml(packageParams);

        } catch (Exception e) {
        }
        return orderPrice;

    }


    /**
     * 解析xml
     *
     * @param xml
     * @return
     */
    public Map<String, String> decodeXml(String xml) {
        // For "<xml><a>1</a><b>2</b></xml>" the result is {a=1, b=2}. A repeated name keeps its
        // last value, and any parse error returns null.
        try {
            Map<String, String> map = new HashMap<String, String>();
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new StringReader(xml));
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                String nodeName = pullParser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:

                        // Skips the root element. nextText reads a leaf element's text and moves
                        // to its end tag, and an element with child elements throws, which the
                        // outer catch turns into null.
                        if (!"xml".equals(nodeName)) {
                            //获取解析出来的字符
                            String nodeValue = pullParser.nextText();
                            //把解析出来的字符添加到Map集合当中
                            map.put(nodeName, nodeValue);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // Moves on to the next event so the loop can reach END_DOCUMENT.
                event = pullParser.next();
            }
            return map;
        } catch (Exception e) {
            Log.e(TAG, "----" + e.toString());
        }
        return null;
    }

    /**
     * Hashes a random int from 0 to Integer.MAX_VALUE - 1, using a new Random on each call.
     */
    private String genOutTradNo() {
        Random random = new Random();
        int randomInt = random.nextInt(Integer.MAX_VALUE);
        return MD5.getMessageDigest(String.valueOf(randomInt).getBytes());
    }

    /**
     * Built the same way as genOutTradNo, so a nonce and a trade number are independent random
     * hashes.
     */
    private String getNonceStr() {
        Random random = new Random();
        int randomInt = random.nextInt(Integer.MAX_VALUE);
        return MD5.getMessageDigest(String.valueOf(randomInt).getBytes());
    }

    /**
     * Returns the callback from the latest pay() call, or null before the first one.
     */
    public PayCallBack getPayCallBack() {
        return mPayCallBack;
    }

    /**
     * Of its four methods, this class itself calls only onPayStarted, from the task's
     * onPreExecute.
     */
    public interface PayCallBack {
        /**
         * 支付开始
         */
        void onPayStarted();

        /**
         * 支付成功
         */
        void onPaySucceed();

        /**
         * 支付取消
         */
        void onPayCanceled();

        /**
         * 支付失败
         */
        void onPayFailed();
    }

}
