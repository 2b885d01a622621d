/*
 * Drives the community home tab. On view creation and on each pull-to-refresh it posts a
 * local-life-index event, and onEventMainThread answers that event by requesting the page data,
 * parsing the JSON on a new thread and filling the community and street names, the notice marquee
 * and a four-column tile grid back on the UI thread. Header taps require login. The fee tile also
 * checks the stored family id and address-review status and, when these are not settled, fetches
 * the address status, whose reply shows a re-selection popup or a masked-address chooser, or opens
 * the fee screen. Popups, the progress dialog and parsed server values live in fields shared by
 * these callbacks, so initView must have created dialog before any request whose callback
 * dismisses it.
 */
package com.quarevex.member.activity.community;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.ToastUtils;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.my.NeighborhoodHelpActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.activity.steward.FeeActivity;
import com.quarevex.member.activity.steward.NewsListActivity;
import com.quarevex.member.adapter.CommunityAdapter;
import com.quarevex.member.adapter.ComplexViewAdapter;
import com.quarevex.member.bean.CommunityHadeModel;
import com.quarevex.member.bean.MemberAddrBean;
import com.quarevex.member.bean.MemberAddrModel;
import com.quarevex.member.bean.NoticeBean;
import com.quarevex.member.event.CommunityEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectEvent;
import com.quarevex.member.util.ProjectUtil;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

//社区首页
@RuntimePermissions
public class CommunityFragment extends BaseFragment {
    private static final String TAG = "CommunityFragment";
    /**
     * View fields are injected by ButterKnife in onCreateView and must not be touched after
     * onDestroyView unbinds them.
     */
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.village_name)
    TextView villageName;
    @BindView(R.id.tv_stree_name)
    TextView tvStreeName;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rl_images)
    RelativeLayout rlImages;
    @BindView(R.id.scrollview)
    ScrollView scrollview;

    @BindView(R.id.txtCommunityHeadlines)
    TextView txtCommunityHeadlines;
    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it to release the bound
     * views.
     */
    private Unbinder unbinder;

    /**
     * Customer-service number written by phoneCallback and read later by popupCallPhone; it stays
     * empty until that reply arrives.
     */
    private String phone = "";

    private FamilyPopup familyPopup = null;
    private DialogPopup dialogPopup = null;
    private com.quarevex.member.widget.popup.DialogPopup dialogPopup2;

    private AffirmPopup affirmPopup1 = null;
    private AffirmPopup affirmPopup2 = null;
    private AffirmPopup affirmPopup3 = null;
    /**
     * Progress dialog created in initView, shown before each address request and dismissed in that
     * request's callbacks, which therefore need it already built.
     */
    private CustomDialog dialog = null;

    /**
     * Index picked in the masked-address chooser, with -1 meaning nothing picked; it is reset when
     * the chooser opens and after a successful community switch.
     */
    private int position = -1;
    private AddrSubmitPopup addrSubmitPopup;
    private AddrSecletPopup popupWindowUtil;
    /**
     * The community list, member address and masked list are all filled by initAddressCallback
     * from respInfo keys communitys, memberAddr and maskList, and are read later by addrJudge and
     * the popups.
     */
    private List<MemberAddrModel> addrModel;
    private MemberAddrBean memberAddrBean;
    private List<MemberAddrModel> maskList;
    private CommunityAdapter adapter;

    /**
     * Handles the address-status reply requested by isAddrVerification. errorInfo and respInfo
     * arrive as JSON strings inside the body and are each parsed again into a map; errorCode "1"
     * means success, "10004" ends the session, and any other code shows errorMessage.
     */
    private StringCallback initAddressCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);

            // Closes the progress dialog that isAddrVerification opened, so a failed request does
            // not leave it on screen.
            dialog.dismiss();

        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "获取会员地址认证状态" + response.body().toString());

            dialog.dismiss();

            // Only HTTP 200 is parsed; for other codes the dialog is closed and nothing else
            // happens.
            if (response.code() == 200) {

                Logger.getLogger(response.body());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                final String success = MapUtil.getString(errorMap, "errorCode", "");
                final String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")) {

                    addrModel = JsonHelper.parseArray(MapUtil.getString(respMap, "communitys"), MemberAddrModel.class);
                    memberAddrBean = JsonHelper.parseObject(MapUtil.getString(respMap, "memberAddr"), MemberAddrBean.class);
                    maskList = JsonHelper.parseArray(MapUtil.getString(respMap, "maskList"), MemberAddrModel.class);

                    //保存轮询状态
                    SharedPreferencesUtil.getInstance().setString("addrReviewStatus", memberAddrBean.getAddrReviewStatus());

                    memberAddrBean.getAddrConfirmState();

                    // Status "F", for which the popup text says the community failed review, opens
                    // the re-selection popup; every other status goes to addrJudge.
                    if (memberAddrBean.getAddrReviewStatus().equals("F")) {

                        // A null community list becomes an empty one, so the popup always receives
                        // a list.
                        if (addrModel == null) {
                            addrModel = new ArrayList<>();
                        }

                        String s = "您填写的小区未通过审核，请前往更改。";
                        popupWindowUtil = new AddrSecletPopup(getActivity(), s, "小区名称有误", addrModel, new PopupItemWindowFunction
                                () {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                // The popup's button passes 1 to open property-fee payment; any
                                // other value opens the address form.
                                if ((int) objectData == 1) {
                                    FeeActivity.show(getActivity(), "物业缴费");
                                } else {
                                    startActivity(new Intent(getActivity(), CompleteInformation3Activity.class));
                                }
                            }

                            @Override
                            public void popupItemClick(Object objectData) {
                                // Tapping a listed community opens the address form with type 1
                                // and passes that community, looked up by the tapped index, as the
                                // memberaddrbean extra.
                                Intent inten = new Intent(getActivity(), CompleteInformation3Activity.class);
                                inten.putExtra("type", 1);
                                inten.putExtra("memberaddrbean", (Serializable) addrModel.get((Integer) objectData));
                                startActivity(inten);
                            }
                        });
                        popupWindowUtil.showPopupWindow();

                    } else {
                        addrJudge();
                    }


                } else if (success.equals("10004")) {
                    // Error code 10004 ends the session through ProjectUtil.outLogin, which
                    // receives the server's message.
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }

    };
    /*地址确认提交*/
    private StringCallback addrSubmit = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            // This callback only logs and parses the reply; it changes no fields or views.
            Log.i(TAG, "地址确认提交" + response.body().toString());

            if (response.code() == 200) {

                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                MapUtil.getString(errorMap, "errorCode", "");
                MapUtil.getString(errorMap, "errorMessage", "");

            }
        }
    };
    /**
     * Written from respInfo on the live-index background thread.
     */
    private String addrStatus;

    /**
     * Reply to addrCommunityUpdate, which the masked-address chooser or the option picker sends
     * after showing the progress dialog.
     */
    private StringCallback addrUpdataCallBack = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);

            // Closes the dialog on failure as well, because the request path always showed it
            // first.
            dialog.dismiss();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "地址屏蔽提交" + response.body().toString());
            dialog.dismiss();

            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                final String success = MapUtil.getString(errorMap, "errorCode", "");
                final String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")) {

                    // On success the chosen index is cleared, a BASE_MAIN_IM_LOGIN event is posted
                    // for other subscribers, and a notice says the community switch worked; its
                    // button opens property-fee payment and closes the notice.
                    position = -1;
                    EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_LOGIN));
                    loginFailedDialogPopup = new LoginFailedDialogPopup(getActivity(), 1, "温馨提示", "恭喜您切换小区成功，已为您加入新的邻友圈，欢迎继续您的智能社区之旅", new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {
                            FeeActivity.show(getActivity(), "物业缴费");
                            loginFailedDialogPopup.dismiss();
                        }
                    });
                    loginFailedDialogPopup.showPopupWindow();
                } else if (success.equals("10004")) {
                    // For 10004 the message is shown as a toast before the session is ended.
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }

            }
        }
    };


    /**
     * These fields are assigned inside the background Runnable of the live-index reply and read by
     * the UI Runnable it posts. Being fields, they can be assigned there without being effectively
     * final.
     */
    private String success;

    private String errorMessage;

    private String communityName;

    private String streetName;

    /**
     * Masked-address chooser built by addrJudge; it is replaced each time addrJudge shows one.
     */
    private AddrSecletPBPopup addrSecletPBPopup;

    /**
     * Kept in a field so its own button callback can dismiss it.
     */
    private LoginFailedDialogPopup loginFailedDialogPopup;
    /**
     * Built by initCustomOptionPicker; its custom layout's buttons either call returnData, which
     * fires onOptionsSelect, or just dismiss.
     */
    private OptionsPickerView pvCustomOptions;


    private String isOrg;

    /*
     * 获取物业缴费电话
     * */
    private StringCallback phoneCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        // On success this reads customerServiceTel from respInfo into phone and shows a popup
        // saying the community is not claimed by a property company, with popupCallPhone as its
        // call action. Error 10004 ends the session; other codes show nothing.
        @Override
        public void onSuccess(Response<String> response) {

            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                final String success = MapUtil.getString(errorMap, "errorCode", "");
                final String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")) {
                    if (map != null) {
                        phone = MapUtil.getString(respMap, "customerServiceTel", "");
                        dialogPopup = new DialogPopup(getActivity(), "您的小区未被物业公司认领，暂无法缴费，请联系乐居家客服--" + phone, phone, popupCallPhone);
                        dialogPopup.showPopupWindow();
                    }
                } else if (success.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                }
            }
        }
    };
    /**
     * Opens the address form through CompleteInformation3Activity.show.
     */
    private PopupWindowFunction popupGoAddress = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            CompleteInformation3Activity.show(getActivity());
        }
    };
    /**
     * Does nothing when invoked.
     */
    private PopupWindowFunction popup = new PopupWindowFunction() {

        @Override
        public void popupWinFunction(Object objectData) {

        }

    };

    /**
     * Dials the stored number with dashes removed, so "12-34" is dialled as "1234".
     */
    private PopupWindowFunction popupCallPhone = new PopupWindowFunction() {

        @Override
        public void popupWinFunction(Object objectData) {
            AndroidUtil.callPhone(getActivity(), phone.replace("-", ""));
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        // Binding happens here, before onViewCreated, so initView can use the injected views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first because it creates the dialog and adapter that the page reply uses;
        // the posted event then leads onEventMainThread to request the page data.
        initView();
        EventBus.getDefault().post(new CommunityEvent(CommunityEvent.COMM_LOCAL_LIVEINDEX));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Flipping is tied to onStart and onStop, so the marquee animates only while the fragment
        // is started.
        marqueeView.startFlipping();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields no longer point at live views, which is why the
        // live-index UI update checks getView first.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        // The 20-pixel smooth scroll is applied once, when the view is first set up.
        scrollview.smoothScrollTo(0, 20);
        dialog = new CustomDialog(getActivity(), R.style.dialog);
        adapter = new CommunityAdapter(R.layout.itme_community_head);
        // The entry tiles are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(adapter);
        // A tile whose urlType is "link" opens its url in NewsHtmlActivity, titled with the tile
        // name; any other type opens the news list for the tile's id.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            CommunityHadeModel hadeModel = (CommunityHadeModel) adapter.getItem(position);
            if (hadeModel != null) {
                if (hadeModel.getUrlType().equals("link")) {
                    Intent intent = new Intent(getActivity(), NewsHtmlActivity.class);
                    intent.putExtra("url", hadeModel.getUrl());
                    intent.putExtra("title", hadeModel.getNameCn());
                    startActivity(intent);
                } else {
                    NewsListActivity.show(getActivity(), hadeModel.getNameCn(), hadeModel.getId());
                }
            }
        });

        // Load-more is turned off, so only pull-to-refresh triggers a reload.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator closes after 2000 ms whether or not the reply has come;
                // the event then asks onEventMainThread to reload.
                refreshlayout.finishRefresh(2000);
                EventBus.getDefault().post(new CommunityEvent(CommunityEvent.COMM_LOCAL_LIVEINDEX));
            }
        });

    }

    /**
     * 启动板条式翻页
     */
    private void initMarqueeView(List<NoticeBean> complexDatas) {
        // A new factory is built on every load, so the marquee shows the latest notice list; its
        // items are drawn by ComplexViewAdapter with the given colour.
        MarqueeFactory<RelativeLayout, NoticeBean> marqueeFactory = new ComplexViewAdapter(getActivity(), Color.parseColor
                ("#FF0000"));

        marqueeFactory.setData(complexDatas);
        marqueeView.setInAndOutAnim(R.anim.in_top, R.anim.out_bottom);
        marqueeView.setMarqueeFactory(marqueeFactory);
        // Flipping restarts here because setting a new factory replaces the items being shown.
        marqueeView.startFlipping();

        // Tapping a notice opens DetailsNoticeActivity with that notice's data.
        marqueeFactory.setOnItemClickListener(new MarqueeFactory.OnItemClickListener<RelativeLayout, NoticeBean>() {
            @Override
            public void onItemClickListener(MarqueeFactory.ViewHolder<RelativeLayout, NoticeBean> holder) {
                DetailsNoticeActivity.show(getActivity(), holder.data);

            }
        });


    }

    /**
     * Creates the fragment with no arguments; all content is loaded after the view is created.
     */
    public static CommunityFragment newInstance() {
        CommunityFragment fragment = new CommunityFragment();

        return fragment;
    }

    /**
     * Only COMM_LOCAL_LIVEINDEX is acted on. The request sends the stored account and token with
     * an empty parameter map, and a success reply is parsed off the UI thread before the views are
     * updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(CommunityEvent.COMM_LOCAL_LIVEINDEX)) {
            HashMap<String, Object> model = new HashMap<>();
            ProviderFactory.getInstance().local_liveindex(SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(), model,
                    new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i(TAG, "onSuccess: local_liveindex" + response.body());
                            if (response.code() == 200) {
                                // Each HTTP 200 reply starts its own thread for JSON parsing;
                                // results reach the views only through runOnUiThread below.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Map map = JsonHelper.parseObject(response.body(), Map.class);
                                        Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                        Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                                        success = MapUtil.getString(errorMap, "errorCode", "");
                                        errorMessage = MapUtil.getString(errorMap, "errorMessage", "");

                                        //小区认证状态 审核状态
                                        addrStatus = MapUtil.getString(respMap, "addrStatus", "");
                                        //小区名称
                                        communityName = MapUtil.getString(respMap, "communityName", "");
                                        //街道名称
                                        streetName = MapUtil.getString(respMap, "streetName", "");
                                        //组织
                                        isOrg = MapUtil.getString(respMap, "isOrg", "");

                                        // bizInfos is the notice list itself, as the other readers of this answer take it.
                                        List<NoticeBean> complexDatas = JsonHelper.parseArray(MapUtil.getString(respMap, "bizInfos", "")
                                                , NoticeBean.class);
                                        List<CommunityHadeModel> hadeModelList = JsonHelper.parseArray(MapUtil.getString(respMap,
                                                "localLives", ""), CommunityHadeModel.class);
                                        // The member may have left while the answer was read: a
                                        // fragment no longer attached has no activity, one whose
                                        // views went has its bound views unbound.
                                        final FragmentActivity activity = getActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getView() == null) {
                                                    return;
                                                }
                                                // Code "1" fills the header, marquee and grid;
                                                // "10004" ends the session and shows the message;
                                                // any other code only shows the message.
                                                switch (success) {
                                                    case "1":

                                                        // An empty community name leaves the previous text
                                                        // in place, while an empty street name hides the
                                                        // street label instead.
                                                        if (!TextUtils.isEmpty(communityName)) {
                                                            villageName.setText(communityName);
                                                        }
                                                        if (!TextUtils.isEmpty(streetName)) {
                                                            tvStreeName.setText(streetName);
                                                            tvStreeName.setVisibility(View.VISIBLE);
                                                        } else {
                                                            tvStreeName.setVisibility(View.GONE);
                                                        }

                                                        // A null list leaves the marquee or the grid as it
                                                        // was, so a partial reply does not blank them.
                                                        if (complexDatas != null) {
                                                            initMarqueeView(complexDatas);
                                                        }

                                                        if (hadeModelList != null) {
                                                            adapter.setNewData(hadeModelList);
                                                        }
                                                        break;
                                                    case "10004":
                                                        ProjectUtil.outLogin(getActivity(), errorMessage);
                                                        ToastUtils.showShort(errorMessage);
                                                        break;
                                                    default:
                                                        ToastUtils.showShort(errorMessage);
                                                        break;
                                                }
                                            }
                                        });


                                    }
                                }).start();


                            }
                        }
                    });
        }
    }

    /**
     * Each handled entry requires login and opens LoginActivity otherwise.
     */
    @OnClick({R.id.rl_images, R.id.wy_rl, R.id.ll_rl, R.id.li_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.rl_images:
                if (ProjectUtil.isLogin()) {
                    NotificationActivity.show(getActivity(), 0);
                } else {
                    LoginActivity.show(getActivity());
                }
                break;
            case R.id.wy_rl://物业缴费,需要走认证流程


                if (ProjectUtil.isLogin()) {
                    // A missing, empty or "0" memberFamilyId means no address is registered, so a
                    // popup sends the member to the address form with type 3.
                    String memberFamilyId = SharedPreferencesUtil.getInstance().getString("memberFamilyId");
                    if (!TextUtils.isEmpty(memberFamilyId) && !memberFamilyId.equals("0")) {
                        // The fee screen opens at once only when the stored addrReviewStatus is
                        // "T" and is_affirm holds any non-empty value. For example, status "T"
                        // with no is_affirm still goes to isAddrVerification, which fetches and
                        // saves a fresh status.
                        if ("T".equals(SharedPreferencesUtil.getInstance().getString("addrReviewStatus", ""))
                                && (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("is_affirm", "")))) {

                            FeeActivity.show(getActivity(), "物业缴费");
                        } else {
                            isAddrVerification();
                        }
                    } else {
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
                    }

                } else {
                    LoginActivity.show(getActivity());
                }


                break;

            case R.id.ll_rl:
                if (ProjectUtil.isLogin()) {
                    NeighborhoodHelpActivity.show(getActivity());
                } else {
                    LoginActivity.show(getActivity());
                }
                break;
        }

    }


    /**
     * 1、地址认证（获取会员默认地址的信息）
     */
    private void isAddrVerification() {
        // The dialog is shown before the request; both outcomes of initAddressCallback dismiss it.
        dialog.show();
        ProviderFactory.getInstance().home_memberaddrstatus(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil
                .getInstance().getToken(), initAddressCallback);
    }

    /*
    地址提交判断
     */
    private void addrJudge() {
        //是否屏蔽
        if (memberAddrBean.getAddrReviewStatus().equals("MASKED")) {
            // For a "MASKED" address with an empty or missing maskList nothing is shown at all.
            if (maskList != null && maskList.size() != 0) {
                // Each new chooser starts with no selection, so an index left from an earlier
                // chooser cannot be submitted.
                position = -1;
                addrSecletPBPopup = new AddrSecletPBPopup(getActivity(), "", "请选择精准小区", maskList, new PopupItemWindowFunction() {

                    @Override
                    public void popupItemClick(Object objectData) {
                        // A tap only records the index; nothing is sent until the chooser's button
                        // is pressed.
                        position = (Integer) objectData;
                    }

                    @Override
                    public void popupWinFunction(Object objectData) {
                        // The button sends the picked masked community's id with addrType "1" to
                        // addrCommunityUpdate; with nothing picked it asks for a choice with a
                        // toast.
                        if (position != -1) {
                            MemberAddrModel memberAddrModel = maskList.get(position);

                            HashMap<String, Object> model = new HashMap<>();
                            model.put("communityId", memberAddrModel.getId());
                            model.put("addrType", "1");

                            dialog.show();
                            //提交屏蔽信息
                            ProviderFactory.getInstance().addrCommunityUpdate(SharedPreferencesUtil.getInstance().getAccount(),
                                    SharedPreferencesUtil.getInstance().getToken(), model, addrUpdataCallBack);
                        } else {
                            ToastUtils.showShort("请选择地址");
                        }
                    }
                });
                addrSecletPBPopup.showPopupWindow();
            }

        } else {
            // Reached for any status other than "MASKED"; status "F" never gets here because
            // initAddressCallback handles it first.
            FeeActivity.show(getActivity(), "物业缴费");
        }
    }


    /**
     * 更换住址
     *
     * @param list 展示用的
     */

    private void initCustomOptionPicker(List<String> list, List<MemberAddrModel> mastList) {//条件选择器初始化，自定义布局

        // Builds a one-level picker: list holds the display strings and mastList the models at the
        // same indexes, because options1 from the displayed list is used to index mastList.
        pvCustomOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                dialog.show();
                // Only options1 is used, since setPicker gets a single list and the other levels
                // stay unused.
                MemberAddrModel memberAddrModel = mastList.get(options1);

                HashMap<String, Object> model = new HashMap<>();
                model.put("communityId", memberAddrModel.getId());
                model.put("addrType", "1");

                //提交屏蔽信息
                ProviderFactory.getInstance().addrCommunityUpdate(SharedPreferencesUtil.getInstance().getAccount(),
                        SharedPreferencesUtil.getInstance().getToken(), model, addrUpdataCallBack);
            }
        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own confirm and cancel buttons in place
                        // of the picker's defaults.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData reports the current selection to onOptionsSelect,
                                // which submits it, before the picker closes.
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
                .setTextColorCenter(-21760) //设置选中项的颜色
                .setDividerColor(-21760)

                .build();

        pvCustomOptions.setPicker(list);//添加数据源


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to CommunityFragmentPermissionsDispatcher, which calls showCallPhone
        // when CALL_PHONE is granted.
        CommunityFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs only once CALL_PHONE is granted; it fetches the service number, and phoneCallback then
     * shows the popup that can dial it.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showCallPhone() {
        ProviderFactory.getInstance().MEMBER_statichtml(phoneCallback);
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(final PermissionRequest request) {
        // Shown when the system decides the member should be told why the permission is requested
        // before asking again.
        showRationaleDialog(R.string.permission_call_phone_rationale, request);
    }

    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        // The dialog cannot be cancelled, so the member must choose: allow continues the
        // permission request and deny cancels it.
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
