/*
 * Shows one community activity's details, fetched by the id passed in the "modelid" extra, and
 * lets the user act on it. Every onResume clears the member preview and posts a details request; a
 * success stores the response in info, fills the six-member preview and then calls setData, which
 * picks labels and visible controls from the review status, the operating status, the activity
 * status and whether groupId is empty. The click handlers read that same info, and the label text
 * setData wrote, to choose between joining (directly or through payment), exiting, dissolving,
 * editing, sharing to WeChat, showing a QR code and calling the contact. The chat CoreService is
 * bound in onCreate; after a successful dissolve, a group chat message built from info is saved
 * locally and sent through that service.
 */
package com.quarevex.member.activity.neighbours;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.my.PersonalInformationActivity;
import com.quarevex.member.activity.steward.PayActivity;
import com.quarevex.member.adapter.Details_RecyclerViewAdapter;
import com.quarevex.member.adapter.GridViewAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.base.LzyResponse;
import com.quarevex.member.bean.ActivityDetailsInfo;
import com.quarevex.member.bean.HeXiaoBean;
import com.quarevex.member.bean.ImageBean;
import com.quarevex.member.callback.DialogCallback;
import com.quarevex.member.event.CommunityEvent;
import com.quarevex.member.event.UserEvent;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.db.InternationalizationHelper;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.ui.tool.MultiImagePreviewActivity;
import com.quarevex.member.im.util.DES;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.im.util.PreferenceUtils;
import com.quarevex.member.im.util.TimeUtils;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.view.LoadingDialog;
import com.quarevex.member.im.xmpp.CoreService;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.loader.GlideImageLoader;
import com.quarevex.member.util.recyclerinterface.OnRecyclerItemClickListener;
import com.quarevex.member.util.recyclerinterface.util.DateUtils;
import com.quarevex.member.util.util.Fullscreen;
import com.quarevex.member.util.util.MyBanner;
import com.quarevex.member.widget.AffirmPopup;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.popup.DialogJSPopup;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.popup.QrPopup;
import com.taldevo.util.android.AndroidUtil;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Marks the class for PermissionsDispatcher, which provides DetailsActivtyPermissionsDispatcher;
 * the contact call goes through that class so the CALL_PHONE check and the rationale dialog happen
 * before showCallPhone runs.
 */
@RuntimePermissions
public class DetailsActivty extends EaseBaseActivity {

    /**
     * Log tag for the response and message traces written by the request callbacks and
     * sendMessage.
     */
    public static final String TAG = "DetailsActivty";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_joinnum)
    TextView tvJoinnum;
    @BindView(R.id.rl_joinpeople)
    RelativeLayout rlJoinpeople;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_person_num)
    TextView tvPersonNum;
    @BindView(R.id.tv_exit_activity)
    TextView tvExitActivity;
    @BindView(R.id.tv_details_addr)
    TextView tvDetailsAddr;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    ImageView btnInfo;
    /**
     * Activity id read from the "modelid" extra in initView; it is the only id placed in the model
     * of the details, join, exit and dissolve requests.
     */
    private String id;
    @BindView(R.id.mybanner)
    MyBanner mybanner;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.tv_orderend_time)
    TextView tvOrderendTime;
    /**
     * Parsed details from the last successful getData response; it stays null until then, and
     * setData, most click branches and the chat message builder all read from it.
     */
    private ActivityDetailsInfo info;
    /**
     * Member preview of at most six entries shown in the recycler; getRecyclerViewData only
     * appends to it, so onResume clears it before every reload.
     */
    private ArrayList<ActivityDetailsInfo.ImActivityMemberModelListBean> dataList = new ArrayList<>();
    private Details_RecyclerViewAdapter adapter;
    /**
     * Contact number from the last load; an empty value hides the contact view, and the call
     * dialog strips hyphens from it before dialing.
     */
    private String phone;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @BindView(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_orderend_time)
    RelativeLayout rlOrderendTime;
    @BindView(R.id.rl_fy)
    RelativeLayout rlFy;
    @BindView(R.id.tv_fytype)
    TextView tvFytype;
    @BindView(R.id.tv_fy)
    TextView tvFy;
    @BindView(R.id.rl_people_xx)
    RelativeLayout rlPeopleXx;
    @BindView(R.id.tv_people_xx)
    TextView tvPeopleXx;
    @BindView(R.id.rl_people_max)
    RelativeLayout rlPeopleMax;
    @BindView(R.id.tv_maxnum)
    TextView tvMaxnum;
    @BindView(R.id.image_gridview)
    GridView imageGridview;
    @BindView(R.id.rl_active_jbd)
    RelativeLayout rlActiveJbd;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.bt_cancel)
    TextView btCancel;
    @BindView(R.id.bt_compile)
    TextView btCompile;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_shiming)
    RelativeLayout rlShiming;
    /**
     * Payment type copied from the loaded activity; the join path opens PayActivity only when it
     * equals ONLINE and otherwise joins directly.
     */
    private String payTpe;
    private GridViewAdapter gridViewAdapter;
    private ImageBean imageBean;
    /**
     * Entry last picked in the picker built by initCustomOptionPicker; the finish button reads it
     * to build its confirmation text.
     */
    private String tx;
    private OptionsPickerView pvCustomOptions;


    /**
     * Receives events posted through EventBus on the main thread while the activity is registered,
     * which is from onCreate until onDestroy; only the HEXIAO_RESULT command is acted on, with a
     * success toast, and other commands are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(UserEvent.HEXIAO_RESULT)) {
            ProjectUtil.setToast(this, "扫码成功");
        }
    }

    private FamilyPopup familyPopup = null;// 未认证
    private FamilyPopup familyPopup2 = null;
    private DialogJSPopup dialogPopup3 = null;
    private AffirmPopup affirmPopup3 = null;// 认证中
    private DialogPopup dialogPopup2 = null;
    /**
     * Service instance taken from the binder once the connection completes; it is null before that
     * and after a disconnect, so the send and reconnect code checks it before each use.
     */
    private CoreService mService;
    /**
     * Holds the result of bindService so onDestroy unbinds only when the bind was accepted.
     */
    private boolean isConnected = false;
    /**
     * Chat group identifiers from the details response; groupJid is the room under which the
     * dissolve notice is saved and to which it is sent.
     */
    private String groupJid, groupId;
    private DialogPopup dialogPopup = null;
    /**
     * True when the loaded groupId is empty; setData uses it to choose between the local (同城)
     * layout with sharing, real-name row and verification, and the in-circle (圈内) layout.
     */
    private boolean isTongcheng = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the annotated view fields resolve, and
        // initView in turn relies on those bound fields.
        setContentView(R.layout.activity_details_layout_new);
        Fullscreen.fullScreen(this);
        ButterKnife.bind(this);
        // 订阅事件的注册
        EventBus.getDefault().register(this);
        // Created here so sendActivity can append each outgoing card message to it.
        mChatMessages = new ArrayList<>();
        bindService(CoreService.getIntent(), mConnection, BIND_AUTO_CREATE);
        // The stored result decides in onDestroy whether unbindService is called.
        isConnected = bindService(CoreService.getIntent(), mConnection, BIND_AUTO_CREATE);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate; the flag is cleared after unbinding
        // so the connection is released once.
        EventBus.getDefault().unregister(this);
        if (isConnected) {
            unbindService(mConnection);
            isConnected = false;
        }
    }


    /**
     * Reads the activity id, finds the expandable description view, which is not bound through
     * ButterKnife, and wires the member-preview taps and the share listener; it runs once from
     * onCreate, before any details have been loaded.
     */
    private void initView() {
        txtTitle.setText("活动详情");
        id = getIntent().getStringExtra("modelid");
        expTv1 = (ExpandableTextView) findViewById(R.id.expand_text_view);
        recyclerview.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerview) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A preview tap opens the full member list only when the operating status is "2";
                // the extra carries the whole member list from info, not the six-entry preview.
                if (info.getImActivity().getOperatingStatus().equals("2")) {
                    Intent intent = new Intent(DetailsActivty.this, JoinPeopleActivity.class);
                    intent.putExtra("memberbean", (Serializable) info.getImActivityMemberModelList());
                    startActivity(intent);
                }

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
        // Created once here and reused as the callback for every share started from the share
        // button.
        mShareListener = new CustomShareListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

        //开始轮播
        mybanner.startAutoPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen refetches the details; clearing first keeps the preview from
        // collecting duplicates, because each successful load appends up to six more entries.
        dataList.clear();
        getData();
    }

    private void getData() {
        // The request body has the shape {userId, token, model: {id}}, with the account and token
        // read from SharedPreferencesUtil at call time.
        Map<String, Object> remap = new HashMap<>();
        Map<String, Object> remap1 = new HashMap<>();
        remap1.put("id", id);
        remap.put("userId", SharedPreferencesUtil.getInstance().getAccount());
        remap.put("token", SharedPreferencesUtil.getInstance().getToken());
        remap.put("model", remap1);
        // A network state of -1 means no connection here: the user gets a toast and no request is
        // sent, so the screen keeps what it showed before.
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ProjectUtil.setToast(this, "无法连接到网络，请检查网络配置");
            return;
        }

        // The request is tagged with this activity so it can be cancelled by tag through OkGo.
        OkGo.<String>post(ApiUtil.getUrl("/ldd/activity/activitydetails"))// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求

                .upJson(JsonHelper.toJSONString(remap))
                .execute(new StringCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "活动详情：" + response.body().toString());
                        if (response.code() == 200) {
                            // The body is parsed into a map, and errorInfo, read as a string, is
                            // parsed a second time to reach errorCode and errorMessage; both
                            // default to an empty string, and the code is compared as a string.
                            Map map = JsonHelper.parseObject(response.body(),
                                    Map.class);
                            Map errorInfo = JsonHelper.parseObject(
                                    MapUtil.getString(map, "errorInfo", ""),
                                    Map.class);
                            String success = MapUtil.getString(errorInfo,
                                    "errorCode", "");
                            final String errorMessage = MapUtil.getString(
                                    errorInfo, "errorMessage", "");
                            // Code "1" means success: groupJid and groupId are stored first, the
                            // member preview is filled, then setData renders everything; a null
                            // parse result leaves the screen unchanged.
                            if (success.equals("1")) {
                                info = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), ActivityDetailsInfo.class);
                                if (info != null) {
                                    groupJid = info.getGroupJid();
                                    groupId = info.getGroupId();
                                    getRecyclerViewData();
                                    setData();
                                }
                            } else if (success.equals("10004")) {

                                ProjectUtil.setToast(DetailsActivty.this, errorMessage);
                                ProjectUtil.outLogin(DetailsActivty.this, errorMessage);
                            } else if (success.equals("10001")) {
                                ProjectUtil.setToast(DetailsActivty.this, errorMessage);
                                ProjectUtil.outLogin(DetailsActivty.this, errorMessage);
                            } else {
                                ProjectUtil.setToast(DetailsActivty.this,
                                        errorMessage);
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The failure callback only delegates to the base class, so no toast is
                        // shown and the previous content stays on screen.
                        super.onError(response);
                    }
                });
    }

    /**
     * Last value read from the isEncrypt preference; sendMessage refreshes it before every send.
     */
    private String isEncrypt;
    /**
     * xmppSDK
     **/
    private List<ChatMessage> mChatMessages;
    /**
     * Logged-in user id and nickname, copied from MyApplication's login user on every sendActivity
     * call.
     */
    private String mLoginUserId;
    private String mLoginNickName;

    /**
     * Renders info in a fixed order: contact and share visibility, the more-members arrow, the
     * button labels chosen by review and status codes, the image grid and banner, the text fields,
     * then the local-versus-circle overrides and the fee row. Later steps overwrite earlier ones,
     * tvSign's visibility above all, so new branches must respect this order.
     */
    @SuppressLint({"ResourceAsColor", "WrongConstant"})
    private void setData() {
        phone = info.getImActivity().getTel();
        if (TextUtils.isEmpty(phone)) {
            tvContact.setVisibility(View.GONE);
        } else {
            tvContact.setVisibility(View.VISIBLE);
        }

        // An empty groupId marks a local activity; the share button is shown for it and hidden
        // otherwise, though the ended and cancelled branches below hide it again.
        isTongcheng = TextUtils.isEmpty(info.getGroupId());
        if (isTongcheng) {
            btnInfo.setVisibility(View.VISIBLE);
        } else {
            btnInfo.setVisibility(View.GONE);
        }
        // The arrow appears only when there are more members than the six shown; with exactly six
        // members it stays hidden.
        if (info.getImActivityMemberModelList() != null && info.getImActivityMemberModelList().size() > 6) {
            ivMore.setVisibility(View.VISIBLE);
        } else {
            ivMore.setVisibility(View.GONE);
        }
        // A review status of "F" replaces the whole status switch: the bottom bar is hidden and
        // the main button shows the review-rejected label on gray, whatever the operating status
        // is.
        if (info.getImActivity().getReviewStatus().equals("F")) {
            llBottom.setVisibility(View.GONE);
            tvExitActivity.setText("审核未通过");

            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_gray);
        } else {
            // The outer switch is on the operating status code and each branch switches again on
            // the activity status; a code that matches no case leaves those views as the layout or
            // an earlier load set them.
            switch (info.getImActivity().getOperatingStatus()) {
                // Status "1" labels tvSign as the sign-in button and hides the bottom bar; while
                // sales or the start are still pending, the main button offers exit, except for
                // local activities, where it is hidden.
                case "1":
                    tvSign.setText("我要签到");
                    llBottom.setVisibility(View.GONE);
                    tvExitActivity.setVisibility(View.VISIBLE);
                    switch (info.getActivityStatus()) {
                        // For example, with status "1", HAS_NOT_STOP_SELL and an empty groupId,
                        // the main button is hidden; with a groupId it reads 退出活动 on yellow and
                        // the click handler treats it as exit.
                        case "HAS_NOT_STOP_SELL":// 未停售
                            tvSign.setVisibility(View.VISIBLE);

                            if (isTongcheng) {
                                tvExitActivity.setVisibility(View.GONE);
                            } else {
                                tvExitActivity.setText("退出活动");
                            }
                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_yellow);
                            break;
                        case "HAS_NOT_START":// 已停售 未开始
                            tvSign.setVisibility(View.VISIBLE);

                            if (isTongcheng) {
                                tvExitActivity.setVisibility(View.GONE);
                            } else {
                                tvExitActivity.setText("退出活动");
                            }
                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_yellow);
                            break;
                        // Once the activity has started, the main button turns gray and its label
                        // makes a tap show the cannot-join toast, while tvSign stays visible.
                        case "HAS_START":// 活动已开始
                            tvExitActivity.setText("活动已开始");
                            tvSign.setVisibility(View.VISIBLE);

                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_gray);
                            break;
                        // Ended and cancelled activities hide both the share button and tvSign;
                        // their gray labels match no branch in the click handler, so tapping does
                        // nothing.
                        case "HAS_END":// 活动已结束
                            btnInfo.setVisibility(View.GONE);
                            tvExitActivity.setText("活动已结束");
                            tvSign.setVisibility(View.GONE);

                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_gray);
                            break;
                        case "CANCEL":// 活动已取消
                            btnInfo.setVisibility(View.GONE);
                            tvExitActivity.setText("活动已取消");
                            tvSign.setVisibility(View.GONE);

                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_gray);
                            break;
                    }


                    break;
                // Status "2" shows the right arrow and hides contact and tvSign; while sales or
                // the start are still pending, the bottom bar replaces the main button, and once
                // started, ended or cancelled the bar hides and the main button shows a gray
                // label.
                case "2":
                    ivRight.setVisibility(View.VISIBLE);
                    tvContact.setVisibility(View.GONE);
                    tvSign.setVisibility(View.GONE);
                    tvExitActivity.setVisibility(View.VISIBLE);
                    switch (info.getActivityStatus()) {

                        case "HAS_NOT_STOP_SELL":// 未停售
                            tvExitActivity.setVisibility(View.GONE);
                            llBottom.setVisibility(View.VISIBLE);
                            break;
                        case "HAS_NOT_START":// 已停售 未开始
                            tvExitActivity.setVisibility(View.GONE);
                            llBottom.setVisibility(View.VISIBLE);
                            break;
                        case "HAS_START":// 活动已开始
                            llBottom.setVisibility(View.GONE);
                            tvExitActivity.setText("活动已开始");

                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_gray);
                            break;
                        case "HAS_END":// 活动已结束
                            btnInfo.setVisibility(View.GONE);
                            llBottom.setVisibility(View.GONE);
                            tvExitActivity.setText("活动已结束");

                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_gray);
                            break;
                        case "CANCEL":// 活动已取消
                            btnInfo.setVisibility(View.GONE);
                            llBottom.setVisibility(View.GONE);
                            tvExitActivity.setText("活动已取消");

                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_gray);
                            break;
                    }
                    break;
                // Status "3" is the only branch that can write the join label 参加活动, which the
                // click handler matches to start the join flow; every other activity status gives
                // a gray label with no action.
                case "3":// 未报名
                    tvSign.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    tvExitActivity.setVisibility(View.VISIBLE);
                    switch (info.getActivityStatus()) {

                        case "HAS_NOT_STOP_SELL":// 未停售
                            tvExitActivity.setText("参加活动");

                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_yellow);
                            // Logs an analytics event every time the joinable state is rendered,
                            // which happens on each resume while it holds.
                            MobclickAgent.onEventObject(this, "5_2", null);
                            break;
                        case "HAS_NOT_START":// 已停售 未开始
                            // Once sales have stopped, the label reads 报名结束 (registration closed)
                            // on gray, and the click handler has no branch for it.
                            tvExitActivity.setText("报名结束");

                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_gray);
                            break;
                        case "HAS_START":// 活动已开始
                            tvExitActivity.setText("活动已开始");

                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_gray);
                            break;
                        case "HAS_END":// 活动已结束
                            tvExitActivity.setText("活动已结束");
                            btnInfo.setVisibility(View.GONE);

                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_gray);
                            break;
                        case "CANCEL":// 活动已取消
                            tvExitActivity.setText("活动已取消");
                            btnInfo.setVisibility(View.GONE);

                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_gray);
                            break;
                    }
                    break;
                // Status "4" shows tvSign with the 已签到 (signed in) label on gray; the exit,
                // started, ended and cancelled rules below are the same as for status "1".
                case "4":
                    tvSign.setText("已签到");

                    tvSign.setBackgroundResource(R.drawable.btn_normal_gray);
                    llBottom.setVisibility(View.GONE);
                    tvExitActivity.setVisibility(View.VISIBLE);
                    switch (info.getActivityStatus()) {
                        case "HAS_NOT_STOP_SELL":// 未停售
                            tvSign.setVisibility(View.VISIBLE);

                            if (isTongcheng) {
                                tvExitActivity.setVisibility(View.GONE);
                            } else {
                                tvExitActivity.setText("退出活动");
                            }
                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_yellow);
                            break;
                        case "HAS_NOT_START":// 已停售 未开始
                            tvSign.setVisibility(View.VISIBLE);

                            if (isTongcheng) {
                                tvExitActivity.setVisibility(View.GONE);
                            } else {
                                tvExitActivity.setText("退出活动");
                            }
                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_yellow);
                            break;
                        case "HAS_START":// 活动已开始
                            tvExitActivity.setText("活动已开始");
                            tvSign.setVisibility(View.VISIBLE);

                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_gray);
                            break;
                        case "HAS_END":// 活动已结束
                            btnInfo.setVisibility(View.GONE);
                            tvExitActivity.setText("活动已结束");
                            tvSign.setVisibility(View.GONE);

                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_gray);
                            break;
                        case "CANCEL":// 活动已取消
                            btnInfo.setVisibility(View.GONE);
                            tvExitActivity.setText("活动已取消");
                            tvSign.setVisibility(View.GONE);

                            tvExitActivity.setBackgroundResource(R.drawable.btn_normal_gray);
                            break;
                    }

                    break;
            }
        }

        // Collects up to four image paths in order 0 to 3, skipping empty ones; the same list
        // backs the grid, the banner and both preview intents, so a position refers to the same
        // image in all three. With only paths 0 and 2 set the list holds two entries, and banner
        // position 1 opens picPath2.
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(info.getImActivity().getPicPath0())) {
            list.add(info.getImActivity().getPicPath0());
        }
        if (!TextUtils.isEmpty(info.getImActivity().getPicPath1())) {
            list.add(info.getImActivity().getPicPath1());

        }
        if (!TextUtils.isEmpty(info.getImActivity().getPicPath2())) {
            list.add(info.getImActivity().getPicPath2());

        }
        if (!TextUtils.isEmpty(info.getImActivity().getPicPath3())) {
            list.add(info.getImActivity().getPicPath3());

        }

        gridViewAdapter = new GridViewAdapter(list, this);
        imageGridview.setAdapter(gridViewAdapter);
        imageGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Opens the preview at the tapped grid position over the full image list;
                // change_selected is false.
                Intent intent = new Intent(DetailsActivty.this, MultiImagePreviewActivity.class);
                intent.putExtra("images", (Serializable) list);
                intent.putExtra("position", i);
                intent.putExtra("change_selected", false);
                startActivity(intent);
            }
        });

        // The banner uses Glide to load the same image list, with 5000 ms between pages whenever
        // auto play runs; a tap opens the preview at the banner position.
        mybanner.setImages(list)
                .setBannerStyle(1)
                .setImageLoader(new GlideImageLoader())
                .setIndicatorGravity(6)
                .setBannerAnimation(Transformer.Default)
                .setDelayTime(5000)
                .isAutoPlay(false)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Intent intent = new Intent(DetailsActivty.this, MultiImagePreviewActivity.class);
                        intent.putExtra("images", (Serializable) list);
                        intent.putExtra("position", position);
                        intent.putExtra("change_selected", false);
                        startActivity(intent);
                    }
                })
                .start();
        tvType.setText(info.getActivityType());
        payTpe = info.getImActivity().getPayType();
        // Start and end times are formatted with DateUtils as year-month-day hour-minute.
        tvTime.setText(DateUtils.getStringByFormat(info.getImActivity().getBgnTime(), DateUtils.dateFormatYMDHM));
        tvEndtime.setText(DateUtils.getStringByFormat(info.getImActivity().getEndTime(), DateUtils.dateFormatYMDHM));
        tvTitle.setText(info.getImActivity().getTitle());
        expTv1.setText(info.getImActivity().getContent());

        // The stop-sell row is shown only when a stop-sell time is present.
        if (info.getImActivity().getStopSellTime() == null) {
            rlOrderendTime.setVisibility(View.GONE);
        } else {
            rlOrderendTime.setVisibility(View.VISIBLE);
            tvOrderendTime.setText(DateUtils.getStringByFormat(info.getImActivity().getStopSellTime(), DateUtils.dateFormatYMDHM));
        }

        // Address and detail are joined with two spaces; an empty detail shows the address alone.
        if (TextUtils.isEmpty(info.getImActivity().getAddrDtl())) {
            tvLocation.setText(info.getImActivity().getAddr());
        } else {
            tvLocation.setText(info.getImActivity().getAddr() + "  " + info.getImActivity().getAddrDtl());
        }

        // A minimum of "0" hides the minimum-count row; any other value is shown with the 人
        // (people) suffix, so "5" becomes 5人.
        if (info.getImActivity().getMemberCntMinLmt().equals("0")) {
            rlPeopleXx.setVisibility(View.GONE);
        } else {
            tvPeopleXx.setText(info.getImActivity().getMemberCntMinLmt() + "人");
        }
        tvDetailsAddr.setText(info.getImActivity().getAddrDtl());
        tvJoinnum.setText("已报名" + info.getActivityMemberCount() + "人");
        // A limit of -1 or 0 is shown as 不限 (no limit); a limit of 20 is shown as 20人.
        if (info.getImActivity().getMemberCntLmt() == -1 || info.getImActivity().getMemberCntLmt() == 0) {
            tvMaxnum.setText("不限");
        } else {
            tvMaxnum.setText(info.getImActivity().getMemberCntLmt() + "人");
        }


        // These overrides run after the status switch and can replace its tvSign choice. For a
        // local activity the count rows hide and the real-name row shows; when needVerific and
        // isVerify are both "T", tvSign becomes the 我要核销 button and flBottom hides; when only
        // needVerific is "T", flBottom shows and tvSign keeps the switch's choice; otherwise
        // tvSign hides. In-circle activities always hide tvSign.
        if (isTongcheng) {
            tvType.setText("同城活动");
            rlPeopleXx.setVisibility(View.GONE);
            rlPeopleMax.setVisibility(View.GONE);
            rlShiming.setVisibility(View.VISIBLE);

            if (info.getImActivity().getNeedVerific().equals("T")) {
                if (info.getIsVerify().equals("T")) {
                    tvSign.setVisibility(View.VISIBLE);
                    flBottom.setVisibility(View.GONE);
                    tvSign.setText("我要核销");
                } else {
                    flBottom.setVisibility(View.VISIBLE);
                }
            } else {
                tvSign.setVisibility(View.GONE);
            }
        } else {
            tvType.setText("圈内活动");
            tvSign.setVisibility(View.GONE);
            rlShiming.setVisibility(View.GONE);
        }

        // ONLINE and OFFLINE show the fee row with the per-person fee, FREE hides it; an empty pay
        // type or any other value leaves the row as the layout or an earlier load left it.
        if (!TextUtils.isEmpty(payTpe)) {
            switch (info.getImActivity().getPayType()) {
                case "ONLINE":
                    tvFytype.setText("线上支付");
                    rlFy.setVisibility(View.VISIBLE);
                    tvFy.setText(info.getImActivity().getPayFee() + "/人");
                    break;
                case "OFFLINE":
                    tvFytype.setText("线下支付");
                    rlFy.setVisibility(View.VISIBLE);
                    tvFy.setText(info.getImActivity().getPayFee() + "/人");
                    break;
                case "FREE":
                    tvFytype.setText("免费");
                    rlFy.setVisibility(View.GONE);
                    break;
            }

        }
    }

    /**
     * ButterKnife routes taps on the listed views to this method, which branches on the view id;
     * every branch except back reads info, so they rely on a completed details load.
     */
    @OnClick({2131820982, 2131821090, 2131821138, 2131821140, 2131821139, 2131821164, 2131821163, 2131821167,
            2131821168})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.bt_cancel:// 解散活动
                // Dissolving asks for confirmation first, and only the confirm callback calls
                // getCancel.
                dialogPopup3 = new DialogJSPopup(this, "你确定要解散活动吗?\n(解散后将无法恢复该活动)", new PopupWindowFunction() {

                    @Override
                    public void popupWinFunction(Object objectData) {
                        getCancel();
                    }
                });
                dialogPopup3.showPopupWindow();
                break;
            case R.id.bt_compile:
                // Passes the whole info object under the Info key and DetailsType 0, the same keys
                // declared as INFOTYPE and DETAILSTYPE near the end of the class.
                Intent intent = new Intent(this, EstablishActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putSerializable("Info", info);
                mbundle.putInt("DetailsType", 0);
                intent.putExtras(mbundle);
                startActivity(intent);

                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnInfo:
                // Sharing happens only when the response carried a share URL; the page uses the
                // activity title, content and first picture as thumbnail, goes to WeChat, and
                // reports back through mShareListener.
                if (!TextUtils.isEmpty(info.getShareUrl())) {
                    //分享的链接
                    web = new UMWeb(info.getShareUrl());
                    web.setTitle(info.getImActivity().getTitle());//标题
                    web.setDescription(info.getImActivity().getContent());//描述
                    UMImage thumb = new UMImage(this, info.getImActivity().getPicPath0());
                    web.setThumb(thumb);  //缩略图
                    new ShareAction(this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(mShareListener)
                            .share();
                }
                break;
            case R.id.tv_exit_activity:
                // The action is chosen by the label text setData wrote, so these literals must
                // match those labels exactly; the join, exit and started labels have branches, and
                // any other label does nothing.
                if (tvExitActivity.getText().toString().equals("参加活动")) {
                    // With no stored realname the user is first sent to fill in personal
                    // information, and the join does not continue.
                    if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("realname", ""))) {
                        dialogPopup2 = new DialogPopup(this, "参加活动需先完善您的个人信息", new PopupWindowFunction() {

                            @Override
                            public void popupWinFunction(Object objectData) {
                                startActivity(new Intent(DetailsActivty.this, PersonalInformationActivity.class));
                                dialogPopup2.dismiss();
                            }
                        });
                        dialogPopup2.showPopupWindow();
                    } else {
                        // An empty address status does nothing; "T" goes on to the personal-info
                        // check, "F" and "U" offer the address completion screen, and any other
                        // value shows the reviewing notice, whose callback does nothing.
                        if (!TextUtils.isEmpty(info.getAddrStatus())) {
                            switch (info.getAddrStatus()) {
                                case "T":
                                    // 已认证
                                    if (info.getPersonalStatus().equals("1")) {// 已完善
                                        // 收费类型
                                        if (payTpe.equals("ONLINE")) {
                                            // ONLINE payment goes through PayActivity with the
                                            // activity id, fee and type ACTIVITY instead of
                                            // joining here; any other pay type joins at once with
                                            // one participant.
                                            Intent intent1 = new Intent(DetailsActivty.this, PayActivity.class);
                                            intent1.putExtra("activityId", info.getImActivity().getId());
                                            intent1.putExtra("cost", info.getImActivity().getPayFee());
                                            intent1.putExtra("type", "ACTIVITY");
                                            startActivity(intent1);
                                        } else {
                                            joinActivity("");
                                        }
                                    } else {
                                        // An incomplete personal status offers the personal
                                        // information screen through popupGoPersonal instead of
                                        // joining.
                                        familyPopup2 = new FamilyPopup(DetailsActivty.this, R.string.pernol_messgae_information, popupGoPersonal);
                                        familyPopup2.showPopupWindow();
                                    }
                                    break;
                                case "F":
                                    //认证失败（认证不通过）
                                    familyPopup = new FamilyPopup(DetailsActivty.this, R.string.address_messgae_nopass, popupGoAddress);
                                    familyPopup.showPopupWindow();
                                    break;
                                case "U":
                                    // 未认证
                                    familyPopup = new FamilyPopup(DetailsActivty.this, R.string.address_messgae_unreviewed, popupGoAddress);
                                    familyPopup.showPopupWindow();
                                    break;
                                default:
                                    //认证中（已提交未审核）
                                    affirmPopup3 = new AffirmPopup(DetailsActivty.this, R.string.address_messgae_reviewing, popup);
                                    affirmPopup3.showPopupWindow();
                                    break;
                            }
                        }
                    }
                } else if (tvExitActivity.getText().toString().equals("退出活动")) {
                    // Exiting also asks for confirmation, and only the confirm callback sends the
                    // exit request.
                    dialogPopup3 = new DialogJSPopup(this, "是否确认退出活动", new PopupWindowFunction() {

                        @Override
                        public void popupWinFunction(Object objectData) {
                            // 退出活动接口
                            exitActivity();
                        }
                    });
                    dialogPopup3.showPopupWindow();
                } else if (tvExitActivity.getText().toString().equals("活动已开始")) {
                    // The started label only explains with a toast that joining is no longer
                    // possible.
                    ProjectUtil.setToast(this, "活动已开始，不能加入");
                }
                break;
            case R.id.rl_joinpeople:
                // Follows the same rule as preview taps: the full member list opens only under
                // operating status "2".
                if (info.getImActivity().getOperatingStatus().equals("2")) {
                    Intent intent2 = new Intent(this, JoinPeopleActivity.class);
                    intent2.putExtra("memberbean", (Serializable) info.getImActivityMemberModelList());
                    startActivity(intent2);
                }
                break;
            case R.id.tv_sign:
                // When isVerify is "T" the button opens HeXiaoActivity for this activity;
                // otherwise the QR code is requested only when the status is "1", hasVerify is not
                // "T" and qrCodeInfo is non-empty.
                if (info.getIsVerify().equals("T")) {
                    Intent intent1 = new Intent(this, HeXiaoActivity.class);
                    intent1.putExtra("activityId", info.getImActivity().getId());
                    startActivity(intent1);
                } else {
                    if (info.getImActivity().getOperatingStatus().equals("1")) {// 未签到
                        if (!info.getHasVerify().equals("T")) {// 未核销
                            if (!TextUtils.isEmpty(info.getQrCodeInfo())) {
                                openQr();
                            }
                        }
                    }
                }

                break;
            case R.id.tv_contact:
                // Goes through the dispatcher so CALL_PHONE is checked, and a rationale shown when
                // needed, before showCallPhone runs.
                DetailsActivtyPermissionsDispatcher.showCallPhoneWithPermissionCheck(this);
                break;
        }
    }

    private void openQr() {

        // Asks the provider for this activity's QR code with the account, token, activity id and
        // platform ANDROID, then shows the returned qrCodeInfo in a QrPopup whose callback does
        // nothing.
        ProviderFactory.getInstance().activity_generateQrCode(SharedPreferencesUtil.getInstance().getAccount()
                , SharedPreferencesUtil.getInstance().getToken(), info.getImActivity().getId(), "ANDROID", new DialogCallback<LzyResponse<HeXiaoBean>>(this, false) {
                    @Override
                    public void onSuccess(Response<LzyResponse<HeXiaoBean>> response) {
                        LzyResponse<HeXiaoBean> bean = response.body();
                        bean.errorInfo.getErrorMessage();

                        QrPopup qrPopup = new QrPopup(DetailsActivty.this, bean.getRespInfo().getQrCodeInfo(), new PopupWindowFunction() {

                            @Override
                            public void popupWinFunction(Object objectData) {

                            }

                        });
                        qrPopup.showPopupWindow();

                    }
                });

    }

    /**
     * Share listener created in initView, and the web payload rebuilt on each share tap.
     */
    private UMShareListener mShareListener;
    private UMWeb web;

    private void getRecyclerViewData() {// 取最多6个成员显示
        // Copies at most six members into dataList, for example four members give four entries and
        // nine give six; a null or empty list leaves it empty, and the adapter is still rebuilt so
        // the recycler shows the current state.
        if (info.getImActivityMemberModelList() != null && info.getImActivityMemberModelList().size() > 0) {
            int people = 0;
            if (info.getImActivityMemberModelList().size() < 6) {
                people = info.getImActivityMemberModelList().size();
            } else {
                people = 6;
            }
            for (int i = 0; i < people; i++) {
                dataList.add(info.getImActivityMemberModelList().get(i));
            }
        }

        adapter = new Details_RecyclerViewAdapter(this, dataList);
        recyclerview.setAdapter(adapter);
        // Six columns match the six-entry limit, so the preview fills at most one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        recyclerview.setLayoutManager(gridLayoutManager);
    }

    /**
     * No-op callback for the reviewing notice, which only informs the user.
     */
    private PopupWindowFunction popup = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
        }
    };

    // 完善地址
    private PopupWindowFunction popupGoAddress = new PopupWindowFunction() {

        @Override
        public void popupWinFunction(Object objectData) {
            // Opens the address completion screen when the user confirms the address notice.
            CompleteInformation3Activity.show(DetailsActivty.this);
        }
    };

    // 完善资料
    private PopupWindowFunction popupGoPersonal = new PopupWindowFunction() {

        @Override
        public void popupWinFunction(Object objectData) {
            // Opens the personal information screen when the user confirms the personal-info
            // notice.
            PersonalInformationActivity.show(DetailsActivty.this);

        }
    };

    // 加入活动接口
    private void joinActivity(String reportInfo) {
        // Sends {userId, token, model: {id, participateCnt "1"}} to the participate endpoint; with
        // no network it only shows a toast and sends nothing.
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ProjectUtil.setToast(this, "无法连接到网络，请检查网络配置");
            return;
        }
        Map<String, Object> remap = new HashMap<>();
        Map<String, Object> remap1 = new HashMap<>();
        remap1.put("id", id);
        remap1.put("participateCnt", "1");
        remap.put("userId", SharedPreferencesUtil.getInstance().getAccount());
        remap.put("token", SharedPreferencesUtil.getInstance().getToken());
        remap.put("model", remap1);
        OkGo.<String>post(ApiUtil.getUrl("/ldd/activity/participateactivity"))// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .upJson(JsonHelper.toJSONString(remap))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "joinActivity:" + response.body().toString());
                        if (response.code() == 200) {
                            Map map = JsonHelper.parseObject(response.body(),
                                    Map.class);
                            Map errorInfo = JsonHelper.parseObject(
                                    MapUtil.getString(map, "errorInfo", ""),
                                    Map.class);
                            String success = MapUtil.getString(errorInfo,
                                    "errorCode", "");
                            final String errorMessage = MapUtil.getString(
                                    errorInfo, "errorMessage", "");
                            // On success an analytics event is logged, COMM_LOCAL_LIVEINDEX is
                            // posted on EventBus, a toast confirms, and the screen closes.
                            if (success.equals("1")) {
                                MobclickAgent.onEventObject(DetailsActivty.this, "5_4", null);
                                EventBus.getDefault().post(new CommunityEvent(CommunityEvent.COMM_LOCAL_LIVEINDEX));
                                ProjectUtil.setToast(DetailsActivty.this, "参加成功");
                                finish();
                            } else if (success.equals("10004")) {
                                ProjectUtil.setToast(DetailsActivty.this, errorMessage);
                                ProjectUtil.outLogin(DetailsActivty.this.getApplicationContext(), errorMessage);
                            } else {
                                ProjectUtil.setToast(DetailsActivty.this,
                                        errorMessage);
                            }


                        }

                    }
                });

    }

    /**
     * Builds a one-level picker over list; the select listener stores the chosen entry in tx, and
     * the custom layout's finish and cancel buttons control when that happens.
     */
    private void initCustomOptionPicker(List<String> list) {


        //条件选择器初始化，自定义布局

        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                tx = list.get(options1);


            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEventObject(DetailsActivty.this, "5_3", null);
                                // returnData hands the current selection to the select listener,
                                // so tx is set before the confirmation text below is built; the
                                // picker is dismissed afterwards.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();

                                // Picking an entry such as 2人 yields the text 您选择了2人参与本次活动,
                                // followed by the warning that the count cannot be changed later.
                                String format = "您选择了" + tx + "参与本次活动，参与人数确定后无法修改";

                                dialogPopup = new DialogPopup(DetailsActivty.this, format, new PopupWindowFunction() {

                                    @Override
                                    public void popupWinFunction(Object objectData) {

                                    }
                                });
                                dialogPopup.showPopupWindow();


                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only dismisses the picker without returning data, so tx
                                // keeps whatever it held before.
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .isDialog(false)
                .setTextColorCenter(0xFFFFAB00)
                .setDividerColor(0xFFFFAB00)
                .build();

        // The options are set after build, so the picker needs the list passed in before it is
        // shown.
        pvCustomOptions.setPicker(list);


    }

    // 退出活动接口
    private void exitActivity() {
        // Uses the same request shape as the details call, sent to the exit endpoint; with no
        // network it only shows a toast.
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ProjectUtil.setToast(this, "无法连接到网络，请检查网络配置");
            return;
        }
        Map<String, Object> remap = new HashMap<>();
        Map<String, Object> remap1 = new HashMap<>();
        remap1.put("id", id);
        remap.put("userId", SharedPreferencesUtil.getInstance().getAccount());
        remap.put("token", SharedPreferencesUtil.getInstance().getToken());
        remap.put("model", remap1);
        OkGo.<String>post(ApiUtil.getUrl("/ldd/activity/exitactivity"))// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .upJson(JsonHelper.toJSONString(remap))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "exitActivity:" + response.body().toString());
                        if (response.code() == 200) {
                            Map map = JsonHelper.parseObject(response.body(),
                                    Map.class);
                            Map errorInfo = JsonHelper.parseObject(
                                    MapUtil.getString(map, "errorInfo", ""),
                                    Map.class);
                            String success = MapUtil.getString(errorInfo,
                                    "errorCode", "");
                            final String errorMessage = MapUtil.getString(
                                    errorInfo, "errorMessage", "");
                            // On success a toast confirms the exit, COMM_LOCAL_LIVEINDEX is posted
                            // on EventBus, and the screen closes.
                            if (success.equals("1")) {
                                ProjectUtil.setToast(DetailsActivty.this, "退出成功");
                                EventBus.getDefault().post(new CommunityEvent(CommunityEvent.COMM_LOCAL_LIVEINDEX));
                                finish();
                            } else if (success.equals("10004")) {

                                ProjectUtil.setToast(DetailsActivty.this, errorMessage);
                                ProjectUtil.outLogin(DetailsActivty.this.getApplicationContext(), errorMessage);
                            } else {
                                ProjectUtil.setToast(DetailsActivty.this,
                                        errorMessage);
                            }


                        }

                    }
                });

    }

    // 解散活动接口
    private void getCancel() {
        // Dissolve request with the same body shape as the details call; with no network it only
        // shows a toast and nothing is sent.
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ProjectUtil.setToast(this, "无法连接到网络，请检查网络配置");
            return;
        }
        Map<String, Object> remap = new HashMap<>();
        Map<String, Object> remap1 = new HashMap<>();
        remap1.put("id", id);
        remap.put("userId", SharedPreferencesUtil.getInstance().getAccount());
        remap.put("token", SharedPreferencesUtil.getInstance().getToken());
        remap.put("model", remap1);
        OkGo.<String>post(ApiUtil.getUrl("/ldd/activity/cancelactivity"))// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .upJson(JsonHelper.toJSONString(remap))
                .execute(new StringCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            Map map = JsonHelper.parseObject(response.body(),
                                    Map.class);
                            Map errorInfo = JsonHelper.parseObject(
                                    MapUtil.getString(map, "errorInfo", ""),
                                    Map.class);
                            String success = MapUtil.getString(errorInfo,
                                    "errorCode", "");
                            final String errorMessage = MapUtil.getString(
                                    errorInfo, "errorMessage", "");
                            if (success.equals("1")) {
                                // The chat notice is sent before finish, while info, groupJid and
                                // the bound service are still available.
                                isJoinActivity("我取消了活动");
                                ProjectUtil.setToast(DetailsActivty.this, "活动已取消");
                                EventBus.getDefault().post(new CommunityEvent(CommunityEvent.COMM_LOCAL_LIVEINDEX));
                                finish();
                            } else if (success.equals("10004")) {

                                ProjectUtil.setToast(DetailsActivty.this, errorMessage);
                                ProjectUtil.outLogin(DetailsActivty.this.getApplicationContext(), errorMessage);
                            } else {
                                ProjectUtil.setToast(DetailsActivty.this,
                                        errorMessage);
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // As in getData, the failure callback only delegates to the base class.
                        super.onError(response);
                    }
                });

    }

    /**
     * xmppSDK发送消息
     *
     */
    private void isJoinActivity(String title) {
        // Builds the chat card from info: the given text followed by the quoted activity title,
        // the start time as subtitle, the detail address and the first picture. With title text X
        // and activity title Y the card title reads X "Y". When info is null nothing is sent.
        if (info != null) {
            String id = info.getImActivity().getId();
            String activityTitle = title + " \"" + info.getImActivity().getTitle() + "\"";
            String subtitle = DateUtils.getStringByFormat(info.getImActivity().getBgnTime(), DateUtils.dateFormatYMDHM);
            String addr = info.getImActivity().getAddrDtl();
            String url = info.getImActivity().getPicPath0();
            sendActivity(id, activityTitle, subtitle, addr, url);
        }
    }

    public void sendActivity(String id, String activityTitle, String subtitle, String addr, String url) {
        // Sender id and nickname come from the logged-in user held by MyApplication.
        mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
        mLoginNickName = MyApplication.getInstance().mLoginUser.getNickName();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(90);
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setFromUserId(mLoginUserId);
        // Content stays empty; the card data travels in the activity fields, with the picture path
        // placed in fileName.
        chatMessage.setContent("");
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());

        chatMessage.setActivityId(id);
        chatMessage.setActivityTitle(activityTitle);
        chatMessage.setActivitySubtitle(subtitle);
        chatMessage.setActivityAddr(addr);
        chatMessage.setFileName(url);
        // The message is kept in mChatMessages and saved locally under groupJid before sending, so
        // the local save happens even when the service is not bound.
        mChatMessages.add(chatMessage);
        ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, groupJid, chatMessage);
        sendMessage(chatMessage);
    }

    private void sendMessage(ChatMessage message) {
        Log.i(TAG, "getFromUserName" + message.getFromUserName());
        isEncrypt = PreferenceUtils.getString(this, "isEncrypt");
        // The encryption flag comes from the isEncrypt preference: null or "false" gives 0, "true"
        // gives 1, and any other value leaves the message's existing flag.
        if (isEncrypt == null)
            message.setIsEncrypt(0);
        else if (isEncrypt.equals("true"))
            message.setIsEncrypt(1);
        else if (isEncrypt.equals("false"))
            message.setIsEncrypt(0);
        // The packet id is a random UUID with its hyphens removed, which leaves 32 hexadecimal
        // characters.
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        // Replaces the nickname set in sendActivity with the display name built by ChangeName.
        String name = ChangeName();
        message.setFromUserName(name);
        // With the flag at 1 the content is replaced by its DES-encrypted form; when encryption
        // throws, the stack trace is printed and the content stays as it was.
        if (message.getIsEncrypt() == 1) {
            try {
                String msgJm = DES.encryptDES(message.getContent(), "DES_KEY_PLACEHOLDER");
                message.setContent(msgJm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The message goes to the group room only while the service is bound; otherwise it is not
        // sent here, though it was already saved locally.
        if (mService != null) {
            mService.sendMucChatMessage(groupJid, message);
        }
    }

    /**
     * 生成姓名
     */
    private String ChangeName() {
        // Builds the display name from stored preferences: with no realname it is the **号楼 prefix
        // plus ProjectUtil.getPhoneNum of the stored phone; otherwise it is the prefix, the first
        // character of the realname and 先生 when sex is "M", or 女士 for any other value, empty
        // included.
        SharedPreferencesUtil.getInstance().getString("nickname", "");
        String userId = SharedPreferencesUtil.getInstance().getString("realname", "");
        String mobile = SharedPreferencesUtil.getInstance().getString("phone", "");
        String sex = SharedPreferencesUtil.getInstance().getString("sex", "");
        String name = "";
        if (TextUtils.isEmpty(userId)) {
            name = "**号楼 " + ProjectUtil.getPhoneNum(mobile);
            Log.i(TAG, "name：" + name);
            Log.i(TAG, "name：" + ProjectUtil.getPhoneNum(mobile));
            Log.i(TAG, "name：" + mobile);
        } else {
            if ("M".equals(sex)) {
                // The isEmpty check above guarantees at least one character, so substring(0, 1)
                // always has a character to take.
                name = "**号楼 " + userId.substring(0, 1).toString() + "先生";
            } else {
                name = "**号楼 " + userId.substring(0, 1).toString() + "女士";
            }
        }
        return name;
    }

    // 离线时提示重连xmpp服务
    public boolean isOffLin() {
        // Returns true and shows the reconnect prompt only when the service is bound but not
        // authenticated; when it is unbound or already authenticated it returns false and shows
        // nothing.
        if (mService != null && !mService.isAuthenticated()) {
            new AlertDialog.Builder(this).setTitle(InternationalizationHelper.getString("JX_Tip"))
                    .setMessage(getString(R.string.you_are_offline))
                    .setPositiveButton(InternationalizationHelper.getString("RECONNECT"), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The loading dialog is kept in a field so the reconnect thread can
                            // dismiss it when it is done.
                            mLoadDialog = new LoadingDialog(DetailsActivty.this);
                            mLoadDialog.show();
                            ReConnectThrad re = new ReConnectThrad();
                            re.start();
                        }
                    }).setNegativeButton(InternationalizationHelper.getString("NO"), null).show();
            return true;
        }
        return false;
    }

    LoadingDialog mLoadDialog;

    /**
     * Retries the connection up to 25 times, one second apart, stopping early once the service is
     * authenticated or unbound, then waits 500 ms and dismisses the loading dialog; the worst case
     * takes about 25.5 seconds.
     */
    public class ReConnectThrad extends Thread {
        @Override
        public void run() {
            try {
                int i = 0;
                while (mService != null && !mService.isAuthenticated() && i < 25) {
                    Log.e("wzw", "----------ReConnect-------------" + i);
                    // A round without a connection manager skips reConnection but still counts
                    // toward the 25 attempts.
                    if (mService.getmConnectionManager() != null)
                        mService.getmConnectionManager().reConnection();
                    Thread.sleep(1000);
                    i++;
                }
                Thread.sleep(500);
                mLoadDialog.dismiss();
            } catch (Exception e) {
                // Any exception, including an interrupt during sleep, dismisses the loading dialog
                // and shows the network error toast.
                e.printStackTrace();
                mLoadDialog.dismiss();
                ToastUtil.showErrorNet(DetailsActivty.this);
            }
        }
    }

    ///xmpp接口服务
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes sending and reconnecting skip the service until it
            // connects again.
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to CoreService.CoreServiceBinder to reach the running service
            // instance.
            mService = ((CoreService.CoreServiceBinder) service).getService();

        }
    };

    /**
     * Keys used in the edit bundle built for EstablishActivity.
     */
    public static final String DETAILSTYPE = "DetailsType";
    public static final String INFOTYPE = "Info";

    /**
     * Receives the WeChat share outcome and shows a toast for success, error and cancel; an error
     * carrying a throwable also logs its message.
     */
    private class CustomShareListener implements UMShareListener {
        private WeakReference<DetailsActivty> mActivity;

        private CustomShareListener(DetailsActivty activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ProjectUtil.setToast(DetailsActivty.this, "活动分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ProjectUtil.setToast(DetailsActivty.this, "活动分享失败啦");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ProjectUtil.setToast(DetailsActivty.this, "活动分享取消了");
        }
    }

    /**
     * 展开textview 操作
     */
    private ExpandableTextView expTv1;

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which runs showCallPhone when CALL_PHONE was
        // granted.
        DetailsActivtyPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showCallPhone() {
        // Runs only once CALL_PHONE is granted; it shows the number for confirmation, and dialing
        // happens only in the confirm callback.
        DialogPopup dialogPopup = new DialogPopup(DetailsActivty.this, "是否确认拨打电话：" + phone, popupCallPhone);
        dialogPopup.showPopupWindow();
    }

    private PopupWindowFunction popupCallPhone = new PopupWindowFunction() {

        @Override
        public void popupWinFunction(Object objectData) {
            // Hyphens are removed before dialing, so 12-34 is dialed as 1234.
            AndroidUtil.callPhone(DetailsActivty.this, phone.replace("-", ""));

        }
    };

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(final PermissionRequest request) {
        // Shown when the system says a rationale is needed; the user's choice decides whether the
        // permission request proceeds.
        showRationaleDialog(R.string.permission_call_phone_rationale, request);
    }

    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {

        // The dialog cannot be dismissed by tapping outside, so the user must choose allow, which
        // proceeds with the request, or deny, which cancels it.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 在调用SDK组件的 Activity或者 Fragment 中，增加如下回调代码：**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //结束轮播
        mybanner.stopAutoPlay();
    }

}
