/*
 * Sends a complaint the user writes about one order. show passes the complaint target, member id
 * and order id as extras, and onCreate copies them into fields. Submit checks that text was
 * entered, sends it through to_complaint and handles the answer by its error code. The submit
 * button is disabled while a request is in flight and re-enabled in both callbacks.
 */
package com.quarevex.member.activity.neighbours;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quarevex.member.R;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import java.util.Map;

/**
 * 投诉: complaint about an order (compObject "VENDOR": its service provider), sent to to_complaint.
 */
public class ComplainActivity extends BaseActivity {
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    /**
     * These three values come only from the extras set by show and are sent unchanged. A missing
     * extra leaves its field null.
     */
    private String compObject;
    private String memberId;
    private String orderId;

    public static void show(Context context, String compObject, String memberId, String orderId) {
        Intent intent = new Intent(context, ComplainActivity.class);
        intent.putExtra("compObject", compObject);
        intent.putExtra("memberId", memberId);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        ButterKnife.bind(this);
        compObject = getIntent().getStringExtra("compObject");
        memberId = getIntent().getStringExtra("memberId");
        orderId = getIntent().getStringExtra("orderId");
        txtTitle.setText("投诉");
    }

    @OnClick({R.id.btnBack, R.id.btnSubmit})
    public void onViewClicked(View view) {
        // Back closes the screen directly; every other click bound here is submit.
        if (view.getId() == R.id.btnBack) {
            finish();
            return;
        }
        // The text is trimmed, so text of only spaces counts as empty and is refused.
        String remark = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            ToastUtils.showShort("请填写投诉内容");
            return;
        }
        // Stops a second tap from sending the same complaint again until an answer or error
        // arrives.
        btnSubmit.setEnabled(false);
        // The member id comes from the extra, while the token comes from the stored login.
        ProviderFactory.getInstance().to_complaint(memberId, SharedPreferencesUtil.getInstance().getToken(), orderId,
                "ORDER", "", compObject, remark, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Re-enabled before parsing, so the button works again when an error code
                        // keeps the screen open.
                        btnSubmit.setEnabled(true);
                        Map GSON = JsonHelper.parseObject(response.body(), Map.class);
                        Map errorInfo = JsonHelper.parseObject(MapUtil.getString(GSON, "errorInfo", ""), Map.class);
                        String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                        switch (MapUtil.getString(errorInfo, "errorCode", "")) {
                            // On success the screen confirms and closes, so the button state no
                            // longer matters.
                            case "1":
                                ToastUtils.showShort("投诉已提交");
                                finish();
                                break;
                            // Code 10004 hands the message to ProjectUtil.outLogin instead of
                            // showing a toast here.
                            case "10004":
                                ProjectUtil.outLogin(ComplainActivity.this, errorMessage);
                                break;
                            default:
                                // Any other code shows the server's message, which may be empty.
                                ToastUtils.showShort(errorMessage);
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request keeps the entered text, so it can be sent again.
                        btnSubmit.setEnabled(true);
                        ToastUtils.showShort("网络异常，请稍后再试");
                    }
                });
    }
}
