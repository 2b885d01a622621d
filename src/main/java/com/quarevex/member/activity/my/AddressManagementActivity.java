/*
 * Shows the member's single stored address and guards the button that opens the address editor.
 * Each onResume requests the address details, so the data is reloaded after returning from the
 * editor. initAddressCallback parses the reply, stores the change limits, admin flag and server
 * time in fields, shows the server's change message and puts the one address into the adapter. On
 * commit, admins go straight to CompleteInformation3Activity with type 2. Other members are first
 * checked against the interval and change-count limits held in those fields, and a popup explains
 * any refusal.
 */
package com.quarevex.member.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quarevex.member.R;
import com.quarevex.member.activity.neighbours.EaseBaseActivity;
import com.quarevex.member.adapter.AddrManagementAdapter;
import com.quarevex.member.bean.AddressManagementBean;
import com.quarevex.member.event.AddressEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.OnRecyclerItemClickListener;
import com.quarevex.member.widget.popup.LoginFailedDialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.java.type.DatetimeUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理地址
 */

public class AddressManagementActivity extends EaseBaseActivity {
    private final static String TAG = "AddressManagementActivity";
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    @BindView(R.id.tv_message)
    TextView tvMessage;
    /**
     * Holds the respInfo of the last successful reply, which is also the only item placed in the
     * list.
     */
    private AddressManagementBean.RespInfoBean respInfoBean;

    private AddrManagementAdapter adapter;
    private List<AddressManagementBean.RespInfoBean> addressManagementBeanList;

    //data
    private long memberAddrUpdateTime;
    /**
     * Set only from a successful reply; "T" marks an administrator, who skips both change limits.
     */
    private String memberIsAdmin;

    /**
     * The limit fields keep Java defaults until the first successful reply: the change count and
     * max count are 0 and the admin flag is null, so neither check fires and commit opens the
     * editor.
     */
    private int memberAddrChangeIntervalDays;
    private int memberAddrChangeMaxCnt;
    private String memberAddrChangeMsg;
    /**
     * Server time from the reply; the interval check measures against it rather than the device
     * clock.
     */
    private long systemTime;
    private int memberInfoChangeTimes;
    private String ADDR_MODIFY_WARN;
    private LoginFailedDialogPopup popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_management);
        ButterKnife.bind(this);
        initView();

    }

    /**
     * Sends the stored account and token; the reply is handled by initAddressCallback.
     */
    private void initData() {
        ProviderFactory.getInstance().home_memberaddrdetails(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), initAddressCallback);
    }

    /**
     * Loading here rather than in onCreate also refreshes the data each time the user comes back
     * from the editor.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    //初始化
    private void initView() {
        txtTitle.setText("管理住址");
        this.recyclerview.setHasFixedSize(true);
        this.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new AddrManagementAdapter(R.layout.item_addr_management);
        recyclerview.setAdapter(this.adapter);
        //添加监听
        recyclerview.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerview) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    @OnClick({R.id.btnBack, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_commit:
                if ("T".equals(memberIsAdmin)) {
                    //管理员不受变更限制
                    Intent intent = new Intent(this, CompleteInformation3Activity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    //校验变更间隔和变更次数
                    int days = (int) ((systemTime - memberAddrUpdateTime) / (1000 * 60 * 60 * 24)); //相隔天数

                    // Refuses when the member has changed the address before and fewer than
                    // interval+1 days have passed. With an interval of 30, a change 10 days ago is
                    // refused, and the next allowed date is the update time plus 31 days.
                    if (memberInfoChangeTimes > 0 && days >= 0 && (days < (memberAddrChangeIntervalDays + 1))) {
                        // The 1000L literal makes this arithmetic run in long, so the millisecond
                        // offset for interval+1 days does not overflow int.
                        String data = DatetimeUtil.formatDate1(Long.valueOf(memberAddrUpdateTime + (memberAddrChangeIntervalDays + 1) * 1000L * 24 * 60 * 60)); //下次可以变更的日期
                        String nextTime = data;
                        int nextDay = memberAddrChangeIntervalDays + 1;
                        String msg = "您地址变更太频繁，每隔" + nextDay + "天才可变更一次，下次变更时间为" + nextTime;
                        popup = new LoginFailedDialogPopup(AddressManagementActivity.this, 1, "很抱歉!", msg, new PopupWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                            }
                        });
                        popup.showPopupWindow();

                    } else if (memberAddrChangeMaxCnt > 0 && memberInfoChangeTimes >= memberAddrChangeMaxCnt) {
                        String msg = "您的地址变更次数超过" + memberAddrChangeMaxCnt + "次，不可再变更";
                        popup = new LoginFailedDialogPopup(AddressManagementActivity.this, 1, "很抱歉!", msg, new PopupWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                            }
                        });
                        popup.showPopupWindow();

                    } else {
                        Intent intent = new Intent(this, CompleteInformation3Activity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddressManagementActivity.class);
        context.startActivity(intent);
    }

    /**
     * Parses the body twice: as a map to read errorInfo, and with Gson into AddressManagementBean
     * to get respInfo.
     */
    private StringCallback initAddressCallback = new StringCallback() {
        @Override
        @SuppressLint("LongLogTag")
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "地址详情" + response.body().toString());
            // Responses with a status other than 200 are dropped without any message.
            if (response.code() == 200) {
                Logger.getLogger(response.body());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map erromap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                String errorCode = MapUtil.getString(erromap, "errorCode", "");
                String returnmessage = MapUtil.getString(erromap, "errorMessage", "");
                Gson gson = new Gson();
                AddressManagementBean AddressManagementBean = gson.fromJson(response.body(), com.quarevex.member.bean.AddressManagementBean.class);
                if (errorCode.equals("1")) {

                    // A fresh one-element list is built on each success, so setNewData replaces
                    // any earlier entry.
                    addressManagementBeanList = new ArrayList<>();
                    respInfoBean = AddressManagementBean.getRespInfo();
                    // If respInfo is missing, the fields and list keep their earlier values, but
                    // the address event below is still posted.
                    if (respInfoBean != null) {

                        addressManagementBeanList.add(respInfoBean);
                        memberAddrChangeMsg = respInfoBean.getMemberAddrUpdateMsg();

                        memberAddrChangeIntervalDays = respInfoBean.getMemberAddrChangeIntervalDays();
                        memberAddrChangeMaxCnt = respInfoBean.getMemberAddrChangeMaxCnt();
                        memberAddrUpdateTime = respInfoBean.getMemberAddrUpdateTime();
                        memberInfoChangeTimes = respInfoBean.getMemberInfoChangeTimes();
                        systemTime = respInfoBean.getSystemTime();
                        memberIsAdmin = respInfoBean.getMemberIsAdmin();

                        // The message row is hidden only when both the interval and the max count
                        // are -1.
                        if (memberAddrChangeIntervalDays == -1 && memberAddrChangeMaxCnt == -1) {
                            tvMessage.setVisibility(View.GONE);
                        } else {
                            tvMessage.setVisibility(View.VISIBLE);
                        }
                        tvMessage.setText(memberAddrChangeMsg);

                        adapter.setNewData(addressManagementBeanList);
                        adapter.notifyDataSetChanged();

                    }
                    // Posted on every errorCode "1" reply, after the fields have been updated.
                    EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_INFORMATION_SELECT));
                } else if (errorCode.equals("10004")) {
                    ToastUtils.showShort(returnmessage);
                    ProjectUtil.outLogin(AddressManagementActivity.this, returnmessage);
                } else {
                    ToastUtil.showToast(AddressManagementActivity.this, returnmessage);
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);

        }
    };
}
