/*
 * Lets a user reset a forgotten password by entering a mobile number, an SMS code and a new
 * password. Text watchers on the three inputs keep the isMobile, isSmsCode and isPassword flags up
 * to date and post a UserEvent. onEventMainThread handles that event by enabling or greying out
 * the next-step button. The send button checks the number and requests a code, then starts a
 * countdown on itself when the request succeeds. The next-step button checks all three fields
 * against regular expressions from string resources, then calls member_forgetpwd, and the screen
 * closes when the server returns errorCode 1.
 */
package com.quarevex.member.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.event.UserEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.checkPhone.CountDownTimerUtils;
import com.quarevex.member.util.checkPhone.PhoneFormatCheckUtils;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {
  @BindView(R.id.txtTitle)
  TextView txtTitle;
  @BindView(R.id.btnBack)
  Button btnBack;
  @BindView(R.id.txtMobile)
  EditText txtMobile;
  @BindView(R.id.btnDelete)
  Button btnDelete;
  @BindView(R.id.txtSmsCode)
  EditText txtSmsCode;
  @BindView(R.id.btnSendSms)
  Button btnSendSms;
  @BindView(R.id.txtPassword)
  EditText txtPassword;
  @BindView(R.id.btnDeletePassWord)
  Button btnDeletePassWord;
  @BindView(R.id.img_password_eye)
  ImageView imgPasswordEye;
  @BindView(R.id.btn_password_eye)
  Button btnPasswordEye;
  @BindView(R.id.btnNextStep)
  Button btnNextStep;

  /**
   * Shown by isPhone just before the SMS request and dismissed by sendSmsCodeCallback on both
   * error and success.
   */
  private CustomDialog dialog;

  /**
   * Created anew after each successful code request; onDestroy cancels only the latest one, so it
   * stops driving btnSendSms once the activity is gone.
   */
  private CountDownTimerUtils mCountDownTimerUtils;

  /**
   * Refreshed from txtMobile at the start of both isPhone and resetPassword, so it holds whatever
   * number was last checked.
   */
  private String mobile = "";
  private boolean isVisible = false;//密码显示隐藏布尔值
  private boolean isMobile = false;//判断手机号是否为空布尔值
  private boolean isSmsCode = false;//判断验证码是否为空布尔值
  private boolean isPassword = false;//判断密码是否为空布尔值

  /**
   * Receives any BaseProjectEvent but acts only on the forget-password-enabled command. It
   * re-reads all three flags, so clearing the password after all three fields were filled sets
   * isPassword false and turns the button gray and disabled.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(BaseProjectEvent event) {
    if (event.getCommand().equals(UserEvent.COMMAND_USER_FORGET_PASSWORD_ENABLED)) {
      if (isMobile && isSmsCode & isPassword) {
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
    setContentView(R.layout.activity_forget_password);

    // Binding must follow setContentView so the @BindView ids resolve, and must come before
    // initView and initEvent, which use the bound fields.
    ButterKnife.bind(this);
    initView();
    initEvent();

  }

  @Override
  protected void onDestroy() {
    // The timer stays null until a code has been sent successfully, which is why it is checked
    // before cancel.
    if (mCountDownTimerUtils != null) {
      mCountDownTimerUtils.cancel();
    }
    super.onDestroy();
  }

  private void initView() {
    txtTitle.setText(getString(R.string.str_forget_password_title));
    // Starts disabled because all three flags start false and no field has text yet.
    btnNextStep.setEnabled(false);

    dialog = new CustomDialog(this, R.style.dialog);
  }

  private void initEvent() {
    btnBack.setOnClickListener(onClickListener);
    btnDelete.setOnClickListener(onClickListener);
    btnDeletePassWord.setOnClickListener(onClickListener);
    btnSendSms.setOnClickListener(onClickListener);
    btnPasswordEye.setOnClickListener(onClickListener);
    btnNextStep.setOnClickListener(onClickListener);

    // Each watcher sets its own flag to whether its field is non-empty after every edit, then
    // posts the event. The other two flags keep their last values, so the button state reflects
    // all three fields.
    txtMobile.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptiness is tracked here; the format is checked later in resetPassword, so the
        // button can be enabled while the number is still malformed.
        isMobile = !s.toString().equals("");
        EventBus.getDefault().post(new UserEvent(UserEvent.COMMAND_USER_FORGET_PASSWORD_ENABLED));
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
        EventBus.getDefault().post(new UserEvent(UserEvent.COMMAND_USER_FORGET_PASSWORD_ENABLED));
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
        isPassword = !s.toString().equals("");
        EventBus.getDefault().post(new UserEvent(UserEvent.COMMAND_USER_FORGET_PASSWORD_ENABLED));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  /**
   * 重置密码接口
   */
  private void resetPassword() {
    // Checks run for the password, then the SMS code, then the mobile number, and each later
    // failure overwrites errorInfo. The toast therefore shows the mobile error if there is one,
    // else the code error, else the password error. For example, an empty mobile and a malformed
    // password produce only the mobile message.
    mobile = txtMobile.getText().toString();
    String errorInfo = "";
    if (txtPassword.getText().toString().equals("")) {
      errorInfo = getString(R.string.info_need_password0);
    } else if (!Pattern.matches(getString(R.string.str_regular_password1), txtPassword.getText().toString())) {
      errorInfo = getString(R.string.info_need_password_format_error);
    }
    if (txtSmsCode.getText().toString().equals("")) {
      errorInfo = getString(R.string.info_need_sms);
    } else if (!Pattern.matches(getString(R.string.str_regular_smscode), txtSmsCode.getText().toString())) {
      errorInfo = getString(R.string.info_need_smscode_format_error);
    }
    if (mobile.equals("")) {
      errorInfo = getString(R.string.info_need_mobile);
    } else if (!Pattern.matches(getString(R.string.str_regular_phone), mobile)) {
      errorInfo = getString(R.string.info_need_mobile_format_error);
    }

    // errorInfo is still empty only when every check passed; the request then sends the field
    // texts exactly as typed, without trimming.
    if (errorInfo.equals("")) {
      ProviderFactory.getInstance().member_forgetpwd(mobile, txtPassword.getText().toString(), txtSmsCode.getText().toString(), resetPasswordCallback);
    } else {
      ToastUtils.showShort(errorInfo);
    }
  }

  private StringCallback resetPasswordCallback = new StringCallback() {
    @Override
    public void onError(Response<String> response) {
      super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
      // On HTTP 200 the body's errorInfo and respInfo entries are JSON strings that are parsed
      // again into maps. errorCode 1 means the reset succeeded.
      if (response.code() == 200) {
        Map responseMap = JsonHelper.parseObject(response.body(), Map.class);
        Map errorMap = JsonHelper.parseObject(MapUtil.getString(responseMap, "errorInfo", ""), Map.class);
        Map responseInfo = JsonHelper.parseObject(MapUtil.getString(responseMap, "respInfo", ""), Map.class);
        String errorCode = MapUtil.getString(errorMap, "errorCode", "");
        String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
        if (errorCode.equals("1")) {
          goBack();
        }
        // Toasted whether or not the reset succeeded, so the server's message appears after goBack
        // as well.
        ToastUtils.showShort(errorMessage);
      } else {
        ToastUtils.showShort(R.string.gg_fw_network_error);
      }
    }
  };

  /**
   * 接口的实现方法
   */
  private StringCallback isMobileApiCallBack = new StringCallback() {
    @Override
    public void onError(Response<String> response) {
      super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
      if (response.code() == 200) {
        Map responseMap = JsonHelper.parseObject(response.body(), Map.class);
        Map errorMap = JsonHelper.parseObject(MapUtil.getString(responseMap, "errorInfo", ""), Map.class);
        Map responseInfo = JsonHelper.parseObject(MapUtil.getString(responseMap, "respInfo", ""), Map.class);
        String errorCode = MapUtil.getString(errorMap, "errorCode", "");
        String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
        // Code 1 shows nothing. Code 10004 toasts the message and also passes it to
        // ProjectUtil.outLogin, and any other code only toasts it.
        if (!errorCode.equals("1")) {
          if (errorCode.equals("10004")) {
            ToastUtils.showShort(errorMessage);
            ProjectUtil.outLogin(ForgetPasswordActivity.this, errorMessage);
          } else {
            ToastUtils.showShort(errorMessage);
          }
        }
      } else {
        ToastUtils.showShort(R.string.gg_fw_network_error);
      }
    }
  };

  /**
   * 发送手机验证码
   */
  private void isPhone() {
    // The else-if chain reports only the first failure, in this order: an empty number, a regex
    // mismatch, then a failed PhoneFormatCheckUtils.isChinaPhoneLegal check.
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
      // The dialog is shown before the request, so the callback can close it whatever the outcome.
      dialog.show();
      ProviderFactory.getInstance().member_sendsmscode(mobile, "FORGETPWD", sendSmsCodeCallback);
    } else {
      ToastUtils.showShort(errorInfoPhone);
    }
  }

  /**
   * 发送手机验证码后台返回接口
   */
  private StringCallback sendSmsCodeCallback = new StringCallback() {
    @Override
    public void onError(Response<String> response) {
      super.onError(response);
      dialog.dismiss();
    }

    @Override
    public void onSuccess(Response<String> response) {
      // Dismissed before the status check, so a non-200 reply also closes the dialog.
      dialog.dismiss();
      if (response.code() == 200) {
        Map responseMap = JsonHelper.parseObject(response.body(), Map.class);
        Map errorMap = JsonHelper.parseObject(MapUtil.getString(responseMap, "errorInfo", ""), Map.class);
        Map responseInfo = JsonHelper.parseObject(MapUtil.getString(responseMap, "respInfo", ""), Map.class);
        String errorCode = MapUtil.getString(errorMap, "errorCode", "");
        String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
        if (errorCode.equals("1")) {
          // The reference is replaced on each success, so only the timer from the latest request
          // can later be cancelled.
          mCountDownTimerUtils = new CountDownTimerUtils(btnSendSms, 60000L, 1000L);
          mCountDownTimerUtils.setTextColor(getResources().getColor(R.color.colorMainYellow));
          mCountDownTimerUtils.start();
          ToastUtils.showShort("获取验证码成功");
        } else {
          ToastUtils.showShort(errorMessage);
        }
      }
    }
  };

  /**
   * 判断密码是否显示
   */
  private void isVisiblePassword() {
    // isVisible holds the state before this call: false means the text is hidden now, so the field
    // switches to visible-password input with the open-eye icon, and the flag is flipped
    // afterwards.
    if (!isVisible) {
      txtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
      imgPasswordEye.setImageResource(R.mipmap.iv_login_eye);
    } else {
      txtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
      imgPasswordEye.setImageResource(R.drawable.util_eye_gray);
    }
    isVisible = !isVisible;
    // Moves the cursor to the end of the text after the input type changes. An EditText's text is
    // an Editable, which is Spannable, so the cast holds.
    CharSequence text = txtPassword.getText();
    if (text != null) {
      Spannable spanText = (Spannable) text;
      Selection.setSelection(spanText, text.length());
    }
  }

  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Every button shares this listener and is told apart by id. Clearing a field with setText
      // fires its TextWatcher, which updates the flag and the button state.
      switch (view.getId()) {
        case R.id.btnBack:
          goBack();
          break;
        case R.id.btnDelete:
          txtMobile.setText("");
          break;
        case R.id.btnDeletePassWord:
          txtPassword.setText("");
          break;
        case R.id.btnSendSms:
          isPhone();
          break;
        case R.id.btnNextStep:
          resetPassword();
          break;
        case R.id.btn_password_eye:
          isVisiblePassword();
          break;
        default:
          break;
      }
    }
  };

  /**
   * Starts this screen with an explicit Intent and no extras, since it reads no input from its
   * caller.
   */
  public static void show(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, ForgetPasswordActivity.class);
    context.startActivity(intent);
  }

}
