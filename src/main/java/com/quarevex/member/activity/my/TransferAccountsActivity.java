/*
 * Lets the user send an amount of money to another member, who is passed in as a serialized
 * InformationModel. onCreate shows that member's name, phone and avatar and attaches a watcher
 * that trims the amount to two decimal places. The transfer button posts the member id and the
 * typed amount through ProviderFactory and handles the reply codes.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.bean.InformationModel;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.CircleImageView;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferAccountsActivity extends BaseActivity {
    private static final String TAG = "TransferAccountsActivit";
    private static final String MEMBER = "member";
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    private InformationModel informationModel;

    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.txtPhone)
    TextView txtPhone;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtMoney)
    EditText txtMoney;

    /**
     * The member travels as a Serializable extra under MEMBER and is read back in onCreate with
     * getSerializableExtra and a cast to InformationModel.
     */
    public static void createIntent(Context context, InformationModel informationModel) {
        Intent intent = new Intent();
        intent.putExtra(MEMBER, informationModel);
        intent.setClass(context, TransferAccountsActivity.class);
        context.startActivity(intent);
    }

    //业务通讯(主线程执行)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent baseEvent) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_accounts);
        ButterKnife.bind(this);
        txtTitle.setText("转账");
        // The display setup and the amount watcher are attached only when a member was passed; the
        // transfer branch of onViewClicked reads informationModel directly, so the screen expects
        // to be opened through createIntent with a member.
        informationModel = (InformationModel) getIntent().getSerializableExtra(MEMBER);
        if(informationModel != null){
            // A member without a name is shown by the same ProjectUtil.getPhoneNum form of the
            // mobile number that txtPhone shows.
            if(TextUtils.isEmpty(informationModel.getName())){
                txtName.setText(ProjectUtil.getPhoneNum(informationModel.getMobile()));
            }else{
                txtName.setText(informationModel.getName());
            }
            txtPhone.setText(ProjectUtil.getPhoneNum(informationModel.getMobile()));
            Glide.with(this).load(informationModel.getAvatarPath()).
                    placeholder(R.mipmap.user_head).
                    into(ivAvatar);
            txtMoney.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Limit the amount to two decimal places
                    if (s.toString().contains(".")) {
                        // Counts the characters after the first dot. For "12.345", length 6 minus
                        // 1 minus index 2 gives 3, so the text is cut to subSequence(0, 5), which
                        // is "12.34". A pasted "1.23456" likewise becomes "1.23".
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            // setText fires this watcher again, but the shortened text has at most
                            // two decimals, so the second pass changes nothing; the cursor is then
                            // moved to the end because setText resets it.
                            txtMoney.setText(s);
                            txtMoney.setSelection(s.length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    /**
     * ButterKnife routes both the back button and the transfer button to this one handler, told
     * apart by view id.
     */
    @OnClick({R.id.btnBack, R.id.btnTransfer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                goBack();
                break;
            case R.id.btnTransfer:
                // Only an empty field is rejected here; the text is sent as typed in price, so the
                // server receives values such as "5." or "0" unchanged.
                if(!txtMoney.getText().toString().equals("")){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("toMemberId",informationModel.getId());
                    map.put("price",txtMoney.getText().toString());
                    Log.i(TAG,"map："+map.toString());
                    ProviderFactory.getInstance().member_transfer(SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(),
                            map,
                            new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Log.i(TAG,"转账："+response.body().toString());
                                    if (response.code() == 200) {
                                        Map respInfo = JsonHelper.parseObject(response.body(), Map.class);
                                        Map errorInfoMap = JsonHelper.parseObject(MapUtil.getString(respInfo, "errorInfo", ""), Map.class);
                                        Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(respInfo, "respInfo", ""), Map.class);
                                        String errorCode = MapUtil.getString(errorInfoMap, "errorCode", "");
                                        String errorMessage = MapUtil.getString(errorInfoMap, "errorMessage", "");
                                        // Code "1" confirms the transfer and closes the screen;
                                        // "10004" shows the message and calls
                                        // ProjectUtil.outLogin; any other code only shows the
                                        // server's message, and a non-200 reply shows nothing.
                                        if (errorCode.equals("1")) {
                                            ToastUtil.showToast(TransferAccountsActivity.this,"转账成功");
                                            finish();
                                        }else if(errorCode.equals("10004")){
                                            ToastUtil.showToast(TransferAccountsActivity.this, errorMessage);
                                            ProjectUtil.outLogin(TransferAccountsActivity.this, errorMessage);
                                        }else {
                                            ToastUtil.showToast(TransferAccountsActivity.this, errorMessage);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    // Network failures show the shared network error string
                                    // resource rather than any server message.
                                    ToastUtil.showToast(TransferAccountsActivity.this, R.string.gg_fw_network_error);
                                }
                            });
                }else{
                    ToastUtil.showToast(this,"请输入金额");
                }
                break;
        }
    }
}
