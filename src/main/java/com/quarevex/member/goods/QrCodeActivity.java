/*
 * Displays the QR code and details of one order, whose id arrives as the "orderId" extra written
 * by the static show launcher. On every resume it calls the same provider QR method and parses the
 * nested errorInfo/respInfo envelope. On errorCode "1" it renders the QR bitmap from qrCodeInfo
 * and fills the order fields; any other code only shows errorMessage as a toast. It keeps no order
 * state and has no express branch, so a successful response always produces a QR image.
 */
package com.quarevex.member.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.bean.GoodsOrderModel;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.util.Fullscreen;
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

public class QrCodeActivity extends BaseActivity {

    private static final String TAG = "QrCodeActivity";
    @BindView(R.id.txtTitle2)
    TextView txtTitle2;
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
    @BindView(R.id.iv_bantou)
    ImageView ivBantou;
    @BindView(R.id.iv_head)
    ImageView ivHead;

    /**
     * Set once in onCreate from the intent; null if the extra is absent, and then every request
     * carries a null id.
     */
    private String orderId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        ButterKnife.bind(this);
        Fullscreen.fullScreen(this);
        orderId = getIntent().getStringExtra("orderId");
        viewHandler();
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate repeats the request whenever the screen returns to
        // the foreground, so the QR and fields are refreshed each time.
        super.onResume();
        HashMap<String, Object> model = new HashMap<>();
        model.put("id", orderId);
        ProviderFactory.getInstance().electronBusiness_generateQrCode(SharedPreferencesUtil.getInstance().getToken(),
                SharedPreferencesUtil.getInstance().getAccount(), model, new StringCallback() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "二维码：" + response.body().toString());
                        // errorInfo and respInfo are JSON strings inside the body, so each is
                        // parsed again on its own; missing keys become "" first.
                        Map map = JsonHelper.parseObject(response.body(), Map.class);
                        Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                        Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                        // An absent errorCode yields "", which goes to the default branch.
                        String code = MapUtil.getString(errorMap, "errorCode", "");
                        String msg = MapUtil.getString(errorMap, "errorMessage", "");
                        switch (code) {
                            case "1":
                                String qrCodeInfo = MapUtil.getString(respMap, "qrCodeInfo", "");
                                // The order is parsed into a local variable and not retained, so
                                // nothing outside this callback can reach it.
                                GoodsOrderModel orderModel = JsonHelper.parseObject(MapUtil.getString(respMap, "ebOrder", ""), GoodsOrderModel.class);
                                // The bitmap is drawn from qrCodeInfo as returned; when that key
                                // is missing, the "" default is what gets encoded.
                                ivQr.setImageBitmap(QRCode.createQRCode(qrCodeInfo));
                                tvOrderNO.setText(orderModel.getEbOrderNo());
                                // Date and hour are joined by two spaces, so "D" and "H" display
                                // as "D  H".
                                tvGetTime.setText(orderModel.getTakeTimeDate() + "  " + orderModel.getTakeTimeHour());
                                tvGetAddr.setText(orderModel.getAddr());
                                tvName.setText(orderModel.getContacts());
                                tvPhone.setText(orderModel.getContactsTel());
                                break;
                            // Every code other than "1", including "0" and "", only shows a toast,
                            // so the views stay empty or keep the previous response's values.
                            default:
                                ToastUtils.showShort(msg);
                                break;
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only the superclass handling runs, and no view is changed.
                        super.onError(response);
                    }
                });
    }

    private void viewHandler() {
        txtTitle2.setText("订单二维码");
    }


    /**
     * Static launcher; the extra key must match the "orderId" read in onCreate.
     */
    public static void show(Context context, String orderId) {
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        intent.setClass(context, QrCodeActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
