/*
 * Shows a pending-payment screen and starts a payment for one of two flows chosen by the "type"
 * intent extra: "ORDER" pays a vendor order by Alipay or WeChat, and any other value pays an
 * activity fee by WeChat. onCreate wraps a registered IWXAPI in a PayUtils and makes this activity
 * its result listener. initView reads the extras for the chosen flow. The submit button calls
 * pay() or activityPay(), which post to the server and hand the returned payment data to PayUtils.
 * The listener callbacks then close order screens, open OrderActivity or post a community event,
 * and finish; payChannel, balance and type are shared state read both when the request is sent and
 * in those callbacks.
 */
package com.quarevex.member.activity.steward;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.CanbiaoModel;
import com.quarevex.member.bean.NewsModel;
import com.quarevex.member.event.CommunityEvent;
import com.quarevex.member.pay.AppManager;
import com.quarevex.member.pay.PayUtils;
import com.quarevex.member.pay.WxPayEntity;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.widget.dialog.PayDialog;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity implements PayUtils.PayResultListener {
    public static final String TAG = "BillOrderActivity";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.tv_payTime)
    TextView tvPayTime;
    @BindView(R.id.tv_serverItem)
    TextView tvServerItem;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_text3)
    TextView tvText3;
    @BindView(R.id.rb_alipay)
    RadioButton rbAlipay;
    @BindView(R.id.rb_wechatpay)
    RadioButton rbWechatpay;
    @BindView(R.id.rg_pay)
    RadioGroup rgPay;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.view)
    View view;
    /**
     * Created in onCreate and released in onDestroy; it launches the WeChat or Alipay payment and
     * reports the outcome through the PayResultListener methods below.
     */
    private PayUtils payUtils;
    /**
     * 支付渠道
     */
    private String payChannel;

    private PayDialog dialog;
    private NewsModel newsModel;
    private CanbiaoModel canbiaoModel;
    /**
     * 1 selects canbiaoModel's bidPrice and 2 its priceAdv; the extra's default of 0 sets neither
     * the amount text nor the "amnt" request field, and no OrderActivity is opened after payment.
     */
    private int balance;
    /**
     * Filled only on the non-ORDER path; activityId goes to member_activityPay and cost is only
     * displayed.
     */
    private String activityId, cost;
    private String type;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        AppManager.getInstance().addActivity(this);
        String wechat_app_id = "YOUR_WECHAT_APP_ID";
        // The API object is created without an app id and registered right after; PayUtils
        // receives it already registered, so payByWechat can use it.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(wechat_app_id);
        payUtils = new PayUtils(api, this);
        // Default channel, so an order paid without a radio change is sent as ALIPAY; only the
        // group listener in initView changes it.
        payChannel = "ALIPAY";
        // The listener must be in place before any payment can start, or the success and cancel
        // callbacks would not reach this activity.
        payUtils.setResultListener(this);
        // Runs after ButterKnife.bind because it writes to the bound views.
        initView();
    }

    private void initView() {
        dialog = new PayDialog(this, R.style.dialog);
        type = getIntent().getStringExtra("type");
        txtTitle.setText("待支付");
        tvPayTime.setText("");
        // Comparing on the literal means a missing "type" extra (null) takes the activity-fee
        // branch.
        if ("ORDER".equals(type)) {
            // ORDER callers must pass both models; they are dereferenced here and again in pay().
            newsModel = (NewsModel) getIntent().getSerializableExtra("orderModel");
            canbiaoModel = (CanbiaoModel) getIntent().getSerializableExtra("canbiaoModel");
            balance = getIntent().getIntExtra("balance", 0);
            if (balance == 1) {
                tvMoney.setText(canbiaoModel.getBidPrice());
            } else if (balance == 2) {
                tvMoney.setText(canbiaoModel.getPriceAdv());
            }
            tvServerItem.setText(newsModel.getServerName() + "-" + newsModel.getItemName());
            // The chosen channel is sent to the server as "payChannel" and also decides in
            // onSuccess which SDK receives the response.
            rgPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_alipay:
                            payChannel = "ALIPAY";
                            break;
                        case R.id.rb_wechatpay:
                            payChannel = "WECHAT";
                            break;
                    }
                }
            });
        } else {
            // Hides the channel choice, so the activity path offers only WeChat, which activityPay
            // uses unconditionally.
            tvText3.setText("支付渠道：");
            llAlipay.setVisibility(View.GONE);
            rgPay.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            activityId = getIntent().getStringExtra("activityId");
            cost = getIntent().getStringExtra("cost");
            // The cost string is shown exactly as passed in the intent.
            tvMoney.setText(cost);
        }
    }

    private void pay() {
        dialog.show();
        HashMap<String, Object> model = new HashMap<>();
        model.put("orderNo", newsModel.getOrderNo());
        model.put("objTabId", newsModel.getId());
        // Same choice as in initView: balance 1 sends the bid price as "amnt", balance 2 the
        // advance price.
        if (balance == 1) {
            model.put("amnt", canbiaoModel.getBidPrice());
        } else if (balance == 2) {
            model.put("amnt", canbiaoModel.getPriceAdv());
        }
        model.put("opSys", "LDD");
        model.put("opType", "VENDOR_ORDER");
        model.put("payChannel", payChannel);
        model.put("payClientType", "ANDRIOD");
        // Account and token come from SharedPreferencesUtil and authenticate the request; the
        // model map is the request body.
        ProviderFactory.getInstance().api_generateQRCode(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(Response<String> response) {
                // Dismissed first, so the progress dialog closes whatever the response code is.
                dialog.dismiss();
                Log.i(TAG, "付款：" + response.body().toString());
                String body = response.body();
                Map map = JsonHelper.parseObject(body, Map.class);
                // errorInfo and respInfo are JSON strings nested inside the envelope and are
                // parsed a second time; a missing key yields "" for the nested parse.
                Map errorInfoMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String code = MapUtil.getString(errorInfoMap, "errorCode", "");
                String error = MapUtil.getString(errorInfoMap, "errorMessage", "");
                // Only "1" starts a payment; any other code, including "" when errorInfo is
                // absent, shows errorMessage as a toast.
                switch (code) {
                    case "1":
                        if ("WECHAT".equals(payChannel)) {
                            String payinfo = MapUtil.getString(respInfoMap, "resultMap", "");
                            // For WeChat, respInfo.resultMap is parsed directly into WxPayEntity.
                            WxPayEntity entity = JsonHelper.parseObject(payinfo, WxPayEntity.class);
                            payUtils.payByWechat(entity);
                        } else {
                            String payinfo = MapUtil.getString(respInfoMap, "resultMap", "");
                            // For Alipay the data sits one level deeper: respInfo.resultMap holds
                            // an object whose own "resultMap" string is handed to payByAliPay.
                            Map respMap = JsonHelper.parseObject(payinfo, Map.class);
                            String s = MapUtil.getString(respMap, "resultMap", "");
                            payUtils.payByAliPay(s);
                        }
                        break;
                    default:
                        ToastUtils.showShort(error);
                        break;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Only closes the dialog; nothing beyond the superclass handling tells the user.
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends an empty body and passes activityId and client type as separate arguments; a code "1"
     * response is always treated as WeChat payment data.
     */
    private void activityPay() {
        dialog.show();
        HashMap<String, Object> model = new HashMap<>();
        ProviderFactory.getInstance().member_activityPay(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), activityId, "ANDRIOD", model, new StringCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(Response<String> response) {
                dialog.dismiss();
                Log.i(TAG, "活动付款：" + response.body().toString());
                String body = response.body();
                Map map = JsonHelper.parseObject(body, Map.class);
                Map errorInfoMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String code = MapUtil.getString(errorInfoMap, "errorCode", "");
                String error = MapUtil.getString(errorInfoMap, "errorMessage", "");
                switch (code) {
                    case "1":
                        String payinfo = MapUtil.getString(respInfoMap, "resultMap", "");
                        WxPayEntity entity = JsonHelper.parseObject(payinfo, WxPayEntity.class);
                        payUtils.payByWechat(entity);
                        break;
                    default:
                        ToastUtils.showShort(error);
                        break;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dialog.dismiss();
            }
        });
    }

    @OnClick({R.id.btnBack, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Same type test as initView, so submit follows whichever flow the screen was set
                // up for.
                if ("ORDER".equals(type))
                    pay();
                else
                    activityPay();
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the payment helper and removes this activity from AppManager, pairing the
        // addActivity call in onCreate.
        payUtils.release();
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * payByAliPay is called only from pay(), so this runs only in the ORDER flow and does not
     * check type.
     */
    @Override
    public void aliPayCallBack() {
        ToastUtils.showShort("支付成功");
        MyApplication.destoryActivity("OrderDetailActivity");
        MyApplication.destoryActivity("OrderOnGoingDetailActivity");
        MyApplication.destoryActivity("OrderActivity");
        if (balance == 1) {
            // Passes the same balance value to OrderActivity; with balance 0 no screen is opened
            // and the activity just finishes.
            OrderActivity.show(this, 1);
        } else if (balance == 2) {
            OrderActivity.show(this, 2);
        }
        finish();

    }

    /**
     * No action on cancel; the progress dialog was already dismissed when the server replied.
     */
    @Override
    public void aliPayCancle() {

    }

    /**
     * WeChat is used by both flows, so success branches on type: orders reopen the order list,
     * activity payments post COMM_LOCAL_LIVEINDEX on EventBus.
     */
    public void wxPaySuccess(PayResp payResp) {
        if ("ORDER".equals(type)) {
            MyApplication.destoryActivity("OrderDetailActivity");
            MyApplication.destoryActivity("OrderOnGoingDetailActivity");
            MyApplication.destoryActivity("OrderActivity");
            if (balance == 1) {
                OrderActivity.show(this, 1);
            } else if (balance == 2) {
                OrderActivity.show(this, 2);
            }
        } else {
            EventBus.getDefault().post(new CommunityEvent(CommunityEvent.COMM_LOCAL_LIVEINDEX));
        }
        ToastUtils.showShort("支付成功");
        finish();
    }

    /**
     * Cancel leaves the screen open so the user can submit again.
     */
    public void wxPayCancle() {

    }
}
