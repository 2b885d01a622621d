/*
 * Shows one order's details and the vendors bidding on it, and lets the member cancel the order,
 * pick a vendor and go on to payment, or call a vendor through a middle number. The order id
 * arrives in the "id" Intent extra. onResume and pull-to-refresh both call getServerNum, which
 * fills newsModel and countList; setData then writes newsModel into the header views. Vendor rows
 * report clicks through onClickListener, with the row's CanbiaoModel stored as the view tag. A
 * phone call runs getPhone, then the permission dispatcher, then showCallPhone, then
 * popupCallPhone, which reads the middleNumber that getPhone stored.
 */
package com.quarevex.member.activity.steward;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.adapter.OrderDetailAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.CanbiaoModel;
import com.quarevex.member.bean.NewsModel;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.view.MyListView;
import com.quarevex.member.pay.PayUtils;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.OrderDialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.AndroidUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.util.JsonUtil;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.java.type.DatetimeUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class OrderDetailActivity extends BaseActivity {
    /**
     * Log tag for the response bodies logged by the network callbacks.
     */
    public static final String TAG = "OrderDetailActivity";
    /**
     * ButterKnife.bind in onCreate fills these view fields, and they are null until then, so
     * anything that touches them must run after binding.
     */
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.order_mylist)
    MyListView orderMylist;
    @BindView(R.id.order_nodata)
    TextView orderNodata;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.order_num)
    TextView orderNum;
    @BindView(R.id.order_master)
    TextView orderMaster;
    @BindView(R.id.order_server)
    TextView orderServer;
    @BindView(R.id.order_address)
    TextView orderAddress;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private PayUtils payUtils;
    /**
     * Progress dialog shown by getSelectServer while a vendor choice is being sent and dismissed
     * in both of its callbacks; getPhone's callbacks also dismiss it.
     */
    private CustomDialog dialog;
    /**
     * The order id is read from the Intent and sent only by getServerNum. Cancel, phone and vendor
     * selection use newsModel's id instead, which exists only once a list response has set
     * newsModel.
     */
    private String id;
    /**
     * The order shown by setData and passed to PayActivity as the "orderModel" extra; it stays
     * null until a list response carries a vendorOrderModel.
     */
    private NewsModel newsModel;
    private List<String> reasonList;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place and never
     * reassigned, so the adapter keeps the same list object and notifyDataSetChanged is enough to
     * redraw it.
     */
    private List<CanbiaoModel> countList = new ArrayList<>();
    private OrderDetailAdapter adapter;
    /**
     * 获取服务商电话号码中间号
     */
    private String middleNumber;
    /**
     * 打电话PopupWindow回调
     */
    private PopupWindowFunction popupCallPhone = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            // Dashes are stripped before dialing, so "010-1234" becomes "0101234". middleNumber
            // was stored by getPhone's success callback before the permission check that leads
            // here.
            AndroidUtil.callPhone(OrderDetailActivity.this, middleNumber.replace("-", ""));
        }
    };
    /**
     * Passed to OrderDetailAdapter for its rows. The clicked view's id picks the action, and its
     * tag carries the row's CanbiaoModel.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final CanbiaoModel canbiaoModel = (CanbiaoModel) v.getTag();
            switch (v.getId()) {
                case R.id.iv_phone://拔打电话
                    // Sends the order id from newsModel together with the vendor's company id to
                    // look up a middle number.
                    getPhone(newsModel.getId(), canbiaoModel.getVendorCompanyId());
                    break;
                case R.id.textOrder://选择服务商
                    if (canbiaoModel != null) {
                        // A vendor already in the CHECKED state skips both the warning popup and
                        // the changVendor request and goes straight to PayActivity, with the same
                        // extras that getSelectServer sends on success.
                        if (canbiaoModel.getBidVendorStatusTemp().equals("CHECKED")) {
                            Intent intent = new Intent(OrderDetailActivity.this, PayActivity.class);
                            intent.putExtra("canbiaoModel", canbiaoModel);
                            intent.putExtra("orderModel", newsModel);
                            intent.putExtra("balance", 1);
                            intent.putExtra("type", "ORDER");
                            startActivity(intent);
                            return;
                        }

                        String text = "商户未与您联系确认服务范围前，请不要支付任何费用，以免造成您的财务损失";
                        // Otherwise the member first has to confirm a warning not to pay before
                        // the merchant confirms the service scope; getSelectServer runs only from
                        // the popup's confirm callback.
                        final DialogPopup dialogPopup = new DialogPopup(OrderDetailActivity.this, text, new PopupWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                getSelectServer(canbiaoModel);
                            }
                        });
                        dialogPopup.showPopupWindow();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Binding has to come before initView, because initView sets text, visibility and adapters
        // on the bound views.
        ButterKnife.bind(this);
        MyApplication.addDestoryActivity(this, "OrderDetailActivity");
        initView();
    }

    private void initView() {
        dialog = new CustomDialog(this, R.style.dialog);
        // If the launcher sent no "id" extra this is null, and getServerNum sends that null id.
        id = getIntent().getStringExtra("id");
        txtTitle.setText("订单详情");
        txtInfo.setText("取消订单");
        txtInfo.setVisibility(View.VISIBLE);
        // The list starts visible and the empty-state text hidden; getServerNum swaps them when a
        // success response has no vendors.
        orderMylist.setVisibility(View.VISIBLE);
        orderNodata.setVisibility(View.GONE);
        adapter = new OrderDetailAdapter(this, countList, onClickListener);
        orderMylist.setAdapter(adapter);
        // Only pull-to-refresh is on, and each refresh reloads the whole vendor list with no
        // paging.
        refresh.setEnableLoadmore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) stops the spinner after a fixed 2000 ms delay, not when the
                // request returns, so the animation does not depend on the network result.
                refreshlayout.finishRefresh(2000);
                getServerNum();
            }
        });
        // Creates the WeChat API handle with a null app id, registers the app id on it, and then
        // hands it to PayUtils together with this activity.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        payUtils = new PayUtils(msgApi, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, refreshes the header and vendor list every time the
        // activity comes back to the front, for example after returning from PayActivity.
        getServerNum();
    }

    /**
     * 隐私电话
     *
     * @param orderNo         订单Id
     * @param vendorCompanyId 订单服务商Id
     */
    private void getPhone(String orderNo, String vendorCompanyId) {
        HashMap<String, Object> model = new HashMap<>();
        model.put("id", orderNo);
        model.put("vendorCompanyId", vendorCompanyId);
        // Every request in this class sends the stored account and token from
        // SharedPreferencesUtil, plus a model map as its body.
        ProviderFactory.getInstance().order_getCallPhoneMember(
                SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(),
                model,
                new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {

                        // Only an HTTP 200 body is parsed. Any other code just dismisses the
                        // dialog and shows no message.
                        if (response.code() == 200) {
                            Map<String, Object> stringObjectMap = JsonUtil.toMap(response.body());
                            Object respInfo = stringObjectMap.get("respInfo");
                            // map stays null when the body has no respInfo; it is read only in the
                            // errorCode "1" branch.
                            Map<String, Object> map = respInfo == null ? null : JsonUtil.toMap(respInfo.toString());
                            Object errorInfo = stringObjectMap.get("errorInfo");
                            // errorInfo is parsed twice, once for each field. An errorCode of "1"
                            // means success, as in the other callbacks here.
                            String error = JsonUtil.toMap(errorInfo.toString()).get("errorCode").toString();
                            String errorMessage = JsonUtil.toMap(errorInfo.toString()).get("errorMessage").toString();
                            dialog.dismiss();
                            if ("1".equals(error)) {
                                // middleNumber has to be set before the permission check, because
                                // the check can call showCallPhone right away, and that popup's
                                // callback dials this number.
                                middleNumber = map.get("middleNumber").toString();
                                OrderDetailActivityPermissionsDispatcher.showCallPhoneWithPermissionCheck(OrderDetailActivity.this);
                            } else {
                                ToastUtil.showToast(OrderDetailActivity.this, errorMessage);
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                });

    }

    /**
     * ButterKnife sends clicks on the back button and the top-right button, labelled as cancel in
     * initView, to this method.
     */
    @OnClick({R.id.btnBack, R.id.btnInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnInfo:
                //取消订单
                DialogPopup dialogPopup = new DialogPopup(OrderDetailActivity.this, "是否确定取消订单", new PopupWindowFunction() {
                    @Override
                    public void popupWinFunction(Object objectData) {
                        // The popup's callback argument is cast to String and passed on to
                        // orderCancel.
                        orderCancel((String) objectData);
                    }
                });
                dialogPopup.showPopupWindow();
                break;
            default:
                break;
        }
    }


    /**
     * Returns early until getServerNum has loaded newsModel, so a cancel before the first list
     * response does nothing. Error code "1" shows the server message and closes the activity,
     * "10004" logs the member out through ProjectUtil.outLogin, and any other code only shows the
     * message.
     */
    private void orderCancel(String cancelReason) {
        if (newsModel == null) {
            return;
        }
        HashMap<String, Object> model = new HashMap<>();
        model.put("id", newsModel.getId());
        ProviderFactory.getInstance().order_cancelOrder(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "取消订单：" + response.body().toString());
                        Map json = JsonHelper.parseObject(response.body(), Map.class);
                        Map errorInfo = JsonHelper.parseObject(MapUtil.getString(json, "errorInfo", ""), Map.class);
                        Map respInfo = JsonHelper.parseObject(MapUtil.getString(json, "respInfo", ""), Map.class);
                        // When errorInfo has no errorCode, the default "" is used; it matches
                        // neither case and only shows the message.
                        String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                        String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                        switch (errorCode) {
                            case "1":
                                ToastUtils.showShort(errorMessage);
                                finish();
                                break;
                            case "10004":
                                ProjectUtil.outLogin(OrderDetailActivity.this, errorMessage);
                                ToastUtils.showShort(errorMessage);
                                break;
                            default:
                                ToastUtils.showShort(errorMessage);
                                break;
                        }
                    }
                });
    }

    /**
     * Loads the bidding vendors for the order id taken from the Intent, with status
     * ORDER_IN_THE_CALL. reasonList is reassigned from the response before errorCode is checked,
     * so it changes even when the call reports a failure code; newsModel keeps its previous value
     * when the response carries none.
     */
    private void getServerNum() {
        HashMap<String, Object> model = new HashMap<>();
        model.put("id", id);
        // The fixed status value tells the list call which state of bids to return for this order.
        model.put("status", "ORDER_IN_THE_CALL");
        ProviderFactory.getInstance().order_bidVendorList(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "参标服务商：" + response.body().toString());
                        Map json = JsonHelper.parseObject(response.body(), Map.class);
                        Map errorInfo = JsonHelper.parseObject(MapUtil.getString(json, "errorInfo", ""), Map.class);
                        Map respInfo = JsonHelper.parseObject(MapUtil.getString(json, "respInfo", ""), Map.class);
                        String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                        String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                        // The vendor rows come from respInfo's "page" array, parsed into
                        // CanbiaoModel objects.
                        List<CanbiaoModel> canbiaoModelList = JsonHelper.parseArray(MapUtil.getString(respInfo, "page", ""), CanbiaoModel.class);
                        NewsModel parsedModel = JsonHelper.parseObject(MapUtil.getString(respInfo, "vendorOrderModel", ""), NewsModel.class);
                        if (parsedModel != null) {
                            newsModel = parsedModel;
                        }
                        reasonList = JsonHelper.parseArray(MapUtil.getString(respInfo, "reasonList", ""), String.class);
                        switch (errorCode) {
                            case "1":
                                // setData reads newsModel, so on success it shows either this
                                // response's order or the one kept from an earlier response.
                                setData();
                                // A null or empty page shows the empty-state text and hides the
                                // list; countList keeps its old rows in that case but is not
                                // shown.
                                if (canbiaoModelList != null && canbiaoModelList.size() > 0) {
                                    orderNodata.setVisibility(View.GONE);
                                    orderMylist.setVisibility(View.VISIBLE);
                                    countList.clear();
                                    countList.addAll(canbiaoModelList);
                                    adapter.notifyDataSetChanged();
                                    // The title prompt depends on placeOrderType. "1KEY" orders
                                    // get their own wording, both when vendors are listed and
                                    // while none has responded yet.
                                    if (newsModel.getPlaceOrderType().equals("1KEY")) {
                                        tvTitle.setText("请仔细与商户确认服务内容");
                                    } else {
                                        tvTitle.setText("请根据您的要求选择师傅提供服务");
                                    }
                                } else {
                                    orderNodata.setVisibility(View.VISIBLE);
                                    orderMylist.setVisibility(View.GONE);
                                    if (newsModel.getPlaceOrderType().equals("1KEY")) {
                                        tvTitle.setText("请等待师傅接单");
                                    } else {
                                        tvTitle.setText("请等待师傅参加竞标");
                                    }
                                }

                                break;
                            case "10004":
                                // Error code 10004 logs the member out through
                                // ProjectUtil.outLogin before the server message is shown, the
                                // same handling used in the other callbacks.
                                ProjectUtil.outLogin(OrderDetailActivity.this, errorMessage);
                                ToastUtils.showShort(errorMessage);
                                break;
                            default:
                                ToastUtils.showShort(errorMessage);
                                break;
                        }
                    }
                });

    }

    /**
     * Copies newsModel into the header views and needs newsModel to be non-null. The service line
     * joins the server name and item name with " - ", for example "Cleaning - Deep clean".
     * memberServerTime goes through Long.valueOf, so it must be a decimal number string before it
     * is formatted with the yyyy年MM月dd日 HH:mm pattern.
     */
    private void setData() {
        orderNum.setText(newsModel.getOrderNo());
        orderMaster.setText(newsModel.getRealname());
        orderServer.setText(newsModel.getServerName() + " - " + newsModel.getItemName());
        orderAddress.setText(newsModel.getAddrInfo());
        orderTime.setText(DatetimeUtil.formatDate1(Long.valueOf(newsModel.getMemberServerTime()), "yyyy年MM月dd日 HH:mm"));
    }

    /**
     * Asks the server to assign the chosen bid (bidId) to this order (id), and shows the progress
     * dialog until one of the two callbacks fires. On errorCode "1" it opens PayActivity with the
     * vendor, the order, balance 1 and type "ORDER".
     */
    private void getSelectServer(final CanbiaoModel canbiaoModel) {
        dialog.show();
        HashMap<String, Object> model = new HashMap<>();
        model.put("bidId", canbiaoModel.getId());
        model.put("id", newsModel.getId());
        ProviderFactory.getInstance().order_changVendor(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is dismissed first, so every branch, logout included, leaves
                        // no dialog showing.
                        dialog.dismiss();
                        Log.i(TAG, "选择服务商：" + response.body().toString());
                        Map json = JsonHelper.parseObject(response.body(), Map.class);
                        Map errorInfo = JsonHelper.parseObject(MapUtil.getString(json, "errorInfo", ""), Map.class);
                        Map respInfo = JsonHelper.parseObject(MapUtil.getString(json, "respInfo", ""), Map.class);
                        String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                        String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                        switch (errorCode) {
                            case "1":
                                Intent intent = new Intent(OrderDetailActivity.this, PayActivity.class);
                                intent.putExtra("canbiaoModel", canbiaoModel);
                                intent.putExtra("orderModel", newsModel);
                                intent.putExtra("balance", 1);
                                intent.putExtra("type", "ORDER");
                                startActivity(intent);
                                break;
                            case "10004":
                                ProjectUtil.outLogin(OrderDetailActivity.this, errorMessage);
                                ToastUtils.showShort(errorMessage);
                                break;
                            default:
                                ToastUtils.showShort(errorMessage);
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

    private void payByWeChat(String jsonData) {
    }

    /**
     * The dialog cannot be cancelled, so the member has to choose. Allow calls request.proceed(),
     * which asks the system for the permission again; deny calls request.cancel(), and no call
     * popup follows.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    /**
     * Called by the dispatcher when the system says a rationale should be shown before asking for
     * CALL_PHONE again.
     */
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(final PermissionRequest request) {
        showRationaleDialog(R.string.permission_call_phone_rationale, request);
    }

    /**
     * Reached only with CALL_PHONE granted, either straight from the dispatcher's check or from a
     * grant result. Confirming the popup runs popupCallPhone, which dials middleNumber.
     */
    @NeedsPermission({Manifest.permission.CALL_PHONE})
    void showCallPhone() {
        OrderDialogPopup dialogPopup = new OrderDialogPopup(this, "", "如果您有任何问题，可以直接通过隐私电话与师傅进行联系", popupCallPhone);
        dialogPopup.showPopupWindow();
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards every result so the dispatcher can match its own request code and call
        // showCallPhone when the permission was granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OrderDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void payByAliPay(String jsonData) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
