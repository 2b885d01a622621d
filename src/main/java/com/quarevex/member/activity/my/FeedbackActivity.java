/*
 * Collects free-text feedback and submits it with the stored phone number and the app's channel
 * and version name, using the account and token saved in shared preferences. onCreate binds the
 * views, and viewHandler wires the back and submit buttons. The submit click builds the request
 * map and hands it to the provider together with the shared callback. The callback reads a JSON
 * envelope whose errorInfo holds the result code: code 1 thanks the user and leaves the screen,
 * 10004 logs the user out, and anything else shows the server's message.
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

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.AndroidAppInfo;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.btnLogout)
    Button btnLogout;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.etFeedback)
    EditText etFeedback;
    @BindView(R.id.tv_versionName)
    TextView tvVersionName;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding has to follow setContentView, because the bound fields are looked up in the
        // inflated layout; viewHandler then relies on them being set.
        ButterKnife.bind(this);
        viewHandler();
    }

    private void viewHandler() {
        txtTitle.setText("意见与问题反馈");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected; text made only of spaces passes the
                // check and is sent.
                if (etFeedback.getText().toString().equals("")) {
                    ToastUtils.showShort("请输入你的意见");
                } else {
                    HashMap<String, Object> model = new HashMap<>();
                    // The number stored under "phone" is sent as mobile; when nothing is stored,
                    // the empty default is sent instead.
                    model.put("mobile", SharedPreferencesUtil.getInstance().getString("phone", ""));
                    model.put("content", etFeedback.getText().toString());
                    model.put("downChannelType", AndroidAppInfo.getInstance().getChannel());
                    model.put("sysVersion", AndroidAppInfo.getInstance().getVersionName());
                    // Account and token go as separate arguments, and the reply is delivered to
                    // the callback field below.
                    ProviderFactory.getInstance().member_savememberfeeback(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, callback);
                }
            }
        });
    }

    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);

        }

        @Override
        public void onSuccess(Response<String> response) {
            // A status other than 200 skips all parsing and shows only the generic network error
            // string.
            if (response.code() == 200) {
                Map result = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo and respInfo are read from the outer object as strings and parsed a
                // second time, because they arrive as nested JSON text.
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(result, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(result, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                switch (errorCode) {
                    case "1": {
                        ToastUtils.showShort("我们重视您的每一个反馈，感谢您对示例应用团队的支持。");
                        goBack();
                        break;
                    }
                    // Session code 10004 shows the server's message and then passes it to
                    // ProjectUtil.outLogin with this activity.
                    case "10004": {
                        ToastUtils.showShort(errorMessage);
                        ProjectUtil.outLogin(FeedbackActivity.this, errorMessage);
                        break;
                    }
                    // Any other code, including the empty default, only shows errorMessage and
                    // keeps the screen open, so the typed text can be sent again.
                    default:
                        ToastUtils.showShort(errorMessage);
                        break;
                }
            } else {
                ToastUtils.showShort(R.string.gg_fw_network_error);
            }
        }
    };

    /**
     * Starts this screen with an explicit intent and no extras, so a caller needs nothing but a
     * Context.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FeedbackActivity.class);
        context.startActivity(intent);
    }
}
