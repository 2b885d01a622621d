/*
 * Shows the signed-in member's profile page (avatar, balances, grade, points, sign-in state and
 * reward hints) and routes taps on its tiles to other screens. Each onResume posts a
 * COMM_USER_INFORMATION event; onEventMainThread answers it by requesting the home_index profile,
 * and userCallback fills the views and writes memberFamilyId, avatar, nickname and account_name
 * into SharedPreferencesUtil, which the click handlers later read. The property-fee tap checks the
 * stored family id and review status, and otherwise calls isAddrVerification. That request's
 * initAddressCallback stores the address beans that addrJudge and the selection popups then use,
 * and any community switch ends in addrUpdataCallBack. The loading dialog is created in
 * viewHandler during onViewCreated, so the address requests rely on that call having run first.
 */
package com.quarevex.member.activity.my;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.activity.homepage.LotteryActivity;
import com.quarevex.member.activity.homepage.MessageActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.activity.steward.FeeActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.MemberAddrBean;
import com.quarevex.member.bean.MemberAddrModel;
import com.quarevex.member.event.MyEvent;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.ProjectEvent;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.Utils;
import com.quarevex.member.util.util.FastBlurUtil;
import com.quarevex.member.widget.AffirmPopup;
import com.quarevex.member.widget.DialogPopup;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.AddrSecletPBPopup;
import com.quarevex.member.widget.popup.AddrSecletPopup;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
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

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Marks the fragment for the PermissionsDispatcher library, which pairs it with the
 * MyFragmentPermissionsDispatcher class used in onRequestPermissionsResult to run showCallPhone
 * once CALL_PHONE is granted and to call showRationaleForCallPhone when a rationale is due.
 */
@RuntimePermissions
public class MyFragment extends BaseFragment {

    /**
     * Log tag used by the address-status and address-update callbacks; userCallback logs under its
     * own literal tag instead.
     */
    private static final String TAG = "MyFragment";

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_Ad)
    RoundedImageView ivAd;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.ivAddressBg)
    ImageView ivAddressBg;
    @BindView(R.id.ivInformationBg)
    ImageView ivInformationBg;
    @BindView(R.id.ivSignIn)
    ImageView ivSignIn;
    @BindView(R.id.flSetting)
    FrameLayout flSetting;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.textIntegral)
    TextView textIntegral;
    @BindView(R.id.textMoney)
    TextView textMoney;
    @BindView(R.id.textFamily)
    TextView textFamily;
    @BindView(R.id.textFamilyMoney)
    TextView textFamilyMoney;
    @BindView(R.id.textMyMoney)
    TextView textMyMoney;
    /**
     * Despite its name this is an ImageView; userCallback sets it to the icons entry chosen by the
     * member's grade.
     */
    @BindView(R.id.textGrade)
    ImageView textGrade;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Unread-message badge: shown with the sysMsgCount text only while the profile's isMsg field
     * is "1", otherwise GONE.
     */
    @BindView(R.id.ivMsgDot)
    TextView ivMsgDot;

    @BindView(R.id.rlInformation)
    RelativeLayout rlInformation;
    @BindView(R.id.ivInformation)
    ImageView ivInformation;//新人信息图标
    @BindView(R.id.textInformation)
    TextView textInformation;
    @BindView(R.id.textInformationTotal)
    TextView textInformationTotal;
    @BindView(R.id.textInformationMoney)
    TextView textInformationMoney;

    @BindView(R.id.rlAddress)
    RelativeLayout rlAddress;
    @BindView(R.id.ivAddress)
    ImageView ivAddress;//新人地址图标
    @BindView(R.id.textAddress)
    TextView textAddress;
    @BindView(R.id.textAddressTotal)
    TextView textAddressTotal;
    @BindView(R.id.textAddressMoney)
    TextView textAddressMoney;


    @BindView(R.id.rlInvitation)
    RelativeLayout rlInvitation;
    @BindView(R.id.ivInvitation)
    ImageView ivInvitation;//邀请图标
    @BindView(R.id.textInvitation)
    TextView textInvitation;
    @BindView(R.id.textInvitationTotal)
    TextView textInvitationTotal;
    @BindView(R.id.textInvitationMoney)
    TextView textInvitationMoney;

    /**
     * Shows the reward for signing in today, as points when the signIn point value is not "0",
     * otherwise as a price.
     */
    @BindView(R.id.txtSingIn)
    TextView txtSingIn;
    /**
     * Sign-in status label; userCallback and signCallback switch it between the grey signed-in
     * look and the orange sign-in look.
     */
    @BindView(R.id.txtSingInStatus)
    TextView txtSingInStatus;

    @BindView(R.id.textGoMoneyDetails2)
    TextView textGoMoneyDetails2;

    //用户信息
    private Map memberMap = new HashMap();
    /**
     * The maps below are replaced wholesale by the sub-objects of respInfo on each successful
     * profile load, and they start empty so the code that reads them before the first load sees no
     * keys.
     */
    private Map inviteMap = new HashMap();
    private Map personalMap = new HashMap();
    private Map addrMap = new HashMap();
    private Map signInMap = new HashMap();
    private Map adPositionMap = new HashMap();
    /**
     * Popup shown when the address review status comes back as "F"; it lists addrModel and lets
     * the user pick a community or go to the completion page.
     */
    private AddrSecletPopup popupWindowUtil;            //居住信息弹出框
    private FamilyPopup familyPopup = null;
    private DialogPopup dialogPopup = null;
    private AffirmPopup affirmPopup1 = null;
    private AffirmPopup affirmPopup2 = null;
    private AffirmPopup affirmPopup3 = null;
    /**
     * Index into maskList picked in the AddrSecletPBPopup; -1 means nothing is picked yet. It is
     * reset before the popup opens and after a successful switch, so a stale pick is never resent.
     */
    private int position = -1;//最终确定用户选择地址的position
    private LoginFailedDialogPopup loginFailedDialogPopup = null;
    /**
     * Loading dialog built in viewHandler; the address requests show it before sending, and their
     * callbacks dismiss it on both success and error.
     */
    private CustomDialog dialog = null;
    /**
     * Address review data from the last status query; addrJudge reads its review status, so
     * initAddressCallback must have filled it before addrJudge runs.
     */
    private MemberAddrBean memberAddrBean;
    /**
     * Communities returned with the status query, listed by the "F" popup; replaced by an empty
     * list when the server sends none.
     */
    private List<MemberAddrModel> addrModel;
    private com.quarevex.member.widget.popup.DialogPopup dialogPopup2;
    private AddrSecletPBPopup addrSecletPBPopup;
    /**
     * Candidate communities offered when the review status is "MASKED"; addrJudge shows the picker
     * only if this list has entries.
     */
    private List<MemberAddrModel> maskList;//查询到的模糊地址
    private AddrSubmitPopup addrSubmitPopup;//地址确认提交
    @BindView(R.id.iv_avatar_bg)
    ImageView iv_avatar_bg;
    @BindView(R.id.ll_ivSignIn)
    LinearLayout llIvSignIn;
    /**
     * Options picker built by initCustomOptionPicker; its custom finish and cancel buttons call
     * back into this same field.
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * Set from respInfo on every HTTP 200 profile response, including error codes; an empty value
     * hides the invitation reward label and makes the welfare tile show a notice instead of
     * opening LotteryActivity.
     */
    private String promoUrl;//活动链接地址

    /**
     * Filled by phoneCallback before the dial dialog is shown, and read again by popupCallPhone
     * when the user taps to call.
     */
    private String phone = "";//打电话用的手机号


    @BindView(R.id.ll_Integral)
    LinearLayout llIntegral;
    /**
     * Grade icons indexed by grade minus one, so they cover grades 1 to 9; for example a grade of
     * "4" selects icons[3], level_4.
     */
    private int[] icons = {R.mipmap.level_1, R.mipmap.level_2, R.mipmap.level_3,
            R.mipmap.level_4, R.mipmap.level_5, R.mipmap.level_6, R.mipmap.level_7, R.mipmap.level_8
            , R.mipmap.level_9};
    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release the view
     * references.
     */
    private Unbinder unbinder;

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself; binding here makes the views available before onViewCreated runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * viewHandler runs here rather than in onCreateView so the bound scroll and refresh views
     * exist and the loading dialog is ready before any click can fire.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHandler();
    }


    /**
     * Re-requests the profile on every return to this page by posting an event instead of calling
     * the provider directly; onEventMainThread here receives it only while this instance is
     * registered with EventBus, and any other subscriber to the command receives it as well.
     */
    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().post(new MyEvent(MyEvent.COMM_USER_INFORMATION));
    }

    /**
     * Unbinding nulls the bound views; callbacks that arrive later touch those fields without
     * checks, except the blurred background update.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();  // ButterKnife
    }

    /**
     * Creates the fragment without arguments; all of its data is loaded from the server after the
     * view appears.
     */
    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    /**
     * Handles two commands on the main thread: COMM_USER_INFORMATION starts the profile request
     * with the stored account and token, and COMM_USER_INFORMATION_AVATER_BG carries an avatar URL
     * and builds the blurred header background from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(MyEvent.COMM_USER_INFORMATION)) {
            ProviderFactory.getInstance().home_index(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), userCallback);
        } else if (event.getCommand().equals(MyEvent.COMM_USER_INFORMATION_AVATER_BG)) {
            //背景设置
            final Object things = event.getMessage();
            // Downloading and blurring the image is network and bitmap work, so it runs on a new
            // thread and only the finished bitmap is handed back to the UI thread.
            new Thread(() -> {

                // Uses the same 2.0 factor that userCallback passes to toBlur for the avatar drawn
                // from the member's real name; a null result leaves the current background in
                // place.
                Bitmap bimap = FastBlurUtil.GetUrlBitmap(String.valueOf(things), 2.0);
                if (bimap != null) {
                    MyApplication.runOnUIThread(() -> {
                        // The view may have been unbound while the download ran, so the bitmap is
                        // dropped when the field is already null.
                        if (iv_avatar_bg != null) {
                            iv_avatar_bg.setImageBitmap(bimap);
                        }
                    });
                }

            }).start();

        }
    }

    /**
     * Recycles the bitmap only when it is non-null and not yet recycled, then asks the runtime to
     * collect garbage; the System.gc call runs in every case.
     */
    public static void destoryBimap(Bitmap photo) {
        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
        }
        System.gc();
    }


    /**
     * One ButterKnife handler for all listed ids; the branches for fees, orders, help and the
     * property payment send a logged-out user to LoginActivity first, while the other tiles open
     * their screens directly.
     */
    @OnClick({R.id.rl_Information, R.id.flMessage, R.id.rl_address, R.id.ivAvatar, R.id.flSetting, R.id.ivInvitationBg
            , R.id.textGoMoneyDetails1, R.id.textGoMoneyDetails2, R.id.ivHousekeeperOrders
            , R.id.ivMyHelp, R.id.iv_Ad, R.id.ivPropertyPayCost, R.id.ll_ivSignIn, R.id.ll_yaoqin, R.id.ll_Integral})
    public void onViewClicked(View view) {
        switch (view.getId()) {


            // memberFamilyId is written by userCallback, so before the first profile load of this
            // session the check uses whatever value was stored earlier.
            case R.id.rl_address://居住信息
                String memberFamilyId = SharedPreferencesUtil.getInstance().getString("memberFamilyId");
                if (TextUtils.isEmpty(memberFamilyId) || memberFamilyId.equals("0")) {//memberFamilyId为空或者为0代表没有补全居住信息
                    Intent intent = new Intent(getActivity(), CompleteInformation3Activity.class);
                    // Type 3 is the extra these tiles use when they send the user to complete the
                    // residence information; the "F" popup uses type 1 for a picked community.
                    intent.putExtra("type", 3);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), AddressManagementActivity.class));
                }

                break;
            case R.id.ivAvatar:
                PersonalInformationActivity.show(getActivity());
                break;

            case R.id.flMessage:
                MessageActivity.show(getActivity());
                break;
            case R.id.iv_Ad:
                if (Pattern.matches("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]", MapUtil.getString(adPositionMap, "defaultPicUrl"))) {
                    Uri uri = Uri.parse(MapUtil.getString(adPositionMap, "defaultPicUrl"));
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
                break;
            case R.id.flSetting:
                SettingActivity.show(getActivity());
                break;
            case R.id.ll_Integral://积分
                IntegralActivity.show(getActivity());
                break;
            case R.id.textGoMoneyDetails1:
                AccountBalanceActivity.show(getActivity());
                break;
            // Needs a login and a completed residence; without a family id a dialog explains that
            // the address must be finished first, and its button opens the completion page and
            // closes the dialog.
            case R.id.textGoMoneyDetails2:
                if (ProjectUtil.isLogin()) {
                    String memberFamilyIds = SharedPreferencesUtil.getInstance().getString("memberFamilyId");
                    if (TextUtils.isEmpty(memberFamilyIds) || memberFamilyIds.equals("0")) {
                        dialogPopup2 = new com.quarevex.member.widget.popup.DialogPopup(getActivity(), "您需要先完善住址信息才能缴纳物业费", new PopupWindowFunction() {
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
                        FamilyFundsActivity.show(getActivity());
                    }

                } else {
                    //登录界面
                    LoginActivity.show(getActivity());
                }
                break;

            case R.id.ivHousekeeperOrders://管家订单
                if (ProjectUtil.isLogin()) {
                    OrderActivity.show(getActivity(), 0);
                } else {
                    LoginActivity.show(getActivity());
                }
                break;
            case R.id.ivMyHelp://我的求助
                if (ProjectUtil.isLogin()) {
                    NeighborhoodHelpMeActivity.show(getActivity());
                } else {
                    LoginActivity.show(getActivity());
                }
                break;
            // Three gates in order: login, a stored family id, then a passed and confirmed
            // address. Only when all three hold does the fee page open without a server round
            // trip.
            case R.id.ivPropertyPayCost:
                //物业缴费 (判断地址是否可以无误,然后跳转)
                if (ProjectUtil.isLogin()) {
                    String memberFamilyIdProject = SharedPreferencesUtil.getInstance().getString("memberFamilyId");
                    if (TextUtils.isEmpty(memberFamilyIdProject) || memberFamilyIdProject.equals("0")) {
                        dialogPopup2 = new com.quarevex.member.widget.popup.DialogPopup(getActivity(), "您需要先完善住址信息才能缴纳物业费", new PopupWindowFunction() {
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
                        //地址验证
                        String addrReview = SharedPreferencesUtil.getInstance().getString("addrReviewStatus", "");//地址是否审核通过
                        String addrConfirm = SharedPreferencesUtil.getInstance().getString("is_affirm", "");//地址是否确认过
                        if ("T".equals(addrReview) && !TextUtils.isEmpty(addrConfirm)) {
                            FeeActivity.show(getActivity(), "物业缴费");
                        } else {
                            isAddrVerification();
                        }
                    }
                } else {
                    LoginActivity.show(getActivity());
                }

                break;

            case R.id.ivInvitationBg://福利社活动
                // promoUrl comes from the latest profile response; when it is empty a notice popup
                // appears and its button only closes it.
                if (TextUtils.isEmpty(promoUrl)) {
                    //无链接地址不跳转
                    loginFailedDialogPopup = new LoginFailedDialogPopup(getActivity(), 0, "很抱歉！", "暂无福利社活动", new PopupWindowFunction() {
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
            case R.id.rl_Information://个人信息
                PersonalInformationActivity.show(getActivity());

                break;
            // Sends the sign-in request; on success signCallback disables this layout, so a second
            // tap in the same session is blocked until a profile reload re-enables it.
            case R.id.ll_ivSignIn:
                //签到
                ProviderFactory.getInstance().home_membersign(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), signCallback);
                break;
            case R.id.ll_yaoqin:
                //好友邀请
                CompleteInformation5Activity.show(getActivity());
                break;
            default:
                break;


        }
    }

    /**
     * Shows the loading dialog and asks the server for the member's address status; dialog must
     * already exist, which viewHandler ensures, and initAddressCallback handles the reply.
     */
    private void isAddrVerification() {
        dialog.show();
        ProviderFactory.getInstance().home_memberaddrstatus(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), initAddressCallback);
    }

    /**
     * Chooses the next step from the address status fetched by initAddressCallback: "MASKED" with
     * candidates opens the community picker, "MASKED" with an empty candidate list does nothing,
     * and any other status opens the fee page.
     */
    private void addrJudge() {

        if (memberAddrBean.getAddrReviewStatus().equals("MASKED")) {
            if (maskList.size() != 0) {
                // Clears any earlier pick so confirming without a new choice shows the "please
                // choose an address" toast instead of resending an old index.
                position = -1;
                addrSecletPBPopup = new AddrSecletPBPopup(getActivity(), "", "请选择精准小区", maskList, new PopupItemWindowFunction() {
                    @Override
                    public void popupWinFunction(Object objectData) {
                        // position is set only by popupItemClick below, so confirming works only
                        // after the user taps a list entry.
                        if (position != -1) {
                            MemberAddrModel memberAddrModel = maskList.get(position);
                            HashMap<String, Object> model = new HashMap<>();
                            model.put("communityId", memberAddrModel.getId());
                            // Same model shape as the OkGo request in initCustomOptionPicker: the
                            // chosen community id plus addrType "1"; the result goes to
                            // addrUpdataCallBack.
                            model.put("addrType", "1");
                            dialog.show();
                            ProviderFactory.getInstance().addrCommunityUpdate(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, addrUpdataCallBack);
                        } else {
                            ToastUtils.showShort("请选择地址");
                        }
                    }

                    @Override
                    public void popupItemClick(Object objectData) {
                        // The popup passes the tapped row index, which is used directly to index
                        // maskList.
                        position = (int) objectData;
                    }
                });
                addrSecletPBPopup.showPopupWindow();
            }
        } else {
            FeeActivity.show(getActivity(), "物业缴费");
        }
    }

    /**
     * Creates the loading dialog, scrolls the page 20 pixels down, and sets up pull-to-refresh
     * with load-more turned off.
     */
    private void viewHandler() {
        dialog = new CustomDialog(getActivity(), R.style.dialog);
        scrollview.smoothScrollTo(0, 20);
        smartRefreshLayout.setEnableLoadmore(false);//无加载更多
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh spinner is closed after a 2000 ms delay whatever the outcome, and
                // the refresh itself is the same event that onResume posts.
                refreshlayout.finishRefresh(2000);
                EventBus.getDefault().post(new MyEvent(MyEvent.COMM_USER_INFORMATION));

            }
        });
    }

    //小区选择器,选中后提交小区切换
    private void initCustomOptionPicker(List<String> list, List<MemberAddrModel> mastList) {
        // Builds a single-level picker whose labels come from list; the selected index options1
        // also indexes mastList, so both lists must have the same order and length.
        pvCustomOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                dialog.show();
                MemberAddrModel memberAddrModel = mastList.get(options1);
                // A network state of -1 is treated as having no connection, and a toast reports it
                // instead of sending the request.
                if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
                    ToastUtils.showShort("无法连接到网络，请检查网络配置");
                } else {
                    // The body wraps the model with the stored userId and token, matching the
                    // provider call in addrJudge, and is posted as JSON through OkGo tagged with
                    // this fragment.
                    HashMap<String, Object> params = new HashMap<>();
                    HashMap<String, Object> model = new HashMap<>();
                    model.put("communityId", memberAddrModel.getId());
                    model.put("addrType", "1");
                    params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
                    params.put("token", SharedPreferencesUtil.getInstance().getToken());
                    params.put("model", model);
                    ApiUtil.getUrl("/ldd/member/addrCommunityUpdate");
                    OkGo.<String>post(ApiUtil.getUrl("/ldd/member/addrCommunityUpdate"))
                            .tag(this)
                            .upJson(JsonHelper.toJSONString(params))
                            .execute(addrUpdataCallBack);
                }
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout replaces the picker's own buttons: finish calls
                        // returnData, which fires onOptionsSelect above, and then dismisses;
                        // cancel only dismisses.
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .isDialog(false)
                .setTextColorCenter(0xffffAB00)
                .setDividerColor(0xffffAB00)
                .build();
        // Only the first column is filled, so options1 is the only index that onOptionsSelect
        // reads.
        pvCustomOptions.setPicker(list);
    }

    //获取地址认证状态
    private StringCallback initAddressCallback = new StringCallback() {
        // A failed request only closes the loading dialog; the user sees no message and can tap
        // again.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onSuccess(Response<String> response) {

            Log.i(TAG, "获取会员地址认证状态" + response.body().toString());
            dialog.dismiss();
            // Only HTTP 200 responses are parsed; any other code leaves the page unchanged.
            if (response.code() == 200) {
                Logger.getLogger(response.body());
                // The reply is an envelope whose errorInfo and respInfo fields are themselves JSON
                // and are parsed a second time; errorCode "1" means success and "10004" ends the
                // session.
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                if (errorCode.equals("1")) {
                    // All three results are kept in fields so that addrJudge and the popup
                    // callbacks, which run later, can read them.
                    addrModel = JsonHelper.parseArray(MapUtil.getString(respInfo, "communitys"), MemberAddrModel.class);
                    memberAddrBean = JsonHelper.parseObject(MapUtil.getString(respInfo, "memberAddr"), MemberAddrBean.class);
                    maskList = JsonHelper.parseArray(MapUtil.getString(respInfo, "maskList"), MemberAddrModel.class);
                    // Stored so the next fee tap can skip this query once the status is "T" and
                    // the address has been confirmed.
                    SharedPreferencesUtil.getInstance().setString("addrReviewStatus", memberAddrBean.getAddrReviewStatus());
                    memberAddrBean.getAddrConfirmState();
                    // "F" means the community failed review, as the popup message says; any other
                    // status is passed on to addrJudge.
                    if (memberAddrBean.getAddrReviewStatus().equals("F")) {
                        if (null == addrModel) {
                            addrModel = new ArrayList<>();
                        }
                        //小区未通过审核,提示用户修改
                        String message = "您填写的小区未通过审核，请前往更改。";
                        popupWindowUtil = new AddrSecletPopup(getActivity(), message, "小区名称有误", addrModel, new PopupItemWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                // The popup reports 1 for the button that opens the fee page; any
                                // other value opens the completion page without extras.
                                if ((Integer) objectData == 1) {   //回调单击事件跳转
                                    FeeActivity.show(getActivity(), "物业缴费");
                                } else {
                                    startActivity(new Intent(getActivity(), CompleteInformation3Activity.class));
                                }
                            }

                            @Override
                            public void popupItemClick(Object objectData) {
                                //选择列表地址
                                Intent inten = new Intent(getActivity(), CompleteInformation3Activity.class);
                                inten.putExtra("type", 1);
                                // Passes the tapped community from addrModel to the completion
                                // page with type 1.
                                inten.putExtra("memberaddrbean", (Serializable) addrModel.get((Integer) objectData));
                                startActivity(inten);
                            }
                        });
                        popupWindowUtil.showPopupWindow();
                    } else {
                        addrJudge();
                    }
                } else if (errorCode.equals("10004")) {
                    ToastUtil.showToast(getActivity(), errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };


    //确认地址提交
    private StringCallback addrSubmit = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        @SuppressLint("LongLogTag")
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
    };


    /**
     * Shared by the MASKED picker in addrJudge and the options picker; both switch the member's
     * community and rely on this callback to close the loading dialog.
     */
    private StringCallback addrUpdataCallBack = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "地址屏蔽提交" + response.body().toString());
            dialog.dismiss();
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                // On success the pick is cleared and a confirmation popup opens, whose button goes
                // on to the fee page.
                if (errorCode.equals("1")) {//地址切换成功
                    position = -1;
                    loginFailedDialogPopup = new LoginFailedDialogPopup(getActivity(), 1, "温馨提示", "恭喜您切换小区成功，已为您加入新的邻友圈，欢迎继续您的智能社区之旅", new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {
                            FeeActivity.show(getActivity(), "物业缴费");
                            loginFailedDialogPopup.dismiss();
                        }
                    });
                    loginFailedDialogPopup.showPopupWindow();
                    //刷新IM界面
                    EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_LOGIN));
                } else if (errorCode.equals("10004")) {
                    ToastUtil.showToast(getActivity(), errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);

                }
            }
        }
    };

    //获取个人信息
    private StringCallback userCallback = new StringCallback() {
        // A failed profile request leaves the page as it was; the refresh spinner still closes on
        // its own 2000 ms timer.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);

        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Log.i("个人主页", response.body());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                // Read before the switch, so promoUrl is replaced on every HTTP 200 reply, even
                // one that carries an error code.
                promoUrl = MapUtil.getString(respInfo, "promoUrl", "");

                switch (errorCode) {
                    case "1"://请求成功

                        // personal, addr and member sub-objects drive the reward hints, the
                        // address hints and the header; all of them are replaced on each
                        // successful load.
                        personalMap = JsonHelper.parseObject(MapUtil.getString(respInfo, "personal"), Map.class);
                        addrMap = JsonHelper.parseObject(MapUtil.getString(respInfo, "addr"), Map.class);
                        memberMap = JsonHelper.parseObject(MapUtil.getString(respInfo, "member"), Map.class);
                        // Without a member object the header, balances, badge and sign-in state
                        // keep their previous values.
                        if (null != memberMap) {
                            //家庭ID
                            SharedPreferencesUtil.getInstance().setString("memberFamilyId", MapUtil.getString(memberMap, "memberFamilyId"));
                            // Three avatar cases in order: a non-empty avatarPath is loaded by
                            // Glide and posted as an event so the blurred background is built on a
                            // worker thread; a non-empty realname gets a drawn 80-size avatar from
                            // the name and sex; otherwise the default head and background images
                            // are used.
                            if (!MapUtil.getString(memberMap, "avatarPath").equals("")) {
                                //头像访问地址
                                SharedPreferencesUtil.getInstance().setString("avatar", MapUtil.getString(memberMap, "avatarPath"));
                                Glide.with(getActivity()).load(MapUtil.getString(memberMap, "avatarPath")).into(ivAvatar);
                                EventBus.getDefault().post(new MyEvent(MyEvent.COMM_USER_INFORMATION_AVATER_BG, MapUtil.getString(memberMap, "avatarPath")));
                            } else if (!MapUtil.getString(memberMap, "realname").equals("")) {
                                Bitmap bitmapHead = Utils.getMyBitmap(getActivity(), R.mipmap.image_blue_back, MapUtil.getString(memberMap, "realname"), 80, MapUtil.getString(memberMap, "sex"));
                                ivAvatar.setImageBitmap(bitmapHead);
                                Bitmap scaledBitmap = FastBlurUtil.toBlur(bitmapHead, 2.0);
                                iv_avatar_bg.setImageBitmap(scaledBitmap);
                            } else {
                                Glide.with(getActivity()).load(Integer.valueOf(R.mipmap.user_head)).into(ivAvatar);
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.user_big);
                                Bitmap scaledBitmap = FastBlurUtil.toBlur(bitmap, -1.0);
                                iv_avatar_bg.setImageBitmap(scaledBitmap);
                            }

                            //余额
                            if (!ProjectUtil.getPriceFormatFloatString(MapUtil.getString(memberMap, "amntRest")).equals("0.00")) {
                                textMoney.setText(ProjectUtil.getPriceFormatFloatString(MapUtil.getString(memberMap, "amntRest")));
                            } else {
                                textMoney.setText(getString(R.string.str_zero_point_zero));
                            }
                            if (!ProjectUtil.getPriceFormatFloatString(MapUtil.getString(memberMap, "homeMoney")).equals("0.00")) {
                                textFamily.setText(ProjectUtil.getPriceFormatFloatString(MapUtil.getString(memberMap, "homeMoney")));
                            } else {
                                textFamily.setText(getString(R.string.str_zero_point_zero));
                            }

                            String grades = MapUtil.getString(memberMap, "grade");
                            // Grade "0" or empty leaves the icon unchanged; any other value picks
                            // icons[grade - 1], so a grade of "9" uses level_9.
                            if (!(grades.equals("0") || TextUtils.isEmpty(grades))) {
                                //会员等级
                                textGrade.setImageResource(icons[Integer.parseInt(grades) - 1]);
                            }
                            //总积分
                            textIntegral.setText(MapUtil.getString(memberMap, "totalPoint"));

                            //头像上方文字
                            if (!MapUtil.getString(memberMap, "nickname").equals("")) {
                                txtName.setText(MapUtil.getString(memberMap, "nickname"));
                            } else {
                                txtName.setText(MapUtil.getString(memberMap, "loginName"));
                            }
                            //未读消息
                            if (MapUtil.getString(memberMap, "isMsg").equals("1")) {
                                ivMsgDot.setVisibility(View.VISIBLE);
                                ivMsgDot.setText(MapUtil.getString(memberMap, "sysMsgCount"));
                            } else {
                                ivMsgDot.setVisibility(View.GONE);
                            }
                            // signInStatus "1" shows the grey signed-in state and disables the
                            // sign-in layout; any other value enables it again.
                            if (MapUtil.getString(memberMap, "signInStatus").equals("1")) {
                                txtSingInStatus.setText("已签到");
                                txtSingInStatus.setTextColor(0xff999999);
                                ivSignIn.setImageResource(R.drawable.icon_sign_in_normal);
                                llIvSignIn.setEnabled(false);
                            } else {
                                txtSingInStatus.setText("签到");
                                txtSingInStatus.setTextColor(0xffffAB00);
                                ivSignIn.setImageResource(R.drawable.icon_sign_in_press);
                                llIvSignIn.setEnabled(true);
                            }
                            // personalStatus "1" hides both personal-information reward labels;
                            // otherwise they show the points from personalMap and the price
                            // formatted as whole units.
                            if (MapUtil.getString(memberMap, "personalStatus").equals("1")) {
                                textInformationMoney.setVisibility(View.GONE);
                                textInformationTotal.setVisibility(View.GONE);
                            } else {

                                //个人信息积分显示判断
                                if (personalMap != null) {
                                    if (!MapUtil.getString(personalMap, "point").equals("0")) {
                                        textInformationTotal.setVisibility(View.VISIBLE);
                                        textInformationTotal.setText(String.format("+%s分", MapUtil.getString(personalMap, "point")));
                                    } else {
                                        textInformationTotal.setVisibility(View.GONE);
                                    }

                                }
                                //点击领取
                                if (!ProjectUtil.getPriceFormatIntString(MapUtil.getString(personalMap, "price")).equals("0")) {
                                    textInformationMoney.setVisibility(View.VISIBLE);
                                    textInformationMoney.setText(String.format("领%s元", ProjectUtil.getPriceFormatIntString(MapUtil.getString(personalMap, "price"))));
                                } else {
                                    textInformationMoney.setVisibility(View.GONE);
                                }
                            }
                        }
                        //地址审核状态
                        if (MapUtil.getString(memberMap, "reviewStatus").equals("T")) {
                            textAddressMoney.setVisibility(View.GONE);
                            textAddressTotal.setVisibility(View.GONE);
                        } else {
                            if (addrMap != null) {
                                if (!MapUtil.getString(addrMap, "point").equals("0")) {
                                    textAddressTotal.setVisibility(View.VISIBLE);
                                    textAddressTotal.setText(String.format("+%s分", MapUtil.getString(addrMap, "point")));
                                } else {
                                    textAddressTotal.setVisibility(View.GONE);
                                }

                                //点击领取

                                if (!ProjectUtil.getPriceFormatIntString(MapUtil.getString(addrMap, "price")).equals("0")) {
                                    textAddressMoney.setVisibility(View.VISIBLE);
                                    textAddressMoney.setText(String.format("领%s元", ProjectUtil.getPriceFormatIntString(MapUtil.getString(addrMap, "price"))));
                                } else {
                                    textAddressMoney.setVisibility(View.GONE);
                                }

                            }

                        }
                        //昵称
                        SharedPreferencesUtil.getInstance().setString("nickname", MapUtil.getString(memberMap, "nickname"));
                        //登录名
                        SharedPreferencesUtil.getInstance().setString("account_name", MapUtil.getString(memberMap, "loginName"));
                        if (TextUtils.isEmpty(promoUrl)) {
                            textInvitationMoney.setVisibility(View.GONE);
                        } else {
                            textInvitationMoney.setVisibility(View.VISIBLE);
                        }
                        // The sign-in reward shows points when point is not "0", otherwise the
                        // formatted price; for example point "5" gives " + 5分".
                        signInMap = JsonHelper.parseObject(MapUtil.getString(respInfo, "signIn"), Map.class);
                        if (null != signInMap) {
                            if (!MapUtil.getString(signInMap, "point").equals("0")) {
                                txtSingIn.setText(String.format(" + %s分", MapUtil.getString(signInMap, "point")));
                            } else {
                                txtSingIn.setText(String.format(" + %s元", ProjectUtil.getPriceFormatFloatString(MapUtil.getString(signInMap, "price"))));
                            }
                        }
                        // Loads the banner from defaultPicPath; the click handler later opens
                        // defaultPicUrl from this same map.
                        adPositionMap = JsonHelper.parseObject(MapUtil.getString(respInfo, "adPosition"), Map.class);
                        if (null != adPositionMap) {
                            Glide.with(getActivity()).load(MapUtil.getString(adPositionMap, "defaultPicPath")).into(ivAd);
                        }

                        break;

                    // 10004, 10001 and 10002 all show the message and log the user out; any other
                    // code only shows the message.
                    case "10004":
                        ToastUtil.showToast(getActivity(), errorMessage);
                        ProjectUtil.outLogin(getActivity(), errorMessage);
                        break;
                    case "10001":
                        ToastUtil.showToast(getActivity(), errorMessage);
                        ProjectUtil.outLogin(getActivity(), errorMessage);
                        break;
                    case "10002":
                        ToastUtil.showToast(getActivity(), errorMessage);
                        ProjectUtil.outLogin(getActivity(), errorMessage);
                        break;
                    default:
                        ToastUtil.showToast(getActivity(), errorMessage);
                        break;
                }
            }
        }
    };


    //签到
    private StringCallback signCallback = new StringCallback() {
        // A failed sign-in shows nothing and leaves the sign-in layout enabled.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }


        // On errorCode "1" the view is switched to the same signed-in state that userCallback
        // sets, without reloading the profile.
        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");

                if (errorCode.equals("1")) {
                    txtSingInStatus.setText("已签到");
                    txtSingInStatus.setTextColor(0xff999999);
                    ivSignIn.setImageResource(R.drawable.icon_sign_in_normal);
                    llIvSignIn.setEnabled(false);
                    ToastUtils.showShort("签到成功");

                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };

    private PopupWindowFunction popup = objectData -> {

    };
    /**
     * Opens the residence-completion page when the popup button is pressed.
     */
    private PopupWindowFunction popupGoAddress = objectData -> CompleteInformation3Activity.show(getActivity());

    /**
     * Dials the stored service number with dashes removed, so "12-34" is dialed as "1234".
     */
    private PopupWindowFunction popupCallPhone = objectData -> {
        AndroidUtil.callPhone(getActivity(), phone.replace("-", ""));
    };

    //查询客服电话
    private StringCallback phoneCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }


        // On success the service number is stored in phone and shown in a popup whose button calls
        // popupCallPhone; 10004 logs the user out, and other codes are ignored.
        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                if (errorCode.equals("1")) {
                    if (null != map) {
                        phone = MapUtil.getString(respInfo, "customerServiceTel", "");
                        dialogPopup = new DialogPopup(getActivity(), "您的小区尚未被物业公司认领,请联系安家宝客服：" + phone, phone, popupCallPhone);
                        dialogPopup.showPopupWindow();
                    }
                } else if (errorCode.equals("10004")) {
                    ToastUtil.showToast(getActivity(), errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                }
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the grant result to the dispatcher, which calls showCallPhone only when
        // CALL_PHONE was granted.
        MyFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 查询客服电话并弹出拨号提示
     */
    @NeedsPermission("android.permission.CALL_PHONE")
    void showCallPhone() {
        //查询客服电话接口
        ProviderFactory.getInstance().MEMBER_statichtml(phoneCallback);

    }
    /**
     * Callback used to prompt the user for the CALL_PHONE permission. Displays
     * a rationale dialog.
     *
     * @param request Request that still needs to be proceeded.
     * @see #showCallPhone()
     */
    @OnShowRationale("android.permission.CALL_PHONE")
    void showRationaleForCallPhone(PermissionRequest request) {
        // Shows the shared rationale dialog with the call-permission message.
        showRationaleDialog(R.string.permission_call_phone_rationale, request);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must choose: allow calls
     * request.proceed to ask for the permission again, and deny calls request.cancel to drop the
     * request.
     */
    private void showRationaleDialog(@StringRes int messageResId, PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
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
