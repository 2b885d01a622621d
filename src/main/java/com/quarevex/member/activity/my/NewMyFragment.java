/*
 * Drives the member profile page. On resume or pull-to-refresh it posts a MyEvent, and the
 * @Subscribe handler here answers that command with a home_index request. userCallback then fills
 * the avatar, blurred background, balance, grade icon, points, name, message badge and three
 * server-driven menu lists. Header clicks and list items launch other activities, and some first
 * check login or the saved family id. The property-fee item may call isAddrVerification, whose
 * reply either offers to fix a rejected community or goes on to addrJudge, where a masked
 * community is chosen and sent through addrUpdataCallBack.
 */
package com.quarevex.member.activity.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.quarevex.member.activity.homepage.LotteryActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.activity.steward.FeeActivity;
import com.quarevex.member.adapter.MyFragmentAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.MemberAddrBean;
import com.quarevex.member.bean.MemberAddrModel;
import com.quarevex.member.bean.MyFragmentBean;
import com.quarevex.member.event.FriendEvent;
import com.quarevex.member.event.MyEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.view.CircleImageView;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectEvent;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.Utils;
import com.quarevex.member.util.util.FastBlurUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.AddrSecletPBPopup;
import com.quarevex.member.widget.popup.AddrSecletPopup;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.LoginFailedDialogPopup;
import com.quarevex.member.widget.popup.PopupItemWindowFunction;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.treelist.AddrSubmitPopup;
import com.taldevo.util.android.AndroidUtil;
import com.taldevo.util.android.fragment.BaseFragment;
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
 * Takes no arguments: newInstance only calls the empty constructor. All page state lives in fields
 * that the network callbacks fill and the click handlers read.
 */
public class NewMyFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView. After unbinding, the
     * bound view fields no longer point at live views, which is why the background-blur callback
     * checks ivAvatarBg before using it.
     */
    private Unbinder unbinder;

    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.iv_avatar_bg)
    ImageView ivAvatarBg;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.textIntegral)
    TextView textIntegral;
    @BindView(R.id.ll_Integral)
    LinearLayout llIntegral;
    @BindView(R.id.textMoney)
    TextView textMoney;
    @BindView(R.id.textMyMoney)
    TextView textMyMoney;
    @BindView(R.id.textGoMoneyDetails1)
    TextView textGoMoneyDetails1;
    @BindView(R.id.listView1)
    ListView listView1;
    @BindView(R.id.listView2)
    ListView listView2;
    @BindView(R.id.listView3)
    ListView listView3;

    @BindView(R.id.scrollview)
    NestedScrollView scrollview;//滑动布局
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ivSetting)
    ImageView ivSetting;
    @BindView(R.id.flSetting)
    FrameLayout flSetting;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.flMessage)
    FrameLayout flMessage;
    /**
     * Unread-message badge. It is shown with the member's sysMsgCount when isMsg is "1", and
     * hidden for any other value.
     */
    @BindView(R.id.ivMsgDot)
    TextView ivMsgDot;
    /**
     * Replaced by the parsed "member" object on every successful home_index reply. userCallback
     * checks it for null before filling the header from it.
     */
    private Map memberMap = new HashMap();
    /**
     * Read by the ad click for its defaultPicUrl key, which must pass the URL pattern before it is
     * opened.
     */
    private Map adPositionMap = new HashMap();
    //地址相关数据模块
    private DialogPopup dialogPopup2;
    private AddrSecletPopup popupWindowUtil;//小区
    /**
     * Index into maskList that the masked-community popup selects; -1 means nothing has been
     * chosen yet.
     */
    private int position = -1;
    /**
     * Communities from the address-status reply. If the reply has none, an empty list takes its
     * place before the rejection popup is built, so the popup never gets null.
     */
    private List<MemberAddrModel> addrModel;
    private LoginFailedDialogPopup loginFailedDialogPopup = null;
    private CustomDialog dialog = null;
    private String phone = "";
    private AddrSecletPBPopup addrSecletPBPopup;//掩码小区
    //提交小区信息
    private AddrSubmitPopup addrSubmitPopup;
    /**
     * Candidate precise communities from the address-status reply. addrJudge offers them only when
     * the review status is "MASKED" and the list is non-empty.
     */
    private List<MemberAddrModel> maskList;//掩码小区
    //获取会员地址认证状态
    private MemberAddrBean memberAddrBean;
    /**
     * Shows the level icon picked from icons using the member's grade, so grade 1 maps to the
     * first entry.
     */
    @BindView(R.id.textGrade)
    ImageView textGrade;
    private OptionsPickerView pvCustomOptions;//自定义控件
    //订单适配器
    private MyFragmentAdapter orderAdapter, alyAdapter, systemAdapter;
    //活动链接
    private String promoUrl;
    //等级图标
    private  int [] icons = {
            R.mipmap.level_1, R.mipmap.level_2,
            R.mipmap.level_3, R.mipmap.level_4,
            R.mipmap.level_5, R.mipmap.level_6,
            R.mipmap.level_7, R.mipmap.level_8,
            R.mipmap.level_9,
    };
    //订单列表
    private List<MyFragmentBean> orderList = new ArrayList<>();
    /**
     * These lists back the three adapters. They are cleared and refilled in place and never
     * reassigned, so the adapters always see the current contents.
     */
    private List<MyFragmentBean> alyList   = new ArrayList<>();
    private List<MyFragmentBean> systemList= new ArrayList<>();
    /**
     * Log tag shared by the address and submission callbacks.
     */
    private static final String TAG = "MyFragment";
    public NewMyFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_new, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }
    /**
     * viewHandler runs here, after binding, because it configures bound views and creates the
     * progress dialog that every callback shows or dismisses.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHandler();
    }
    /**
     * Reloads the profile each time the page becomes visible. Because onViewCreated runs first,
     * the dialog and adapters that userCallback uses already exist by then.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new MyEvent(MyEvent.COMM_USER_INFORMATION));//刷新个人主页信息
    }
    /**
     * Unbinds the ButterKnife views once the fragment's view is torn down. The fragment object and
     * its data lists stay alive.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    /**
     * Factory with no arguments; callers get the same result as the public constructor.
     */
    public static NewMyFragment newInstance() {
        NewMyFragment fragment = new NewMyFragment();
        return fragment;
    }
    /**
     * Handles two commands and ignores every other one. A user-information command sends
     * home_index with the saved account and token. An avatar-background command downloads the
     * image at the URL in the event message, blurs it and shows it behind the avatar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(MyEvent.COMM_USER_INFORMATION)) {
            ProviderFactory.getInstance().home_index(   SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(),
                    userCallback);
        } else if(event.getCommand().equals(MyEvent.COMM_USER_INFORMATION_AVATER_BG)) {
            // The message is captured before the thread starts; String.valueOf turns it into the
            // URL string passed to the downloader.
            final Object obj = event.getMessage();
            // The subscriber runs on the main thread, so the download and blur are moved onto a
            // plain background thread, and only the finished bitmap is posted back to the UI
            // thread.
            new Thread(() -> {
                // Fetches and blurs in one call with factor 2.0. When it returns null the
                // background is left unchanged.
                Bitmap bitmap = FastBlurUtil.GetUrlBitmap(String.valueOf(obj), 2.0);
                if (bitmap != null) {
                    MyApplication.runOnUIThread(() -> {
                        // The view may have been unbound while the download was running, so the
                        // bitmap is dropped in that case.
                        if (ivAvatarBg != null) {
                            ivAvatarBg.setImageBitmap(bitmap);
                        }
                    });
                }
            }).start();
        }
    }
    /**
     * One handler serves all annotated header views, dispatched on the clicked view's id.
     */
    @OnClick({R.id.ivAvatar, R.id.flMessage,
            R.id.iv_Ad, R.id.flSetting,
            R.id.ll_Integral, R.id.textGoMoneyDetails1,
            R.id.ivInvitationBg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivAvatar:
                // Opens the personal information screen, the same destination as the PERSONAL_INFO
                // list item.
                PersonalInformationActivity.show(getActivity());
                break;
            case R.id.flMessage:
                // Starts no activity here. It posts two events, and their subscribers decide the
                // navigation.
                EventBus.getDefault().post(new FriendEvent(FriendEvent.COMMAND_TAB4));
                EventBus.getDefault().post(new BaseProjectEvent(BaseProjectEvent.BASE_MAIN_GOTO_MENU_03_01));


                break;
            case R.id.iv_Ad:
                // Accepts an http, https, ftp or file scheme followed by "://" and URL characters,
                // and the last character may not be trailing punctuation such as a dot, comma or
                // semicolon.
                String regex = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
                // Pattern.matches must match the whole string, so a value with spaces or text
                // around the URL is rejected and the click does nothing.
                if (Pattern.matches(regex, MapUtil.getString(adPositionMap, "defaultPicUrl"))) {
                    Uri uri = Uri.parse(MapUtil.getString(adPositionMap, "defaultPicUrl"));
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // Hands the URL to whatever app on the device handles ACTION_VIEW for it.
                    startActivity(it);
                }
                break;
            case R.id.flSetting:
                SettingActivity.show(getActivity());
                break;
            case R.id.ll_Integral:
                IntegralActivity.show(getActivity());
                break;
            case R.id.textGoMoneyDetails1:
                AccountBalanceActivity.show(getActivity());
                break;
            case R.id.ivInvitationBg:// 福利社活动
                // promoUrl comes from the latest home_index reply. When it is empty, only an
                // informational popup appears; otherwise LotteryActivity opens with the URL in the
                // "url" extra.
                if (TextUtils.isEmpty(promoUrl)) {
                    // The popup is stored in a field so that its own button callback can dismiss
                    // that same instance.
                    loginFailedDialogPopup = new LoginFailedDialogPopup(getActivity(),0,"很抱歉！","暂无福利社活动",new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {
                            loginFailedDialogPopup.dismiss();
                        }
                    });
                    loginFailedDialogPopup.showPopupWindow();
                } else {
                    Intent intent = new Intent(getActivity(), LotteryActivity.class);
                    intent.putExtra("url", promoUrl);
                    startActivity(intent);
                }
                break;
            case R.id.ll_ivSignIn://签到
                // Sign-in request using the saved account and token; signCallback shows the
                // outcome.
                ProviderFactory.getInstance().home_membersign(SharedPreferencesUtil.getInstance().getAccount(),
                        SharedPreferencesUtil.getInstance().getToken(),signCallback);
                break;
            case R.id.rl_bill:
                startActivity(new Intent(getActivity(), BillOrderActivity.class));
                break;
            case R.id.iv_refresh:
                // Shows the progress dialog, which userCallback dismisses when the refresh reply
                // or error arrives.
                dialog.show();
                EventBus.getDefault().post(new MyEvent(MyEvent.COMM_USER_INFORMATION));
                break;
            default:
                break;

        }
    }
    /**
     * 个人主页
     */
    private StringCallback userCallback = new StringCallback() {

        // Closes the progress dialog on a network failure so it does not stay on screen.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @Override
        public void onSuccess(Response<String> response) {
            // The dialog is dismissed before any checks, so every path out of this method closes
            // it.
            dialog.dismiss();
            // Replies with an HTTP status other than 200 are dropped without any message.
            if (response.code() == 200) {
                Log.i("个人主页", response.body());
                Map mapModel = JsonHelper.parseObject(response.body(), Map.class);
                Map map2 = JsonHelper.parseObject(MapUtil.getString(mapModel, "errorInfo", ""), Map.class);
                Map map3 = JsonHelper.parseObject(MapUtil.getString(mapModel, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(map2, "errorCode", "");
                String errorMessage = MapUtil.getString(map2, "errorMessage", "");
                // promoUrl is overwritten before the error code is checked. An error reply without
                // the key therefore clears it to "", and the promotion click then shows the "no
                // activity" popup.
                promoUrl = MapUtil.getString(map3, "promoUrl", "");
                // In Java the default branch can come first; here "1" is success, 10001, 10002 and
                // 10004 show a toast and log the user out, and any other code only shows the
                // message.
                switch (errorCode) {
                    default:
                        ToastUtil.showToast(getActivity(), errorMessage);
                        break;
                    case "1":
                        //会员信息
                        memberMap = JsonHelper.parseObject(MapUtil.getString(map3, "member"), Map.class);
                        //明细
                        mxUrl = MapUtil.getString(map3, "totalAmountDetail");
                        //订单列表
                        orderList.clear();
                        // The lists are cleared before parsing, so a section missing from the
                        // reply ends up empty instead of keeping stale entries.
                        alyList.clear();
                        systemList.clear();

                        List<MyFragmentBean> orderList1 = JsonHelper.parseArray(MapUtil.getString(map3, "templatePlateDtlModelOrderList", ""), MyFragmentBean.class);
                        List<MyFragmentBean> alyList1 = JsonHelper.parseArray(MapUtil.getString(map3, "templatePlateDtlModelAlyList", ""), MyFragmentBean.class);
                        List<MyFragmentBean> systemList1 = JsonHelper.parseArray(MapUtil.getString(map3, "templatePlateDtlModelSystemList", ""), MyFragmentBean.class);

                        // A null or empty parse result leaves that section empty.
                        if (orderList1 != null && orderList1.size() > 0) {
                            orderList.addAll(orderList1);
                        }
                        if (alyList1 != null && alyList1.size() > 0) {
                            alyList.addAll(alyList1);
                        }
                        if (systemList1 != null && systemList1.size() > 0) {
                            systemList.addAll(systemList1);
                        }

                        // All three adapters are notified only after every list has been refilled.
                        orderAdapter.notifyDataSetChanged();
                        alyAdapter.notifyDataSetChanged();
                        systemAdapter.notifyDataSetChanged();

                        if (memberMap != null) {
                            // Saves the family id that the property-fee and address list items
                            // read later, when they are clicked.
                            SharedPreferencesUtil.getInstance().setString("memberFamilyId", MapUtil.getString(memberMap, "memberFamilyId"));
                            // With an avatar path, the path is saved, loaded into the avatar with
                            // Glide, and posted as an event so the blurred background is built off
                            // the main thread.
                            if (!MapUtil.getString(memberMap, "avatarPath").equals("")) {
                                SharedPreferencesUtil.getInstance().setString("avatar", MapUtil.getString(memberMap, "avatarPath"));
                                Glide.with(getActivity()).load(MapUtil.getString(memberMap, "avatarPath")).into(ivAvatar);
                                EventBus.getDefault().post(new MyEvent(MyEvent.COMM_USER_INFORMATION_AVATER_BG, MapUtil.getString(memberMap, "avatarPath")));
                            } else {
                                // Without an avatar path but with a real name, a bitmap is built
                                // from the name and sex at size 80. It fills the avatar and is
                                // blurred inline for the background.
                                if (!MapUtil.getString(memberMap, "realname").equals("")) {
                                    Bitmap bitmap = Utils.getMyBitmap(getActivity(), R.mipmap.image_blue_back, MapUtil.getString(memberMap, "realname"), 80, MapUtil.getString(memberMap, "sex"));
                                    ivAvatar.setImageBitmap(bitmap);
                                    Bitmap bitmap2 = FastBlurUtil.toBlur(bitmap, 2.0);
                                    ivAvatarBg.setImageBitmap(bitmap2);
                                } else {
                                    // With neither an avatar nor a name, the stock head image is
                                    // used, and a separate large image is blurred for the
                                    // background.
                                    Glide.with(getActivity()).load(R.mipmap.user_head).into(ivAvatar);
                                    Bitmap bitmap2 = FastBlurUtil.toBlur(BitmapFactory.decodeResource(getResources(), R.mipmap.user_big), -1.0);
                                    ivAvatarBg.setImageBitmap(bitmap2);
                                }
                            }
                            // The balance is formatted first. When the result is exactly "0.00",
                            // the str_zero_point_zero resource is shown instead of the formatted
                            // text.
                            if (!ProjectUtil.getPriceFormatFloatString(MapUtil.getString(memberMap, "amntRest")).equals("0.00")) {
                                textMoney.setText(ProjectUtil.getPriceFormatFloatString(MapUtil.getString(memberMap, "amntRest")));
                            } else {
                                textMoney.setText(getString(R.string.str_zero_point_zero));
                            }
                            String grade = MapUtil.getString(memberMap, "grade");
                            // The grade is used as a 1-based index: a grade of "3" selects
                            // icons[2], the level_3 image. A grade of "0" or an empty one leaves
                            // the icon as it was.
                            if(!grade.equals("0") && !TextUtils.isEmpty(grade)) {
                                textGrade.setImageResource(icons[Integer.parseInt(grade) - 1]);
                            }
                             // Points are shown as the raw string from the reply, without
                             // formatting.
                             textIntegral.setText(MapUtil.getString(memberMap, "totalPoint"));
                             // Falls back to the login name when the nickname is empty.
                             if (!MapUtil.getString(memberMap, "nickname").equals("")) {
                             txtName.setText(MapUtil.getString(memberMap, "nickname"));
                             } else {
                             txtName.setText(MapUtil.getString(memberMap, "loginName"));
                             }
                            if (MapUtil.getString(memberMap, "isMsg").equals("1")) {
                                ivMsgDot.setVisibility(View.VISIBLE);
                                ivMsgDot.setText(MapUtil.getString(memberMap, "sysMsgCount"));
                            } else {
                                ivMsgDot.setVisibility(View.GONE);
                            }
                        }
                        break;
                    // The three session codes get the same handling: the server message is shown,
                    // then ProjectUtil.outLogin runs with it.
                    case "10001":
                        ToastUtil.showToast(getActivity(), errorMessage);
                        ProjectUtil.outLogin(getActivity(), errorMessage);
                        break;
                    case "10002":
                        ToastUtil.showToast(getActivity(), errorMessage);
                        ProjectUtil.outLogin(getActivity(), errorMessage);
                        break;
                    case "10004":
                        ToastUtil.showToast(getActivity(), errorMessage);
                        ProjectUtil.outLogin(getActivity(), errorMessage);
                        break;
                }
            }
        }
    };
    /**
     * Holds totalAmountDetail from the last successful home_index reply.
     */
    private String mxUrl = "";
    /**
     * 获取用户地址状态
     */
    private void isAddrVerification() {
        dialog.show();
        ProviderFactory.getInstance().home_memberaddrstatus(
                SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(),
                initAddressCallback);
    }
    private StringCallback initAddressCallback = new StringCallback() {

        // Closes the dialog when the request fails, so the user is not left waiting.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }
        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            // Logs the full body before any checks, including for replies with an HTTP status
            // other than 200.
            Log.i(TAG,"获取会员地址认证状态"+response.body().toString());
            dialog.dismiss();
            if (response.code() == 200) {
                Logger.getLogger(response.body());
                Map mapModel = JsonHelper.parseObject(response.body(), Map.class);
                Map map2 = JsonHelper.parseObject(MapUtil.getString(mapModel, "errorInfo", ""), Map.class);
                Map map3 = JsonHelper.parseObject(MapUtil.getString(mapModel, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(map2, "errorCode", "");
                String errorMessage = MapUtil.getString(map2, "errorMessage", "");
                // On success, all three parts of respInfo are parsed before any decision is made.
                // The review status is saved so the next property-fee click can skip this request.
                if (errorCode.equals("1")) {
                    addrModel = JsonHelper.parseArray(MapUtil.getString(map3, "communitys"), MemberAddrModel.class);
                    memberAddrBean = JsonHelper.parseObject(MapUtil.getString(map3, "memberAddr"), MemberAddrBean.class);
                    maskList = JsonHelper.parseArray(MapUtil.getString(map3, "maskList"), MemberAddrModel.class);
                    SharedPreferencesUtil.getInstance().setString("addrReviewStatus", memberAddrBean.getAddrReviewStatus());
                    String is_affirm = memberAddrBean.getAddrConfirmState();//小区检查
                    // A status of "F" means the community was rejected and a correction popup is
                    // shown. Any other status continues to addrJudge.
                    if (memberAddrBean.getAddrReviewStatus().equals("F")) {//小区未通过审核
                        if (addrModel == null) {
                            addrModel = new ArrayList<>();
                        }
                        String s = "您填写的小区未通过审核，请前往更改。";
                        popupWindowUtil = new AddrSecletPopup(getActivity(), s, "小区名称有误", addrModel, new PopupItemWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                // The popup's button passes 1 to go straight to the fee page; any
                                // other value opens the address completion screen.
                                if ((Integer) objectData == 1) {
                                    FeeActivity.show(getActivity(), "物业缴费");
                                } else {
                                    startActivity(new Intent(getActivity(), CompleteInformation3Activity.class));
                                }
                            }

                            @Override
                            public void popupItemClick(Object objectData) {

                                // Tapping a listed community opens the completion screen in type 1
                                // with that community passed as a Serializable extra.
                                Intent inten = new Intent(getActivity(), CompleteInformation3Activity.class);
                                inten.putExtra("type", 1);
                                inten.putExtra("memberaddrbean", (Serializable) addrModel.get((Integer) objectData));
                                startActivity(inten);
                            }
                        });
                        popupWindowUtil.showPopupWindow();
                    } else {
                        addrJudge();//地址检查
                    }

                } else if (errorCode.equals("10004")) {
                    // Only 10004 logs the user out here, unlike the profile reply, which also does
                    // this for 10001 and 10002.
                    ToastUtil.showToast(getActivity(), errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };
    /**
     * 地址判定
     */
    private void addrJudge() {
        // "MASKED" with a non-empty maskList opens the community picker; "MASKED" with an empty
        // list does nothing. Any other status, for example "T", goes straight to the fee page.
        if (memberAddrBean.getAddrReviewStatus().equals("MASKED")) {//有掩码
            if (maskList.size() != 0) {
                // Clears any earlier choice, so confirming without tapping an item shows the
                // "please choose" toast.
                position = -1;
                addrSecletPBPopup = new AddrSecletPBPopup(getActivity(), "", "请选择精准小区", maskList, new PopupItemWindowFunction() {
                    @Override
                    public void popupWinFunction(Object objectData) {
                        // position stays -1 until an item in the mask popup is tapped, so
                        // confirming without a choice only shows a toast. It is reset to -1 when
                        // the popup opens and after a successful update.
                        if (position != -1) {
                            MemberAddrModel modes = maskList.get(position);
                            HashMap<String, Object> model = new HashMap<>();
                            // The update sends the chosen community id with addrType "1". The
                            // dialog shown next is dismissed by addrUpdataCallBack.
                            model.put("communityId", modes.getId());
                            model.put("addrType", "1");
                            dialog.show();
                            ProviderFactory.getInstance().addrCommunityUpdate(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, addrUpdataCallBack);
                        } else {
                            ToastUtils.showShort("请选择地址");
                        }
                    }

                    @Override
                    public void popupItemClick(Object objectData) {
                        // Stores the tapped index, which the confirm button then uses to read
                        // maskList.
                        position = (Integer) objectData;
                    }
                });
                addrSecletPBPopup.showPopupWindow();
            }
        } else {//没有掩码
            FeeActivity.show(getActivity(), "物业缴费");
        }
    }
    /**
     * 确认地址
     */
    private StringCallback addrSubmit = new StringCallback() {

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG,"地址确认提交"+response.body().toString());
            if (response.code() == 200) {

                Map mapModel = JsonHelper.parseObject(response.body(), Map.class);
                Map map2 = JsonHelper.parseObject(MapUtil.getString(mapModel, "errorInfo", ""), Map.class);
                Map map3 = JsonHelper.parseObject(MapUtil.getString(mapModel, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(map2, "errorCode", "");
                String errorMessage = MapUtil.getString(map2, "errorMessage", "");
            }
        }
    };
    /**
     * 地址屏蔽提交
     */
    private StringCallback addrUpdataCallBack = new StringCallback() {

        // Closes the dialog opened when the community update was sent.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }
        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            // Logs the body before the HTTP status is checked.
            Log.i(TAG,"地址屏蔽提交"+response.body().toString());
            dialog.dismiss();
            if (response.code() == 200) {
                Map mapModel = JsonHelper.parseObject(response.body(), Map.class);
                Map map2 = JsonHelper.parseObject(MapUtil.getString(mapModel, "errorInfo", ""), Map.class);
                Map map3 = JsonHelper.parseObject(MapUtil.getString(mapModel, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(map2, "errorCode", "");
                String errorMessage = MapUtil.getString(map2, "errorMessage", "");
                // On success the choice is reset and a popup offers the fee page. The IM-login
                // event is posted right away, without waiting for the popup.
                if (errorCode.equals("1")) {
                    position = -1;
                    loginFailedDialogPopup = new LoginFailedDialogPopup(getActivity(),1,"温馨提示",
                            "恭喜您切换小区成功，已为您加入新的邻友圈，欢迎继续您的智能社区之旅", new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {
                            FeeActivity.show(getActivity(), "物业缴费");
                            loginFailedDialogPopup.dismiss();
                        }
                    });
                    loginFailedDialogPopup.showPopupWindow();
                    EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_LOGIN));
                } else if (errorCode.equals("10004")) {
                    // A 10004 code logs the user out; any other failure only shows the server
                    // message.
                    ToastUtil.showToast(getActivity(), errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };
    /**
     * 签到
     */
    private StringCallback signCallback = new StringCallback() {

        @Override
        public void onError(Response<String> response) {
            super.onError(response);

        }

        // Only code "1" counts as a successful sign-in. HTTP failures and statuses other than 200
        // give the user no feedback.
        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map mapModel = JsonHelper.parseObject(response.body(), Map.class);
                Map map2 = JsonHelper.parseObject(MapUtil.getString(mapModel, "errorInfo", ""), Map.class);
                Map map3 = JsonHelper.parseObject(MapUtil.getString(mapModel, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(map2, "errorCode", "");
                String errorMessage = MapUtil.getString(map2, "errorMessage", "");
                if (errorCode.equals("1")) {
                    ToastUtils.showShort("签到成功");
                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };
    /**
     * 自定义菜单
     */
    private void viewHandler() {
        // The dialog is created here, before any request can run, because every callback that
        // shows or dismisses it depends on it existing.
        dialog = new CustomDialog(getActivity(), R.style.dialog);
        // Scrolls 20 pixels down when the page opens.
        scrollview.smoothScrollTo(0, 20);//滚动条初始化
        smartRefreshLayout.setEnableLoadmore(false);//关闭加载更多
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner always stops after two seconds, whatever happens to the request. The
                // refresh itself only posts the same event that onResume posts.
                refreshlayout.finishRefresh(2000);//2秒后刷新完毕
                EventBus.getDefault().post(new MyEvent(MyEvent.COMM_USER_INFORMATION));//刷新个人主页信息
            }
        });

        //适配器
        orderAdapter = new MyFragmentAdapter(getActivity(),orderList);
        // Each list gets its own adapter over its backing list, so userCallback refreshes them
        // separately.
        alyAdapter = new MyFragmentAdapter(getActivity(),alyList);
        systemAdapter = new MyFragmentAdapter(getActivity(),systemList);
        //listview
        listView1.setAdapter(orderAdapter);
        listView2.setAdapter(alyAdapter);
        listView3.setAdapter(systemAdapter);
        // Order-section items route by gotoPage. "URL" opens a web page with the item's title and
        // URL, the orders and help pages require login first, and any other value is ignored.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (orderList.get(position).getGotoPage()) {
                    case "URL":
                        intent = new Intent(getActivity(),MyFragmentItemActivity.class);
                        intent.putExtra("title",orderList.get(position).getTitle());
                        intent.putExtra("url",orderList.get(position).getUrl());
                        startActivity(intent);
                        break;
                    case "VENDOR_ORDERS":
                        if (ProjectUtil.isLogin()) {
                            OrderActivity.show(getActivity(), 0);
                        } else {
                            LoginActivity.show(getActivity());
                        }
                        break;
                    case "HELP_OF_MINE":
                        if (ProjectUtil.isLogin()) {
                            NeighborhoodHelpMeActivity.show(getActivity());
                        } else {
                            LoginActivity.show(getActivity());
                        }
                        break;
                }
            }
        });

        // The second section handles only "URL" items; any other gotoPage value does nothing.
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (alyList.get(position).getGotoPage()) {
                    case "URL":
                        Intent intent = new Intent(getActivity(),MyFragmentItemActivity.class);
                        intent.putExtra("title",alyList.get(position).getTitle());
                        intent.putExtra("url",alyList.get(position).getUrl());
                        startActivity(intent);
                        break;

                }
            }
        });

        // System-section items route by gotoPage, and some choices depend on the family id saved
        // by the last profile load.
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read at click time, so it reflects the most recent successful profile reply, or
                // nothing if none has arrived yet.
                String memberFamilyId = SharedPreferencesUtil.getInstance().getString("memberFamilyId");
                switch (systemList.get(position).getGotoPage()) {
                    case "PERSONAL_INFO":
                        PersonalInformationActivity.show(getActivity());
                        break;
                    case "PROPERTY_FEE":

                        if (ProjectUtil.isLogin()) {
                            // An empty family id or "0" means no address is on file. The user is
                            // asked to complete one (type 3) before paying fees.
                            if (TextUtils.isEmpty(memberFamilyId) || memberFamilyId.equals("0")) {
                                dialogPopup2 = new DialogPopup(getActivity(), "您需要先完善住址信息才能缴纳物业费", new PopupWindowFunction() {
                                    @Override
                                    public void popupWinFunction(Object objectData) {
                                        Intent intent = new Intent(getActivity(), CompleteInformation3Activity.class);
                                        intent.putExtra("type", 3);
                                        startActivity(intent);
                                        dialogPopup2.dismiss();
                                    }
                                });
                                dialogPopup2.showPopupWindow();
                            } else {
                                // Goes straight to the fee page only when the saved review status
                                // is "T" and an "is_affirm" preference is non-empty. Otherwise it
                                // asks the server for the current address state.
                                if (("T".equals(SharedPreferencesUtil.getInstance().getString("addrReviewStatus", ""))) && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("is_affirm", ""))) {
                                    FeeActivity.show(getActivity(), "物业缴费");
                                } else {
                                    isAddrVerification();
                                }
                            }

                        } else {
                            LoginActivity.show(getActivity());
                        }
                        break;
                    case "ADDR_DTL":

                        // The same empty-or-"0" rule sends the user to complete an address;
                        // otherwise the address management screen opens.
                        if (TextUtils.isEmpty(memberFamilyId) || memberFamilyId.equals("0")) {

                            Intent intent = new Intent(getActivity(), CompleteInformation3Activity.class);
                            intent.putExtra("type", 3);
                            startActivity(intent);
                        } else {

                            startActivity(new Intent(getActivity(), AddressManagementActivity.class));
                        }
                        break;
                    // Opens the invitation screen without a login or address check.
                    case "INVITE":
                        CompleteInformation5Activity.show(getActivity());

                        break;
                }
            }
        });
    }
    private PopupWindowFunction popup = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {

        }
    };


    private PopupWindowFunction popupGoAddress = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            CompleteInformation3Activity.show(getActivity());
        }
    };
    private PopupWindowFunction popupCallPhone = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            AndroidUtil.callPhone(getActivity(), phone.replace("-", ""));
        }
    };
}
