/*
 * Lets the member type a new account name and returns it to the caller as the "account" extra with
 * result code 100. Save returns the typed text, while back finishes with the empty string the
 * field starts with.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarevex.member.R;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改帐号
 */
public class AlterAccountActivity extends BaseActivity {
    private final static String TAG = "AlterAccountActivity";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.edtInputName)
    EditText edtInputName;
    /**
     * Starts empty and is set only by save, just before the result is sent.
     */
    private String account = "";
    private static final int RESULT_CODE_ACCOUNT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_account);
        ButterKnife.bind(this);
        viewHandler();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }
    /**
     * Reuses getIntent() as the result intent, so any extras the caller sent come back alongside
     * "account".
     */
    private void selectActivityResult() {
        Intent intent = getIntent();
        intent.putExtra("account", account);
        this.setResult(RESULT_CODE_ACCOUNT, intent);
        this.finish();
    }

    private void viewHandler() {
        txtTitle.setText("修改帐号");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectActivityResult();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account = edtInputName.getText().toString();
                selectActivityResult();
            }
        });
    }

    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AlterAccountActivity.class);
        context.startActivity(intent);
    }

}
