/*
 * Shows the member's personal page and keeps it current. Each time the page resumes it posts a
 * user-information event, and the main-thread subscriber then sends the home index request.
 * userCallback fills the header (avatar, balance, grade, points, name, message badge) and three
 * server-driven menu lists that the ListViews render through adapters built once in viewHandler.
 * Header taps open settings, points, balance, lottery, sign-in or bill pages, and menu taps switch
 * on each item's gotoPage code. The property-fee entry checks login, the stored memberFamilyId and
 * the stored review status, and may fetch the address status, whose callback can show a community
 * picker (addrJudge) and submit a community change before opening the fee page. One CustomDialog
 * created in viewHandler is shown before some requests and dismissed by their callbacks.
 */
package com.quarevex.member.activity.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.activity.aftersales.AfterSalesActivity;
import com.quarevex.member.activity.homepage.LotteryActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.activity.steward.FeeActivity;
import com.quarevex.member.adapter.MyFragmentAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.MemberAddrBean;
import com.quarevex.member.bean.MemberAddrModel;
import com.quarevex.member.bean.MyFragmentBean;
import com.quarevex.member.event.MyEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.view.CircleImageView;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectEvent;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.Utils;
import com.quarevex.member.util.util.FastBlurUtil;
import com.quarevex.member.util.util.Fullscreen;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.AddrSecletPBPopup;
import com.quarevex.member.widget.popup.AddrSecletPopup;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.LoginFailedDialogPopup;
import com.quarevex.member.widget.popup.PopupItemWindowFunction;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.treelist.AddrSubmitPopup;
import com.taldevo.util.android.AndroidUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页
 */
public class NewMyActivity extends BaseActivity {
    private static final String TAG = "MyFragment";
    /**
     * Member fields from the latest successful home index response, replaced on each success.
     * userCallback reads it only after a null check.
     */
    private Map memberMap = new HashMap<>();
    /**
     * Read by the iv_Ad click for its defaultPicUrl entry.
     */
    private Map adPositionMap = new HashMap<>();
    /**
     * The three adapters are created once in viewHandler over orderList, alyList and systemList.
     * userCallback refills those same list objects and then calls notifyDataSetChanged on each, so
     * it never needs new adapters.
     */
    private MyFragmentAdapter orderAdapter;
    private MyFragmentAdapter alyAdapter;
    private MyFragmentAdapter systemAdapter;

    /**
     * Precise-community picker over maskList, built in addrJudge for the MASKED review status.
     */
    private AddrSecletPBPopup addrSecletPBPopup;
    /**
     * Popup shown by initAddressCallback when the review status is F, listing addrModel.
     */
    private AddrSecletPopup popupWindowUtil;
    private AddrSubmitPopup addrSubmitPopup;
    /**
     * Reused for the no-promo notice and the community-switch success notice. Each listener
     * dismisses whatever instance the field holds when the button is tapped.
     */
    private LoginFailedDialogPopup loginFailedDialogPopup = null;
    private OptionsPickerView pvCustomOptions;
    /**
     * Prompt to complete the address before paying property fees. Its listener dismisses it
     * through this field.
     */
    private DialogPopup dialogPopup2;
    /**
     * Loading dialog created in viewHandler. Clicks and callbacks call show and dismiss on it,
     * which works because onCreate runs viewHandler before any request is sent.
     */
    private CustomDialog dialog = null;
    /**
     * Communities from the address status response. In the F case a null list becomes an empty one
     * before the popup gets it, and item taps index into it.
     */
    private List<MemberAddrModel> addrModel;
    /**
     * Candidate precise communities for the MASKED case. The index stored in position points into
     * this list.
     */
    private List<MemberAddrModel> maskList;

    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.ivMsgDot)
    TextView ivMsgDot;
    @BindView(R.id.ivSetting)
    ImageView ivSetting;
    @BindView(R.id.flSetting)
    FrameLayout flSetting;
    @BindView(R.id.flMessage)
    FrameLayout flMessage;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.textIntegral)
    TextView textIntegral;
    @BindView(R.id.ll_Integral)
    LinearLayout llIntegral;
    @BindView(R.id.textGrade)
    ImageView textGrade;
    @BindView(R.id.textMoney)
    TextView textMoney;
    @BindView(R.id.textGoMoneyDetails1)
    TextView textGoMoneyDetails1;

    @BindView(R.id.listView1)
    ListView listView1;
    @BindView(R.id.listView2)
    ListView listView2;
    @BindView(R.id.listView3)
    ListView listView3;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private Unbinder unbinder;
    @BindView(R.id.iv_avatar_bg)
    ImageView ivAvatarBg;

    @BindView(R.id.textMyMoney)
    TextView textMyMoney;

    /**
     * Index of the row picked in the maskList popup, with -1 meaning nothing is picked. It is
     * reset when the popup opens and after a successful update, so an earlier pick is never
     * resubmitted.
     */
    private int position = -1;

    /**
     * Level badges for grades 1 through 9. Grade g uses icons[g - 1]; for example, grade "3" shows
     * level_3.
     */
    private int[] icons = {R.mipmap.level_1,
            R.mipmap.level_2,
            R.mipmap.level_3,
            R.mipmap.level_4,
            R.mipmap.level_5,
            R.mipmap.level_6,
            R.mipmap.level_7,
            R.mipmap.level_8,
            R.mipmap.level_9
    };

    /**
     * Backing lists for listView1, listView2 and listView3. Each is filled from one of the three
     * templatePlateDtlModel lists in the home index response.
     */
    private List<MyFragmentBean> orderList = new ArrayList<>();
    private List<MyFragmentBean> alyList = new ArrayList<>();
    private List<MyFragmentBean> systemList = new ArrayList<>();

    /**
     * Lottery page URL from the last successful home index, defaulting to an empty string. When it
     * is empty, the welfare banner shows a notice instead of opening a page.
     */
    private String promoUrl;
    private String mxUrl = "";

    /**
     * Address state from the status response. addrJudge reads its review status, so
     * initAddressCallback must have set it first.
     */
    private MemberAddrBean memberAddrBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_new);
        // Views must be bound before viewHandler runs, because viewHandler configures them
        // immediately.
        ButterKnife.bind(this);
        Fullscreen.fullScreen(this);
        MyApplication.addDestoryActivity(this, "NewMyActivity");
        viewHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting an event, rather than calling the request directly, routes this refresh through
        // onEventMainThread. Pull-to-refresh and the refresh button use the same path, so the data
        // reloads every time the page returns to the foreground.
        EventBus.getDefault().post(new MyEvent(MyEvent.COMM_USER_INFORMATION));
    }

    /**
     * Handles two commands. COMM_USER_INFORMATION sends home_index with the stored account and
     * token, and userCallback receives the result. COMM_USER_INFORMATION_AVATER_BG loads a bitmap
     * from the event's message as a URL through FastBlurUtil and sets it as the header background.
     * Other commands are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(MyEvent.COMM_USER_INFORMATION)) {
            ProviderFactory.getInstance().home_index(SharedPreferencesUtil.getInstance()
                    .getAccount(), SharedPreferencesUtil.getInstance().getToken(), userCallback);
        } else if (event.getCommand().equals(MyEvent.COMM_USER_INFORMATION_AVATER_BG)) {
            Object obj = event.getMessage();
            // The bitmap is fetched on a worker thread because this handler runs on the main
            // thread. Only the setImageBitmap step hops back through runOnUIThread, and a null
            // bitmap leaves the background unchanged.
            new Thread(() -> {
                Bitmap bitmap = FastBlurUtil.GetUrlBitmap(String.valueOf(obj), 2.0);
                if (null != bitmap) {
                    MyApplication.runOnUIThread(() -> ivAvatarBg.setImageBitmap(bitmap));
                }
            }).start();
        }
    }

    /**
     * One click handler for the header views: the switch picks the action by view id, and an id
     * with no case does nothing.
     */
    @OnClick({2131821575, 2131822084, 2131821972, 2131822086, 2131822089, 2131822124, 2131822125, 2131821279,
            2131822126})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            //头像
            case R.id.ivAvatar:
                PersonalInformationActivity.show(this);
                break;

            case R.id.iv_Ad:
                // Opens the ad target in an external viewer only when defaultPicUrl matches an
                // http, https, ftp or file URL; any other value does nothing.
                if (Pattern.matches("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]",
                        MapUtil.getString(adPositionMap, "defaultPicUrl"))) {
                    Uri uri = Uri.parse(MapUtil.getString(adPositionMap, "defaultPicUrl"));
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }

                break;

            case R.id.iv_setting:
            case R.id.flSetting:
                //个人设置
                SettingActivity.show(this);
                break;
            case R.id.ll_Integral:
                IntegralActivity.show(this);
                break;
            //查看明细
            case R.id.textGoMoneyDetails1:
                AccountBalanceActivity.show(this);
                break;

            //福利我的福利中大图片
            case R.id.ivInvitationBg:
                // Without a promo URL a notice popup is shown; otherwise the URL goes to
                // LotteryActivity as the "url" extra.
                if (TextUtils.isEmpty(promoUrl)) {
                    loginFailedDialogPopup = new LoginFailedDialogPopup(this, 0, "很抱歉！", "暂无福利社活动", new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {
                            loginFailedDialogPopup.dismiss();
                        }
                    });
                    loginFailedDialogPopup.showPopupWindow();
                } else {
                    Intent intent = new Intent(this, LotteryActivity.class);
                    intent.putExtra("url", promoUrl);
                    startActivity(intent);
                }
                break;

            //签到跳转到签到
            case R.id.ll_ivSignIn:
                // Sign-in is sent straight to the server from here, and signCallback only toasts
                // the outcome.
                ProviderFactory.getInstance().home_membersign(SharedPreferencesUtil.getInstance()
                        .getAccount(), SharedPreferencesUtil.getInstance().getToken(), signCallback);
                break;
            case R.id.rl_bill:
                startActivity(new Intent(NewMyActivity.this, BillOrderActivity.class));
                break;
            case R.id.iv_refresh:
                // The dialog is shown before the request, and userCallback dismisses it on both
                // success and error.
                dialog.show();
                EventBus.getDefault().post(new MyEvent(MyEvent.COMM_USER_INFORMATION));
                break;
            default:
                break;

        }
    }


    /**
     * Shows the loading dialog and requests the member's address status. initAddressCallback then
     * dismisses the dialog and chooses between the F popup, addrJudge and logout. PROPERTY_FEE
     * calls this when the stored status does not allow going straight to the fee page.
     */
    private void isAddrVerification() {
        dialog.show();
        ProviderFactory.getInstance().home_memberaddrstatus(SharedPreferencesUtil.getInstance()
                .getAccount(), SharedPreferencesUtil.getInstance()
                .getToken(), initAddressCallback);
    }

    /**
     * 地址确认提交
     */
    private StringCallback addrSubmit = new StringCallback() {
        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "地址确认提交" + response.body().toString());
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);

                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");

            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);

        }
    };

    /**
     * 获取会员地址认证状态
     */
    private StringCallback initAddressCallback = new StringCallback() {
        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "获取会员地址认证状态" + response.body());
            // Dismissed before the status code check, so the dialog closes even for a non-200
            // response.
            dialog.dismiss();
            if (response.code() == 200) {
                Logger.getLogger(response.body());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                // "1" is success, "10004" toasts and logs the user out, and any other code only
                // toasts the server message.
                if (errorCode.equals("1")) {
                    addrModel = JsonHelper.parseArray(MapUtil.getString(respInfo, "communitys"), MemberAddrModel.class);
                    memberAddrBean = JsonHelper.parseObject(MapUtil.getString(respInfo, "memberAddr"), MemberAddrBean.class);
                    maskList = JsonHelper.parseArray(MapUtil.getString(respInfo, "maskList"), MemberAddrModel.class);
                    // Stored so that a later PROPERTY_FEE tap can skip this request when the
                    // status is "T" and is_affirm is set.
                    SharedPreferencesUtil.getInstance().setString("addrReviewStatus", memberAddrBean.getAddrReviewStatus());
                    String address = "";
                    memberAddrBean.getAddrConfirmState();
                    // Status F means the community was not approved. The popup's button value 1
                    // opens the fee page, and any other button value opens
                    // CompleteInformation3Activity to edit the address.
                    if (memberAddrBean.getAddrReviewStatus().equals("F")) {
                        if (addrModel == null) {
                            addrModel = new ArrayList<MemberAddrModel>();
                        }
                        address = "您填写的小区未通过审核，请前往更改。";

                        popupWindowUtil = new AddrSecletPopup(NewMyActivity.this, address, "小区名称有误", addrModel, new PopupItemWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                if ((int) objectData == 1) {
                                    FeeActivity.show(NewMyActivity.this, "物业缴费");
                                } else {
                                    startActivity(new Intent(NewMyActivity.this, CompleteInformation3Activity.class));
                                }
                            }

                            @Override
                            public void popupItemClick(Object objectData) {
                                // A tapped row's int value is used as an index into addrModel.
                                // That community is passed as "memberaddrbean" with type 1 to the
                                // edit page.
                                Intent inten = new Intent(NewMyActivity.this, CompleteInformation3Activity.class);
                                inten.putExtra("type", 1);
                                inten.putExtra("memberaddrbean", (Serializable) addrModel.get((int) objectData));
                                startActivity(inten);
                            }
                        });
                        popupWindowUtil.showPopupWindow();

                    } else {
                        // Any review status other than F is routed through addrJudge.
                        addrJudge();
                    }

                } else if (errorCode.equals("10004")) {
                    ToastUtil.showToast(NewMyActivity.this, errorMessage);
                    ProjectUtil.outLogin(NewMyActivity.this, errorMessage);
                } else {
                    ToastUtil.showToast(NewMyActivity.this, errorMessage);
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // A network failure only closes the dialog; no popup or page opens.
            dialog.dismiss();

        }
    };

    /**
     * "MASKED" requires picking a precise community from maskList before paying. An empty or
     * missing maskList does nothing, so no popup and no fee page. Any other status goes straight to the fee page.
     */
    private void addrJudge() {
        //如果等于MASKED需要进行替地址功能。
        if (memberAddrBean.getAddrReviewStatus().equals("MASKED")) {

            //如果板块列表为0的时候跳过选择地址
            if (maskList == null || maskList.size() == 0) {

            } else {
                // Clears any earlier pick so a confirm with no new tap is rejected.
                position = -1;
                addrSecletPBPopup = new AddrSecletPBPopup(NewMyActivity.this, "", "请选择精准小区", maskList, new PopupItemWindowFunction() {
                    @Override
                    public void popupWinFunction(Object objectData) {
                        // Confirming with no pick keeps the popup and toasts. With a pick, the id
                        // of maskList[position] and addrType "1" go to addrCommunityUpdate, and
                        // addrUpdataCallBack receives the result. For example, tapping the third
                        // row stores 2, and confirm then submits maskList.get(2).getId().
                        if (position != -1) {
                            MemberAddrModel memberAddrModel = maskList.get(position);
                            HashMap<String, Object> addrCommunityMap = new HashMap<>();
                            addrCommunityMap.put("communityId", memberAddrModel.getId());
                            addrCommunityMap.put("addrType", "1");
                            dialog.show();
                            ProviderFactory.getInstance().addrCommunityUpdate(SharedPreferencesUtil.getInstance().getAccount(),
                                    SharedPreferencesUtil.getInstance().getToken(), addrCommunityMap, addrUpdataCallBack);
                        } else {
                            ToastUtils.showShort("请选择地址");
                        }
                    }

                    @Override
                    public void popupItemClick(Object objectData) {
                        // The row index arrives boxed as an Integer and is only stored here;
                        // submission waits for the confirm button.
                        position = (Integer) objectData;
                    }
                });
                addrSecletPBPopup.showPopupWindow();
            }

        } else {
            FeeActivity.show(NewMyActivity.this, "物业缴费");
        }


    }


    /**
     * Result of the community switch sent from the maskList picker.
     */
    private StringCallback addrUpdataCallBack = new StringCallback() {
        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "地址屏蔽提交" + response.body().toString());
            dialog.dismiss();
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                // On success the pick is cleared and a notice appears whose button opens the fee
                // page. BASE_MAIN_IM_LOGIN is posted right after showing the notice, without
                // waiting for the button.
                if (errorCode.equals("1")) {
                    position = -1;
                    loginFailedDialogPopup = new LoginFailedDialogPopup(NewMyActivity.this, 1, "温馨提示", "恭喜您切换小区成功，已为您加入新的邻友圈，欢迎继续您的智能社区之旅", new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {
                            FeeActivity.show(NewMyActivity.this, "物业缴费");
                            loginFailedDialogPopup.dismiss();
                        }
                    });
                    loginFailedDialogPopup.showPopupWindow();
                    EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_LOGIN));
                } else if (errorCode.equals("10004")) {
                    ToastUtil.showToast(NewMyActivity.this, errorMessage);
                    ProjectUtil.outLogin(NewMyActivity.this, errorMessage);
                } else {

                    ToastUtil.showToast(NewMyActivity.this, errorMessage);
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }
    };


    /**
     * Creates the loading dialog, configures refresh, and binds each ListView to its adapter and
     * its item-click dispatcher. onCreate must call this before any request, because callbacks
     * dismiss the dialog created here.
     */
    private void viewHandler() {
        dialog = new CustomDialog(NewMyActivity.this, R.style.dialog);
        scrollview.smoothScrollTo(0, 20);
        // Load-more is turned off, so the layout only offers pull-to-refresh.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // finishRefresh(2000) ends the refresh animation after 2000 ms, whether or not the
                // request has returned. The data reload itself goes through the EventBus path.
                refreshlayout.finishRefresh(2000);
                EventBus.getDefault().post(new MyEvent(MyEvent.COMM_USER_INFORMATION));
            }
        });

        orderAdapter = new MyFragmentAdapter(this, orderList);
        alyAdapter = new MyFragmentAdapter(this, alyList);
        systemAdapter = new MyFragmentAdapter(this, systemList);

        listView1.setAdapter(orderAdapter);
        listView2.setAdapter(alyAdapter);
        listView3.setAdapter(systemAdapter);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dispatches on the tapped item's gotoPage code, and codes without a case do
                // nothing. Only VENDOR_ORDERS and HELP_OF_MINE require login; the other pages open
                // directly.
                switch (orderList.get(i).getGotoPage()) {
                    case "VENDOR_ORDERS":
                        if (ProjectUtil.isLogin()) {
                            OrderActivity.show(NewMyActivity.this, 0);
                        } else {
                            LoginActivity.show(NewMyActivity.this);
                        }
                        break;

                    case "COMPLAINT_ORDERS":
                        startActivity(new Intent(NewMyActivity.this,OrderComplaintsActivity.class));

                        break;
                    case "AFTER_SALE_ORDERS":
                        startActivity(new Intent(NewMyActivity.this,AfterSalesActivity.class));
                        break;
                    case "HELP_OF_MINE":
                        if (ProjectUtil.isLogin()) {
                            NeighborhoodHelpMeActivity.show(NewMyActivity.this);
                        } else {
                            LoginActivity.show(NewMyActivity.this);
                        }
                        break;
                    case "NEIGHBOURS_HELP":
                        NeighborhoodHelpActivity.show(NewMyActivity.this);
                        break;
                    // URL items open MyFragmentItemActivity with the item's own title and url.
                    case "URL":
                        Intent intentLy = new Intent(NewMyActivity.this, MyFragmentItemActivity.class);
                        intentLy.putExtra("title", orderList.get(i).getTitle());
                        intentLy.putExtra("url", orderList.get(i).getUrl());
                        startActivity(intentLy);
                        break;

                    default:
                        break;
                }
            }
        });

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Items in this list act only when their code is URL.
                switch (alyList.get(i).getGotoPage()) {
                    case "URL":
                        Intent intentLy = new Intent(NewMyActivity.this, MyFragmentItemActivity.class);
                        intentLy.putExtra("title", alyList.get(i).getTitle());
                        intentLy.putExtra("url", alyList.get(i).getUrl());
                        startActivity(intentLy);
                        break;

                    default:
                        break;
                }
            }
        });

        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Read on each tap from the value userCallback last saved. An empty value or "0"
                // means no address is on file.
                String memberFamilyId = SharedPreferencesUtil.getInstance().getString("memberFamilyId");
                switch (systemList.get(i).getGotoPage()) {
                    case "PERSONAL_INFO":
                        PersonalInformationActivity.show(NewMyActivity.this);
                        break;

                    case "ADDR_DTL":
                        // Without an address, CompleteInformation3Activity opens with type 3 to
                        // enter one; otherwise address management opens.
                        if (TextUtils.isEmpty(memberFamilyId) || memberFamilyId.equals("0")) {
                            Intent intent3 = new Intent(NewMyActivity.this, CompleteInformation3Activity.class);
                            intent3.putExtra("type", 3);
                            startActivity(intent3);
                        } else {
                            startActivity(new Intent(NewMyActivity.this, AddressManagementActivity.class));
                        }
                        break;

                    case "INVITE":
                        CompleteInformation5Activity.show(NewMyActivity.this);
                        break;

                    case "PROPERTY_FEE":

                        // The fee page is gated in order: login first, then an address on file,
                        // then the address review state.
                        if (ProjectUtil.isLogin()) {
                            if (TextUtils.isEmpty(memberFamilyId) || memberFamilyId.equals("0")) {
                                dialogPopup2 = new DialogPopup(NewMyActivity.this, "您需要先完善住址信息才能缴纳物业费", new PopupWindowFunction() {
                                    @Override
                                    public void popupWinFunction(Object objectData) {
                                        Intent intent3 = new Intent(NewMyActivity.this, CompleteInformation3Activity.class);
                                        intent3.putExtra("type", 3);
                                        startActivity(intent3);
                                        dialogPopup2.dismiss();
                                    }
                                });
                                dialogPopup2.showPopupWindow();
                            } else {
                                // Fast path: a stored review status of "T" together with a
                                // non-empty is_affirm opens the fee page directly. Any other
                                // combination asks the server through isAddrVerification.
                                if ("T".equals(SharedPreferencesUtil.getInstance().getString("addrReviewStatus", "")) && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("is_affirm", ""))) {
                                    FeeActivity.show(NewMyActivity.this, "物业缴费");
                                } else {
                                    isAddrVerification();
                                }
                            }
                        } else {
                            LoginActivity.show(NewMyActivity.this);
                        }

                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * 返回接口回调 积分
     */
    private StringCallback userCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            // 关闭手动刷新时显示的加载框
            dialog.dismiss();
            // A non-200 response is dropped without any message.
            if (response.code() == 200) {
                Log.i("个人主页", response.body());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                // "1" fills the page. "10002" and "10004" finish this activity, toast and log out.
                // "10001" toasts and logs out but keeps the activity. Any other code only toasts.
                switch (errorCode) {
                    case "1":
                        promoUrl = MapUtil.getString(respInfo, "promoUrl", "");
                        memberMap = JsonHelper.parseObject(MapUtil.getString(respInfo, "member"), Map.class);
                        mxUrl = MapUtil.getString(respInfo, "totalAmountDetail");


                        // Lists are cleared before parsing, so a response without one of the lists
                        // empties that section instead of keeping old rows.
                        orderList.clear();
                        alyList.clear();
                        systemList.clear();

                        List<MyFragmentBean> orderderList1 = JsonHelper.parseArray(MapUtil.getString(respInfo, "templatePlateDtlModelOrderList", ""), MyFragmentBean.class);
                        List<MyFragmentBean> alyList1 = JsonHelper.parseArray(MapUtil.getString(respInfo, "templatePlateDtlModelAlyList", ""), MyFragmentBean.class);
                        List<MyFragmentBean> systemList1 = JsonHelper.parseArray(MapUtil.getString(respInfo, "templatePlateDtlModelSystemList", ""), MyFragmentBean.class);
                        if (orderderList1 != null && orderderList1.size() > 0) {
                            orderList.addAll(orderderList1);
                        }
                        if (alyList1 != null && alyList1.size() > 0) {
                            alyList.addAll(alyList1);
                        }
                        if (systemList1 != null && systemList1.size() > 0) {
                            systemList.addAll(systemList1);
                        }

                        // The adapters are notified after all three lists are refilled, so each
                        // ListView redraws from the new contents.
                        orderAdapter.notifyDataSetChanged();
                        alyAdapter.notifyDataSetChanged();
                        systemAdapter.notifyDataSetChanged();

                        if (memberMap != null) {
                            // Saved for the menu taps, which read memberFamilyId from preferences
                            // to decide whether an address is on file.
                            SharedPreferencesUtil.getInstance().setString("memberFamilyId", MapUtil.getString(memberMap, "memberFamilyId"));
                            // Avatar priority: a non-empty avatarPath is saved under "avatar" and
                            // loaded with Glide. If there is none, a non-empty realname is drawn
                            // by Utils.getMyBitmap onto image_blue_back with size 80 and the
                            // member's sex. Otherwise the default user_head image is shown.
                            if (!MapUtil.getString(memberMap, "avatarPath").equals("")) {
                                SharedPreferencesUtil.getInstance().setString("avatar", MapUtil.getString(memberMap, "avatarPath"));
                                Glide.with(NewMyActivity.this)
                                        .load(MapUtil.getString(memberMap, "avatarPath"))
                                        .into(ivAvatar);
                            } else {
                                if (!MapUtil.getString(memberMap, "realname").equals("")) {
                                    Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), R.mipmap.image_blue_back);

                                    Bitmap bitmap = Utils.getMyBitmap(NewMyActivity.this, R.mipmap.image_blue_back, MapUtil.getString(memberMap, "realname"), 80, MapUtil.getString(memberMap, "sex"));
                                    ivAvatar.setImageBitmap(bitmap);
                                } else {
                                    Glide.with(NewMyActivity.this)
                                            .load(R.mipmap.user_head)
                                            .into(ivAvatar);
                                }

                            }

                            //余额
                            if (!ProjectUtil.getPriceFormatFloatString(MapUtil.getString(memberMap, "amntRest")).equals("0.00")) {
                                // A formatted balance of exactly "0.00" is replaced by the
                                // str_zero_point_zero string, and any other value is shown as
                                // formatted.
                                textMoney.setText(ProjectUtil.getPriceFormatFloatString(MapUtil.getString(memberMap, "amntRest")));
                            } else {
                                textMoney.setText(getString(R.string.str_zero_point_zero));
                            }

                            //等级
                            String grade = MapUtil.getString(memberMap, "grade");
                            // A grade of "0" or empty leaves the current badge unchanged.
                            // Otherwise grade "5" shows icons[4], which is level_5.
                            if (!grade.equals("0") && !TextUtils.isEmpty(grade)) {
                                textGrade.setImageResource(icons[Integer.parseInt(grade) - 1]);
                            }
                            //积分
                            textIntegral.setText(MapUtil.getString(memberMap, "totalPoint"));
                            //用户昵称

                            if (!MapUtil.getString(memberMap, "nickname").equals("")) {
                                // The nickname is preferred; when it is empty the loginName is
                                // shown.
                                txtName.setText(MapUtil.getString(memberMap, "nickname"));
                            } else {
                                txtName.setText(MapUtil.getString(memberMap, "loginName"));
                            }

                            //消息
                            if (MapUtil.getString(memberMap, "isMsg").equals("1")) {
                                // isMsg "1" shows the dot labeled with sysMsgCount; any other
                                // value hides it.
                                ivMsgDot.setVisibility(View.VISIBLE);
                                ivMsgDot.setText(MapUtil.getString(memberMap, "sysMsgCount"));
                            } else {
                                ivMsgDot.setVisibility(View.GONE);
                            }

                        }


                        break;
                    case "10002":
                        // The activity finishes before the toast and logout run.
                        finish();
                        ToastUtil.showToast(NewMyActivity.this, errorMessage);
                        ProjectUtil.outLogin(NewMyActivity.this, errorMessage);
                        break;

                    case "10001":
                        ToastUtil.showToast(NewMyActivity.this, errorMessage);
                        ProjectUtil.outLogin(NewMyActivity.this, errorMessage);
                        break;

                    case "10004":
                        finish();
                        ToastUtil.showToast(NewMyActivity.this, errorMessage);
                        ProjectUtil.outLogin(NewMyActivity.this, errorMessage);
                        break;


                    default:
                        ToastUtil.showToast(NewMyActivity.this, errorMessage);
                        break;
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }
    };

    /**
     * 签到跳转到签到
     */
    private StringCallback signCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            // Only a 200 response is parsed. Code "1" shows a success toast and any other code
            // shows the server message; the loading dialog is not involved.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);

                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");

                if (errorCode.equals("1")) {
                    ToastUtils.showShort("签到成功");
                } else {
                    ToastUtil.showToast(NewMyActivity.this, errorMessage);
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };


    private String phone = "";

    private PopupWindowFunction popup = objectData -> {

    };

    private PopupWindowFunction popupGoAddress = objectData -> {
        CompleteInformation3Activity.show(NewMyActivity.this);
    };


    private PopupWindowFunction popupCallPhone = objectData -> {
        AndroidUtil.callPhone(NewMyActivity.this, phone.replace("-", ""));
    };

}
