package com.quarevex.member.activity.other;

import android.content.Context;
import android.content.Intent;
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

import com.taldevo.util.android.activity.BaseActivity;

/**
 * Provisional (owner: issue 9): the sign-in screen's members that LoginActivity_ViewBinding and the
 * screens that send the member to sign in use.
 */
public class LoginActivity extends BaseActivity {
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

    public void onViewClicked(View view) {
    }

    public static void show(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
