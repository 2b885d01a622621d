/*
 * Runs a change-password screen where the user types a current password, a new password and its
 * confirmation, each with a clear button and an eye button that toggles masking. onCreate binds
 * the views, and viewHandler wires one shared click listener. The next-step button runs
 * isPhoneLogin, which validates the fields and, if all pass, sends the old and new password with
 * the stored account and token through ProviderFactory. changePasswordCallback reads errorInfo
 * from the reply; on success it requests logout, calls ProjectUtil.outLogin and finishes this
 * screen, SettingActivity and MainActivity. The stored hasPwd flag decides both whether the
 * current-password row shows and whether it is validated.
 */
package com.quarevex.member.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.activity.my.SettingActivity;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.AndroidAppInfo;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.CustomProgressDialog;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtPassword1)
    EditText txtPassword1;
    @BindView(R.id.btnDeletePassWord1)
    Button btnDeletePassWord1;
    @BindView(R.id.btn_password_eye1)
    Button btnPasswordEye1;
    @BindView(R.id.img_password_eye1)
    ImageView imgPasswordEye1;
    @BindView(R.id.fly_password_eye1)
    FrameLayout flyPasswordEye1;
    @BindView(R.id.txtPassword2)
    EditText txtPassword2;
    @BindView(R.id.btnDeletePassWord2)
    Button btnDeletePassWord2;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.btn_password_eye2)
    Button btnPasswordEye2;
    @BindView(R.id.img_password_eye2)
    ImageView imgPasswordEye2;
    @BindView(R.id.fly_password_eye2)
    FrameLayout flyPasswordEye2;
    @BindView(R.id.txtPassword3)
    EditText txtPassword3;
    @BindView(R.id.btnDeletePassWord3)
    Button btnDeletePassWord3;
    @BindView(R.id.btn_password_eye3)
    Button btnPasswordEye3;
    @BindView(R.id.img_password_eye3)
    ImageView imgPasswordEye3;
    @BindView(R.id.fly_password_eye3)
    FrameLayout flyPasswordEye3;
    @BindView(R.id.btnNextStep)
    Button btnNextStep;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;
    @BindView(R.id.iv_pwd)
    ImageView ivPwd;

    private CustomProgressDialog progressDialog;
    /**
     * isVisible1 to isVisible3 record whether each field currently shows plain text; all start
     * false, matching masked input, and each toggle method flips its own flag.
     */
    private boolean isVisible1 = false;
    private boolean isVisible2 = false;
    private boolean isVisible3 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        viewHandler();
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound views. It reads hasPwd once to
     * show or hide the current-password row and icon, and gives every button the same
     * onClickListener, which dispatches on view id.
     */
    private void viewHandler() {
        progressDialog = new CustomProgressDialog(this);
        if (SharedPreferencesUtil.getInstance().getBoolean("hasPwd")) {
            llPwd.setVisibility(View.VISIBLE);
            ivPwd.setVisibility(View.VISIBLE);
        } else {
            llPwd.setVisibility(View.GONE);
            ivPwd.setVisibility(View.GONE);
        }
        txtTitle.setText("修改密码");
        btnBack.setOnClickListener(onClickListener);
        btnNextStep.setOnClickListener(onClickListener);
        btnDeletePassWord1.setOnClickListener(onClickListener);
        btnDeletePassWord2.setOnClickListener(onClickListener);
        btnDeletePassWord3.setOnClickListener(onClickListener);
        btnPasswordEye1.setOnClickListener(onClickListener);
        btnPasswordEye2.setOnClickListener(onClickListener);
        btnPasswordEye3.setOnClickListener(onClickListener);
    }

    /**
     * Routes each click by view id: clear buttons empty their own field, eye buttons toggle
     * masking, and next step validates and submits; any other id does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    goBack();
                    break;
                case R.id.btnDeletePassWord1:
                    txtPassword1.setText("");
                    break;
                case R.id.btn_password_eye1:
                    isVisiblePassword1();
                    break;
                case R.id.btnDeletePassWord2:
                    txtPassword2.setText("");
                    break;
                case R.id.btn_password_eye2:
                    isVisiblePassword2();
                    break;
                case R.id.btnDeletePassWord3:
                    txtPassword3.setText("");
                    break;
                case R.id.btn_password_eye3:
                    isVisiblePassword3();
                    break;
                case R.id.btnNextStep:
                    isPhoneLogin();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Validates in a fixed order where each failing check overwrites info, so the message shown
     * comes from the last failing check, not the first. For example, with the new password empty
     * and the confirmation "abc", the mismatch check sets info first, but the empty-new-password
     * check runs later and its prompt is the one shown. Current-password checks run last, so when
     * hasPwd is true they take priority over all others.
     */
    private void isPhoneLogin() {
        String info = "";

        if (!txtPassword2.getText().toString().equals(txtPassword3.getText().toString())) {
            info = "确认密码不一致";
        }
        if (!Pattern.matches(getString(R.string.str_regular_password1), txtPassword3.getText().toString())) {
            info = getString(R.string.info_need_password_format_error);
        }
        // The empty check follows the format check, so an empty confirmation reports the
        // missing-field prompt rather than a format error, unless a later check also fails.
        if (txtPassword3.getText().toString().equals("")) {
            info = "请输入确认密码";
        }

        if (!Pattern.matches(getString(R.string.str_regular_password1), txtPassword2.getText().toString())) {
            info = getString(R.string.info_need_password_format_error1);
        }
        if (txtPassword2.getText().toString().equals("")) {
            info = "请输入新密码";
        }


        // The current password is checked only when the stored flag says the account has one;
        // otherwise field 1 is not validated.
        if (SharedPreferencesUtil.getInstance().getBoolean("hasPwd")) {
            if (!Pattern.matches(getString(R.string.str_regular_password1), txtPassword1.getText().toString())) {
                info = getString(R.string.info_need_password_format_error);
            }
            if (txtPassword1.getText().toString().equals("")) {
                info = "请输入当前密码";
            }
        }
        // An empty info means every check passed. pwd is taken from field 1 whether or not its row
        // is shown, newPwd from field 2, and the confirmation is not sent.
        if (info.equals("")) {
            HashMap<String, Object> model = new HashMap<String, Object>();
            model.put("pwd", txtPassword1.getText().toString());
            model.put("newPwd", txtPassword2.getText().toString());
            // The dialog is shown before the request and is dismissed in both onSuccess and
            // onError of changePasswordCallback.
            progressDialog.show();
            ProviderFactory.getInstance().member_modifypwd(
                    SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(),
                    model, changePasswordCallback);
        } else {
            ToastUtils.showShort(info);
        }
    }

    private StringCallback changePasswordCallback = new StringCallback() {

        @Override
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            // A non-200 HTTP status shows the generic network error toast without parsing the
            // body.
            if (response.code() == 200) {
                // The body is parsed as a map, and its errorInfo entry is parsed again as JSON to
                // get errorCode and errorMessage.
                Map<String, Object> allDataMap = JsonHelper.parseObject(response.body(), Map.class);

                Map<String, Object> errorInfo = JsonHelper.parseObject(
                        MapUtil.getString(allDataMap, "errorInfo", ""), Map.class);

                Map<String, Object> respInfo = JsonHelper.parseObject(
                        MapUtil.getString(allDataMap, "respInfo", ""), Map.class);

                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                final String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");

                // "1" means success. The account and token for the logout request are read before
                // ProjectUtil.outLogin runs. Then this screen, SettingActivity and
                // MainActivity.instance are closed so the user has to log in again.
                if (errorCode.equals("1")) {
                    ToastUtils.showShort("修改密码成功，请重新登录");
                    ProviderFactory.getInstance().member_loginOut(SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(),
                            AndroidAppInfo.getInstance().getChannel(), sinOutCallback);
                    ProjectUtil.outLogin(ChangePasswordActivity.this, "");
                    goBack();
                    SettingActivity.close();
                    MainActivity.instance.finish();
                } else if (errorCode.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(ChangePasswordActivity.this, errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            } else {
                ToastUtils.showShort(R.string.gg_fw_network_error);
            }
        }

        // Calls the base handler and dismisses the dialog so it does not stay up after a failed
        // request; no toast is shown here.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
        }
    };

    /**
     * Receives the logout reply; both outcomes are ignored beyond the base error handling, so the
     * logout result does not change the success flow above.
     */
    private StringCallback sinOutCallback = new StringCallback() {

        @Override
        public void onSuccess(Response<String> response) {
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };

    /**
     * Flips field 1 between visible and masked text and swaps the eye icon, yellow when shown and
     * gray when masked. It then moves the cursor to the end, since changing the input type can
     * move the selection. The cast holds because an EditText's text is an Editable, which is
     * Spannable.
     */
    private void isVisiblePassword1() {
        if (!isVisible1) {
            txtPassword1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imgPasswordEye1.setImageResource(R.drawable.util_eye_yellow);
        } else {
            txtPassword1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imgPasswordEye1.setImageResource(R.drawable.util_eye_gray);
        }
        isVisible1 = !isVisible1;
        CharSequence charSequence = txtPassword1.getText();
        if (charSequence != null) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * Same toggle as isVisiblePassword1, applied to field 2, its eye icon and isVisible2.
     */
    private void isVisiblePassword2() {
        if (!isVisible2) {
            txtPassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imgPasswordEye2.setImageResource(R.drawable.util_eye_yellow);
        } else {
            txtPassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imgPasswordEye2.setImageResource(R.drawable.util_eye_gray);
        }
        isVisible2 = !isVisible2;
        CharSequence charSequence = txtPassword2.getText();
        if (charSequence != null) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * Same toggle as isVisiblePassword1, applied to field 3, its eye icon and isVisible3.
     */
    private void isVisiblePassword3() {
        if (!isVisible3) {
            txtPassword3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imgPasswordEye3.setImageResource(R.drawable.util_eye_yellow);
        } else {
            txtPassword3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imgPasswordEye3.setImageResource(R.drawable.util_eye_gray);
        }
        isVisible3 = !isVisible3;
        CharSequence charSequence = txtPassword3.getText();
        if (charSequence != null) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    /**
     * Static entry point that starts this activity from the given context with no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChangePasswordActivity.class);
        context.startActivity(intent);
    }
}
