/*
 * Shows one goods order fetched by id. The id arrives as an intent extra through show and is read
 * in initView, and each onResume sends it to the order-detail request. The response callback
 * unwraps errorInfo and respInfo, and on errorCode "1" parses the ebOrder object into orderModel
 * and passes it to setData. setData fills the spec list adapter and the text fields, then picks
 * which shipping, pickup and refund rows are visible from the order status string. The click
 * handler uses the stored orderModel to open the QR, refund application or refund progress
 * screens, so those taps need a successful load first.
 */
package com.quarevex.member.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.adapter.GoodTypeOrderAdapter;
import com.quarevex.member.bean.GoodsOrderModel;
import com.quarevex.member.bean.SpecListModel;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.recyclerinterface.util.DateUtils;
import com.quarevex.member.util.util.Fullscreen;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsOrderDetailActivity extends BaseActivity {
    private final static String TAG = "GoodsOrderDetailActivity";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.tv_orderNO)
    TextView tvOrderNO;
    @BindView(R.id.tv_totalMoney)
    TextView tvTotalMoney;
    @BindView(R.id.tv_emsFee)
    TextView tvEmsFee;
    @BindView(R.id.tv_payMoney)
    TextView tvPayMoney;
    @BindView(R.id.tv_payType)
    TextView tvPayType;
    @BindView(R.id.tv_orderTime)
    TextView tvOrderTime;
    @BindView(R.id.tv_addrName)
    TextView tvAddrName;
    @BindView(R.id.tv_getTime)
    TextView tvGetTime;
    @BindView(R.id.tv_getAddr)
    TextView tvGetAddr;
    @BindView(R.id.tv_emsNO)
    TextView tvEmsNO;
    @BindView(R.id.tv_emsCompany)
    TextView tvEmsCompany;
    @BindView(R.id.tv_qr)
    TextView tvQr;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.ll_emsFee)
    LinearLayout llEmsFee;
    @BindView(R.id.ll_emsNo)
    LinearLayout llEmsNo;
    @BindView(R.id.ll_emsCompany)
    LinearLayout llEmsCompany;
    @BindView(R.id.ll_getTime)
    LinearLayout llGetTime;
    @BindView(R.id.ll_getAddr)
    LinearLayout llGetAddr;
    @BindView(R.id.tv_refund)
    TextView tvRefund;
    @BindView(R.id.tv_refund_schedule)
    TextView tvRefundSchedule;
    @BindView(R.id.txtTitle2)
    TextView txtTitle2;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    private CustomDialog progressDialog;
    private HashMap<String, Object> model = new HashMap<>();
    private HashMap<String, Object> attach = new HashMap<>();
    /**
     * Backing list handed to the adapter in initView; setData clears and refills this same object
     * in place, so the adapter shows the new rows after notifyDataSetChanged.
     */
    private List<SpecListModel> list = new ArrayList<>();
    private GoodTypeOrderAdapter adapter;
    /**
     * Order id read from the DETAIL_MODEL extra and sent as the "id" parameter on every onResume;
     * it is null if the activity was started without that extra.
     */
    private String id;
    /**
     * Extra key shared by show and initView; show stores an order id string under it, not a
     * SpecListModel.
     */
    private static final String DETAIL_MODEL = "detailModel";
    private SpecListModel detailModel;
    /**
     * Last successfully loaded order; it stays null until the first errorCode "1" response, and
     * the QR and refund click handlers read it.
     */
    private GoodsOrderModel orderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind looks up the bound views, and
        // initView needs those views, so these calls stay in this order.
        setContentView(R.layout.activity_goods_order_detail);
        Fullscreen.fullScreen(this);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        txtTitle2.setText("订单详情");
        progressDialog = new CustomDialog(this, R.style.dialog);
        id = getIntent().getStringExtra(DETAIL_MODEL);
        adapter = new GoodTypeOrderAdapter(R.layout.item_goods_order_type, list);
        adapter.openLoadAnimation();
        adapter.setNotDoAnimationCount(3);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Reloads on every resume, so coming back from the refund screens refetches the current
     * status; the local map shadows the model field and carries only the id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, Object> model = new HashMap<>();
        model.put("id", id);
        ProviderFactory.getInstance().electronBusiness_orderDetail(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), model, new StringCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(Response<String> response) {
                Log.i(TAG, "订单详情：" + response.body().toString());
                // errorInfo and respInfo arrive as string members that are parsed a second time
                // into maps; missing members fall back to "".
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map error = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map resp = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(error, "errorCode", "");
                String errorMessage = MapUtil.getString(error, "errorMessage", "");
                // Only errorCode "1" counts as success; any other value, including the ""
                // fallback, shows errorMessage as a toast and leaves the screen as it was.
                switch (errorCode) {
                    case "1":
                        orderModel = JsonHelper.parseObject(MapUtil.getString(resp, "ebOrder", ""), GoodsOrderModel.class);
                        setData(orderModel);
                        break;
                    default:
                        ToastUtils.showShort(errorMessage);
                        break;
                }
            }

            // Failures only run the base handling, so the screen keeps whatever it last showed.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });
    }

    /**
     * A null orderModel leaves the screen untouched. Only the two express rows are reset to GONE
     * before the status switch. Every other visibility change persists from the layout or from an
     * earlier call, so a status branch that does not touch a row keeps that row's previous state.
     */
    private void setData(GoodsOrderModel orderModel) {
        if (orderModel != null) {
            list.clear();
            if (orderModel.getEbOrderDtlModelList() != null) {
                list.addAll(orderModel.getEbOrderDtlModelList());
                adapter.notifyDataSetChanged();
            }
            Glide.with(GoodsOrderDetailActivity.this).load(orderModel.getMainPicPath0()).placeholder(R.mipmap.image_placehold).centerCrop().into(ivHead);
            tvTitle.setText(orderModel.getPrdName());
            tvPrice.setText("¥ " + orderModel.getPrice());
            tvNum.setText("x " + orderModel.getNum());
            status.setText(orderModel.getStatusDesc());
            tvOrderNO.setText(orderModel.getEbOrderNo());
            // %.2f renders two decimals using the default locale, e.g. an amount of 12.5 shows as
            // "¥ 12.50".
            tvTotalMoney.setText("¥ " + String.format("%.2f", orderModel.getAmntTtl()));
            // A fee of zero or less shows the fixed free-shipping label instead of an amount.
            if (orderModel.getExpressFee() > 0) {
                tvEmsFee.setText("¥ " + String.format("%.2f", orderModel.getExpressFee()));
            } else {
                tvEmsFee.setText("包邮");
            }
            tvPayMoney.setText("¥ " + String.format("%.2f", orderModel.getAmnt()));
            tvPayType.setText(orderModel.getPayChannelStr());
            tvOrderTime.setText(DateUtils.getStringByFormat(orderModel.getCreateTime(), DateUtils.dateFormatYMDHM));
            // Pickup date and hour are joined with two spaces.
            tvGetTime.setText(orderModel.getTakeTimeDate() + "  " + orderModel.getTakeTimeHour());
            tvGetAddr.setText(orderModel.getAddr());
            // Pickup address is the default label; the delivery statuses below overwrite it with
            // the delivery address label.
            tvAddrName.setText("领取地址");
            llEmsNo.setVisibility(View.GONE);
            llEmsCompany.setVisibility(View.GONE);
            // Statuses not listed here keep only the defaults set above.
            switch (orderModel.getStatus()) {
                case "200_PAID":
                    // Both paths show the button row; a paid order that cannot be refunded only
                    // hides the refund button inside that row, leaving the row's other buttons as
                    // the layout defines them.
                    if (orderModel.isCouldRefund()) {
                        llButton.setVisibility(View.VISIBLE);
                        tvRefundSchedule.setVisibility(View.GONE);
                    } else {
                        llButton.setVisibility(View.VISIBLE);
                        tvRefundSchedule.setVisibility(View.GONE);
                        tvRefund.setVisibility(View.GONE);
                    }
                    break;
                // Refund applied for or completed: the button row is replaced by the refund
                // progress link.
                case "300_APPLY_REFUND":
                case "400_REFUND":
                    llButton.setVisibility(View.GONE);
                    tvRefundSchedule.setVisibility(View.VISIBLE);
                    break;
                // Rejected refund: once the goods were taken the button row goes away; otherwise
                // the row stays without its refund button. The progress link is shown in both
                // cases.
                case "450_REFUND_REJECT":
                    if (orderModel.isPrdIsTake()) {
                        llButton.setVisibility(View.GONE);
                        tvRefundSchedule.setVisibility(View.VISIBLE);
                    } else {
                        llButton.setVisibility(View.VISIBLE);
                        tvRefund.setVisibility(View.GONE);
                        tvRefundSchedule.setVisibility(View.VISIBLE);
                    }
                    break;
                // Undelivered orders show the fee row, hide the pickup time, and switch the
                // address label to the delivery address; no tracking rows are shown yet.
                case "550_UNDELIVER":
                    llEmsNo.setVisibility(View.GONE);
                    llEmsCompany.setVisibility(View.GONE);
                    llEmsFee.setVisibility(View.VISIBLE);
                    llGetTime.setVisibility(View.GONE);
                    tvAddrName.setText("收货地址");
                    llButton.setVisibility(View.GONE);
                    tvRefundSchedule.setVisibility(View.GONE);
                    break;
                case "570_DELIVERED":
                    llEmsFee.setVisibility(View.VISIBLE);
                    // An express code of "0" shows no tracking rows; any other code is shown
                    // together with the express company name.
                    if (orderModel.getExpressCode().equals("0")) {
                        llEmsNo.setVisibility(View.GONE);
                        llEmsCompany.setVisibility(View.GONE);

                    } else {
                        llEmsNo.setVisibility(View.VISIBLE);
                        tvEmsNO.setText(orderModel.getExpressCode());
                        llEmsCompany.setVisibility(View.VISIBLE);
                        tvEmsCompany.setText(orderModel.getExpressName());
                    }
                    llGetTime.setVisibility(View.GONE);
                    tvAddrName.setText("收货地址");
                    llButton.setVisibility(View.GONE);
                    tvRefundSchedule.setVisibility(View.GONE);
                    break;
                case "600_FINISH":
                    // Finished orders split on whether they were shipped. Shipped ones get the
                    // same layout as 570_DELIVERED. Picked-up ones hide the fee row, show the
                    // button row only while refundable, and hide the QR entry in that case.
                    if (orderModel.isExpressIs()) {
                        llEmsFee.setVisibility(View.VISIBLE);
                        if (orderModel.getExpressCode().equals("0")) {
                            llEmsNo.setVisibility(View.GONE);
                            llEmsCompany.setVisibility(View.GONE);
                        } else {
                            llEmsNo.setVisibility(View.VISIBLE);
                            tvEmsNO.setText(orderModel.getExpressCode());
                            llEmsCompany.setVisibility(View.VISIBLE);
                            tvEmsCompany.setText(orderModel.getExpressName());
                        }
                        llGetTime.setVisibility(View.GONE);
                        tvAddrName.setText("收货地址");
                        llButton.setVisibility(View.GONE);
                        tvRefundSchedule.setVisibility(View.GONE);
                        // This break leaves the whole switch, so the break after the if/else is
                        // reached only from the pickup branch.
                        break;
                    } else {
                        llEmsFee.setVisibility(View.GONE);
                        if (orderModel.isCouldRefund()) {
                            llButton.setVisibility(View.VISIBLE);
                            tvQr.setVisibility(View.GONE);
                            tvRefundSchedule.setVisibility(View.GONE);
                        } else {
                            llButton.setVisibility(View.GONE);
                            tvRefund.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("LongLogTag")
    public void onEventMainThread(BaseProjectEvent baseProjectEvent) {
    }

    /**
     * Both back controls call goBack; the QR entry passes only the order id, while the refund
     * entries pass the whole orderModel loaded by onResume.
     */
    @OnClick({R.id.btnBack, R.id.iv_back, R.id.tv_qr, R.id.tv_refund, R.id.tv_refund_schedule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                goBack();
                break;
            case R.id.iv_back:
                goBack();
                break;
            case R.id.tv_qr:
                QrCodeActivity.show(GoodsOrderDetailActivity.this, orderModel.getId());
                break;
            case R.id.tv_refund:
                RefundApplicationActivity.show(GoodsOrderDetailActivity.this, orderModel);
                break;
            case R.id.tv_refund_schedule:
                RefundScheduleActivity.show(GoodsOrderDetailActivity.this, orderModel);
                break;
        }
    }

    /**
     * Starts this screen with the given string under DETAIL_MODEL; GoodsOrderFragment passes an
     * order id here, and onResume sends it as the request id.
     */
    public static void show(Context context, String specListModel) {
        Intent intent = new Intent();
        intent.putExtra(DETAIL_MODEL, specListModel);
        intent.setClass(context, GoodsOrderDetailActivity.class);
        context.startActivity(intent);
    }
}
