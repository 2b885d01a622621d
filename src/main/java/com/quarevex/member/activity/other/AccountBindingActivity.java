/*
 * Lets a user link a third-party sign-in (QQ, WeChat or Weibo, chosen by the "platfrom" extra) to
 * an existing account by logging in with a mobile number and either a password or an SMS code. On
 * the Send button, onViewClicked sets isLogin to false and isPhone requests a code. On the Next
 * button it sets isLogin to true, and isPhone validates the number and hands off to isPassword,
 * which sends vuser_login with the platform ids read in viewHandler. loginCallback stores the
 * returned member fields in SharedPreferences, sets the push alias and opens the next screen.
 */
package com.quarevex.member.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.bean.AccountMyReturn;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.jpush.TagAliasOperatorHelper;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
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
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定已有账号
 */
public class AccountBindingActivity extends BaseActivity {

    /**
     * Log tag used by every Log.i call in this class.
     */
    private static final String TAG= "LoginActivity";
    private final int LOGIN_TYPE_PASSWORD = 0;//密码登录模式
    private final int LOGIN_TYPE_SMSCODE = 1;//验证码登录模式



    @BindView(R.id.llSendSmsLogin)
    LinearLayout llSendSmsLogin;
    @BindView(R.id.txtSmsCodeLogin)
    EditText txtSmsCodeLogin;
    @BindView(R.id.txtPasswordLogin)
    EditText txtPasswordLogin;
    @BindView(R.id.btnDeleteLogin)
    Button btnDeleteLogin;
    @BindView(R.id.btnSendSmsLogin)
    Button btnSendSmsLogin;
    @BindView(R.id.btnNextStepLogin)
    Button btnNextStepLogin;
    @BindView(R.id.txtForgetPassword)
    TextView txtForgetPassword;
    @BindView(R.id.txtMobileLogin)
    EditText txtMobileLogin;
    @BindView(R.id.txtLoginType)
    TextView txtLoginType;

    /**
     * Receives BaseProjectEvent on the main thread; the body is empty, so such events have no
     * effect on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent baseEvent) {
    }

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.ll_main)
    LinearLayout llMain;

    /**
     * Written only by isPhone. isPassword reads it, so a login always uses the number as it was
     * when it last passed the phone checks.
     */
    private String mobile = "";
    /**
     * One progress dialog for both requests. It is created in viewHandler, shown before each
     * network call, and dismissed by the matching callback on error or success.
     */
    private CustomDialog dialog = null;
    /**
     * A new timer is created on each successful code send, and onDestroy cancels only the most
     * recent one.
     */
    private CountDownTimerUtils mCountDownTimerUtils;//验证码计时器
    private LoginFailedDialogPopup loginFailedDialogPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bingding_account);
        // Must run before viewHandler, which touches txtTitle and txtMobileLogin.
        ButterKnife.bind(this);
        viewHandler();
        // Overrides the field initializer, so the screen starts in code mode. changeLoginType is
        // not called here, so the label and password views keep their layout state until the first
        // toggle.
        loginType = LOGIN_TYPE_SMSCODE;
    }

    private boolean isVisible = false;


    /**
     * 页面处理
     */
    private void viewHandler() {
        txtTitle.setText("绑定已有帐号");

        // With no extra the default 4 falls to the switch's default branch, and all four
        // third-party ids stay null.
        platfrom = getIntent().getIntExtra("platfrom", 4);
        Log.i(TAG, "platfrom" + platfrom);

        // Only the id or ids for the given platform are read from preferences: 1 gives qqUid, 2
        // gives wechatUid plus unionid, 3 gives weiboUid. The rest stay null and are passed to
        // vuser_login as null.
        switch (platfrom){
            case 1:
                qqUid = SharedPreferencesUtil.getInstance().getString("qqUid");
                break;
            case 2:
                wechatUid = SharedPreferencesUtil.getInstance().getString("wechatUid");
                unionid = SharedPreferencesUtil.getInstance().getString("unionid");
                break;
            case 3:
                weiboUid = SharedPreferencesUtil.getInstance().getString("weiboUid");
                break;
            default:
                break;
        }


        dialog = new CustomDialog(this, R.style.dialog);
        txtMobileLogin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field or a full 11-digit number uses size 16, and any partial entry
                // uses 20. For example, "1380013" (7 chars) shows at 20 and switches to 16 at the
                // 11th digit.
                if (s.toString().length() == 0 || s.toString().length() == 11) {
                    txtMobileLogin.setTextSize(16);
                } else {
                    txtMobileLogin.setTextSize(20);
                }
            }
        });

    }


    /**
     * Initial value is replaced in onCreate. The txtLoginType click handler flips it between the
     * two modes before calling changeLoginType.
     */
    private int loginType = LOGIN_TYPE_PASSWORD;

    /**
     * This updates the label, the forget-password link and the password field. The caller must
     * change loginType first.
     */
    private void changeLoginType() {

        // The label always names the mode the user can switch to, not the current one. The
        // password field and forgot-password link are shown only in password mode.
        if (loginType == LOGIN_TYPE_PASSWORD) {

            txtLoginType.setText(getString(R.string.info_login_by_smscode));

            txtForgetPassword.setVisibility(View.VISIBLE);
            txtPasswordLogin.setVisibility(View.VISIBLE);
        } else if (loginType == LOGIN_TYPE_SMSCODE) {

            txtLoginType.setText(getString(R.string.info_login_by_password));
            txtForgetPassword.setVisibility(View.GONE);
            txtPasswordLogin.setVisibility(View.GONE);
        }

    }

    /**
     * Chooses what isPhone does after the number passes: true continues to login, false sends an
     * SMS code. onViewClicked sets it before each call.
     */
    private boolean isLogin = true;

    /**
     * 检查手机号
     * 1、如果手机为空，则提示
     * 2、如果手机格式不正确，则提示
     */
    private void isPhone() {
        String errorInfo = "";
        // Stores the raw field text, with no trimming, into the shared mobile field used by both
        // follow-up requests.
        mobile = txtMobileLogin.getText().toString();

        // Checks run in order, and only the first failing one sets the message: empty, then the
        // str_regular_phone pattern, then PhoneFormatCheckUtils.
        if (mobile.equals("")) {
            errorInfo = getString(R.string.info_need_mobile);
        } else if (!Pattern.matches(getString(R.string.str_regular_phone), mobile)) {
            errorInfo = getString(R.string.info_need_mobile_format_error);
        } else {
            if (!PhoneFormatCheckUtils.isChinaPhoneLegal(mobile)) {
                errorInfo = getString(R.string.info_need_mobile_have_error);
            }
        }

        if (errorInfo.equals("")) {

            if (isLogin) {
                //检查验证码并登录
                isPassword();
            } else {
                dialog.show();
                // Requests a code of type "LOGIN"; sendSmsCodeCallback dismisses the dialog.
                ProviderFactory.getInstance().member_sendsmscode(mobile, "LOGIN", sendSmsCodeCallback);
            }


        } else {
            ToastUtil.showToast(this, errorInfo);
        }
    }

    /**
     * 检查验证码或密码并登录
     * 1、验证码为空，则提示
     * 2、验证码格式不正确，则提示
     * 3、密码登录模式下密码为空，则提示
     */
    private void isPassword() {
        String errorInfo = "";

        // In code mode the code must be non-empty and match str_regular_smscode. In password mode
        // only emptiness of the password is checked, and the code field is not validated.
        if (loginType == LOGIN_TYPE_SMSCODE) {
            if (txtSmsCodeLogin.getText().toString().equals("")) {
                errorInfo = getString(R.string.info_need_sms);
            } else {
                if (!Pattern.matches(getString(R.string.str_regular_smscode), txtSmsCodeLogin.getText().toString())) {
                    errorInfo = getString(R.string.info_need_smscode_format_error);
                }
            }
        } else if (txtPasswordLogin.getText().toString().equals("")) {
            errorInfo = getString(R.string.info_need_password0);
        }

        // The request is sent only when every check passes. Otherwise the message is shown by the
        // block below, so exactly one of the two runs.
        if (errorInfo.equals("")) {
            //执行登录

            dialog.show();

            // The login mode is the screen's mode: "0" password, "1" verification code, whose
            // password is sent empty. Only the id of the current platform is non-null.
            ProviderFactory.getInstance().vuser_login(
                    mobile,
                    loginType == LOGIN_TYPE_PASSWORD ? txtPasswordLogin.getText().toString() : "",//密码

                    String.valueOf(loginType),//登录模式[0:密码，1:验证码]
                    txtSmsCodeLogin.getText().toString(),//验证码
                    AndroidAppInfo.getInstance().getChannel(),//来源
                    AndroidAppInfo.getInstance().getVersionName(),//mobile_version
                    "",
                    "",
                    "",
                    "",
                    wechatUid,//微信第三方登录标识
                    weiboUid,//新浪微博第三方登录标识
                    qqUid,//QQ第三方登录标识
                    unionid,//微信unionid
                    "1",
                    loginCallback
            );
        }

        if (!errorInfo.equals("")) {
            ToastUtil.showToast(this, errorInfo);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //清除微信,QQ,微博授权
        clearUM(SHARE_MEDIA.WEIXIN);
        clearUM(SHARE_MEDIA.QQ);
        clearUM(SHARE_MEDIA.SINA);
    }

    @Override
    protected void onDestroy() {
        // Null until a code send has succeeded. Cancelling stops the countdown from ticking onto
        // the button after the screen is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    /**
     * The extra is written under the key "platfrom", which is the key viewHandler reads.
     */
    public static void show(Context context, int platform) {
        Intent intent = new Intent();
        intent.putExtra("platfrom", platform);
        intent.setClass(context, AccountBindingActivity.class);
        context.startActivity(intent);
    }

    private void gotoMain() {
        Intent intent = new Intent(AccountBindingActivity.this, MainActivity.class);
        startActivity(intent);
        goBack();
    }


    //发送短信验证码回调
    private StringCallback sendSmsCodeCallback = new StringCallback() {

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @Override
        public void onSuccess(Response<String> response) {
            dialog.dismiss();
            Log.i(TAG, "注册发验证码：" + response.body().toString());
            // A non-200 status only dismisses the dialog here, with no message to the user.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo is a JSON string nested inside the body, so it is parsed a second
                // time. errorCode "1" means the code was sent, and any other code shows
                // errorMessage.
                Map error = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map resp = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String isResult = MapUtil.getString(error, "errorCode", "");
                String msg = MapUtil.getString(error, "errorMessage", "");
                if (isResult.equals("1")) {
                    // Counts down 60 seconds in 1-second ticks on the send button (60000 ms / 1000
                    // ms).
                    mCountDownTimerUtils = new CountDownTimerUtils(btnSendSmsLogin, 60000, 1000);
                    mCountDownTimerUtils.setTextColor(getResources().getColor(R.color.colorMainYellow));
                    mCountDownTimerUtils.start();

                    ToastUtil.showToast(AccountBindingActivity.this, "获取验证码成功");
                } else {
                    ToastUtil.showToast(AccountBindingActivity.this, msg);
                }

            }
        }
    };
    /**
     * Third-party ids for the current platform, filled in viewHandler. The ones not matching the
     * platform stay null.
     */
    private String wechatUid;
    private String qqUid;
    private String weiboUid;
    private String bind;
    private int platfrom;
    private String unionid;

    //登录回调
    private StringCallback loginCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "绑定已有帐号：" + response.code());
            // Success dispatches on errorCode from the nested errorInfo JSON. Any other HTTP
            // status dismisses the dialog and shows the network-error string.
            if (response.code() == 200) {

                dialog.dismiss();
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map error = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map resp = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(error, "errorCode", "");
                String msg = MapUtil.getString(error, "errorMessage", "");

                switch (errorCode) {
                    case "1": {

                        // The account comes from respInfo's "member" entry. If it does not parse,
                        // a generic retry toast is shown and nothing is stored.
                        AccountMyReturn data = JsonHelper.parseObject(MapUtil.getString(resp, "member"), AccountMyReturn.class);
                        if (data != null) {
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
                            // These two values come from respInfo itself, not from the member
                            // object.
                            SharedPreferencesUtil.getInstance().setString("ease_account", MapUtil.getString(resp, "easemobLoginName"));//获取环信账号
                            SharedPreferencesUtil.getInstance().setString("ease_pwd", MapUtil.getString(resp, "easemobPwd"));//环信密码
                            SharedPreferencesUtil.getInstance().setString("memberFamilyId", data.getMemberFamilyId());//当前登录账号所属familyId

                            // JPush is initialised only after the session values above are saved.
                            // The alias is then set from the token just stored.
                            init();
                            onTagAliasAction(SharedPreferencesUtil.getInstance().getToken());
                            // isCommunity "0" sends the user to complete an address. Any other
                            // value opens MainActivity on tab 0.
                            if (data.getIsCommunity().equals("0")) {
                                CompleteAddressActivity.show(AccountBindingActivity.this);
                            } else {
                                MainActivity.show(AccountBindingActivity.this, 0);
                                finish();
                            }

                            finish();
                        } else {
                            ToastUtil.showToast(AccountBindingActivity.this, "系统异常,稍后重试");
                        }


                        break;
                    }
                    // Calls ProjectUtil.outSin and then shows the server message.
                    case "10004": {
                        ProjectUtil.outSin();
                        ToastUtil.showToast(AccountBindingActivity.this, msg);
                        break;
                    }
                    // Shows the server message in a popup whose button only dismisses it.
                    case "10005": {
                        loginFailedDialogPopup = new LoginFailedDialogPopup(AccountBindingActivity.this, 1,
                                "很抱歉", msg, new PopupWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                loginFailedDialogPopup.dismiss();
                            }
                        });
                        loginFailedDialogPopup.showPopupWindow();
                        break;
                    }
                    default: {
                        ToastUtil.showToast(AccountBindingActivity.this, msg);
                        break;
                    }
                }
            } else {
                dialog.dismiss();
                ToastUtil.showToast(AccountBindingActivity.this, getResources().getString(R.string.gg_fw_network_error));

            }
        }
    };


    @OnClick({R.id.txtLoginType, R.id.btnBack, R.id.btnDeleteLogin, R.id.btnSendSmsLogin, R.id.txtForgetPassword, R.id.btnNextStepLogin, R.id.txtAgreement, R.id.txtRAgreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.txtLoginType:
                // Flips between the two modes, and changeLoginType then redraws the views for the
                // new mode.
                if (loginType == LOGIN_TYPE_PASSWORD) {
                    //切换到验证码登录
                    loginType = LOGIN_TYPE_SMSCODE;
                } else if (loginType == LOGIN_TYPE_SMSCODE) {
                    //切换到密码登录
                    loginType = LOGIN_TYPE_PASSWORD;
                }

                changeLoginType();
                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnDeleteLogin:
                txtMobileLogin.setText("");
                break;
            case R.id.btnSendSmsLogin:
                // Both buttons go through isPhone. The flag set just before decides whether it
                // sends a code or continues to login.
                isLogin = false;
                isPhone();

                break;
            case R.id.txtForgetPassword:
                ForgetPasswordActivity.show(AccountBindingActivity.this);
                break;
            case R.id.btnNextStepLogin:
                isLogin = true;
                isPhone();

                break;
            case R.id.txtAgreement:
                AgreementActivity.show(AccountBindingActivity.this);
                break;
            case R.id.txtRAgreement:
                RAgreementActivity.show(AccountBindingActivity.this);
                break;

        }
    }

    /**
     * 初始化极光推送
     */
    private void init() {
        JPushInterface.init(getApplicationContext());
    }

    //登录成功，调用JPush别名
    public void onTagAliasAction(String inputAlias) {
        String alias = inputAlias;

        if (!TextUtils.isEmpty(alias)) {
            // The alias is set only when non-empty, so a missing token skips the JPush call.
            int action = 2;

            // 调用JPush API设置Alias
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = action;
            // The shared static sequence is incremented before use, so each request is handed a
            // new number.
            TagAliasOperatorHelper.sequence++;
            tagAliasBean.alias = alias;
            tagAliasBean.isAliasAction = true;
            TagAliasOperatorHelper.getInstance().handleAction(getApplication(), TagAliasOperatorHelper.sequence, tagAliasBean);
        }

    }


    //清除缓存的授权
    private void clearUM(final SHARE_MEDIA platform) {
        // Deletes the cached authorization for one platform. All listener callbacks are empty, so
        // the outcome is ignored.
        final UMShareAPI mShareAPI = UMShareAPI.get(AccountBindingActivity.this);
        mShareAPI.deleteOauth(AccountBindingActivity.this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

}
