/*
 * Signs a member in by mobile with a password or an SMS code, or through a QQ, WeChat or Weibo
 * profile, and then routes the result. Taps reach onViewClicked, which either validates input
 * through checkMobile and login or starts authorize for a third-party profile. Both paths call
 * vuser_login with the shared loginCallback. That callback stores the session fields in
 * SharedPreferencesUtil, sets the push alias and opens the address or main screen. For an unbound
 * third-party id it instead opens RelevanceActivity, passing the profile fields that authorize
 * left in this instance. Locating runs once the runtime permissions are granted and fills the city
 * label.
 */
package com.quarevex.member.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.AccountMyReturn;
import com.quarevex.member.jpush.TagAliasOperatorHelper;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectEvent;
import com.quarevex.member.util.checkPhone.CountDownTimerUtils;
import com.quarevex.member.util.checkPhone.PhoneFormatCheckUtils;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.LoginFailedDialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.AndroidAppInfo;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import cn.jpush.android.api.JPushInterface;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 登录：手机号+密码或手机号+验证码；QQ、微信、微博授权后以其标识登录，未关联时去关联页。
 */
@RuntimePermissions
public class LoginActivity extends BaseActivity {
    /**
     * Log tag, and also the key under which this screen is registered with MyApplication.
     */
    private static final String TAG = "LoginActivity";
    /**
     * Also sent to the server as the login mode through String.valueOf, so the two values must
     * stay 0 and 1.
     */
    private static final int LOGIN_TYPE_PASSWORD = 0;//密码登录模式
    private static final int LOGIN_TYPE_SMSCODE = 1;//验证码登录模式
    /** The server's answer to a third-party id that no account is bound to yet. */
    private static final String CODE_NOT_BOUND = "10007";

    /**
     * Set to the newest instance in onCreate. onDestroy clears it only if it still points to that
     * instance, so an older screen's destroy cannot clear a newer one.
     */
    public static LoginActivity instance;

    EditText txtMobileLogin;
    Button btnDeleteLogin;
    EditText txtPasswordLogin;
    Button btnDeletePassWordLogin;
    Button btnPasswordEyeLogin;
    ImageView imgPasswordEyeLogin;
    FrameLayout flyPasswordEyeLogin;
    EditText txtSmsCodeLogin;
    Button btnSendSmsLogin;
    LinearLayout llSendSmsLogin;
    ViewFlipper viewSwitcher;
    Button btnNextStepLogin;
    TextView txtLoginType;
    TextView txtForgetPassword;
    Button btnNextStepLoginRegister;
    ImageView btnWinxin;
    ImageView btnQQ;
    ImageView btnWeibo;
    TextView txtAgreement;
    TextView txtRAgreement;
    TextView tvCity;
    TextView tvVersion;
    RelativeLayout rlSanfang;
    CheckBox check;

    /**
     * Starts in password mode and is flipped only by the txtLoginType tap.
     */
    private int loginType = LOGIN_TYPE_PASSWORD;
    /**
     * True while the password is shown as plain text; the eye button toggles it.
     */
    private boolean isVisible = false;
    /**
     * Rewritten by checkMobile on every check, so login and the SMS request send exactly the text
     * validated just before.
     */
    private String mobile = "";
    /**
     * Shown before each server request and dismissed by each callback, on success and on error.
     */
    private CustomDialog dialog = null;
    /**
     * A new timer is created for each successful code request; onDestroy cancels the latest one.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    private LoginFailedDialogPopup loginFailedDialogPopup;
    private AMapLocationClient locationClient = null;
    /** Third-party sign-in in progress: 1 QQ, 2 WeChat, 3 Weibo, 0 none. */
    private int platfrom = 0;
    /**
     * Profile fields from the last authorize, kept so they can be passed to RelevanceActivity when
     * the id is not bound.
     */
    private String sex, nickname, avatarPath, birthday;
    /**
     * Platform ids from the last authorize. All four are reset at the start of each authorize, so
     * only the current platform's id is sent.
     */
    private String wechatUid, weiboUid, qqUid, unionid;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        instance = this;
        MyApplication.addDestoryActivity(this, TAG);
        dialog = new CustomDialog(this, R.style.dialog);
        // Version label: for example, a version name of 2.1 shows as V2.1.
        tvVersion.setText("V" + AndroidAppInfo.getInstance().getVersionName());
        // Shows the city stored by an earlier locate until a new fix arrives.
        tvCity.setText(SharedPreferencesUtil.getInstance().getString("location", ""));
        // Brings the panels and labels in line with the initial password mode.
        changeLoginType();
        // The binding wires only the third-party buttons and the agreements to onViewClicked.
        for (View view : new View[]{btnDeleteLogin, btnDeletePassWordLogin, btnPasswordEyeLogin, btnSendSmsLogin,
                btnNextStepLogin, txtLoginType, txtForgetPassword, btnNextStepLoginRegister}) {
            view.setOnClickListener(this::onViewClicked);
        }
        // Runs getMulti once all the permissions listed on it are granted.
        LoginActivityPermissionsDispatcher.getMultiWithPermissionCheck(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Stops the countdown so it no longer updates the send button after the screen is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the permission dispatcher continue to getMulti when the user grants the request.
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /** With the permissions held: locate once and show the city. */
    @NeedsPermission({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO",
            "android.permission.CALL_PHONE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void getMulti() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Asks for one fix only, so the listener receives a single result.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 means a successful fix. The city is saved under "location" so the
                // next launch can show it at once.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    SharedPreferencesUtil.getInstance().setString("location", aMapLocation.getCity());
                    tvCity.setText(aMapLocation.getCity());
                }
            }
        });
        locationClient.startLocation();
    }

    /** Shows the password panel or the SMS panel of viewSwitcher for loginType. */
    private void changeLoginType() {
        if (loginType == LOGIN_TYPE_PASSWORD) {
            viewSwitcher.setDisplayedChild(0);
            // The label names the other mode, the one a tap on it switches to.
            txtLoginType.setText(getString(R.string.info_login_by_smscode));
            txtForgetPassword.setVisibility(View.VISIBLE);
        } else {
            viewSwitcher.setDisplayedChild(1);
            txtLoginType.setText(getString(R.string.info_login_by_password));
            txtForgetPassword.setVisibility(View.GONE);
        }
    }

    /** Empty text when the mobile is fine, else the message to show. */
    private String checkMobile() {
        // The checks run in order and the first failure wins: empty first, then the resource
        // pattern, then isChinaPhoneLegal.
        mobile = txtMobileLogin.getText().toString();
        if (mobile.equals("")) {
            return getString(R.string.info_need_mobile);
        } else if (!Pattern.matches(getString(R.string.str_regular_phone), mobile)) {
            return getString(R.string.info_need_mobile_format_error);
        } else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(mobile)) {
            return getString(R.string.info_need_mobile_have_error);
        }
        return "";
    }

    private void login() {
        // Validation order is the mobile, then the field of the current mode, then the agreement
        // box, and only the first message is shown. For example, a valid mobile with an empty code
        // in SMS mode shows the SMS prompt, and the box is never checked.
        String errorInfo = checkMobile();
        String password = txtPasswordLogin.getText().toString();
        String smsCode = txtSmsCodeLogin.getText().toString();
        if (errorInfo.equals("")) {
            if (loginType == LOGIN_TYPE_PASSWORD) {
                if (password.equals("")) {
                    errorInfo = getString(R.string.info_need_password0);
                }
            } else if (smsCode.equals("")) {
                errorInfo = getString(R.string.info_need_sms);
            } else if (!Pattern.matches(getString(R.string.str_regular_smscode), smsCode)) {
                errorInfo = getString(R.string.info_need_smscode_format_error);
            }
        }
        // The agreement is checked last, and only once every field has passed.
        if (errorInfo.equals("") && !check.isChecked()) {
            errorInfo = getString(R.string.info_need_agreement);
        }
        if (!errorInfo.equals("")) {
            ToastUtils.showShort(errorInfo);
            return;
        }
        // Clears any platform left by an earlier third-party attempt, because loginCallback is
        // shared with authorize.
        platfrom = 0;
        dialog.show();
        // Sends only the credential of the current mode. For example, SMS mode with code 1234
        // sends password "", mode "1" and code "1234". The eight third-party fields stay empty.
        ProviderFactory.getInstance().vuser_login(mobile,
                loginType == LOGIN_TYPE_PASSWORD ? password : "",
                String.valueOf(loginType),//登录模式[0:密码，1:验证码]
                loginType == LOGIN_TYPE_SMSCODE ? smsCode : "",
                AndroidAppInfo.getInstance().getChannel(),
                AndroidAppInfo.getInstance().getVersionName(),
                "", "", "", "", "", "", "", "", "0", loginCallback);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnDeleteLogin:
                txtMobileLogin.setText("");
                break;
            case R.id.btnDeletePassWordLogin:
                txtPasswordLogin.setText("");
                break;
            case R.id.btn_password_eye_login:
                // isVisible false means the text is hidden now, so this branch reveals it.
                if (!isVisible) {
                    txtPasswordLogin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    imgPasswordEyeLogin.setImageResource(R.mipmap.iv_login_eye);
                } else {
                    txtPasswordLogin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imgPasswordEyeLogin.setImageResource(R.drawable.util_eye_gray);
                }
                isVisible = !isVisible;
                // Puts the cursor back at the end of the text after the input type change.
                CharSequence text = txtPasswordLogin.getText();
                if (text instanceof Spannable) {
                    Selection.setSelection((Spannable) text, text.length());
                }
                break;
            case R.id.btnSendSmsLogin:
                // A code is requested only for a mobile that passes checkMobile; "LOGIN" is passed
                // as the code's type.
                String errorInfo = checkMobile();
                if (errorInfo.equals("")) {
                    dialog.show();
                    ProviderFactory.getInstance().member_sendsmscode(mobile, "LOGIN", sendSmsCodeCallback);
                } else {
                    ToastUtils.showShort(errorInfo);
                }
                break;
            case R.id.btnNextStepLogin:
                login();
                break;
            case R.id.txtLoginType:
                // Toggles between the two modes. Text in the hidden panel is kept, but login sends
                // only the current mode's field.
                loginType = loginType == LOGIN_TYPE_PASSWORD ? LOGIN_TYPE_SMSCODE : LOGIN_TYPE_PASSWORD;
                changeLoginType();
                break;
            case R.id.txtForgetPassword:
                ForgetPasswordActivity.show(this);
                break;
            case R.id.btnNextStepLoginRegister:
                RegisterActivity.show(this, 0, "", "", "", "");
                break;
            case R.id.btnWinxin:
                // The number passed for each platform must match the branches in onComplete and
                // the values documented on platfrom.
                authorize(SHARE_MEDIA.WEIXIN, 2);
                break;
            case R.id.btnQQ:
                authorize(SHARE_MEDIA.QQ, 1);
                break;
            case R.id.btnWeibo:
                authorize(SHARE_MEDIA.SINA, 3);
                break;
            case R.id.txtAgreement:
                AgreementActivity.show(this);
                break;
            case R.id.txtRAgreement:
                RAgreementActivity.show(this);
                break;
            default:
                break;
        }
    }

    /** Asks the platform for the user's profile, then logs in with its id. */
    private void authorize(final SHARE_MEDIA media, final int platform) {
        // getPlatformInfo delivers the profile map to onComplete, and nothing is sent to the
        // server before that.
        UMShareAPI.get(this).getPlatformInfo(this, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                // Stored before the request so that loginCallback can pass the platform on to
                // RelevanceActivity.
                platfrom = platform;
                wechatUid = weiboUid = qqUid = unionid = "";
                String uid = MapUtil.getString(data, "uid", "");
                if (platform == 1) {
                    qqUid = uid;
                    SharedPreferencesUtil.getInstance().setString("qqUid", uid);
                } else if (platform == 2) {
                    // WeChat's id is the openid when present, otherwise uid. The unionid is stored
                    // alongside it.
                    wechatUid = MapUtil.getString(data, "openid", uid);
                    unionid = MapUtil.getString(data, "unionid", "");
                    SharedPreferencesUtil.getInstance().setString("wechatUid", wechatUid);
                    SharedPreferencesUtil.getInstance().setString("unionid", unionid);
                } else {
                    weiboUid = uid;
                    SharedPreferencesUtil.getInstance().setString("weiboUid", uid);
                }
                // Only "男" maps to M; any other value, or a missing gender, becomes F.
                sex = "男".equals(MapUtil.getString(data, "gender", "")) ? "M" : "F";
                nickname = MapUtil.getString(data, "name", "");
                avatarPath = MapUtil.getString(data, "iconurl", "");
                birthday = MapUtil.getString(data, "birthday", "");
                dialog.show();
                // Mode "3" is sent with an empty mobile, password and code. Of the four id fields,
                // only the current platform's is non-empty, and unionid is filled only for WeChat.
                ProviderFactory.getInstance().vuser_login("", "", "3", "",
                        AndroidAppInfo.getInstance().getChannel(), AndroidAppInfo.getInstance().getVersionName(),
                        sex, nickname, avatarPath, birthday, wechatUid, weiboUid, qqUid, unionid, "0", loginCallback);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                // The dialog has not been shown at this point, so only the message appears.
                ToastUtils.showShort(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The platform's sign-in returns through this activity's result, and UMShareAPI needs it
        // forwarded here to complete getPlatformInfo.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the SMS code request. Only errorCode "1" starts the resend countdown; any other code
     * shows the server's message.
     */
    private StringCallback sendSmsCodeCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @Override
        public void onSuccess(Response<String> response) {
            dialog.dismiss();
            // A reply other than 200 only closes the dialog.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo is itself a JSON string inside the body, so it is parsed a second
                // time.
                Map error = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                if (MapUtil.getString(error, "errorCode", "").equals("1")) {
                    // 60000 ms in ticks of 1000 ms, so the send button counts down 60 seconds.
                    mCountDownTimerUtils = new CountDownTimerUtils(btnSendSmsLogin, 60000, 1000);
                    mCountDownTimerUtils.setTextColor(getResources().getColor(R.color.colorMainYellow));
                    mCountDownTimerUtils.start();
                    ToastUtils.showShort("获取验证码成功");
                } else {
                    ToastUtils.showShort(MapUtil.getString(error, "errorMessage", ""));
                }
            }
        }
    };

    /**
     * Shared by the password, SMS and third-party logins. The branch taken depends on errorCode
     * inside errorInfo.
     */
    private StringCallback loginCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
            ToastUtils.showShort(getResources().getString(R.string.gg_fw_network_error));
        }

        @Override
        public void onSuccess(Response<String> response) {
            dialog.dismiss();
            Log.i(TAG, "登录：" + response.code());
            if (response.code() != 200) {
                ToastUtils.showShort(getResources().getString(R.string.gg_fw_network_error));
                return;
            }
            Map map = JsonHelper.parseObject(response.body(), Map.class);
            Map error = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
            // respInfo, also a nested JSON string, carries the member and the chat account.
            Map resp = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
            String errorCode = MapUtil.getString(error, "errorCode", "");
            String msg = MapUtil.getString(error, "errorMessage", "");
            switch (errorCode) {
                case "1":
                    // A success code without a parsable member is treated as a failure, and the
                    // screen stays open.
                    AccountMyReturn data = JsonHelper.parseObject(MapUtil.getString(resp, "member"), AccountMyReturn.class);
                    if (data == null) {
                        ToastUtils.showShort("系统异常,稍后重试");
                        break;
                    }
                    // Session fields stored for the rest of the app. The chat login name and
                    // password come from respInfo, not from the member.
                    SharedPreferencesUtil.getInstance().setString("token", data.getToken());
                    SharedPreferencesUtil.getInstance().setString("account", data.getId());
                    SharedPreferencesUtil.getInstance().setString("avatar", data.getAvatarPath());
                    SharedPreferencesUtil.getInstance().setString("nickname", data.getNickname());
                    SharedPreferencesUtil.getInstance().setString("phone", data.getMobile());
                    SharedPreferencesUtil.getInstance().setString("groundids", data.getGroupIds());
                    SharedPreferencesUtil.getInstance().setString("realname", data.getRealname());
                    SharedPreferencesUtil.getInstance().setString("isCommunity", data.getIsCommunity());
                    SharedPreferencesUtil.getInstance().setString("sex", data.getSex());
                    SharedPreferencesUtil.getInstance().setString("infoReviewStatus", data.getInfoReviewStatus());
                    SharedPreferencesUtil.getInstance().setString("ease_account", MapUtil.getString(resp, "easemobLoginName"));
                    SharedPreferencesUtil.getInstance().setString("ease_pwd", MapUtil.getString(resp, "easemobPwd"));
                    SharedPreferencesUtil.getInstance().setString("memberFamilyId", data.getMemberFamilyId());
                    // push as after registering: initialised, then the token as its alias
                    JPushInterface.init(getApplicationContext());
                    TagAliasOperatorHelper.TagAliasBean alias = new TagAliasOperatorHelper.TagAliasBean();
                    alias.action = TagAliasOperatorHelper.ACTION_SET;
                    alias.alias = data.getToken();
                    alias.isAliasAction = true;
                    // Pre-incrementing the shared sequence gives each alias request a new number.
                    TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), ++TagAliasOperatorHelper.sequence, alias);
                    // Posted only after the chat account fields are stored, so listeners can read
                    // them.
                    EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_LOGIN));
                    // Without a community the address comes first; LaunchActivity sends a member
                    // without "complete_information" back here.
                    if ("0".equals(data.getIsCommunity())) {
                        CompleteAddressActivity.show(LoginActivity.this);
                    } else {
                        // Storing "Y" makes WelcomeActivity.isReady pass on the next start.
                        SharedPreferencesUtil.getInstance().setString("complete_information", "Y");
                        MainActivity.show(LoginActivity.this, 0);
                    }
                    // Finishes after either route, so back does not return to the login screen.
                    finish();
                    break;
                case CODE_NOT_BOUND:
                    // Opens the binding screen with the platform and profile from the last
                    // authorize; the login screen stays open beneath it.
                    RelevanceActivity.show(LoginActivity.this, platfrom, sex, nickname, avatarPath, birthday);
                    break;
                case "10005":
                    // Error 10005 shows the server's message in a popup whose button only closes
                    // it.
                    loginFailedDialogPopup = new LoginFailedDialogPopup(LoginActivity.this, 1, "很抱歉", msg, new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {
                            loginFailedDialogPopup.dismiss();
                        }
                    });
                    loginFailedDialogPopup.showPopupWindow();
                    break;
                default:
                    // Any other code shows the server's message, which may be empty.
                    ToastUtils.showShort(msg);
                    break;
            }
        }
    };

    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }
}
