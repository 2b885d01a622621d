package com.quarevex.member.scanqr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quarevex.member.base.LzyResponse;
import com.quarevex.member.callback.DialogCallback;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the camera QR scanner (the camera is a device): the code is typed in. The code goes to the
 * write-off its "type" names ("activity" with its "activityId", or "goods") and the server's answer is shown;
 * a verified code is handed back to the caller under "qr_scan_result" with RESULT_OK, the way a scan is.
 */
public class CaptureActivity extends Activity {
    public static final String SCAN_RESULT = "qr_scan_result";

    EditText etCode;
    Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        etCode = new EditText(this);
        etCode.setHint("二维码内容");
        btnOk = new Button(this);
        btnOk.setText("确定");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    verify(code);
                }
            }
        });
        root.addView(etCode);
        root.addView(btnOk);
        setContentView(root);
    }

    private void verify(final String code) {
        String account = SharedPreferencesUtil.getInstance().getAccount();
        String token = SharedPreferencesUtil.getInstance().getToken();
        HashMap<String, Object> model = new HashMap<>();
        model.put("qrCodeInfo", code);
        if ("goods".equals(getIntent().getStringExtra("type"))) {
            ProviderFactory.getInstance().electronBusiness_verificationEb(token, account, model, new HashMap<String, Object>(), new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Map errorMap = JsonHelper.parseObject(MapUtil.getString(JsonHelper.parseObject(response.body(), Map.class), "errorInfo", ""), Map.class);
                    answered(code, MapUtil.getString(errorMap, "errorCode", ""), MapUtil.getString(errorMap, "errorMessage", ""));
                }
            });
        } else {
            model.put("activityId", getIntent().getStringExtra("activityId"));
            ProviderFactory.getInstance().activity_verificationActivity(account, token, "ANDROID", model, new DialogCallback<LzyResponse<Void>>(this, false) {
                @Override
                public void onSuccess(Response<LzyResponse<Void>> response) {
                    LzyResponse.ErrorInfoBean errorInfo = response.body().errorInfo;
                    answered(code, String.valueOf(errorInfo.getErrorCode()), errorInfo.getErrorMessage());
                }
            });
        }
    }

    /** Shows the server's answer; a verified code goes back to the caller, a refused one stays to be corrected. */
    private void answered(String code, String errorCode, String message) {
        ToastUtils.showShort(message);
        if ("1".equals(errorCode)) {
            setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, code));
            finish();
        }
    }
}
