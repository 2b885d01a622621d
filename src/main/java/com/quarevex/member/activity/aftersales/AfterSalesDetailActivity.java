/*
 * Shows one after-sales order and lets the member act on it according to its status string.
 * getData reloads the order on every resume and hands the first result to setData, which fills the
 * views and decides which sections and buttons show and what the submit button says. The submit
 * click branches on the same status, stores a request body in modelFinish and opens a confirmation
 * popup, whose callback sends it. The phone icon first fetches a relay number into phone, then
 * goes through the CALL_PHONE permission check before showCallPhone can dial it.
 */
package com.quarevex.member.activity.aftersales;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.EvaluateOrderActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.AfterSalesModel;
import com.quarevex.member.bean.NewsModel;
import com.quarevex.member.event.OrderEvent;
import com.quarevex.member.im.util.ToastUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AfterSalesDetailActivity extends BaseActivity {
    /**
     * Log tag for the raw detail response printed in getData.
     */
    public static final String TAG = "AfterSalesDetailActivity";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.order_num)
    TextView orderNum;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.order_master)
    TextView orderMaster;
    @BindView(R.id.order_server)
    TextView orderServer;
    @BindView(R.id.order_address)
    TextView orderAddress;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.rl_baozhang)
    RelativeLayout rlBaozhang;
    @BindView(R.id.tv_baozhang)
    TextView tvBaozhang;
    @BindView(R.id.tv_weixiu)
    TextView tvWeixiu;
    @BindView(R.id.ll_weixiu)
    LinearLayout llWeixiu;
    @BindView(R.id.tv_server_name)
    TextView tvServerName;
    @BindView(R.id.tv_after_nstructions)
    TextView tvAfterNstructions;
    @BindView(R.id.ll_after_nstructions)
    LinearLayout llAfterNstructions;
    @BindView(R.id.tv_after_refused)
    TextView tvAfterRefused;
    @BindView(R.id.ll_after_refused)
    LinearLayout llAfterRefused;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    /**
     * Null until getData gets a non-empty list with errorCode "1"; the submit click returns early
     * while it is null, and finishorneworderCallback reads its status to choose where to navigate.
     */
    private AfterSalesModel afterSalesModel;
    /**
     * The vendor order inside afterSalesModel, assigned in setData; the phone click does nothing
     * while it is still null.
     */
    private NewsModel newsModel;
    /**
     * Created once in initView; the confirmation popups show it before sending a request, and
     * every response path dismisses it.
     */
    private CustomDialog dialog;
    /**
     * Relay number taken from middleNumber in getPhone; popupCallPhone dials it, so it must be set
     * before the permission flow starts.
     */
    private String phone;
    /**
     * Company name captured on the phone click and shown as the title of the call popup.
     */
    private String name;
    /**
     * Always requests page 1 with 10 rows, and getData uses only the first row.
     */
    private int pageNumber = 1;
    private static final int PAGE_SIZE = 10;
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which calls showCallPhone only for its own request
        // code and only when every permission was granted.
        AfterSalesDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftersales_detail);
        // Binding must come before initView, which writes to txtTitle.
        ButterKnife.bind(this);
        MyApplication.addDestoryActivity(this, "AfterSalesDetailActivity");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the order after returning from the
        // evaluation or record screens.
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    private void initView() {
        // One dialog instance is reused by every request in this screen.
        dialog = new CustomDialog(this, R.style.dialog);
        txtTitle.setText("订单详情");
    }

    @OnClick({R.id.iv_phone, R.id.btnSubmit, R.id.btnInfo, R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_phone:
                if (newsModel != null) {
                    name = newsModel.getCompanyName();
                    getPhone(newsModel.getId(),newsModel.getVendorCompanyId());
                }
                break;
            case R.id.btnSubmit:
                if (afterSalesModel == null) {
                    break;
                }
                // Vendor has finished: the request body moves the order to 50_MEMBER_FINISH, and
                // confirming the popup runs popupWindowFunction2.
                if (afterSalesModel.getStatus().equals("40_VENDOR_FINISH")) {//服务完成
                    modelFinish = new HashMap<>();
                    modelFinish.put("id", afterSalesModel.getId());
                    modelFinish.put("status", "50_MEMBER_FINISH");
                    DialogPopup dialogPopup = new DialogPopup(this, "您是否确认完成订单!", popupWindowFunction2);
                    dialogPopup.showPopupWindow();
                } else if (afterSalesModel.getStatus().equals("50_MEMBER_FINISH")) {//确认完成
                    Intent evaluateIntent = new Intent(AfterSalesDetailActivity.this, EvaluateOrderActivity.class);
                    evaluateIntent.putExtra("afterSalesModel", afterSalesModel);
                    startActivity(evaluateIntent);
                } else {
                    modelFinish = new HashMap<>();
                    modelFinish.put("vendorOrderId", afterSalesModel.getVendorOrderModel().getId());
                    DialogPopup dialogPopup = new DialogPopup(this, "您是否确认申请售后", popupWindowFunction);
                    dialogPopup.showPopupWindow();
                }
                break;
            case R.id.btnInfo:
                Intent intent = new Intent(AfterSalesDetailActivity.this, AfterSalesRecordActivity.class);
                // Passes the vendor order id, not the after-sales id, to the record screen.
                intent.putExtra("id", newsModel.getId());
                startActivity(intent);
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * Asks the server for a relay number for this order and vendor company; on errorCode "1" it
     * stores middleNumber in phone and starts the permission check, otherwise it shows the
     * server's message.
     */
    private void getPhone(String id,String vendorCompanyId) {
        HashMap<String, Object> model = new HashMap<>();
        model.put("id", id);
        model.put("vendorCompanyId", vendorCompanyId);
        ProviderFactory.getInstance().order_getCallPhoneMember(SharedPreferencesUtil.getInstance().getAccount(),

                SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any HTTP status other than 200 only dismisses the dialog, without a
                        // message.
                        if (response.code() == 200) {
                            Map orderMap = JsonUtil.toMap(response.body());
                            // respInfo and errorInfo are nested JSON objects, so each is turned
                            // back into a string and parsed again to read its fields.
                            Map respInfoMap = JsonUtil.toMap(orderMap.get("respInfo").toString());
                            String success = JsonUtil.toMap(orderMap.get("errorInfo").toString()).get("errorCode").toString();
                            String errorMessage = JsonUtil.toMap(orderMap.get("errorInfo").toString()).get("errorMessage").toString();
                            dialog.dismiss();
                            if ("1".equals(success)) {
                                phone = respInfoMap.get("middleNumber").toString();
                                AfterSalesDetailActivityPermissionsDispatcher.showCallPhoneWithPermissionCheck(AfterSalesDetailActivity.this);
                            } else {
                                ToastUtil.showToast(AfterSalesDetailActivity.this, errorMessage);
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Shared between the submit click and the popup callbacks: the click replaces it each time,
     * and the callback sends whatever it holds when the user confirms.
     */
    private HashMap<String, Object> modelFinish = null;
    /**
     * Confirm handler for "确认完成": shows the dialog and sends modelFinish to the finish endpoint.
     */
    private PopupWindowFunction popupWindowFunction2 = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            dialog.show();
            ProviderFactory.getInstance().after_finishorder(SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(), modelFinish, finishorneworderCallback);
        }
    };

    /**
     * Confirm handler for "申请售后": same flow, but sends modelFinish to the apply endpoint, which
     * holds only vendorOrderId.
     */
    private PopupWindowFunction popupWindowFunction = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            dialog.show();
            ProviderFactory.getInstance().after_applyorder(SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(), modelFinish, finishorneworderCallback);
        }
    };

    /**
     * Shared by the finish and apply requests. On errorCode "1" it tells the list screens to
     * refresh, opens AfterSalesActivity on a tab and closes this screen; "10004" logs the user
     * out; any other code only shows errorMessage.
     */
    private StringCallback finishorneworderCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code()==200) {
                dialog.dismiss();
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                // MapUtil.getString falls back to the given default when a key is absent, so a
                // reply without these blocks does not throw here.
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                if (errorCode.equals("1")) {
                    // afterSalesModel still holds the status from before the request, which shows
                    // which request succeeded. For example, at 40_VENDOR_FINISH it posts
                    // AFTER_SALES_2_NEW and AFTER_SALES_3_NEW and opens tab 2; an apply posts 1
                    // and 2 and opens tab 1.
                    if (afterSalesModel.getStatus().equals("40_VENDOR_FINISH")) {
                        EventBus.getDefault().post(new OrderEvent(OrderEvent.AFTER_SALES_2_NEW));
                        EventBus.getDefault().post(new OrderEvent(OrderEvent.AFTER_SALES_3_NEW));
                        AfterSalesActivity.show(AfterSalesDetailActivity.this,2);
                    } else {
                        EventBus.getDefault().post(new OrderEvent(OrderEvent.AFTER_SALES_1_NEW));
                        EventBus.getDefault().post(new OrderEvent(OrderEvent.AFTER_SALES_2_NEW));
                        AfterSalesActivity.show(AfterSalesDetailActivity.this,1);
                    }
                    finish();
                } else if (errorCode.equals("10004")) {
                    ProjectUtil.outLogin(AfterSalesDetailActivity.this, errorMessage);
                    ToastUtils.showShort(errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            } else {
                dialog.dismiss();
            }
        }
    };

    private void getData() {
        // All three filters come from the launching Intent, so callers must supply these extras.
        String orderAftersalesId = getIntent().getStringExtra("orderAftersalesId");
        String id = getIntent().getStringExtra("id");
        String status = getIntent().getStringExtra("status");
        HashMap<String, Object> model = new HashMap<>();
        model.put("orderAftersalesId", orderAftersalesId);
        model.put("id", id);
        model.put("status", status);
        ProviderFactory.getInstance().after_sales_orderlist(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), pageNumber + "", PAGE_SIZE + "", model, new StringCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "售后订单详情：" + response.body().toString());
                        Map map = JsonHelper.parseObject(response.body(), Map.class);
                        Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                        Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                        String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                        String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                        String page = MapUtil.getString(respInfo, "page", "");
                        // The rows sit two levels down, in respInfo.page.list, and each level is a
                        // JSON string parsed on its own.
                        Map pageGet = JsonHelper.parseObject(page, Map.class);
                        String list = MapUtil.getString(pageGet, "list", "");
                        List<AfterSalesModel> listMap = (ArrayList) JsonHelper.parseArray(list, AfterSalesModel.class);
                        switch (errorCode) {
                            case "1"://业务请求成功
                                // An empty or missing list leaves the previous model and views as
                                // they were.
                                if (null != listMap && listMap.size() > 0) {
                                    afterSalesModel = listMap.get(0);
                                    setData(afterSalesModel);
                                }
                                break;
                            case "10004"://重新登录
                                ProjectUtil.outLogin(AfterSalesDetailActivity.this, errorMessage);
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
     * Fills the screen from one after-sales row. newsModel is assigned first because the status
     * branches below and the later clicks read it.
     */
    private void setData(AfterSalesModel salesModel) {
        newsModel = salesModel.getVendorOrderModel();
        orderMaster.setText(newsModel.getRealname());
        orderServer.setText(newsModel.getServerName() + " - " + newsModel.getItemName());
        orderAddress.setText(newsModel.getAddrInfo());
        // The time field is parsed with Long.valueOf, so a non-numeric value throws
        // NumberFormatException before any later view is updated.
        orderTime.setText(DatetimeUtil.formatDate1(Long.valueOf(newsModel.getMemberServerTime()), "yyyy年MM月dd日 HH:mm"));
        tvBaozhang.setText(newsModel.getWarrantyUnitStr());//保障单位
        tvWeixiu.setText(newsModel.getAfterServerInfo()); // 维修说明
        tvTitle.setText(salesModel.getTopStatusDesc());
        tvTime.setText(DatetimeUtil.formatDate1(Long.valueOf(salesModel.getVendorServerTime()), "yyyy年MM月dd日 HH:mm"));
        // Hidden on every load; only some branches show it again, and only when the vendor order
        // has earlier after-sales records.
        btnInfo.setVisibility(View.GONE);//售后记录
        // Each branch sets only some views, and the rest keep what the layout or an earlier load
        // left. For example, 30_REJECT relabels btnSubmit but never changes its visibility.
        switch (salesModel.getStatus()) {
            case "10_APPLY":
                orderNum.setText(salesModel.getAftersalesNo());
                btnSubmit.setVisibility(View.GONE);
                ivPhone.setVisibility(View.VISIBLE);
                rlBaozhang.setVisibility(View.VISIBLE);
                llTime.setVisibility(View.GONE);
                llWeixiu.setVisibility(View.VISIBLE);
                if(newsModel.isAppliedAfterSales()){
                    txtInfo.setText("售后记录");
                    txtInfo.setVisibility(View.VISIBLE);
                    btnInfo.setVisibility(View.VISIBLE);
                }
                break;
            case "20_AGREE":
                orderNum.setText(salesModel.getAftersalesNo());
                btnSubmit.setVisibility(View.GONE);
                rlBaozhang.setVisibility(View.GONE);
                llTime.setVisibility(View.VISIBLE);
                llWeixiu.setVisibility(View.GONE);
                if(newsModel.isAppliedAfterSales()){
                    txtInfo.setText("售后记录");
                    txtInfo.setVisibility(View.VISIBLE);
                    btnInfo.setVisibility(View.VISIBLE);
                }
                break;
            case "30_REJECT":
                orderNum.setText(salesModel.getAftersalesNo());
                btnSubmit.setText("申请售后");
                ivPhone.setVisibility(View.GONE);
                rlBaozhang.setVisibility(View.VISIBLE);
                llTime.setVisibility(View.GONE);
                llWeixiu.setVisibility(View.VISIBLE);
                break;
            // Leaves btnSubmit's visibility as it was and only relabels it, since its click sends
            // the finish request for this status.
            case "40_VENDOR_FINISH":
                btnSubmit.setText("确认完成");
                orderNum.setText(salesModel.getAftersalesNo());
                llAfterNstructions.setVisibility(View.VISIBLE);
                rlBaozhang.setVisibility(View.GONE);
                llTime.setVisibility(View.VISIBLE);
                llWeixiu.setVisibility(View.GONE);
                if(newsModel.isAppliedAfterSales()){
                    txtInfo.setText("售后记录");
                    txtInfo.setVisibility(View.VISIBLE);
                    btnInfo.setVisibility(View.VISIBLE);
                }
                break;
            // The only branch that makes btnSubmit visible on its own; its click opens the
            // evaluation screen.
            case "50_MEMBER_FINISH":
                orderNum.setText(salesModel.getAftersalesNo());
                btnSubmit.setVisibility(View.VISIBLE);
                btnSubmit.setText("评价");
                ivPhone.setVisibility(View.GONE);
                llAfterNstructions.setVisibility(View.VISIBLE);
                rlBaozhang.setVisibility(View.GONE);
                llTime.setVisibility(View.VISIBLE);
                llWeixiu.setVisibility(View.GONE);
                break;
            case "60_COMMENTED":
                orderNum.setText(salesModel.getAftersalesNo());
                btnSubmit.setVisibility(View.GONE);
                ivPhone.setVisibility(View.GONE);
                llAfterNstructions.setVisibility(View.VISIBLE);
                rlBaozhang.setVisibility(View.GONE);
                llTime.setVisibility(View.VISIBLE);
                llWeixiu.setVisibility(View.GONE);
                break;
            // INVALID and the default branch show the vendor order number, because these states
            // carry no after-sales number.
            case "INVALID":
                orderNum.setText(newsModel.getOrderNo());
                btnSubmit.setVisibility(View.GONE);
                ivPhone.setVisibility(View.GONE);
                llAfterNstructions.setVisibility(View.GONE);
                rlBaozhang.setVisibility(View.VISIBLE);
                llTime.setVisibility(View.GONE);
                llWeixiu.setVisibility(View.VISIBLE);
                if (newsModel.isAppliedAfterSales()) {
                    txtInfo.setText("售后记录");
                    txtInfo.setVisibility(View.VISIBLE);
                    btnInfo.setVisibility(View.VISIBLE);
                }
                break;
            // Any status not listed, including a missing one, falls here and offers the apply
            // action.
            default:
                orderNum.setText(newsModel.getOrderNo());
                btnSubmit.setText("申请售后");
                ivPhone.setVisibility(View.GONE);
                rlBaozhang.setVisibility(View.VISIBLE);
                llTime.setVisibility(View.GONE);
                llWeixiu.setVisibility(View.VISIBLE);
                if (newsModel.isAppliedAfterSales()) {
                    txtInfo.setText("售后记录");
                    txtInfo.setVisibility(View.VISIBLE);
                    btnInfo.setVisibility(View.VISIBLE);
                }
                break;
        }
        tvServerName.setText(newsModel.getCompanyName());
        tvAfterNstructions.setText(salesModel.getAfterServerInfo());

    }

    /**
     * Runs only once CALL_PHONE is granted, either straight from the dispatcher or after the
     * permission result; the popup's confirm runs popupCallPhone.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showCallPhone() {
        OrderDialogPopup dialogPopup = new OrderDialogPopup(this, name,
                "如果您有任何问题，可以直接通过隐私电话与师傅进行联系", popupCallPhone);
        dialogPopup.showPopupWindow();
    }

    private PopupWindowFunction popupCallPhone = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            // Hyphens are removed before dialling, so "010-1234" is dialled as "0101234".
            AndroidUtil.callPhone(AfterSalesDetailActivity.this, phone.replace("-", ""));
        }
    };

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(PermissionRequest request) {
        showRationaleDialog(R.string.permission_call_phone_rationale, request);
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so the user must choose: allow
     * calls request.proceed to ask the system again, and deny calls request.cancel.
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
}
