/*
 * Runs the screen that registers a new account by phone or binds one to a social sign-in. The
 * launching intent supplies profile fields and a platform code, and these decide the title, the
 * bind flag and which stored social uid goes with the request. Each change to the phone or
 * SMS-code field, and each tick of the agreement box, posts an enable event; onEventMainThread
 * answers it by recoloring and enabling or disabling the submit button. The SMS button validates
 * the number and requests a code, and sendSmsCodeCallback either starts a countdown or, on code
 * 10006, offers binding or login instead. Submitting validates again and calls vuser_register;
 * registerCallback then stores the returned member data, sets the push alias and opens the main
 * screen.
 */
package com.quarevex.member.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.AccountMyReturn;
import com.quarevex.member.event.UserEvent;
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
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:注册
 */
public class RegisterActivity extends BaseActivity {
    private static final String TAG = "RegisterActivity";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtMobile)
    EditText txtMobile;
    @BindView(R.id.txtPassword)
    EditText txtPassword;
    @BindView(R.id.btnNextStep)
    Button btnNextStep;
    @BindView(R.id.check)
    CheckBox check;
    @BindView(R.id.txtAgreement)
    TextView txtAgreement;
    @BindView(R.id.txtRAgreement)
    TextView txtRAgreement;
    @BindView(R.id.txtSmsCode)
    EditText txtSmsCode;
    @BindView(R.id.btnSendSms)
    Button btnSendSms;
    @BindView(R.id.llSendSms)
    LinearLayout llSendSms;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.img_password_eye)
    ImageView imgPasswordEye;
    @BindView(R.id.fly_password_eye)
    FrameLayout flyPasswordEye;
    @BindView(R.id.btn_password_eye)
    Button btnPasswordEye;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    /**
     * Set by the phone field's watcher and true whenever the field holds any text; the format
     * check happens only on submit.
     */
    private boolean isMobile = false;
    /**
     * Same rule for the SMS-code field: any non-empty text counts, and the code pattern is checked
     * only on submit.
     */
    private boolean isSmsCode = false;
    private boolean isPassword = true;
    /**
     * True while the password is shown as plain text; the eye button reads it to pick the other
     * mode and then flips it.
     */
    private boolean isVisible = false;
    /**
     * Phone number last read from txtMobile, refreshed both on submit and in isPhone before
     * validation.
     */
    private String mobile = "";
    /**
     * Created anew on each successful code request and cancelled in onDestroy so it stops driving
     * btnSendSms.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Progress dialog shown before each network request and dismissed at the start of every
     * callback's onSuccess and onError.
     */
    private CustomDialog dialog = null;
    private LoginFailedDialogPopup loginFailedDialogPopup;
    /**
     * Purpose string sent with the code request; viewHandler assigns REGISTER on both the register
     * and bind branches.
     */
    private String smsType;
    /**
     * Platform code from the intent, 4 when the extra is absent. 0 means plain registration, and
     * 1, 2 and 3 each load a different stored social uid. It also chooses the action of the 10006
     * popup.
     */
    private int platfrom;
    /**
     * "0" for plain registration and "1" for the three social cases; it picks the title and is
     * sent with the register request.
     */
    private String bind;
    private String sex;
    private String nickname;
    private String avatarPath;
    private String birthday;
    /**
     * 微信，微博 qq第三方登陆id
     **/
    private String wechatUid;
    private String weiboUid;
    private String qqUid;

    /**
     * Loaded together with wechatUid, and only when platfrom is 2.
     */
    private String unionid;

    /**
     * Every input change reaches the button through here rather than setting it directly. The
     * close command finishes the screen via goBack, and the enable command recomputes the button
     * from the field flags and the agreement box. For example, a filled phone and code with the
     * box unticked gives the gray, disabled button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(UserEvent.COMMAND_USER_REGISTER_CLOSE)) {
            goBack();
        } else if (event.getCommand().equals(UserEvent.COMMAND_USER_REGISTER_ENABLED)) {
            if (isMobile && isSmsCode & isPassword && check.isChecked()) {
                btnNextStep.setBackgroundResource(R.drawable.btn_normal_yellow);
                btnNextStep.setTextColor(getResources().getColor(R.color.white));
                btnNextStep.setEnabled(true);
            } else {
                btnNextStep.setBackgroundResource(R.drawable.btn_normal_gray);
                btnNextStep.setTextColor(getResources().getColor(R.color.gray_selected));
                btnNextStep.setEnabled(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        MyApplication.addDestoryActivity(this, TAG);
        // Must run before viewHandler, which reads and configures the bound views.
        ButterKnife.bind(this);
        Logger.d(TAG, getPackageName().getClass());
        viewHandler();
        // The agreement box posts the same enable event as the text fields, so ticking or
        // unticking it rechecks the submit button.
        check.setOnCheckedChangeListener((buttonView, isChecked) -> EventBus.getDefault().post(new UserEvent(UserEvent.COMMAND_USER_REGISTER_ENABLED)));
    }

    /**
     * Copies the intent extras into fields and turns platfrom into bind plus the matching uid from
     * shared preferences. It then sets the title and smsType and attaches the watchers. Example:
     * platfrom 2 sets bind to "1", loads wechatUid and unionid, and shows the binding title.
     */
    private void viewHandler() {
        sex = getIntent().getStringExtra("sex");
        nickname = getIntent().getStringExtra("nickname");
        avatarPath = getIntent().getStringExtra("avatarPath");
        birthday = getIntent().getStringExtra("birthday");
        platfrom = getIntent().getIntExtra("platfrom", 4);
        Log.i(TAG, "platfrom:" + platfrom);
        switch (platfrom) {
            case 1:
                bind = "1";
                qqUid = SharedPreferencesUtil.getInstance().getString("qqUid");
                break;
            case 2:
                bind = "1";
                wechatUid = SharedPreferencesUtil.getInstance().getString("wechatUid");
                unionid = SharedPreferencesUtil.getInstance().getString("unionid");
                break;
            case 3:
                bind = "1";
                weiboUid = SharedPreferencesUtil.getInstance().getString("weiboUid");
                break;
            case 0:
                bind = "0";
                break;
            default:
                break;
        }
        // Created here so it already exists before any request can be started.
        dialog = new CustomDialog(this, R.style.dialog);
        // The plain-registration title is used only when bind is "0"; every social case sets "1"
        // and gets the binding title.
        if (bind.equals("0")) {
            txtTitle.setText("注册");
            smsType = "REGISTER";
        } else {
            txtTitle.setText("绑定帐号");
            smsType = "REGISTER";
        }
        // Starts disabled; only the enable event can turn it on once both fields have text and the
        // box is ticked.
        btnNextStep.setEnabled(false);
        txtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the flag on each edit and posts the enable event so the button
                // follows the field, including when it is cleared back to empty.
                isMobile = !s.toString().equals("");
                EventBus.getDefault().post(new UserEvent(UserEvent.COMMAND_USER_REGISTER_ENABLED));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        txtSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isSmsCode = !s.toString().equals("");
                EventBus.getDefault().post(new UserEvent(UserEvent.COMMAND_USER_REGISTER_ENABLED));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        txtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Single dispatcher for the bound clickable views, switching on the view id.
     */
    @OnClick({R.id.btnBack, R.id.txtAgreement, R.id.txtRAgreement, R.id.btnNextStep, R.id.btnSendSms, R.id.btn_password_eye, R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                goBack();
                break;
            case R.id.txtAgreement:
                AgreementActivity.show(this);
                break;
            case R.id.txtRAgreement:
                RAgreementActivity.show(this);
                break;
            case R.id.btnNextStep:
                // Stays empty only if every check passes. The checks run in order and the first
                // failure sets the message; for example, a valid number with an empty code yields
                // info_need_sms.
                String errorInfo = "";
                mobile = txtMobile.getText().toString();
                if (mobile.equals("")) {
                    errorInfo = getString(R.string.info_need_mobile);
                } else if (!Pattern.matches(getString(R.string.str_regular_phone), mobile)) {
                    errorInfo = getString(R.string.info_need_mobile_format_error);
                } else if (txtSmsCode.getText().toString().equals("")) {
                    errorInfo = getString(R.string.info_need_sms);
                } else if (!Pattern.matches(getString(R.string.str_regular_smscode), txtSmsCode.getText().toString())) {
                    errorInfo = getString(R.string.info_need_smscode_format_error);
                }

                // With no error, the dialog is shown and the request sent; any error is only
                // toasted and nothing is sent.
                if (errorInfo.equals("")) {
                    dialog.show();
                    // Sends the entered fields, the app's channel and version name, and the
                    // intent's profile extras. It also sends all three social uids, of which only
                    // the one chosen by platfrom was assigned, plus unionid and bind. The reply
                    // goes to registerCallback.
                    ProviderFactory.getInstance().vuser_register(mobile, txtPassword.getText().toString(), "2",
                            txtSmsCode.getText().toString(),
                            AndroidAppInfo.getInstance().getChannel(),
                            AndroidAppInfo.getInstance().getVersionName(),
                            sex, nickname, avatarPath, birthday, wechatUid, weiboUid,
                            qqUid,unionid, bind, registerCallback);
                } else {
                    ToastUtils.showShort(errorInfo);
                }
                break;
            case R.id.btnSendSms:
                isPhone();
                break;
            case R.id.btn_password_eye:
                if (!isVisible) {
                    // isVisible flips after the type is set, so it always describes the state now
                    // on screen.
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    imgPasswordEye.setImageResource(R.mipmap.iv_login_eye);
                } else {
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imgPasswordEye.setImageResource(R.drawable.util_eye_gray);
                }
                isVisible = !isVisible;
                // After the input type switch, the cursor is placed back at the end of the text;
                // the Spannable check guards the cast that Selection needs.
                CharSequence charSequence = txtPassword.getText();
                if (charSequence != null && charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.tv_bind:
                Log.i(TAG, "platfrom" + platfrom);
                // Passes the current platfrom so the binding screen knows which social account is
                // involved.
                AccountBindingActivity.show(this, platfrom);
                break;
            default:
                break;
        }
    }

    /**
     * 验证手机号码
     */
    private void isPhone() {
        // Runs the same empty and pattern checks as submit, plus
        // PhoneFormatCheckUtils.isChinaPhoneLegal, and stops at the first failure with its
        // message.
        String errorInfoPhone = "";
        mobile = txtMobile.getText().toString();
        if (mobile.equals("")) {
            errorInfoPhone = getString(R.string.info_need_mobile);
        } else if (!Pattern.matches(getString(R.string.str_regular_phone), mobile)) {
            errorInfoPhone = getString(R.string.info_need_mobile_format_error);
        } else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(mobile)) {
            errorInfoPhone = getString(R.string.info_need_mobile_have_error);
        }
        if (errorInfoPhone.equals("")) {
            dialog.show();
            // Requests a code of type smsType; the dialog is closed and the result handled in
            // sendSmsCodeCallback.
            ProviderFactory.getInstance().member_sendsmscode(mobile, smsType, sendSmsCodeCallback);
        } else {
            ToastUtils.showShort(errorInfoPhone);
        }
    }

    /**
     * Only an HTTP 200 reply is parsed; any other code just closes the dialog. The body is a JSON
     * object whose errorInfo and respInfo members are parsed again as maps, and errorCode "1"
     * marks success.
     */
    private StringCallback registerCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @Override
        public void onSuccess(Response<String> response) {
            dialog.dismiss();
            if (response.code() == 200) {
                Map<String, String> dataInfo = JsonHelper.parseObject(response.body(), Map.class);
                // Missing members default to empty strings before parsing, so the lookups below
                // fall back to their own defaults.
                Map<String, String> errorInfo = JsonHelper.parseObject(MapUtil.getString(dataInfo, "errorInfo", ""), Map.class);
                Map<String, String> respInfo = JsonHelper.parseObject(MapUtil.getString(dataInfo, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                if (success.equals("1")) {

                    MobclickAgent.onEventObject(RegisterActivity.this, "1_1", null);//友盟数据
                    // The member entry inside respInfo is parsed into AccountMyReturn; a null
                    // result sends the user to login instead of the main screen.
                    AccountMyReturn data = JsonHelper.parseObject(MapUtil.getString(respInfo, "member"), AccountMyReturn.class);
                    if (data != null) {
                        // Saves the token, profile fields and two login values from respInfo in
                        // shared preferences; the token is read back below for the push alias.
                        SharedPreferencesUtil.getInstance().setString("token", data.getToken());
                        SharedPreferencesUtil.getInstance().setString("account", data.getId());
                        SharedPreferencesUtil.getInstance().setString("avatar", data.getAvatarPath());
                        SharedPreferencesUtil.getInstance().setString("nickname", data.getNickname());
                        SharedPreferencesUtil.getInstance().setString("phone", data.getMobile());
                        SharedPreferencesUtil.getInstance().setString("isCommunity", data.getIsCommunity());
                        SharedPreferencesUtil.getInstance().setString("ease_account", MapUtil.getString(respInfo, "easemobLoginName"));
                        SharedPreferencesUtil.getInstance().setString("ease_pwd", MapUtil.getString(respInfo, "easemobPwd"));
                        SharedPreferencesUtil.getInstance().setString("realname", data.getRealname());
                        SharedPreferencesUtil.getInstance().setString("sex", data.getSex());
                        SharedPreferencesUtil.getInstance().setString("groundids", data.getGroupIds());
                        SharedPreferencesUtil.getInstance().setString("memberFamilyId", data.getMemberFamilyId());//家庭数ID

                        // JPush is initialized before the alias is set, so the alias request
                        // follows initialization.
                        init();

                        // Uses the token just saved above as the alias.
                        onTagAliasAction(SharedPreferencesUtil.getInstance().getToken());

                        // Posts the login event before opening the main screen with argument 0 and
                        // finishing this one.
                        EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_LOGIN));
                        MainActivity.show(RegisterActivity.this, 0);
                        RegisterActivity.this.finish();
                    } else {
                        ToastUtils.showShort(errorMessage);
                        // Without member data, the message is shown, login is opened, and the
                        // close command is posted; onEventMainThread answers it with goBack.
                        LoginActivity.show(RegisterActivity.this);
                        RegisterActivity.close();
                    }
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };
    /**
     * 登录回调
     */
    private StringCallback loginCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        // Parses the same reply envelope as registerCallback and only toasts errorMessage when
        // errorCode is not "1".
        @Override
        public void onSuccess(Response<String> response) {
            dialog.dismiss();
            if (response.code() == 200) {
                Map<String, String> dataInfo = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, String> errorInfo = JsonHelper.parseObject(MapUtil.getString(dataInfo, "errorInfo", ""), Map.class);
                Map<String, String> respInfo = JsonHelper.parseObject(MapUtil.getString(dataInfo, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                if (!success.equals("1")) {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };
    /**
     * 手机发送验证码回调
     */
    private StringCallback sendSmsCodeCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        // A 60000 ms countdown at 1000 ms steps gives 60 ticks on btnSendSms. On 10006, a social
        // platform gets a message offering to link the number and a popup action that opens
        // AccountBindingActivity. Plain registration keeps the server message and opens login,
        // then finishes. Other codes only toast the message.
        @Override
        public void onSuccess(Response<String> response) {
            dialog.dismiss();
            Log.i(TAG, "注册发验证码：" + response.body().toString());
            if (response.code() == 200) {
                Map<String, String> dataInfo = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, String> errorInfo = JsonHelper.parseObject(MapUtil.getString(dataInfo, "errorInfo", ""), Map.class);
                Map<String, String> respInfo = JsonHelper.parseObject(MapUtil.getString(dataInfo, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                if (success.equals("1")) {
                    mCountDownTimerUtils = new CountDownTimerUtils(btnSendSms, 60000L, 1000L);
                    mCountDownTimerUtils.setTextColor(getResources().getColor(R.color.colorMainYellow));
                    mCountDownTimerUtils.start();
                    ToastUtils.showShort("获取验证码成功");
                } else if (success.equals("10006")) {
                    // Any non-zero platfrom replaces the server message, so the popup text follows
                    // the screen mode.
                    if (platfrom != 0) {
                        errorMessage = "该手机已经被注册，是否关联该手机号下的邻多多相关帐号？";
                    }
                    loginFailedDialogPopup = new LoginFailedDialogPopup(RegisterActivity.this, 1, "很抱歉", errorMessage, new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {
                            if (platfrom != 0) {
                                AccountBindingActivity.show(RegisterActivity.this, platfrom);
                            } else {
                                LoginActivity.show(RegisterActivity.this);
                                RegisterActivity.this.finish();
                            }
                            // The popup is dismissed after the chosen action has started.
                            loginFailedDialogPopup.dismiss();
                        }
                    });
                    loginFailedDialogPopup.showPopupWindow();
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };

    /**
     * Initializes JPush with the application context rather than the activity.
     */
    private void init() {
        JPushInterface.init(getApplicationContext());
    }

    /**
     * 设置别名
     */
    public void onTagAliasAction(String inputAlias) {
        // Empty or null aliases are skipped. Otherwise an alias-only request with action 2 is
        // built, and the shared static sequence counter is incremented before use so this call
        // gets its own number.
        String alias = inputAlias;
        if (!TextUtils.isEmpty(alias)) {
            int action = 2;
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = action;
            TagAliasOperatorHelper.sequence++;
            tagAliasBean.alias = alias;
            tagAliasBean.isAliasAction = true;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        }
    }

    /**
     * Posted sticky, so EventBus keeps the close command and also delivers it to a subscriber that
     * registers after the post.
     */
    public static void close() {
        EventBus.getDefault().postSticky(new UserEvent(UserEvent.COMMAND_USER_REGISTER_CLOSE));
    }

    /**
     * Writes the extras under the same keys viewHandler reads back, so a key renamed here must
     * change there too.
     */
    public static void show(Context context, int platfrom, String sex, String nickname, String avatarPath, String birthday) {
        Intent intent = new Intent();
        intent.putExtra("platfrom", platfrom);
        intent.putExtra("sex", sex);
        intent.putExtra("nickname", nickname);
        intent.putExtra("avatarPath", avatarPath);
        intent.putExtra("birthday", birthday);
        intent.setClass(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each time the screen comes to the foreground, the stored social authorizations for three
     * platforms are deleted through clearUM.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //腾讯微信清理信息
        clearUM(SHARE_MEDIA.WEIXIN);
        //腾讯QQ清理信息
        clearUM(SHARE_MEDIA.QQ);
        //新浪清理信息
        clearUM(SHARE_MEDIA.SINA);
    }

    /**
     * Cancels the countdown before super.onDestroy so it no longer updates btnSendSms.
     */
    @Override
    protected void onDestroy() {
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        super.onDestroy();
    }

    /**
     * 友盟清理信息
     */
    private void clearUM(SHARE_MEDIA platform) {
        // Calls deleteOauth with a listener whose callbacks are all empty, so success, failure and
        // cancel are not acted on.
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        mShareAPI.deleteOauth(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int arg1, Map<String, String> arg2) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, int arg1, Throwable arg2) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int arg1) {

            }
        });
    }
}
