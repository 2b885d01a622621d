/*
 * Shows one job posting fetched by id and lets the user phone its contact number. onCreate reads
 * the "id" extra and fires a GET request; the success callback fills the title, company, content
 * and address views from the first parsed bean and stores the phone number in a field. The call
 * button is hidden when that number is empty. Tapping it goes through the generated permissions
 * dispatcher, which invokes showCallPhone once CALL_PHONE is granted, possibly after the rationale
 * dialog below.
 */
package com.quarevex.member.activity.community;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.quarevex.member.bean.EmploymentsBean;
import com.taldevo.util.android.AndroidUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates EmploymentsDetailActivityPermissionsDispatcher from this
 * annotation, and that class calls the package-private methods marked with NeedsPermission and
 * OnShowRationale below.
 */
@RuntimePermissions
public class EmploymentsDetailActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_commpany_name)
    TextView tvCommpanyName;
    @BindView(R.id.bt_phone)
    Button btPhone;
    private static final String TAG = "EmploymentsDetailActivity";
    /**
     * Job id taken from the launching intent and sent as the "id" query parameter.
     */
    private int id;
    /**
     * Written only by the request callback, so it stays null until a response arrives; the click
     * handler checks it for that reason.
     */
    private String phone;

    /**
     * Receives BaseProjectEvent on the main thread but ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employments_detail);
        ButterKnife.bind(this);
        // Falls back to 0 when the extra is absent, and the request is still sent with that id.
        id = getIntent().getIntExtra("id", 0);
        getData();

    }

    private void getData() {
        // The base address comes from the "api.root" system property, with a built-in default when
        // the property is unset.
        String url = System.getProperty("api.root", "http://api.example") + "/api/job";
        GetRequest<String> request = OkGo.<String>get(url)//
                .params("id", id);
        request.execute(new StringCallback() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(Response<String> response) {
                Log.i(TAG, "职位详情：" + response.body().toString());
                // Only HTTP 200 is handled; any other code leaves the views at their layout
                // defaults.
                if (response.code() == 200) {
                    // The body is parsed as a JSON array, and only its first element is displayed;
                    // an empty array leaves the screen untouched.
                    List<EmploymentsBean> parseArray = JsonHelper.parseArray(response.body(), EmploymentsBean.class);
                    if (parseArray.isEmpty()) {
                        return;
                    }
                    EmploymentsBean EmploymentsBean = parseArray.get(0);
                    String job = EmploymentsBean.getJob();
                    String company = EmploymentsBean.getCompany();
                    String content = EmploymentsBean.getContent();
                     phone = EmploymentsBean.getPhone();
                    String address = EmploymentsBean.getAddress();
                    txtTitle.setText(job);
                    tvCommpanyName.setText(company);
                    tvContent.setText(content);
                    tvAddress.setText(address);
                    // An empty or null number hides the button, so the call path cannot be reached
                    // for this posting.
                    if (TextUtils.isEmpty(phone)){
                        btPhone.setVisibility(View.GONE);
                    }else {
                        btPhone.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                // Errors only go to the base handler; the views keep their layout defaults.
                super.onError(response);
            }
        });
    }


    @OnClick({R.id.btnBack, R.id.bt_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.bt_phone:
                    // Before the response arrives, or when it carried no number, a tap does
                    // nothing.
                    if (!TextUtils.isEmpty(phone)){
                        EmploymentsDetailActivityPermissionsDispatcher.showCallPhoneWithPermissionCheck(EmploymentsDetailActivity.this);
                    }
                break;
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which calls showCallPhone only when the CALL_PHONE
        // request was granted.
        EmploymentsDetailActivityPermissionsDispatcher.onRequestPermissionsResult(EmploymentsDetailActivity.this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showCallPhone() {
        // Hyphens are stripped before dialing, so "010-1234" is passed on as "0101234".
        AndroidUtil.callPhone(this, phone.replace("-",""));
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(final PermissionRequest request) {
        showRationaleDialog(R.string.permission_call_phone_rationale, request);
    }

    /**
     * The dialog cannot be dismissed without a choice. Allow calls request.proceed(), which raises
     * the system permission prompt; Deny calls request.cancel(), which drops the call.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }
}
