/*
 * Runs the member settings screen: it wires one shared click listener to its buttons for
 * navigation, logout and calling customer service. onCreate asks for the customer-service info
 * through MEMBER_statichtml. phoneCallback parses the reply and posts it as a COMM_USER_PHONE
 * event, and onEventMainThread turns that event into the phone and hours text and the `phone`
 * field. A call request first goes through SettingActivityPermissionsDispatcher for CALL_PHONE,
 * then through a confirm popup that dials `phone`. Closing works through events too: the static
 * close() posts COMM_SETTING_CLOSE, and the subscriber turns it into goBack().
 */
package com.quarevex.member.activity.my;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.activity.other.ChangePasswordActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.event.MyEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.DialogPopup;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.dialog.CustAlertDialog;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.AndroidAppInfo;
import com.taldevo.util.android.AndroidUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 用户设置
 */
@RuntimePermissions
public class SettingActivity extends BaseActivity {
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnChangePassword)
    Button btnChangePassword;
    @BindView(R.id.btnAboutAs)
    Button btnAboutAs;
    @BindView(R.id.btnFeedBack)
    Button btnFeedBack;
    @BindView(R.id.btnSetting)
    Button btnSetting;
    @BindView(R.id.btnLogout)
    Button btnLogout;
    @BindView(R.id.btnContactService)
    Button btnContactService;
    @BindView(R.id.txtPhone)
    TextView txtPhone;
    @BindView(R.id.txtTime)
    TextView txtTime;

    /**
     * Holds the logout confirmation popup; each logout click replaces it with a new instance.
     */
    private FamilyPopup familyPopup;
    /**
     * Customer-service number as received, hyphens included; it stays empty until the
     * COMM_USER_PHONE event arrives, so an early call popup shows and dials "".
     */
    private String phone = "";
    /**
     * 点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    goBack();
                    break;
                case R.id.btnChangePassword://修改密码
                    ChangePasswordActivity.show(SettingActivity.this);
                    break;
                case R.id.btnAboutAs://关于我们
                    AboutActivity.show(SettingActivity.this);
                    break;
                case R.id.btnFeedBack:
                    FeedbackActivity.show(SettingActivity.this);
                    break;
                case R.id.btnSetting:
                    CompleteInformation5Activity.show(SettingActivity.this);
                    break;
                case R.id.btnLogout://退出登录
                    // popupWindowFunction is handed to the popup as its callback, so the logout
                    // steps run only from that popup, not from this click.
                    familyPopup = new FamilyPopup(SettingActivity.this, R.string.loginout_message, popupWindowFunction);
                    familyPopup.showPopupWindow();
                    break;
                case R.id.btnContactService:
                // The contact button and the phone text share this path, so the CALL_PHONE check
                // always runs before showCallPhone.
                case R.id.txtPhone://客服电话
                    SettingActivityPermissionsDispatcher.showCallPhoneWithPermissionCheck(SettingActivity.this);
                    break;
            }
        }
    };
    /**
     * 退出登录回调
     */
    private PopupWindowFunction popupWindowFunction = new PopupWindowFunction() {
        // Order of steps: toast, destroy the activity registered as "NewMyActivity", finish
        // MainActivity, post the close event, send the logout request, then ProjectUtil.outLogin.
        // close() only posts an event, so this method keeps running to the end. Account and token
        // are read for the request before outLogin is called.
        @Override
        public void popupWinFunction(Object objectData) {
            ToastUtil.showToast(SettingActivity.this, "退出成功");
            MyApplication.destoryActivity("NewMyActivity");
            MainActivity.instance.finish();
            close();
            //退出登录
            ProviderFactory.getInstance().member_loginOut(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), AndroidAppInfo.getInstance().getChannel(), callback);
            ProjectUtil.outLogin(SettingActivity.this, "");
        }
    };
    /**
     * 电话回调
     */
    private PopupWindowFunction popupCallPhone = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {

            // Dials digits without hyphens, e.g. "400-123-4567" becomes "4001234567".
            String phone2 = phone.replace("-", "");
            AndroidUtil.callPhone(SettingActivity.this, phone2);
        }
    };
    /**
     * 获取电话回调
     */
    private StringCallback phoneCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            // Only HTTP 200 replies are parsed; any other code is dropped with no message.
            if (response.code() == 200) {
                Map<String, Object> dataMap = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo and respInfo are read as strings and parsed again as JSON; a missing
                // key gives "" to the parser.
                Map<String, String> data = JsonHelper.parseObject(MapUtil.getString(dataMap, "errorInfo", ""), Map.class);
                Map<String, String> respInfo = JsonHelper.parseObject(MapUtil.getString(dataMap, "respInfo", ""), Map.class);
                // errorCode selects the branch: "1" publishes respInfo, "10004" shows errorMessage
                // and calls outLogin with it, and any other value only shows errorMessage.
                String success = MapUtil.getString(data, "errorCode", "");
                String errorMessage = MapUtil.getString(data, "errorMessage", "");
                if (success.equals("1")) {
                    // respInfo is turned back into a JSON string for the event, and the
                    // main-thread subscriber below parses it again before touching the views.
                    EventBus.getDefault().post(new MyEvent(MyEvent.COMM_USER_PHONE, JsonHelper.toJSONString(respInfo)));
                } else if (success.equals("10004")) {
                    com.blankj.utilcode.util.ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(SettingActivity.this, errorMessage);
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort(errorMessage);
                }
            }
        }
    };
    /**
     * 退出登录回调
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        // The logout reply is ignored; the local logout steps have already run by the time it
        // arrives.
        @Override
        public void onSuccess(Response<String> response) {

        }

    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // Only two commands are handled; other BaseProjectEvent commands pass through with no
        // effect.
        if (event.getCommand().equals(MyEvent.COMM_USER_PHONE)) {
            Object object = event.getMessage();
            // The cast relies on phoneCallback posting the message as a JSON string.
            String message = (String) object;
            Map<String, String> respInfo = JsonHelper.parseObject(message, Map.class);
            // A null parse result clears both texts, and `phone` keeps its previous value.
            if (respInfo != null) {
                // Stores the number that the call popup later shows and dials.
                phone = MapUtil.getString(respInfo, "customerServiceTel", "");
                txtPhone.setText(phone);
                // "09:00" and "18:00" show as "客服时间:09:00-18:00".
                txtTime.setText("客服时间:" + MapUtil.getString(respInfo, "customerServiceWorkTimeStart") + "-" + MapUtil.getString(respInfo, "customerServiceWorkTimeEnd"));
            } else {
                txtPhone.setText("");
                txtTime.setText("");
            }
        } else if (event.getCommand().equals(MyEvent.COMM_SETTING_CLOSE)) {
            // Reached through the static close(), so other screens can close this one without
            // holding a reference to it.
            goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Binding must come before viewHandler, which uses the injected views.
        ButterKnife.bind(this);
        viewHandler();
        //获取客户电话
        ProviderFactory.getInstance().MEMBER_statichtml(phoneCallback);
    }

    /**
     * Sets the title and attaches onClickListener to eight views: btnBack, btnChangePassword,
     * btnContactService, btnAboutAs, btnFeedBack, btnLogout, btnSetting and txtPhone.
     */
    private void viewHandler() {
        txtTitle.setText("设置");
        btnBack.setOnClickListener(onClickListener);
        btnChangePassword.setOnClickListener(onClickListener);
        btnContactService.setOnClickListener(onClickListener);
        btnAboutAs.setOnClickListener(onClickListener);
        btnFeedBack.setOnClickListener(onClickListener);
        btnLogout.setOnClickListener(onClickListener);
        btnSetting.setOnClickListener(onClickListener);
        txtPhone.setOnClickListener(onClickListener);
    }

    /**
     * 确认退出提示
     */
    private void LogoutShowDialog() {
        new CustAlertDialog(this).builder()
                .setTitle("提示")
                .setMsg("是否确认退出登录？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProviderFactory.getInstance().member_loginOut(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), AndroidAppInfo.getInstance().getChannel(), callback);
                        ProjectUtil.outLogin(SettingActivity.this, "");
                        com.blankj.utilcode.util.ToastUtils.showShort("退出成功");
                        MainActivity.close();
                        SettingActivity.close();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the dispatcher can call showCallPhone once the grant is
        // verified.
        SettingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached only through the dispatcher, once CALL_PHONE is held. It shows `phone` in a popup
     * whose confirm runs popupCallPhone.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showCallPhone() {
        DialogPopup familyPopup = new DialogPopup(this, phone, phone, popupCallPhone);
        familyPopup.showPopupWindow();
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(PermissionRequest request) {
        // Called by the dispatcher when the system asks for a rationale; the request object
        // carries the user's choice back.
        showRationaleDialog(R.string.permission_call_phone_rationale, request);
    }

    /**
     * The dialog can't be dismissed by back or an outside tap, so the user must choose: allow
     * calls proceed(), which asks for the permission again, and deny calls cancel().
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
     * 跳转到SettingActivity
     *
     * @param context
     */
    public static void show(Context context) {
        // Starts the screen with no extras; nothing in this class reads the intent.
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 关闭SettingActivity
     */
    public static void close() {
        // Posts the event that any subscribed SettingActivity turns into goBack(), so it needs no
        // instance.
        EventBus.getDefault().post(new MyEvent(MyEvent.COMM_SETTING_CLOSE));
    }
}
