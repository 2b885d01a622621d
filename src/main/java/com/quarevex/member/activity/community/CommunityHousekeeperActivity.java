package com.quarevex.member.activity.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.activity.steward.MaintenanceServiceFragmentNew;
import com.quarevex.member.adapter.ViewPagerAdapter;
import com.quarevex.member.event.FeeEvent;
import com.quarevex.member.event.MaintenanceServiceEvent;
import com.quarevex.member.event.NotifyEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.util.MyTabLayout;
import com.quarevex.member.widget.AffirmPopup;
import com.quarevex.member.widget.DialogPopup;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.NoScrollViewPager;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.stortbutton.IDynamicSore;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区管家  管理员
 */

public class CommunityHousekeeperActivity extends BaseActivity implements IDynamicSore {

    private static final String TAG = "CommunityHousekeeperActivity";
    /**
     * Holds the most recently created instance. It is assigned in onCreate and cleared in onDestroy.
     */
    public static CommunityHousekeeperActivity instance = null;
    @BindView(R.id.tabLayout)
    MyTabLayout tabLayout;
    @BindView(R.id.viewpage)
    NoScrollViewPager viewpage;
    @BindView(R.id.textOrder)
    TextView textOrder;
    @BindView(R.id.smartRefreshLayout)
    RelativeLayout smartRefreshLayout;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.ivMsgDot)
    TextView ivMsgDot;

    /**
     * Request filter for the server-list call. Only "cityName" is put here, taken from the stored
     * "location" preference.
     */
    private HashMap<String, Object> model = new HashMap<>();
    /**
     * One map per butler tab. The list order is the tab order, and tab positions are used as
     * indexes into this list.
     */
    private List<Map<String, Object>> serversList = new ArrayList<>();
    private List serversList1 = new ArrayList<>();
    private FamilyPopup familyPopup = null;
    private DialogPopup dialogPopup = null;
    private AffirmPopup affirmPopup1 = null;
    private AffirmPopup affirmPopup2 = null;
    private AffirmPopup  affirmPopup3 = null;
    private String phone = "";
    private boolean isAddTab = true;
    private CustomDialog dialog = null;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabTitle = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_housekeeper);
        ButterKnife.bind(this);
        instance = this;
        dialog = new CustomDialog(this, R.style.dialog);
        // Fetches contact data. On success phoneCallback posts COMM_FEE_PHONE, and the event
        // handler keeps customerServiceTel in phone.
        ProviderFactory.getInstance().MEMBER_statichtml(phoneCallback);
        // Starts the tab-loading chain: COMM_FAMILY_POST requests the server list, notifyCallBack
        // fills serversList, then FAMILY_NOTIFY builds the pages and tabs.
        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.COMM_FAMILY_POST));
        viewpage.setPageTransformer(true, new ScaleInTransformer());
        txtTitle.setText("社区管家");
        btnInfo.setText("订单");
    }

    /**
     * 订单信息:订单当前未读消息
     */
    private StringCallback orderCount = new StringCallback() {

        @Override
        public void onError(com.lzy.okgo.model.Response<String> response) {
            super.onError(response);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
            // Only HTTP 200 bodies are parsed. Any other response leaves the order dot unchanged.
            if (response.code() == 200) {
                Log.i(TAG, "订单通知" + response.body().toString());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                // Error code "1" means success. "10004" and "10001" both show the server message
                // and log the user out. Other codes are ignored in this callback.
                if (errorCode.equals("1")) {
                    String ongoingOrderCount = MapUtil.getString(respInfo, "ongoingOrderCount", "");
                    /**
                     * ongoingOrderCount 0就不显示 否则显示
                     * */
                    if (!TextUtils.isEmpty(ongoingOrderCount)){
                        // The dot is hidden only for exactly "0". An empty count leaves it as it
                        // was, and any other text, numeric or not, shows it.
                        if (ongoingOrderCount.equals("0")){
                            ivMsgDot.setVisibility(View.GONE);
                        }else {
                            ivMsgDot.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (errorCode.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(CommunityHousekeeperActivity.this, errorMessage);
                } else if (errorCode.equals("10001")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(CommunityHousekeeperActivity.this, errorMessage);
                }
            }
        }

    };


    /**
     * 初始化管家栏位tab
     */
    private void initView() {
        // An empty server list skips the clears, so the previous fragments and titles stay in
        // place.
        if (serversList.size() != 0) {
            fragmentList.clear();
            tabTitle.clear();
            for (int j = 0; j < serversList.size(); j++) {
                // Each server map must have serverValue, serverName and vendorServerType. A
                // missing key makes toString throw. The tab title is serverValue, and the fragment
                // gets serverName and vendorServerType.
                String serverValue = serversList.get(j).get("serverValue").toString();
                String serverName = serversList.get(j).get("serverName").toString();
                String vendorServerType = serversList.get(j).get("vendorServerType").toString();
                fragmentList.add(new MaintenanceServiceFragmentNew(serverName, vendorServerType));
                tabTitle.add(serverValue);
            }
        }
    }

    private void initTab() {
        if (serversList.size() != 0) {
            for (int i = 0; i < serversList.size(); i++) {
                // getTabAt only returns tabs after setupWithViewPager has created them from the
                // adapter. That is why this runs after it.
                TabLayout.Tab tab1 = tabLayout.getTabAt(i);
                View v1 = LayoutInflater.from(this).inflate(R.layout.item_tablayout, null);
                ImageView imageView = v1.findViewById(R.id.item_view);
                String urlPic = serversList.get(i).get("picPath").toString();
                // The first tab starts selected, so it gets checkedPicPath and the selected state.
                // Later icon swaps are done by the tab listener.
                if (i == 0) {
                    urlPic = serversList.get(i).get("checkedPicPath").toString();
                }
                // Each server map also needs picPath and checkedPicPath. Icons are loaded at 100
                // by 100.
                Glide.with(this).load(urlPic).placeholder(R.mipmap.image_placehold).override(100, 100).centerCrop().into(imageView);
                tab1.setCustomView(v1);
                if (i == 0) {
                    tab1.getCustomView().setSelected(true);
                }
            }
        }

    }

    @SuppressLint("LongLogTag")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(NotifyEvent.FAMILY_NOTIFY)) {//刷新底部的栏位
            //设置viewpage缓存的个数
            viewpage.setOffscreenPageLimit(serversList.size());
            viewpage.setNoScroll(true);
            ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitle);
            // initView refills fragmentList and tabTitle after the adapter is built. It must still
            // run before setAdapter, or the pager is attached without this round's pages.
            initView();
            Log.i(TAG, "fragmentList:" + fragmentList.size());
            viewpage.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // The tabs must exist before initTab puts custom views on them.
            tabLayout.setupWithViewPager(viewpage);
            initTab();
            // Exactly four servers are laid out fixed and centred. Any other count scrolls.
            if (serversList.size() == 4) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            }
            // Icons are swapped by tab position, which matches the serversList index because tabs
            // were built in list order. Selected icons load without animation, and unselected ones
            // use the placeholder.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.SHOWRING));
                    View v2 = tab.getCustomView();
                    ImageView imageView = v2.findViewById(R.id.item_view);
                    String url = serversList.get(tab.getPosition()).get("checkedPicPath").toString();
                    Glide.with(CommunityHousekeeperActivity.this).load(url).override(100, 100).dontAnimate().centerCrop().into(imageView);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View v2 = tab.getCustomView();
                    ImageView imageView = v2.findViewById(R.id.item_view);
                    String url = serversList.get(tab.getPosition()).get("picPath").toString();
                    Glide.with(CommunityHousekeeperActivity.this).load(url).placeholder(R.mipmap.image_placehold).override(100, 100).centerCrop().into(imageView);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                    // SHOWRING is posted on reselect as well as on select.
                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.SHOWRING));
                }
            });

        } else if (event.getCommand().equals(NotifyEvent.LIVELIST)) {
            // nothing to do here
        } else if (event.getCommand().equals(MaintenanceServiceEvent.COMM_GOTO_ORDER)) {
            OrderActivity.show(this, 1);
        } else if (event.getCommand().equals(FeeEvent.COMM_FEE_PHONE)) {
            Object message = event.getMessage();
            Map maps = JsonHelper.parseObject(message.toString(), Map.class);
            // If the message does not parse, phone keeps its previous value.
            if (maps != null) {
                phone = MapUtil.getString(maps, "customerServiceTel", "");
            }
        } else if (event.getCommand().equals(NotifyEvent.COMM_FAMILY_POST)) {
            // The old list is cleared before the request, so tabs are only rebuilt from the fresh
            // reply.
            serversList.clear();
            model.put("cityName", SharedPreferencesUtil.getInstance().getString("location", ""));
            ProviderFactory.getInstance().home_local_livelist(SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(), "1", "5", model, notifyCallBack);
        }
    }

    /**
     * 管家服务栏位
     */
    private StringCallback notifyCallBack = new StringCallback() {
        @Override
        public void onError(com.lzy.okgo.model.Response<String> response) {
            super.onError(response);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
            Log.i(TAG, "管家" + response.body().toString());
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                // On success the raw list replaces serversList entirely, and FAMILY_NOTIFY is
                // posted to rebuild the pager.
                if (errorCode.equals("1")) {
                    Map bizNotifyInfo = JsonHelper.parseObject(MapUtil.getString(respInfo, "bizNotifyInfo", ""), Map.class);
                    serversList1 = JsonHelper.parseArray(MapUtil.getString(respInfo, "servers", ""), Map.class);
                    Log.i(TAG, serversList1.toString());
                    serversList.clear();
                    serversList.addAll(serversList1);
                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.FAMILY_NOTIFY));
                } else if (errorCode.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(CommunityHousekeeperActivity.this, errorMessage);
                } else if (errorCode.equals("10001")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(CommunityHousekeeperActivity.this, errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the order dot every time the screen returns to the foreground, not only on
        // first creation.
        ProviderFactory.getInstance().order_count(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), orderCount);
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 联系方式web
     */
    private StringCallback phoneCallback = new StringCallback() {
        @Override
        public void onError(com.lzy.okgo.model.Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                if (errorCode.equals("1")) {
                    EventBus.getDefault().post(new FeeEvent(FeeEvent.COMM_FEE_PHONE, JsonHelper.toJSONString(respInfo)));
                } else if (errorCode.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(CommunityHousekeeperActivity.this, errorMessage);
                } else if (errorCode.equals("10001")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(CommunityHousekeeperActivity.this, errorMessage);
                }
            }
        }
    };

    @OnClick({R.id.btnBack, R.id.btnInfo, R.id.textOrder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                this.finish();
                break;
            case R.id.btnInfo://订单
                // A logged-in user needs an address status check before reaching orders. Otherwise
                // the login screen opens with no transition animation.
                if (ProjectUtil.isLogin()) {
                    ProviderFactory.getInstance().address_state(SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(), addressCallback);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 地址状态推荐
     */
    private StringCallback addressCallback = new StringCallback() {

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
            if (response.code() == 200) {
                Log.i(TAG, "地址状态" + response.body().toString());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                if (errorCode.equals("1")) {
                    String addrStatus = MapUtil.getString(respInfo, "addrStatus", "");
                    // The status is stored under "before_token" before the switch, even when it is
                    // empty.
                    SharedPreferencesUtil.getInstance().setString("before_token", addrStatus);
                    if (!TextUtils.isEmpty(addrStatus)) {
                        // "U" and "F" offer to complete the address, through popupGoAddress. "T"
                        // opens orders on tab 0. An empty status shows nothing.
                        switch (addrStatus) {
                            case "U":        //未审核
                                familyPopup = new FamilyPopup(CommunityHousekeeperActivity.this, R.string.address_messgae_unreviewed, popupGoAddress);
                                familyPopup.showPopupWindow();
                                break;
                            case "T":        //审核成功
                                OrderActivity.show(CommunityHousekeeperActivity.this, 0);
                                break;
                            case "F":        //审核失败
                                familyPopup = new FamilyPopup(CommunityHousekeeperActivity.this, R.string.address_messgae_nopass, popupGoAddress);
                                familyPopup.showPopupWindow();
                                break;
                            default:
                                // Any other non-empty status shows a message whose confirm action
                                // does nothing.
                                affirmPopup3 = new AffirmPopup(CommunityHousekeeperActivity.this, R.string.address_messgae_reviewing, popup);
                                affirmPopup3.showPopupWindow();
                                break;
                        }
                    }
                } else if (errorCode.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(CommunityHousekeeperActivity.this, errorMessage);
                } else if (errorCode.equals("10001")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(CommunityHousekeeperActivity.this, errorMessage);
                }
            }
        }

        @Override
        public void onError(com.lzy.okgo.model.Response<String> response) {
            super.onError(response);

        }
    };

    private PopupWindowFunction popup = new PopupWindowFunction() {

        @Override
        public void popupWinFunction(Object objectData) {

        }
    };

    private PopupWindowFunction popupGoAddress = new PopupWindowFunction() {

        @Override
        public void popupWinFunction(Object objectData) {
            // Both "U" and "F" popups confirm into the information completion screen.
            CompleteInformation3Activity.show(CommunityHousekeeperActivity.this);
        }
    };

    @Override
    public void setGridView(View view, int type, List data) {

    }

    @Override
    public void recreate() {
        try {
            // Removes the tab fragments from the fragment manager before recreating. The new
            // instance then builds its tabs again from the server list instead of getting the old
            // fragments back.
            FragmentTransaction mCurTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragmentList) {
                mCurTransaction.remove(fragment);
            }
            // commitAllowingStateLoss does not throw when state is already saved. Any other
            // exception is swallowed, so super.recreate always runs.
            mCurTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
        super.recreate();
    }


}
