/*
 * Shows a property-fee payment screen. Each resume asks the server for payment info, and the
 * success callback forwards the raw respInfo JSON as a FeeEvent to onEventMainThread. That handler
 * fills in the community and property names, the member list, the family balance and a spinner of
 * billing years. The save button is enabled or grayed by whether the property balance plus the
 * family balance covers the selected year's fee, and refreshSaveButton recomputes this on each
 * spinner change. Tapping save either submits the payment, when isOrgStatus is "T", or fetches a
 * customer-service number behind a CALL_PHONE permission check and offers to dial it. Fields such
 * as paymentinfoMap, feeMap and memberModelListMap are written by the event handler and read by
 * the click handlers.
 */
package com.quarevex.member.activity.steward;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.AccountBalanceActivity;
import com.quarevex.member.activity.my.CityRuleActivity;
import com.quarevex.member.activity.my.TransferAccountsActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.FreeAdapter;
import com.quarevex.member.bean.InformationModel;
import com.quarevex.member.event.FeeEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.util.BigDecimal;
import com.quarevex.member.widget.DialogPopup;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.ListTransferPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.AndroidUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.MyListview;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.LinkedList;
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
 * 物业缴费
 *
 */
@RuntimePermissions
public class FeeActivity extends BaseActivity {
    private static final String TAG = "FeeActivity";
    /**
     * Intent extra key under which show() passes the screen title; viewHandler reads it back into
     * txtTitle.
     */
    private static final String SELECT_MENU = "tableNumber";
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.spniner)
    Spinner spniner;
    @BindView(R.id.listView)
    MyListview listView;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.txtXiaoQuName)
    TextView txtXiaoQuName;
    @BindView(R.id.txtAccont)
    TextView txtAccont;
    @BindView(R.id.btnTransfer)
    Button btnTransfer;
    @BindView(R.id.fl_family)
    FrameLayout flFamily;
    @BindView(R.id.errorMessage)
    TextView errorMessage;
    @BindView(R.id.ll_wuye)
    LinearLayout llWuye;
    @BindView(R.id.txtWuYeName)
    TextView txtWuYeName;
    @BindView(R.id.textMessage)
    TextView textMessage;
    @BindView(R.id.rl_btnTransfer)
    LinearLayout rlBtnTransfer;
    @BindView(R.id.goAccountIt)
    TextView goAccountIt;
    @BindView(R.id.tv_cityType)
    TextView tvCityType;
    @BindView(R.id.tv_rules)
    TextView tvRules;
    /**
     * Parsed paymentinfo object from the latest COMM_FEE event; refreshSaveButton returns early
     * while it is null.
     */
    private Map paymentinfoMap = null;
    /**
     * Spinner labels, each the bizYear value followed by 年; onResume clears it before every fetch
     * so repeated resumes do not append the same years again.
     */
    private ArrayList<String> list = new ArrayList();
    /**
     * Billing-year entry currently selected in the spinner; its bizYear and bizvalue are sent on
     * save, and bizvalue is the fee compared in refreshSaveButton.
     */
    private Map feeMap = null;
    /**
     * Family total amount kept as a string and turned into a BigDecimal once per billing year in
     * the event handler.
     */
    private String familySumAmnt;
    private FreeAdapter freeAdapter = null;
    private CustomDialog progressDialog;
    /**
     * Handles the payment-info request started in onResume; it only dismisses the dialog and
     * dispatches, leaving all view updates except the city type to onEventMainThread.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
        }

        @Override
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            Log.i(TAG, "物业缴费：" + response.body().toString());
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo and respInfo arrive as nested JSON strings, so each is parsed a second
                // time out of the outer map.
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map resMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // Read before the switch, so isOrgStatus is updated on any 200 response whatever
                // its errorCode; onViewClicked branches on this value.
                isOrgStatus = MapUtil.getString(resMap, "isOrgStatus", "");
                switch (success) {
                    case "1"://请求成功
                        tvCityType.setText(MapUtil.getString(resMap, "cityType", ""));
                        // Posts the unparsed respInfo string. onEventMainThread acts only on
                        // COMM_FEE, so the COMM_FEE_NO_DATA post below changes nothing on this
                        // screen.
                        EventBus.getDefault().post(new FeeEvent(FeeEvent.COMM_FEE, MapUtil.getString(map, "respInfo", "")));
                        break;
                    case "10004"://token过期，退出登录
                        ToastUtils.showShort(errorMessage);
                        ProjectUtil.outLogin(FeeActivity.this, errorMessage);
                        break;
                    default:// 失败或者异常
                        EventBus.getDefault().post(new FeeEvent(FeeEvent.COMM_FEE_NO_DATA, errorMessage));
                        break;
                }
            } else {
                ToastUtils.showShort(R.string.gg_fw_network_error);
            }
        }
    };
    /**
     * Handles the save-payment request; the server message is toasted for every errorCode, and
     * only code 1 goes on to open the balance screen.
     */
    private StringCallback feeCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
        }

        @Override
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map map1 = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                ToastUtils.showShort(errorMessage);

                if (success.equals("1")) {
                    AccountBalanceActivity.show(FeeActivity.this);
                } else if (success.equals("10004")) {
                    ToastUtil.showToast(FeeActivity.this, errorMessage);
                    ProjectUtil.outLogin(FeeActivity.this, errorMessage);
                } else {
                    ToastUtil.showToast(FeeActivity.this, errorMessage);
                }
            } else {
                ToastUtil.showToast(FeeActivity.this, "网络异常");
            }
        }
    };
    private DialogPopup dialogPopup = null;
    private String wuyeName;
    private String isOrgStatus;
    /**
     * Fetches the customer-service number once CALL_PHONE is granted; on success it stores the
     * number in phone and opens a popup whose action dials it.
     */
    private StringCallback phoneCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")) {
                    if (map != null) {
                        phone = MapUtil.getString(respMap, "customerServiceTel", "");
                        dialogPopup = new DialogPopup(FeeActivity.this, "您的小区尚未被物业公司认领,请联系示例客服：" + phone, phone, popupCallPhone);
                        dialogPopup.showPopupWindow();
                    }
                } else if (success.equals("10004")) {
                    ToastUtil.showToast(FeeActivity.this, errorMessage);
                    ProjectUtil.outLogin(FeeActivity.this, errorMessage);
                } else {
                    ToastUtil.showToast(FeeActivity.this, errorMessage);
                }
            }
        }
    };
    private String phone;
    /**
     * Dials the stored number with hyphens removed, e.g. "12-34" becomes "1234"; phone is only set
     * by phoneCallback before this popup is shown.
     */
    private PopupWindowFunction popupCallPhone = (objectData) -> AndroidUtil.callPhone(FeeActivity.this, phone.replace("-", ""));


    /**
     * Receives the FeeEvent posted by callback, on the main thread, and rebuilds the screen from
     * its respInfo JSON: labels, member lists, balances, spinner and save-button state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(FeeEvent.COMM_FEE)) {
            Map respMap = JsonHelper.parseObject(event.getMessage().toString(), Map.class);
            if (respMap != null) {
                // list has one entry per billing year with bizYear and bizvalue; in
                // memberModelList the last entry is read as the family balance, and the loops
                // below treat only the earlier entries as members.
                List<Map> listMap = JsonHelper.parseArray(MapUtil.getString(respMap, "list", ""), Map.class);
                memberModelListMap = JsonHelper.parseArray(MapUtil.getString(respMap, "memberModelList", ""), InformationModel.class);

                paymentinfoMap = JsonHelper.parseObject(MapUtil.getString(respMap, "paymentinfo", ""), Map.class);
                familySumAmnt = MapUtil.getString(respMap, "familySumAmnt", "");
                wuyeName = MapUtil.getString(paymentinfoMap, "orgName", "");
                txtXiaoQuName.setText(MapUtil.getString(respMap, "addrdetails"));
                // No orgName means no property company to pay, so the button starts disabled;
                // refreshSaveButton may still change it later when paymentinfo and billing years
                // are present.
                if (TextUtils.isEmpty(wuyeName)) {
                    llWuye.setVisibility(View.GONE);
                    textMessage.setText("暂无可缴物业费~");
                    btnSave.setBackgroundResource(R.drawable.btn_normal_gray);
                    btnSave.setTextColor(getResources().getColor(R.color.gray_selected));
                    btnSave.setEnabled(false);
                } else {
                    llWuye.setVisibility(View.VISIBLE);
                    btnSave.setBackgroundResource(R.drawable.btn_normal_yellow);
                    btnSave.setTextColor(getResources().getColor(R.color.white));
                    btnSave.setEnabled(true);
                }


                if (paymentinfoMap != null) {
                    txtWuYeName.setText(MapUtil.getString(paymentinfoMap, "orgName"));
                } else {
                    txtWuYeName.setVisibility(View.GONE);
                }
                // Builds the transfer popup from members not flagged me "T"; the loop stops before
                // the last entry, which is read separately as the balance.
                if (memberModelListMap != null && memberModelListMap.size() > 0) {
                    List<InformationModel> memberModelListMap2 = new ArrayList<>();
                    for (int i = 0; i < memberModelListMap.size() - 1; i++) {
                        if (!memberModelListMap.get(i).getMe().equals("T")) {
                            memberModelListMap2.add(memberModelListMap.get(i));
                        }
                    }
                    bindEvent(memberModelListMap2);
                }

                if (memberModelListMap != null && memberModelListMap.size() > 0) {
                    // Adapter list puts the "T" member first and keeps the others in order, e.g.
                    // [B, A(T), C, last] becomes [A, B, C], while the popup list built from the
                    // same input is [B, C].
                    LinkedList<InformationModel> memberModelListMap1 = new LinkedList();
                    for (int i = 0; i < memberModelListMap.size() - 1; i++) {
                        if (!memberModelListMap.get(i).getMe().equals("T")) {
                            memberModelListMap1.add(memberModelListMap.get(i));
                        } else {
                            memberModelListMap1.addFirst(memberModelListMap.get(i));
                        }
                    }
                    freeAdapter.setDatas(memberModelListMap1);
                    // The last entry's amntRest is the family balance: the frame is hidden when
                    // that text is "0.00", otherwise it shows the formatted amount followed by 币.
                    if (memberModelListMap.get(memberModelListMap.size() - 1).getAmntRest().equals("0.00")) {
                        flFamily.setVisibility(View.GONE);
                    } else {
                        flFamily.setVisibility(View.VISIBLE);
                        txtAccont.setText(String.format("%s币", ProjectUtil.getPriceFormatFloatString(String.valueOf(memberModelListMap.get(memberModelListMap.size() - 1).getAmntRest()))));
                    }
                }


                if (listMap != null && listMap.size() > 0) {
                    // Each year is checked against familySumAmnt with isMin, and every pass
                    // overwrites the text, so the message left on screen comes from the last year
                    // in listMap; the shortfall branch shows the family total in amber.
                    for (int i = 0; i < listMap.size(); i++) {
                        list.add(String.format("%s年", listMap.get(i).get("bizYear").toString()));
                        if (BigDecimal.isMin(new BigDecimal(familySumAmnt), new BigDecimal(listMap.get(i).get("bizvalue").toString()))) {
                            textMessage.setVisibility(View.GONE);
                            String monmey = String.format("%s", ProjectUtil.getPriceFormatFloatString(familySumAmnt));
                            errorMessage.setText(Html.fromHtml("您的账户多币不够缴纳物业费，家庭成员可相互转账。目前家庭总额度<font color='#FFAB00'>" + monmey + "</font>币"));
                        } else {
                            textMessage.setText("恭喜您");
                            textMessage.setVisibility(View.VISIBLE);
                            errorMessage.setText("您的家庭总多币够缴纳物业费啦！");
                        }
                    }

                    if (list != null && list.size() > 0) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(FeeActivity.this, R.layout.util_spinner_item, list);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spniner.setAdapter(adapter);
                        // Defaults to the first year so refreshSaveButton below has a fee to
                        // compare before the user touches the spinner.
                        feeMap = listMap.get(0);
                        spniner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // listMap and list are filled in the same order, so spinner
                                // position i maps straight to listMap.get(i).
                                FeeActivity.this.feeMap = listMap.get(i);
                                refreshSaveButton();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                    refreshSaveButton();
                } else {
                    errorMessage.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free);
        // Views must be bound before viewHandler touches them.
        ButterKnife.bind(this);
        viewHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        list.clear();
        // progressDialog is created by viewHandler in onCreate, which runs before the first
        // onResume; each request callback dismisses it.
        progressDialog.show();
        ProviderFactory.getInstance().notify_paymentinfo(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), callback);
    }

    private void viewHandler() {
        // Must exist before onResume and every callback, since they all show or dismiss it
        // unguarded.
        progressDialog = new CustomDialog(this, R.style.dialog);
        txtTitle.setText(getIntent().getStringExtra(SELECT_MENU));
        freeAdapter = new FreeAdapter(this);
        listView.setAdapter(freeAdapter);
        spniner.setVisibility(View.VISIBLE);

    }

    /**
     * Enables save when paymentinfo amntRest plus the family balance (the last member entry) is at
     * least the selected bizvalue, since compareTo != -1 means greater than or equal. Example:
     * 30.00 + 20.50 = 50.50 against 50.00 enables, against 60.00 grays. It expects feeMap set and
     * memberModelListMap non-empty.
     */
    private void refreshSaveButton() {
        // Without paymentinfo the button keeps the orgName-based state.
        if (paymentinfoMap == null) {
            return;
        }
        java.math.BigDecimal bigDecimal1 = new java.math.BigDecimal(paymentinfoMap.get("amntRest").toString());
        java.math.BigDecimal bigDecimal3 = new java.math.BigDecimal(memberModelListMap.get(memberModelListMap.size() - 1).getAmntRest());
        java.math.BigDecimal bigDecimal2 = new java.math.BigDecimal(feeMap.get("bizvalue").toString());
        Log.i(TAG, "-------" + bigDecimal1.add(bigDecimal3));
        if (bigDecimal1.add(bigDecimal3).compareTo(bigDecimal2) != -1) {
            btnSave.setBackgroundResource(R.drawable.btn_normal_yellow);
            btnSave.setTextColor(getResources().getColor(R.color.white));
            btnSave.setEnabled(true);
        } else {
            btnSave.setBackgroundResource(R.drawable.btn_normal_gray);
            btnSave.setTextColor(getResources().getColor(R.color.gray_selected));
            btnSave.setEnabled(false);
        }
    }

    private List<InformationModel> memberModelListMap;

    private ListTransferPopup mListPopup;

    /**
     * Builds mListPopup from the given members, replacing any popup from an earlier event; a tap
     * opens the transfer screen for that member and closes the popup.
     */
    public void bindEvent(List<InformationModel> list) {
        ListTransferPopup.Builder builder = new ListTransferPopup.Builder(this);
        //在这里设置你需要的选项内容，文字和选中状态，
        for (int i = 0; i < list.size(); i++) {
            builder.addItem(list.get(i));
        }
        mListPopup = builder.build();

        //在这里设置列表的点击监听
        mListPopup.setOnListPopupItemClickListener(new ListTransferPopup.OnListPopupItemClickListener() {
            @Override
            public void onItemClick(int what, Object itme) {
                InformationModel model = (InformationModel) itme;
                if (model != null) {
                    //跳转转账页面
                    TransferAccountsActivity.createIntent(FeeActivity.this, model);
                    mListPopup.dismiss();
                }
            }
        });
    }

    /**
     * 跳转到该页面
     *
     * @param context
     * @param selectMenu
     */
    public static void show(Context context, String selectMenu) {
        Intent intent = new Intent();
        // The title travels as the SELECT_MENU extra and becomes txtTitle in viewHandler.
        intent.putExtra(SELECT_MENU, selectMenu);
        intent.setClass(context, FeeActivity.class);
        context.startActivity(intent);
    }

    /**
     * One handler for the back, save, balance, rules and transfer views, dispatched by view id.
     */
    @OnClick({R.id.goAccount, R.id.btnBack, R.id.btnSave,R.id.btnTransfer,R.id.tv_rules})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // 标题栏返回监听
                goBack();
                break;
            case R.id.btnSave:
                // 物业费缴纳监听
                if (isOrgStatus == null) {
                    break;
                }
                // isOrgStatus is null until the first response arrives, so earlier taps do
                // nothing. "T" submits the selected year's fee for the paymentinfo memberId with
                // type PROPERTY. Any other value, "U" included, goes through the CALL_PHONE check
                // to fetch and show the service number.
                switch (isOrgStatus){
                    case "T":
                        if (feeMap != null) {
                            progressDialog.show();
                            ProviderFactory.getInstance().notify_savepayment(paymentinfoMap.get("memberId").toString(), "PROPERTY", feeMap.get("bizYear").toString(), feeMap.get("bizvalue").toString(), feeCallback);
                        }
                        break;
                    case "U":
                        FeeActivityPermissionsDispatcher.showCallPhoneWithPermissionCheck(FeeActivity.this);
                        break;
                    default:
                        FeeActivityPermissionsDispatcher.showCallPhoneWithPermissionCheck(FeeActivity.this);
                        break;
                }

                break;
            case R.id.goAccount:
                // 余额详情监听
                if (ProjectUtil.isLogin()) {
                    AccountBalanceActivity.show(FeeActivity.this);
                } else {
                    // Not logged in: opens login with no transition animation.
                    Intent intent = new Intent();
                    intent.setClass(FeeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
                break;
                //减免说明
            case R.id.tv_rules:
                startActivity(new Intent(this, CityRuleActivity.class));
                break;
            //在线转账
            case R.id.btnTransfer:
                // Needs more than two entries, because the last one is the balance and the popup
                // leaves out the "T" member; fewer leaves nobody to transfer to.
                if (memberModelListMap != null && memberModelListMap.size() > 2) {
                    mListPopup.showPopupWindow();
                } else {
                    ToastUtils.showShort("没有其他家庭成员可转账");
                }
                break;


        }
    }

    //权限回调
    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which calls showCallPhone only when the
        // CALL_PHONE request was granted.
        FeeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called only through the dispatcher once CALL_PHONE is held; the number then arrives in
     * phoneCallback.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showCallPhone() {
        // 获取客服电话
        ProviderFactory.getInstance().MEMBER_statichtml(phoneCallback);

    }

    // 如果用户对某个具体的授权点二次提问，会触发此方法
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(PermissionRequest request) {
        showRationaleDialog(R.string.permission_call_phone_rationale, request);
    }

    // 显示 Rationale 对话框
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        // The dialog cannot be dismissed without a choice: allow re-issues the system permission
        // request, while deny cancels it and nothing is dialed.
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
