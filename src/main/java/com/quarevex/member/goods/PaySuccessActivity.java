/*
 * Shows the result of a goods payment for one order, whose id arrives as the "orderId" extra that
 * the static show launcher writes and onCreate reads back. Each time the screen resumes, it asks
 * the provider for that order's QR code data, then shows either the order detail block or a tips
 * view, depending on the returned errorCode. The parsed order is kept in a field so the order
 * button can open its detail screen. Pickup orders show a QR code and a take-time row, while
 * express orders hide both.
 */
package com.quarevex.member.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.GoodsOrderModel;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.QRCode;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaySuccessActivity extends BaseActivity {

    private static final String TAG = "QrCodeActivity";
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.tv_orderNO)
    TextView tvOrderNO;
    @BindView(R.id.tv_getTime)
    TextView tvGetTime;
    @BindView(R.id.tv_getAddr)
    TextView tvGetAddr;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_good)
    TextView tvGood;
    @BindView(R.id.tv_text2)
    TextView tvText2;
    @BindView(R.id.ll_getTime)
    LinearLayout llGetTime;
    @BindView(R.id.tv_addrName)
    TextView tvAddrName;
    /**
     * Read once in onCreate and reused by every resume request; if the extra is missing it is
     * null, and the request is sent with a null id.
     */
    private String orderId;
    /**
     * Assigned only by a response with errorCode "1" and read by onViewClicked; it stays null
     * until such a response arrives.
     */
    private GoodsOrderModel orderModel;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        // This key must match the one written by show, or orderId comes back null.
        orderId = getIntent().getStringExtra("orderId");
        viewHandler();
    }

    private void viewHandler() {
        txtTitle.setText("支付结果");
        // Runs from onCreate, so it happens once per instance rather than on every resume.
        MyApplication.destoryActivity("GoodsDetailActivity");
    }

    @Override
    protected void onResume() {
        // The request is made in onResume, not onCreate, so it repeats each time the screen comes
        // back to the foreground and the views are refilled from the latest response.
        super.onResume();
        HashMap<String, Object> model = new HashMap<>();
        model.put("id", orderId);
        ProviderFactory.getInstance().electronBusiness_generateQrCode(SharedPreferencesUtil.getInstance().getToken(),
                SharedPreferencesUtil.getInstance().getAccount(), model, new StringCallback() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "二维码：" + response.body().toString());
                        // The body is an envelope whose errorInfo and respInfo values are
                        // themselves JSON strings, so each is parsed a second time; a missing key
                        // falls back to "" before that parse.
                        Map map = JsonHelper.parseObject(response.body(), Map.class);
                        Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                        Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                        // A missing errorCode becomes "", which matches neither case and falls to
                        // the toast branch with whatever errorMessage came back, possibly empty.
                        String code = MapUtil.getString(errorMap, "errorCode", "");
                        String msg = MapUtil.getString(errorMap, "errorMessage", "");
                        switch (code) {
                            case "1":
                                llContent.setVisibility(View.VISIBLE);
                                tvTips.setVisibility(View.GONE);
                                String qrCodeInfo = MapUtil.getString(respMap, "qrCodeInfo", "");
                                orderModel = JsonHelper.parseObject(MapUtil.getString(respMap, "ebOrder", ""), GoodsOrderModel.class);
                                // An express order is delivered, so the QR code, the explanatory
                                // texts and the take-time row are hidden and the address is
                                // labelled as a receiving address; otherwise a QR bitmap is built
                                // from qrCodeInfo and the address is labelled as a pickup address.
                                if (orderModel.isExpressIs()) {
                                    tvText.setVisibility(View.GONE);
                                    tvText2.setVisibility(View.GONE);
                                    ivQr.setVisibility(View.GONE);
                                    llGetTime.setVisibility(View.GONE);
                                    tvAddrName.setText("收货地址");
                                } else {
                                    tvText.setVisibility(View.VISIBLE);
                                    tvText2.setVisibility(View.VISIBLE);
                                    ivQr.setVisibility(View.VISIBLE);
                                    ivQr.setImageBitmap(QRCode.createQRCode(qrCodeInfo));
                                    llGetTime.setVisibility(View.VISIBLE);
                                    tvAddrName.setText("领取地址");
                                }
                                tvOrderNO.setText(orderModel.getEbOrderNo());
                                // Date and hour are joined with two spaces, so a date "D" and an
                                // hour "H" display as "D  H".
                                tvGetTime.setText(orderModel.getTakeTimeDate() + "  " + orderModel.getTakeTimeHour());
                                tvGetAddr.setText(orderModel.getAddr());
                                tvName.setText(orderModel.getContacts());
                                tvPhone.setText(orderModel.getContactsTel());
                                break;
                            // Code "0" hides the whole order block and shows only the tips view.
                            case "0":
                                llContent.setVisibility(View.GONE);
                                tvTips.setVisibility(View.VISIBLE);
                                break;
                            default:
                                ToastUtils.showShort(msg);
                                break;
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    /**
     * Static launcher; the id travels as the "orderId" extra that onCreate reads.
     */
    public static void show(Context context, String orderID) {
        Intent intent = new Intent();
        intent.putExtra("orderId", orderID);
        intent.setClass(context, PaySuccessActivity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.btnBack, R.id.tv_order, R.id.tv_good})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tv_order:
                // Before a successful response, orderModel is null, so the tap is ignored instead
                // of opening a detail screen without an id.
                if (orderModel == null) {
                    break;
                }
                GoodsOrderDetailActivity.show(this, orderModel.getId());
                // Finishing after starting the detail screen means backing out of the detail does
                // not return to this payment result.
                finish();
                break;
            case R.id.tv_good:
                finish();
                break;
        }
    }
}
