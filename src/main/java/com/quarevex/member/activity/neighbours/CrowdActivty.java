/*
 * Hosts three tabbed fragments in a ViewPager and guards the publish button. Publishing needs, in
 * this order: a login, a groupId extra, a stored realname, and a passed ban end time. Only then
 * does it open EstablishActivity. The groupId, jId and ban time arrive as intent extras in
 * initView. addressCallback turns an address-status reply into the matching popup.
 */
package com.quarevex.member.activity.neighbours;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.my.PersonalInformationActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.CrowdViewPageAdapter;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.AffirmPopup;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 群活动页面
 */
public class CrowdActivty extends EaseBaseActivity {
    private static final String TAG = "CrowdActivty";
    /**
     * Titles are applied by index, in the same order as the fragments added in initView.
     */
    String[] tabTitle = {"圈内活动", "同城活动", "个人中心"};
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    TextView btnInfo;
    @BindView(R.id.tab_main)
    TabLayout tabMain;
    @BindView(R.id.vp_main)
    ViewPager vpMain;
    private String groupId;
    private FamilyPopup familyPopup = null;
    private AffirmPopup affirmPopup3 = null;
    private DialogPopup dialogPopup2 = null;
    /**
     * No-op action for the popup that says the address is under review.
     */
    private PopupWindowFunction popup = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
        }
    };
    /**
     * Action for the not-passed and unverified address popups, which opens
     * CompleteInformation3Activity.
     */
    private PopupWindowFunction popupGoAddress = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            CompleteInformation3Activity.show(CrowdActivty.this);
        }
    };
    /**地址*/
    private StringCallback addressCallback = new StringCallback() {
        // Acts only on HTTP 200. With errorCode "1" it reads addrStatus and, if that is empty,
        // shows nothing. With "10004" it logs out; any other code is ignored with no message.
        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Log.i(TAG, "地址状态" + response.body().toString());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")) {
                    String addrStatus = MapUtil.getString(respMap, "addrStatus", "");
                    if (!TextUtils.isEmpty(addrStatus)) {
                        switch (addrStatus) {
                            case "T":
                                //地址已通过审核
                                break;
                            case "F":
                                //地址未通过审核
                                familyPopup = new FamilyPopup(CrowdActivty.this , R.string.address_messgae_nopass, popupGoAddress);
                                familyPopup.showPopupWindow();
                                break;
                            case "U":
                                //地址未认证
                                familyPopup = new FamilyPopup(CrowdActivty.this , R.string.address_messgae_unreviewed, popupGoAddress);
                                familyPopup.showPopupWindow();
                                break;
                            // Any other non-empty status, for example an unrecognised letter, is
                            // shown as under review.
                            default:
                                //地址审核中
                                affirmPopup3 = new AffirmPopup(CrowdActivty.this, R.string.address_messgae_reviewing, popup);
                                affirmPopup3.showPopupWindow();
                                break;
                        }
                    } 

                }else if (success.equals("10004")){
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(CrowdActivty.this, errorMessage);
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };
    /**
     * Ban end as an epoch-millisecond string from the intent, compared against the current time
     * when publishing.
     */
    private String banActivityEndTime;
    private String jId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_layout);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Reads the groupId, jId and banActivityEndTime extras, any of which may be null, and builds
     * the three pages.
     */
    private void initView() {
        txtTitle.setText("活动");
        btnInfo.setVisibility(View.VISIBLE);
        btnInfo.setText("发布");
        groupId = getIntent().getStringExtra("groupId");
        jId = getIntent().getStringExtra("jId");
        banActivityEndTime = getIntent().getStringExtra("banActivityEndTime");
        Log.i(TAG, "groupId" + groupId);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeGroupFragment(groupId,2));
        fragments.add(new LCityFragment());
        fragments.add(new MineCenterFragment());

        CrowdViewPageAdapter adapter = new CrowdViewPageAdapter(getSupportFragmentManager(), fragments);
        vpMain.setAdapter(adapter);
        tabMain.addTab(tabMain.newTab().setText(tabTitle[0]));
        tabMain.addTab(tabMain.newTab().setText(tabTitle[1]));
        // setupWithViewPager rebuilds the tabs from the pager adapter's pages, replacing the two
        // tabs added just above. That is why all three titles are set afterwards by index.
        // getTabAt(2) needs a third page to exist.
        tabMain.setupWithViewPager(vpMain);
        tabMain.getTabAt(0).setText(tabTitle[0]);
        tabMain.getTabAt(1).setText(tabTitle[1]);
        tabMain.getTabAt(2).setText(tabTitle[2]);

    }

    /**
     * Back closes the screen; Info is the publish button.
     */
    @OnClick({R.id.btnBack, R.id.btnInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnInfo:
                if(ProjectUtil.isLogin()){
                    // An empty or missing groupId blocks publishing with a toast.
                    if (TextUtils.isEmpty(groupId)) {
                        ToastUtil.showToast(this , "聊天群未创建，不能发活动");
                    } else {
                        // An empty stored realname opens a popup that sends the user to
                        // PersonalInformationActivity.
                        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("realname", ""))) {
                            dialogPopup2 = new DialogPopup(this, "您需要先完善个人资料才能发布活动", new PopupWindowFunction() {
                                @Override
                                public void popupWinFunction(Object objectData) {
                                    startActivity(new Intent(CrowdActivty.this, PersonalInformationActivity.class));
                                    dialogPopup2.dismiss();
                                }
                            });
                            dialogPopup2.showPopupWindow();
                        } else {
                            if (!TextUtils.isEmpty(banActivityEndTime)) {
                                // Publishing is allowed once now minus the end time is zero or
                                // more. Example: end 1000 and now 1500 gives 500, so it opens. Now
                                // 900 gives -100, so it toasts the ban. A non-numeric value makes
                                // parseLong throw.
                                if ((System.currentTimeMillis() - Long.parseLong(banActivityEndTime)) >= 0) {
                                    EstablishActivity.show(this, groupId,jId);
                                } else {
                                    ToastUtils.showShort("你已经被禁止发活动");
                                }
                            } else {
                                EstablishActivity.show(this, groupId,jId);
                            }
                        }
                    }
                }else{
                    // Not logged in: opens LoginActivity with the transition animation turned off.
                    Intent intent = new Intent();
                    intent.setClass(CrowdActivty.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0,0);
                }

                break;
        }
    }


}
