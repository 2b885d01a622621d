package com.quarevex.member.scanqr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the camera QR scanner (the camera is a device): the code is typed in and handed back
 * to the caller under "qr_scan_result" with RESULT_OK, the way a scan is.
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
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra(SCAN_RESULT, code);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(etCode);
        root.addView(btnOk);
        setContentView(root);
    }
}
