/*
 * Shows one ongoing service order and lets the member act on it according to the order's status.
 * onResume calls getServerNum, which loads the order and its bids by the "id" extra, stores the
 * order in newsModel and the first bid in canbiaoModel, then calls setData to fill the text and to
 * show or hide buttons and panels. Click handling reads newsModel and hasCome, both set by a load,
 * and opens confirmation popups whose callbacks call the finish, vendor-arrived and cancel
 * endpoints. Calling the vendor first fetches a number, then passes a runtime CALL_PHONE
 * permission check before the call popup appears.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.ComplanitRecordActivity;
import com.quarevex.member.activity.my.EvaluateOrderActivity;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.activity.neighbours.ComplainActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.CanbiaoModel;
import com.quarevex.member.bean.NewsModel;
import com.quarevex.member.event.OrderEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.OrderCancelPopup2;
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

/**
 * The PermissionsDispatcher annotation makes the library generate
 * OrderOnGoingDetailActivityPermissionsDispatcher, whose methods are called below for the
 * CALL_PHONE check and the permission result.
 */
@RuntimePermissions
public class OrderOnGoingDetailActivity extends BaseActivity {

    public static final String TAG = "OrderOnGoingDetailActivity";
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.order_num)
    TextView orderNum;//单号
    @BindView(R.id.order_master)
    TextView orderMaster;//联系人
    @BindView(R.id.order_server)
    TextView orderServer;//服务类型
    @BindView(R.id.order_address)
    TextView orderAddress;//服务地址
    @BindView(R.id.order_time)
    TextView orderTime;//预约时间
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.tv_type)
    TextView tvType;//服务类型
    @BindView(R.id.tv_server_name)
    TextView tvServerName;//服务人员
    @BindView(R.id.tv_evaluation)
    TextView tvEvaluation;//服务评价
    @BindView(R.id.tv_offer)
    TextView tvOffer;//投标报价
    @BindView(R.id.tv_time)
    TextView tvTime;//预约上门时间
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;//预约完成时间
    @BindView(R.id.tv_result)
    TextView tvResult;//预期结果
    @BindView(R.id.tv_baozhang)
    TextView tvBaozhang;//质保时间
    @BindView(R.id.tv_balance)
    TextView tvBalance;//服务余款
    @BindView(R.id.ll_baozhang)
    LinearLayout llBaozhang;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.textOrder)
    TextView textOrder;//投诉
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_complanit)
    TextView tvComplanit;//投诉
    /**
     * Order being shown. It is replaced only by a bid-list response with errorCode "1", and every
     * click branch and setData read it.
     */
    private NewsModel newsModel;
    /**
     * First bid from the last successful bid-list load, passed to PayActivity along with the
     * order.
     */
    private CanbiaoModel canbiaoModel;
    /**
     * Order id from the launching intent; getServerNum sends no request while it is empty.
     */
    private String id;
    /**
     * Set only in setData: "T" for non-NORMAL placement or FIX pricing, otherwise the order's own
     * hasCome value. It picks which flow btnSubmit and the cancel tip follow.
     */
    private String hasCome;
    /**
     * Only dismissed, in the getPhone callbacks, whether the request fails or succeeds.
     */
    private CustomDialog dialog;
    /**
     * Number taken from "middleNumber" in the getPhone response; popupCallPhone dials it.
     */
    private String phone;
    /**
     * Request body {"id": order id}, rebuilt on each btnSubmit click before a popup opens, so both
     * popupWindowFunction2 and popupWindowFunction3 send the current order id.
     */
    private HashMap<String, Object> modelFinish = null;
    /**
     * Company name captured on the phone click and used as the title of the call popup in
     * showCallPhone.
     */
    private String name;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView so the bound views exist. initView runs
        // after binding because it writes to txtTitle and txtInfo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ongoing_detail);
        ButterKnife.bind(OrderOnGoingDetailActivity.this);
        // Registers this activity with MyApplication under its class name as the key.
        MyApplication.addDestoryActivity(OrderOnGoingDetailActivity.this,"OrderOnGoingDetailActivity");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the order each time the screen comes to the front, so the status is fresh when
        // the user returns from PayActivity, EvaluateOrderActivity or the complaint screens.
        getServerNum();
    }

    /**
     * Reads the order id and sets the default header texts. txtInfo starts as the cancel label,
     * and setData relabels it for the evaluate case.
     */
    private void initView() {
        dialog = new CustomDialog(this, R.style.dialog);
        id = getIntent().getStringExtra("id");
        txtTitle.setText("订单详情");
        txtInfo.setText("取消");

    }

    @OnClick({R.id.iv_phone, R.id.btnSubmit, R.id.btnBack, R.id.btnInfo, R.id.textOrder, R.id.tv_complanit})
    public void onViewClicked(View view) {
        // Every branch except btnBack reads newsModel, so the taps assume a bid list has loaded.
        switch (view.getId()) {
            // Saves the company name for the call popup, then asks the server for a number to
            // dial; the permission check and popup follow only if that request succeeds.
            case R.id.iv_phone://打电话
                name = newsModel.getCompanyName();
                getPhone(newsModel.getId(), newsModel.getVendorCompanyId());
                break;
            case R.id.btnSubmit:
                // A fresh body is built here so that the popup callbacks below send this order's
                // id.
                modelFinish = new HashMap<String, Object>();
                modelFinish.put("id", newsModel.getId());
                // With hasCome "T", only 28_APPLY_FINISH and 17_BALANCE_UNPAY act: the first asks
                // for confirmation and runs popupWindowFunction2, the second opens PayActivity.
                // Any other status does nothing. Without "T", the vendor-arrived confirmation runs
                // popupWindowFunction3.
                if (hasCome.equals("T")) {
                    if (newsModel.getStatus().equals("28_APPLY_FINISH")) {
                        //确定用户已完成订单
                        DialogPopup dialogPopup = new DialogPopup(this, "您是否确认完成订单!", popupWindowFunction2);
                        dialogPopup.showPopupWindow();
                    } else if (newsModel.getStatus().equals("17_BALANCE_UNPAY")) {
                        // Hands the order and the chosen bid to PayActivity, with extras balance 2
                        // and type "ORDER".
                        Intent intent = new Intent(this, PayActivity.class);
                        intent.putExtra("orderModel", newsModel);
                        intent.putExtra("canbiaoModel", canbiaoModel);
                        intent.putExtra("balance", 2);
                        intent.putExtra("type", "ORDER");
                        startActivity(intent);
                    }
                } else {
                    DialogPopup dialogPopup = new DialogPopup(this, "是否确认商户已上门？", popupWindowFunction3);
                    dialogPopup.showPopupWindow();
                }
                break;
            case R.id.btnBack:
                finish();
                break;
            // 30_FINISH opens the evaluation screen. 16_ADV_PAID offers cancellation unless
            // suspend equals "SUSPEND": an empty or any other suspend value still allows it.
            case R.id.btnInfo:
                if (newsModel.getStatus().equals("30_FINISH")) {
                    //评价、
                    Intent intent = new Intent(this, EvaluateOrderActivity.class);
                    intent.putExtra("NewsModel", newsModel);
                    startActivity(intent);

                } else if (newsModel.getStatus().equals("16_ADV_PAID") &&
                        (TextUtils.isEmpty(newsModel.getSuspend())
                                || !"SUSPEND".equals(newsModel.getSuspend()))) {
                    // The tip stays empty unless hasCome is "T"; then it warns that cancelling
                    // gives up the service and the paid deposit is not refunded.
                    String tips = "";
                    if (hasCome.equals("T")) {
                        tips = "点击取消后将放弃本次服务，已支付的定金不予退还";
                    }
                    OrderCancelPopup2 orderCancelPopup = new OrderCancelPopup2(this, tips, new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {
                            // The cancel popup passes the chosen reason as a String, which becomes
                            // cancelReason.
                            orderCancel((String) objectData);

                        }
                    });
                    orderCancelPopup.showPopupWindow();
                }
                break;
            case R.id.textOrder://投诉
                // A complaint opens only when couldComplaint is exactly "true". The member id is
                // the "account" preference, with an empty default, and the complaint target type
                // is "VENDOR".
                if ("true".equals(newsModel.getCouldComplaint())) {
                    String memberId = SharedPreferencesUtil.getInstance().getString("account", "");
                    String orderId = newsModel.getId();
                    ComplainActivity.show(this, "VENDOR", memberId, orderId);
                }
                break;
            // Opens the complaint history for this order.
            case R.id.tv_complanit:
                //投诉记录
                Intent intent = new Intent(this, ComplanitRecordActivity.class);
                intent.putExtra("orderId", newsModel.getId());
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取服务商电话号码
     */
    private void getPhone(String id, String vendorCompanyId) {
        // Sends the order id and vendor company id with the stored account and token.
        HashMap<String, Object> model = new HashMap<>();
        model.put("id", id);
        model.put("vendorCompanyId", vendorCompanyId);
        ProviderFactory.getInstance().order_getCallPhoneMember(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // A failed request only dismisses the dialog, so no call popup appears.
                        super.onError(response);
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body holds errorInfo and respInfo as nested JSON strings, so each is
                        // parsed again. Code "1" stores middleNumber and starts the permission
                        // check; any other code shows errorMessage.
                        if (response.code() == 200) {
                            Map respStrMap = JsonUtil.toMap(response.body());
                            Map respMap = JsonUtil.toMap(respStrMap.get("respInfo").toString());
                            String errorCode = JsonUtil.toMap(respStrMap.get("errorInfo").toString()).get("errorCode").toString();
                            String errorMessage = JsonUtil.toMap(respStrMap.get("errorInfo").toString()).get("errorMessage").toString();
                            dialog.dismiss();
                            if ("1".equals(errorCode)) {
                                phone = respMap.get("middleNumber").toString();
                                // The generated method calls showCallPhone at once if CALL_PHONE
                                // is granted. Otherwise it shows the rationale or requests the
                                // permission, and the result arrives through
                                // onRequestPermissionsResult.
                                OrderOnGoingDetailActivityPermissionsDispatcher.showCallPhoneWithPermissionCheck(OrderOnGoingDetailActivity.this);
                            } else {
                                ToastUtil.showToast(OrderOnGoingDetailActivity.this, errorMessage);
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 取消订单
     */
    private void orderCancel(String cancel) {
        // Sends the order id and the reason picked in the cancel popup.
        HashMap<String, Object> model = new HashMap<>();
        model.put("id", newsModel.getId());
        model.put("cancelReason", cancel);
        ProviderFactory.getInstance().order_cancelOrder(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "取消订单：" + response.body().toString());
                        // No HTTP status check here. MapUtil.getString falls back to "" for
                        // missing keys, so a body without errorInfo ends in the default branch.
                        Map respStrMap = JsonHelper.parseObject(response.body(), Map.class);
                        Map errorMap = JsonHelper.parseObject(MapUtil.getString(respStrMap, "errorInfo", ""), Map.class);
                        Map respMap = JsonHelper.parseObject(MapUtil.getString(respStrMap, "respInfo", ""), Map.class);
                        String errorCode = MapUtil.getString(errorMap, "errorCode", "");
                        String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                        switch (errorCode) {
                            case "1":
                                ToastUtils.showShort(errorMessage);
                                // A successful cancel closes the detail screen rather than
                                // reloading it.
                                finish();
                                break;
                            case "10004":
                                // Code "10004" is handled as a session logout through
                                // ProjectUtil.outLogin before the message is shown.
                                ProjectUtil.outLogin(OrderOnGoingDetailActivity.this,errorMessage);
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
     * 确定用户已完成订单
     */
    private PopupWindowFunction popupWindowFunction2 = new PopupWindowFunction() {
        // Sends modelFinish to the finish endpoint and ignores objectData. modelFinish was filled
        // by the btnSubmit click that opened this popup.
        @Override
        public void popupWinFunction(Object objectData) {
            //接口调用
            ProviderFactory.getInstance().order_finishorder(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), modelFinish, finishorneworderCallback);
        }
    };

    /**
     * 是否确认服务完成完成
     */
    private StringCallback finishorneworderCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            // Failures add nothing beyond the base callback, so the user sees no message.
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            // Only HTTP 200 is handled; any other status ends silently.
            if (response.code() == 200) {
                Map respStrMap = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(respStrMap, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(respStrMap, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (errorCode.equals("1")) {
                    // On success, posts two OrderEvent values on the default EventBus, opens
                    // OrderActivity with 2 and closes this screen, so no reload happens here.
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_2_NEW));
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_4_NEW));
                    OrderActivity.show(OrderOnGoingDetailActivity.this, 2);
                    finish();
                } else if (errorCode.equals("10004")) {
                    ProjectUtil.outLogin(OrderOnGoingDetailActivity.this,errorMessage);
                    ToastUtils.showShort(errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }

        }
    };

    /**
     * 是否确认商户已上门
     */
    private PopupWindowFunction popupWindowFunction3 = new PopupWindowFunction() {
        // Confirms the vendor has arrived for modelFinish's order.
        @Override
        public void popupWinFunction(Object objectData) {
            ProviderFactory.getInstance().order_comfirmVendorHasCome(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), modelFinish, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.code() == 200) {
                        Map respStrMap = JsonHelper.parseObject(response.body(), Map.class);
                        Map errorMap = JsonHelper.parseObject(MapUtil.getString(respStrMap, "errorInfo", ""), Map.class);
                        Map respMap = JsonHelper.parseObject(MapUtil.getString(respStrMap, "respInfo", ""), Map.class);
                        String errorCode = MapUtil.getString(errorMap, "errorCode", "");
                        String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                        if (errorCode.equals("1")) {
                            // On success, reloads through getServerNum so that setData redraws the
                            // screen from the new server state.
                            getServerNum();
                        } else if (errorCode.equals("10004")) {
                            ProjectUtil.outLogin(OrderOnGoingDetailActivity.this,errorMessage);
                            ToastUtils.showShort(errorMessage);
                        } else {
                            ToastUtils.showShort(errorMessage);
                        }
                    }
                }
            });

        }
    };

    /**
     * 拨打电话
     */
    private PopupWindowFunction popupCallPhone = new PopupWindowFunction() {
        // Dashes are removed before dialing: a middleNumber of "12-34-56" is passed as "123456".
        @Override
        public void popupWinFunction(Object objectData) {
            AndroidUtil.callPhone(OrderOnGoingDetailActivity.this, phone.replace("-", ""));
        }
    };

    /**
     * 获取投标服务商列表
     */
    private void getServerNum() {
        // With no id extra, the screen keeps whatever it showed before and sends nothing.
        if (!TextUtils.isEmpty(id)) {
            HashMap<String, Object> model = new HashMap<>();
            model.put("id", id);
            model.put("status", "ORDER_PROCESSING");
            // Sends the id with status "ORDER_PROCESSING". The response's respInfo carries the
            // order as vendorOrderModel and the bids as a JSON array under page.
            ProviderFactory.getInstance().order_bidVendorList(SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
                        @Override
                        @SuppressLint("LongLogTag")
                        public void onSuccess(Response<String> response) {
                            // Unlike the finish and vendor-arrived callbacks, this one does not
                            // check the HTTP code before parsing the body.
                            Log.i(TAG, "中标服务商信息：" + response.body().toString());
                            Map respStrMap = JsonHelper.parseObject(response.body(), Map.class);
                            Map errorMap = JsonHelper.parseObject(MapUtil.getString(respStrMap, "errorInfo", ""), Map.class);
                            Map respMap = JsonHelper.parseObject(MapUtil.getString(respStrMap, "respInfo", ""), Map.class);
                            String errorCode = MapUtil.getString(errorMap, "errorCode", "");
                            String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                            List<CanbiaoModel> canbiaoModelList = JsonHelper.parseArray(MapUtil.getString(respMap, "page", ""), CanbiaoModel.class);
                            // newsModel is replaced only by a response with code "1", so an error
                            // keeps the order already loaded. setData runs only on code "1" with a
                            // non-empty page list. The first bid in that list is taken as the one
                            // to display.
                            if (errorCode.equals("1")) {
                                newsModel = JsonHelper.parseObject(MapUtil.getString(respMap, "vendorOrderModel", ""), NewsModel.class);
                            }
                            // A code "1" response with an empty or missing page list updates
                            // newsModel but leaves the views untouched.
                            switch (errorCode) {
                                case "1":
                                    if (canbiaoModelList != null && canbiaoModelList.size() > 0) {
                                        canbiaoModel = canbiaoModelList.get(0);
                                        setData(canbiaoModel);
                                    }
                                    break;
                                case "10004":
                                    ProjectUtil.outLogin(OrderOnGoingDetailActivity.this,errorMessage);
                                    ToastUtils.showShort(errorMessage);
                                    break;
                                default:
                                    ToastUtils.showShort(errorMessage);
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * 信息显示
     *
     * @param data
     */
    private void setData(CanbiaoModel data) {
        // orderType defaults to 0; only 1 changes behaviour, at the end, by hiding every action.
        int orderType = getIntent().getIntExtra("orderType", 0);
        orderNum.setText(newsModel.getOrderNo());
        orderMaster.setText(newsModel.getRealname());
        orderServer.setText(newsModel.getServerName() + " - " + newsModel.getItemName());
        orderAddress.setText(newsModel.getAddrInfo());
        // memberServerTime must hold a decimal number, because Long.valueOf throws on any other
        // text, including empty. The parsed value is formatted with a year-month-day hour:minute
        // pattern.
        orderTime.setText(DatetimeUtil.formatDate1(Long.valueOf(newsModel.getMemberServerTime()), "yyyy年MM月dd日 HH:mm"));
        // hasCome is derived as follows. A placeOrderType of "URGENT" gives "T". "NORMAL" or empty
        // with priceType "FIX" gives "T". "NORMAL" with any other priceType copies the order's
        // hasCome.
        if (!TextUtils.isEmpty(newsModel.getPlaceOrderType())&&!newsModel.getPlaceOrderType().equals("NORMAL")) {
            hasCome = "T";
        } else {
            if ((newsModel.getPriceType()).equals("FIX")) {
                hasCome = "T";
            } else {
                hasCome = newsModel.getHasCome();
            }
        }
        if (hasCome.equals("T")) {
            // Each known status sets the header text and the visibility of submit, content and
            // phone. A status not listed leaves the views as they were.
            switch (newsModel.getStatus()) {
                case "16_ADV_PAID":
                    //完成初步撮合等待师傅上门
                    txtInfo.setVisibility(View.VISIBLE);
                    btnSubmit.setVisibility(View.GONE);//隐藏按钮
                    llContent.setVisibility(View.GONE);
                    tvTitle.setText("已完成初步撮合，等待师傅上门做进一步检查并确认最终服务内容");
                    break;
                case "20_ONGOING":
                    btnSubmit.setVisibility(View.GONE);//隐藏按钮
                    llContent.setVisibility(View.GONE);
                    tvTitle.setText("已完成初步撮合，等待师傅上门提供服务");

                    break;
                case "28_APPLY_FINISH":
                    btnSubmit.setText("确认完成");
                    btnSubmit.setVisibility(View.VISIBLE);
                    llContent.setVisibility(View.VISIBLE);
                    llBalance.setVisibility(View.GONE);
                    tvTitle.setText("服务商已经完成了工作，请您给予验收，并确认服务完成");
                    break;
                case "17_BALANCE_UNPAY":
                    btnSubmit.setText("服务完成并支付余款");
                    btnSubmit.setVisibility(View.VISIBLE);
                    llContent.setVisibility(View.VISIBLE);
                    tvTitle.setText("服务商已经完成了工作，请您给予验收，并确认服务完成并支付余款");
                    break;
                case "30_FINISH":
                    // Relabels the header button so that a tap on btnInfo follows the evaluate
                    // branch of onViewClicked for 30_FINISH.
                    txtInfo.setText("评价");
                    txtInfo.setVisibility(View.VISIBLE);
                    btnSubmit.setVisibility(View.GONE);
                    llContent.setVisibility(View.VISIBLE);
                    ivPhone.setVisibility(View.GONE);
                    textOrder.setVisibility(View.VISIBLE);
                    tvTitle.setText("您的认可是师傅最大的愿望！");
                    break;
                case "50_COMMENTED":
                    btnSubmit.setVisibility(View.GONE);
                    llContent.setVisibility(View.VISIBLE);
                    ivPhone.setVisibility(View.GONE);
                    textOrder.setVisibility(View.VISIBLE);
                    if ("".equals("FIX")) {
                        llBalance.setVisibility(View.GONE);
                    } else {
                        llBalance.setVisibility(View.VISIBLE);
                    }
                    tvTitle.setText("您的认可是师傅最大的愿望！");
                    break;
                case "40_CANCEL":
                    txtInfo.setText("");
                    tvTitle.setText("服务商取消订单");
                    ivPhone.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.GONE);
                    break;
            }
        } else {
            // In the vendor-not-arrived flow, 16_ADV_PAID also shows the cancel controls. The
            // content panel is always hidden, and every status except 40_CANCEL offers the
            // vendor-arrived button and the phone icon.
            if (newsModel.getStatus().equals("16_ADV_PAID")) {
                txtInfo.setVisibility(View.VISIBLE);
                btnInfo.setVisibility(View.VISIBLE);
            }
            //需要等待服务商上门
            llContent.setVisibility(View.GONE);
            if (newsModel.getStatus().equals("40_CANCEL")) {
                tvTitle.setText("服务商取消订单");
                ivPhone.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);
            } else {
                btnSubmit.setVisibility(View.VISIBLE);
                ivPhone.setVisibility(View.VISIBLE);
                btnSubmit.setText("确定商户已上门");

            }
        }

        // Runs after the status branches, so a complaint in progress overrides them and hides the
        // phone, submit and header buttons. Values other than the three listed leave the views
        // unchanged.
        switch (newsModel.getCouldComplaint()) {
            case "false":
                textOrder.setVisibility(View.GONE);
                break;
            case "complainting":
                //投诉中
                ivPhone.setVisibility(View.GONE);
                textOrder.setText("投诉中");
                textOrder.setBackgroundResource(R.drawable.shap_btn_red_normal_up);
                textOrder.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.GONE);
                txtInfo.setVisibility(View.GONE);
                btnInfo.setVisibility(View.GONE);
                break;
            case "true":
                textOrder.setVisibility(View.VISIBLE);
                break;

        }

        // Any non-empty suspend value, not just "SUSPEND", shows the complaint-record link.
        if (!TextUtils.isEmpty(newsModel.getSuspend())) {
            //已经有投诉记录
            tvComplanit.setVisibility(View.VISIBLE);
        } else {
            tvComplanit.setVisibility(View.GONE);
        }

        // The lower panel comes from the bid passed in, not from newsModel. The vendor times go
        // through the same numeric parse as memberServerTime.
        tvType.setText(data.getPriceTypeStr());
        tvServerName.setText(data.getLinkman());
        tvEvaluation.setText(data.getServiceInfo());
        tvOffer.setText(data.getBidPrice());//投标报价
        tvTime.setText(DatetimeUtil.formatDate1(Long.valueOf(data.getVendorServerTime()), "yyyy年MM月dd日 HH:mm"));//预约上门时间
        tvEndTime.setText(DatetimeUtil.formatDate1(Long.valueOf(data.getVendorFinishTime()), "yyyy年MM月dd日 HH:mm"));//预约完成时间
        tvResult.setText(data.getAfterServerInfo());
        tvBaozhang.setText(data.getWarrantyUnit());//质保时间
        // This always sets llBalance, so the bid's priceType decides the final visibility of the
        // balance panel, whatever the status branches above set. FIX hides it; any other value
        // shows priceAdv.
        if ((data.getPriceType()).equals("FIX")) {
            llBalance.setVisibility(View.GONE);
        } else {
            llBalance.setVisibility(View.VISIBLE);
            tvBalance.setText(data.getPriceAdv());//服务尾款
        }

        // orderType 1 gives a read-only view. It runs last and hides every action, and the content
        // panel shows only when hasConclusion is "true".
        if (orderType == 1) {
            ivPhone.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            txtInfo.setVisibility(View.GONE);
            btnInfo.setVisibility(View.GONE);
            if (newsModel.getHasConclusion().equals("true")) {
                llContent.setVisibility(View.VISIBLE);
            } else {
                llContent.setVisibility(View.GONE);
            }
        }

    }


    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the generated dispatcher, which calls showCallPhone if CALL_PHONE
        // was granted.
        OrderOnGoingDetailActivityPermissionsDispatcher.onRequestPermissionsResult(OrderOnGoingDetailActivity.this, requestCode, grantResults);
    }

    /**
     * Runs only once CALL_PHONE is held. The popup title is the company name saved on the phone
     * click, and confirming runs popupCallPhone.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showCallPhone() {
        OrderDialogPopup orderDialogPopup = new OrderDialogPopup(this, name,
                "如果您有任何问题，可以直接通过隐私电话与师傅进行联系",
                popupCallPhone);
        orderDialogPopup.showPopupWindow();
    }

    /**
     * Called by the dispatcher when the system reports that a rationale should be shown before
     * asking again.
     */
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(final PermissionRequest request) {
        showRationaleDialog(R.string.permission_call_phone_rationale, request);
    }

    /**
     * Allow resumes the permission request and Deny cancels it. The dialog can't be dismissed
     * otherwise, so the request always ends in one of the two.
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
