/*
 * Runs the home screen shown after sign-in, and in the same activity starts the instant-messaging
 * side that the rest of the app relies on. On create it binds the views and calls getData, whose
 * OkGo response goes to fromatData; fromatData stores several flags in SharedPreferences and fills
 * the banner, notice marquee, activity cards and service tabs. onCreate also posts a
 * BASE_MAIN_IM_LOGIN event, which onEventMainThread answers with login(), and calls initConfig,
 * whose result reaches setConfig and then initService to register receivers and bind CoreService
 * twice. A successful login runs refreshIMData, which fires three downloads whose status fields
 * endDownload combines before broadcasting the login. The unread-message count lives in
 * mMsgUnReadNum and is reported only through EventBus posts, never written to a view here.
 */
package com.quarevex.member.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.billy.android.preloader.interfaces.DataListener;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.quarevex.member.R;
import com.quarevex.member.activity.community.NotificationActivity;
import com.quarevex.member.activity.community.ServerFragment;
import com.quarevex.member.activity.homepage.CrowdHomeActivty;
import com.quarevex.member.activity.homepage.FortuneCatMoreActivity;
import com.quarevex.member.activity.homepage.LotteryActivity;
import com.quarevex.member.activity.my.AddressManagementActivity;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.my.NewMyActivity;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.activity.my.PersonalInformationActivity;
import com.quarevex.member.activity.neighbours.FriendActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.CardPagerAdapter;
import com.quarevex.member.adapter.ComplexViewAdapter;
import com.quarevex.member.adapter.CrowdViewPageAdapter;
import com.quarevex.member.adapter.HomeEveryOneAdapter;
import com.quarevex.member.adapter.HomePageActivityAdapter;
import com.quarevex.member.adapter.ShadowTransformer;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.CommunityHadeModel;
import com.quarevex.member.bean.HomePageActivityInfo;
import com.quarevex.member.bean.MemberAddrBean;
import com.quarevex.member.bean.NegghboursBigNgModel;
import com.quarevex.member.bean.NoticeBean;
import com.quarevex.member.bean.ServerItemBean;
import com.quarevex.member.event.CommunityEvent;
import com.quarevex.member.event.FriendEvent;
import com.quarevex.member.event.MyEvent;
import com.quarevex.member.goods.GoodsListActivity;
import com.quarevex.member.im.AppConfig;
import com.quarevex.member.im.bean.AttentionUser;
import com.quarevex.member.im.bean.ConfigBean;
import com.quarevex.member.im.bean.Friend;
import com.quarevex.member.im.bean.LoginRegisterResult;
import com.quarevex.member.im.bean.User;
import com.quarevex.member.im.bean.message.MucRoom;
import com.quarevex.member.im.bean.message.NewFriendMessage;
import com.quarevex.member.im.broadcast.UpdateUnReadReceiver;
import com.quarevex.member.im.broadcast.UserLogInOutReceiver;
import com.quarevex.member.im.db.InternationalizationHelper;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.db.dao.OnCompleteListener;
import com.quarevex.member.im.db.dao.UserDao;
import com.quarevex.member.im.helper.DialogHelper;
import com.quarevex.member.im.helper.LoginHelper;
import com.quarevex.member.im.sp.UserSp;
import com.quarevex.member.im.ui.base.BaseMainIMActivity;
import com.quarevex.member.im.util.Constants;
import com.quarevex.member.im.util.DeviceInfoUtil;
import com.quarevex.member.im.util.Md5Util;
import com.quarevex.member.im.util.NetBroadcastReceiver;
import com.quarevex.member.im.util.NetWorkStateReceiver;
import com.quarevex.member.im.util.PreferenceUtils;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.view.CircleImageView;
import com.quarevex.member.im.volley.ArrayResult;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.Result;
import com.quarevex.member.im.volley.StringJsonArrayRequest;
import com.quarevex.member.im.volley.StringJsonObjectRequest;
import com.quarevex.member.im.xmpp.CoreService;
import com.quarevex.member.im.xmpp.ListenerManager;
import com.quarevex.member.im.xmpp.listener.AuthStateListener;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectEvent;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.Utils;
import com.quarevex.member.util.check_update.CheckUpdateUtil;
import com.quarevex.member.util.loader.GlideImageLoader;
import com.quarevex.member.util.util.Fullscreen;
import com.quarevex.member.util.util.ObservableScrollView;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.LoginFailedDialogPopup;
import com.quarevex.member.widget.popup.WorkDialogPopup;
import com.taldevo.util.android.AndroidAppInfo;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Asks for storage permission on every resume through PermissionsDispatcher. Acts as an
 * AuthStateListener so IM connection changes update the message title, and as the scroll listener
 * that fades the header over the top image.
 */
@RuntimePermissions
public class MainActivity extends BaseMainIMActivity implements AuthStateListener, ObservableScrollView.ScrollViewListener {

    @BindView(R.id.activity_recycler)
    RecyclerView activityRecycler;

    @BindView(R.id.tab_main)
    TabLayout tabMain;
    @BindView(R.id.vp_main)
    ViewPager vpMain;


    @BindView(R.id.tv_stree_name)
    TextView tvStreeName;
    @BindView(R.id.tv_moreServer)
    TextView tvMoreServer;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_moreActivity)
    TextView tvMoreActivity;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.divide_line)
    View divideLine;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;//消息
    @BindView(R.id.ivMsgDot)
    TextView ivMsgDot;//消息提示点
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;//头像
    @BindView(R.id.iv_Ad)
    ImageView ivAd;//广告
    @BindView(R.id.village_name)
    TextView villageName;//xx小区
    @BindView(R.id.rl_linyou)
    RelativeLayout rlLinyou;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    /**
     * Holds the errorCode string from the last fromatData call: "1" means the data is valid and
     * "10004" means the session has expired.
     */
    private String success;
    private String errorMessage;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.head_layout)
    LinearLayout headLayout;
    /**
     * Height of ivImages, measured once in initListener; onScrollChanged uses it as the scroll
     * distance over which the header goes from transparent to opaque.
     */
    private int imageHeight;
    @BindView(R.id.indicator_line)
    ViewPagerIndicator indicatorLine;
    /**
     * These three strings are overwritten from respInfo on each successful fromatData, and they
     * keep their old values on error responses.
     */
    private String addrStatus;
    private String communityName;
    private String streetName;
    private String isOrg;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    /**
     * Notices shown in the marquee, replaced on every successful load; when the field is absent
     * the marquee keeps its previous content.
     */
    private List<NoticeBean> complexDatas;
    private MemberAddrBean memberAddrBean;
    private List<NegghboursBigNgModel> dakaList;

    private CustomDialog customDialog;
    private LoginFailedDialogPopup loginFailedDialogPopup;
    private WorkDialogPopup workDialogPopup;
    private Unbinder unbinder;
    private String phone = "";
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.iv_images)
    ImageView ivImages;
    @BindView(R.id.rl_activity)
    RelativeLayout rlActivity;
    @BindView(R.id.rl_community_name)
    RelativeLayout rlCommunityName;
    @BindView(R.id.line)
    View line;//分割线
    @BindView(R.id.rl_gg)
    ImageView rlGg;//公告栏背景图

    private CustomDialog dialog = null;

    /**
     * Static handle set to the newest MainActivity in onCreate, so other code can reach the
     * running home screen.
     */
    public static MainActivity instance = null;
    private final static String TAG = "MainActivity";
    private List<NegghboursBigNgModel> dakaList2 = new ArrayList<NegghboursBigNgModel>();//打卡信息列表

    private HomeEveryOneAdapter everyOneAdapter = null;
    /**
     * images, urls and titles are parallel lists filled together in setAdv, so one banner position
     * indexes all three when a slide is clicked.
     */
    private ArrayList<String> images = new ArrayList<String>();
    private ArrayList<String> urls = new ArrayList<String>();
    private ArrayList<String> titles = new ArrayList<String>();
    /**
     * Number of activity cards from the last load; the arrow checks in onViewClicked and
     * pageChangeListener keep index within 0..num-1.
     */
    private int num;
    private FragmentTransaction fragmentTransaction;
    private List<HomePageActivityInfo> homePageActivityInfos = new ArrayList<>();
    private List<ServerItemBean> serverItemBeanList = new ArrayList<>();
    private Map memberMap = new HashMap();
    private Map memberIndexSetMap = new HashMap();
    private Map memberHomeMap = new HashMap();
    private HomePageActivityAdapter adapter;
    private int index = 0;
    /**
     * Keeps index in step when the user swipes the cards instead of tapping the arrows, and sets
     * both arrows' visibility. Example: num = 3, swipe to position 2 shows the left arrow and
     * hides the right one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            index = position;
            ivLeft.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
            ivRight.setVisibility(index < num - 1 ? View.VISIBLE : View.GONE);
        }
    };


    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;

    /**
     * Value returned by the bindService call for mServiceConnection; onDestroy unbinds only when
     * it is true.
     */
    private boolean mBind;
    private CoreService mCoreService;

    /**
     * Each of the three IM downloads moves from NO_RESULT to FAILED or SUCCESS, and endDownload
     * acts only once none of them is still NO_RESULT.
     */
    private final int STATUS_NO_RESULT = 0;
    private final int STATUS_FAILED = 1;
    private final int STATUS_SUCCESS = 2;

    private int user_info_download_status = STATUS_NO_RESULT;
    private int address_user_download_status = STATUS_NO_RESULT;
    private int room_download_status = STATUS_NO_RESULT;
    private String mLoginUserId;
    private Handler mHandler;
    public NetWorkStateReceiver netWorkStateReceiver;
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * Starts true and is switched in onResume and onPause only after the IM login has succeeded
     * once, so unread updates are deferred until then.
     */
    private boolean isPause = true;//页面是否不可见

    private UpdateUnReadReceiver mUpdateUnReadReceiver = null;
    private UserLogInOutReceiver mUserLogInOutReceiver = null;
    /**
     * Last known IM authentication state, seeded when CoreService connects and then updated by
     * onAuthStateChange.
     */
    private int mImStatus = AuthStateListener.AUTH_STATE_NOT;
    /**
     * Upper limit in milliseconds for the user-status retry delay that CheckHandler increases in
     * 5-second steps.
     */
    private static final int RETRY_CHECK_DELAY_MAX = 30 * 1000;
    private static final int MSG_USER_CHECK = 1;

    /**
     * Supplies mXmppService, which sendNewFriendMessage uses; it is cleared when the service
     * disconnects.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mXmppService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mXmppService = ((CoreService.CoreServiceBinder) service).getService();
        }
    };

    private boolean mXmppBind;
    /**
     * Supplies mCoreService, which is used for logout and for leaving group chats. It also reads
     * the current authentication state so mImStatus is correct before the first listener callback
     * arrives.
     */
    private ServiceConnection mXmppServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mCoreService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mCoreService = ((CoreService.CoreServiceBinder) service).getService();
            mImStatus = mCoreService.isAuthenticated() ? AuthStateListener.AUTH_STATE_SUCCESS : AuthStateListener.AUTH_STATE_NOT;
        }
    };

    /**
     * Starts at 0, so the first scheduled user check runs right away; CheckHandler raises it
     * before each check.
     */
    private int mRetryCheckDelay = 0;
    private Handler mUserCheckHander = new CheckHandler();
    private CoreService mXmppService;
    private int mMsgUnReadNum = 0;
    private boolean mMsgNumNeedUpdate = false;
    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares against it.
     */
    private long firstTime;

    /**
     * Both IM commands reset only the user-info and room statuses. An address book that already
     * downloaded successfully keeps SUCCESS, so startDownload does not fetch it again.
     * COMM_LOCAL_LIVEINDEX is what the pull-to-refresh posts, and it reloads the home data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(ProjectEvent.BASE_MAIN_IM_LOGIN)) {
            user_info_download_status = STATUS_NO_RESULT;
            room_download_status = STATUS_NO_RESULT;
            login();
        } else if (event.getCommand().equals(ProjectEvent.BASE_MAIN_IM_SHUAXIN)) {
            user_info_download_status = STATUS_NO_RESULT;
            room_download_status = STATUS_NO_RESULT;
            refreshIMData();
        } else if (event.getCommand().equals(CommunityEvent.COMM_LOCAL_LIVEINDEX)) {
            getData();
        }
    }


    /**
     * Reached only through setConfig, so receivers and service bindings are set up after the
     * server config has been loaded or replaced by defaults.
     */
    private void initService() {

        // The null check only controls creating the connectivity receiver; once it exists it is
        // not registered again.
        if (netBroadcastReceiver == null) {
            netBroadcastReceiver = new NetBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netBroadcastReceiver, filter);
        }

        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }

        // netWorkStateReceiver is registered here on every call to initService, even when the
        // instance already existed.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, filter);
        ListenerManager.getInstance().addAuthStateChangeListener(this);
        IntentFilter msgIntentFilter = new IntentFilter();
        // The three actions the unread-count receiver listens for; the receiver gets this activity
        // so it can call msg_num_update and msg_num_reset.
        msgIntentFilter.addAction("com.quarevex.member.intent.action.msg_num_update");
        msgIntentFilter.addAction("com.quarevex.member.action.msg_num_reset");
        msgIntentFilter.addAction("XMPP_OFFLIN_LISTENER");
        mUpdateUnReadReceiver = new UpdateUnReadReceiver(this);
        registerReceiver(mUpdateUnReadReceiver, msgIntentFilter);

        mUserLogInOutReceiver = new UserLogInOutReceiver(this);
        registerReceiver(mUserLogInOutReceiver, LoginHelper.getLogInOutActionFilter());

        // The bind result is kept so onDestroy unbinds only a connection that actually bound.
        mXmppBind = bindService(CoreService.getIntent(), mXmppServiceConnection, BIND_AUTO_CREATE);
        User loginUser = MyApplication.getInstance().mLoginUser;
        // When no valid login user is in memory, the user is loaded again before any status check
        // depends on it.
        if (!LoginHelper.isUserValidation(loginUser)) {
            LoginHelper.prepareUser(this);
        }
        // Three cases. If the status is not yet checked, a check is queued after the current retry
        // delay. If it was checked and is STATUS_USER_CHECKED, the login broadcast goes out at
        // once. Any other checked status clears the flag and queues a new check.
        if (!MyApplication.getInstance().mUserStatusChecked) {
            mUserCheckHander.sendEmptyMessageDelayed(MSG_USER_CHECK, mRetryCheckDelay);
        } else if (MyApplication.getInstance().mUserStatus == LoginHelper.STATUS_USER_CHECKED) {
            LoginHelper.broadcastLogin(this);
        } else {
            MyApplication.getInstance().mUserStatusChecked = false;
            mUserCheckHander.sendEmptyMessageDelayed(MSG_USER_CHECK, mRetryCheckDelay);
        }
        mBind = bindService(CoreService.getIntent(), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Drops the message when the service is not bound or has not connected yet; nothing is queued
     * for later.
     */
    public void sendNewFriendMessage(String toUserId, NewFriendMessage message) {
        if (mBind && mXmppService != null) {
            mXmppService.sendNewFriendMessage(toUserId, message);
        }
    }

    /**
     * Fades the header from transparent to opaque over the top image's height. Example:
     * imageHeight 400, y = 100 gives scale 0.25 and alpha 63, because the cast truncates 63.75. At
     * y = 0 or above it the divider is hidden; past the height the header uses the solid main
     * colour and the divider is shown.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        Log.i(TAG, "y:-------->" + y);
        Log.i(TAG, "oldy:-------->" + oldy);
        if (y <= 0) {
            Log.i(TAG, "y <= 0:----------->");
            headLayout.setBackgroundColor(Color.argb(0, 54, 57, 61));
            divideLine.setVisibility(View.GONE);
        } else if (y > 0 && y <= imageHeight) {
            Log.i(TAG, "滑动距离小于banner图的高度---->" + imageHeight);
            float scale = (float) y / imageHeight;
            int alpha = (int) (255 * scale);
            headLayout.setBackgroundColor(Color.argb(alpha, 54, 57, 61));
        } else {
            Log.i(TAG, "滑动到banner下面---->" + imageHeight);
            headLayout.setBackgroundColor(getResources().getColor(R.color.colorMainBlack));
            divideLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Synchronized because checkUserDb calls it from a worker thread while msg_num_update can
     * change the same counter on the main thread. It reads the stored total from FriendDao and
     * then posts it.
     */
    public synchronized void initMsgUnReadTips(String userId) {
        mMsgUnReadNum = FriendDao.getInstance().getMsgUnReadNumTotal(userId);
        updateMsgUnReadTv();
    }

    /**
     * Recounts unread messages from the database by adding the unread numbers of every friend and
     * every room of the logged-in user, then replaces the running counter. It needs mLoginUser to
     * be set.
     */
    public void refreshUnread() {
        List<Friend> friends = FriendDao.getInstance().getAllFriends(MyApplication.getInstance().mLoginUser.getUserId());
        friends.addAll(FriendDao.getInstance().getAllRooms(MyApplication.getInstance().mLoginUser.getUserId()));
        Friend friend = new Friend();
        int unread = 0;
        for (Friend f : friends) {
            if (f.getUnReadNum() <= 0) {
            }
            unread += f.getUnReadNum();
        }
        mMsgUnReadNum = unread;
        updateMsgUnReadTv();
    }

    /**
     * While the screen is hidden it only sets mMsgNumNeedUpdate, and onResume does the recount
     * later; when visible it recounts at once.
     */
    public void msg_num_reset() {
        if (isPause) {//如果页面不可见
            mMsgNumNeedUpdate = true;
        } else {
            initMsgUnReadTips(MyApplication.getInstance().mLoginUser.getUserId());
        }
    }

    /**
     * operation 0 adds count and any other value subtracts it. Example: 10 with operation 1 and
     * count 3 gives 7. The result has no lower bound.
     */
    public synchronized void msg_num_update(int operation, int count) {
        mMsgUnReadNum = operation == 0 ? mMsgUnReadNum + count : mMsgUnReadNum - count;
        updateMsgUnReadTv();
    }

    /**
     * Updates no view itself; it posts BASE_MAIN_MENU_MSG with the current total so the screens
     * that show the badge can redraw it.
     */
    public void updateMsgUnReadTv() {

        EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_MENU_MSG,mMsgUnReadNum));

    }

    /**
     * Turns mImStatus into the offline, connecting or online title string and posts it. Any other
     * state posts nothing.
     */
    private void updateMessageTitle() {
        if (mImStatus == AuthStateListener.AUTH_STATE_NOT) {
            EventBus.getDefault().post(new FriendEvent(FriendEvent.COMMAND_MESSAGE_STATUE, InternationalizationHelper.getString("JXMsgViewController_OffLine")));
        } else if (mImStatus == AuthStateListener.AUTH_STATE_ING) {
            EventBus.getDefault().post(new FriendEvent(FriendEvent.COMMAND_MESSAGE_STATUE, InternationalizationHelper.getString("JXMsgViewController_GoingOff")));
        } else if (mImStatus == AuthStateListener.AUTH_STATE_SUCCESS) {
            EventBus.getDefault().post(new FriendEvent(FriendEvent.COMMAND_MESSAGE_STATUE, InternationalizationHelper.getString("JXMsgViewController_OnLine")));
        }
    }

    /**
     * Posts the localized message title with the unread count in parentheses, e.g. "(5)" when
     * unReadCount is "5".
     */
    public void updateMessageTitle(String unReadCount) {
        EventBus.getDefault().post(new FriendEvent(FriendEvent.COMMAND_MESSAGE_STATUE, InternationalizationHelper.getString("JXMainViewController_Message") + "(" + unReadCount + ")"));
    }

    /**
     * Starts CoreService with the stored user id, password and nickname, then recounts unread
     * messages off the main thread. It needs mLoginUser to be non-null.
     */
    public void loginXmpp() {
        User user = MyApplication.getInstance().mLoginUser;
        Intent startIntent = CoreService.getIntent(MainActivity.this, user.getUserId(), user.getPassword(), user.getNickName());
        startService(startIntent);
        checkUserDb(user.getUserId());
    }

    /**
     * Marks the user as logged out before the service logs out, and cancels any queued or running
     * status check so no new check restarts the session.
     */
    public void loginout() {
        MyApplication.getInstance().mUserStatus = LoginHelper.STATUS_USER_LOGOUT;
        if (mCoreService != null) {
            mCoreService.logout();
        }
        cancelUserCheckIfExist();
    }

    /**
     * Does nothing unless the core service is connected; in that case it stores status 4, logs out
     * and stops status checks.
     */
    public void contlict() {
        if (mCoreService != null) {
            MyApplication.getInstance().mUserStatus = 4;
            mCoreService.logout();
            cancelUserCheckIfExist();
        }
    }

    public void need_update() {
        cancelUserCheckIfExist();
    }

    /**
     * Stops further status checks and stores status 3 in the application state.
     */
    public void login_give_up() {
        cancelUserCheckIfExist();
        MyApplication.getInstance().mUserStatus = 3;
    }

    /**
     * Runs the unread recount on a new thread so the database read stays off the main thread.
     */
    public void checkUserDb(final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                initMsgUnReadTips(userId);
            }
        }).start();
    }

    /**
     * Returns without scheduling again when the network is down or the status was already checked,
     * so retries stop until initService queues a new check. A failed check is queued again after
     * mRetryCheckDelay, which CheckHandler has already increased.
     */
    private void doUserCheck() {
        if (!MyApplication.getInstance().isNetworkActive() || MyApplication.getInstance().mUserStatusChecked) {
            return;
        }
        LoginHelper.checkStatusForUpdate(this, new LoginHelper.OnCheckedFailedListener() {
            @Override
            public void onCheckFailed() {
                mUserCheckHander.sendEmptyMessageDelayed(MSG_USER_CHECK, mRetryCheckDelay);
            }
        });
    }

    /**
     * Removes queued MSG_USER_CHECK messages and cancels Volley requests tagged "checkStatus", so
     * a check already in flight cannot deliver its result.
     */
    public void cancelUserCheckIfExist() {
        mUserCheckHander.removeMessages(MSG_USER_CHECK);
        MyApplication.getInstance().getFastVolley().cancelAll("checkStatus");
    }

    public void exitMucChat(String toUserId) {
        if (mCoreService != null) {
            mCoreService.exitMucChat(toUserId);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removing the support library's saved fragment state stops old ServerFragment instances
        // from being restored before setHousekeeper has new data for them.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_community_new2);
        // A permit-all thread policy turns off StrictMode penalties for disk and network work on
        // the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        Fullscreen.fullScreen(this);
        // Views must be bound before initView, because initView calls getData and the refresh and
        // layout listeners that use bound views.
        ButterKnife.bind(this);
        initView();
        instance = MainActivity.this;

        // Registers this activity under a name and closes the named registration-flow activities
        // and the login screen, so Back cannot return to them.
        MyApplication.addDestoryActivity(this, "MainActivity");
        MyApplication.destoryActivity("RelevanceActivity");
        if (LoginActivity.instance != null) {
            LoginActivity.instance.finish();
        }
        MyApplication.destoryActivity("RegisterActivity");
        MyApplication.destoryActivity("CompleteAddressActivity");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        customDialog = new CustomDialog(this, R.style.dialog);
        // The user is loaded before the login event is posted, because login() and refreshIMData
        // read the stored account and mLoginUser.
        LoginHelper.prepareUser(this);
        EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_LOGIN));

        // Starts the config fetch; the receivers and service bindings are set up only when it
        // finishes.
        initConfig();

    }

    //首页数据接口
    private void getData() {
        // Sends the app version with the stored account and token. Only bodies with HTTP 200 reach
        // fromatData; other results leave the screen as it is.
        HashMap<String, Object> model = new HashMap<>();
        model.put("versionNo", AndroidAppInfo.getInstance().getVersionName());
        ProviderFactory.getInstance().local_liveindex(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i(TAG, "onSuccess: local_liveindex" + response.body());
                if (response.code() == 200) {
                    fromatData(response.body());
                }
            }
        });
    }

    /**
     * Parses in layers: the body is a map whose errorInfo and respInfo fields are JSON strings
     * that are parsed again. Code "1" fills the screen, "10004" logs out, and any other code,
     * including a missing one read as "", only shows errorMessage as a toast. The preloader
     * Listener class also feeds data into this method.
     */
    private void fromatData(String json) {

        Map map = JsonHelper.parseObject(json, Map.class);
        Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
        Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
        success = MapUtil.getString(errorMap, "errorCode", "");
        errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
        switch (success) {
            case "1":

                // These values are saved to SharedPreferences so other screens can read them
                // without fetching the home payload again.
                String isMallEvaluation = MapUtil.getString(respMap, "isMallEvaluation", "");
                String HTTP_USER_AGENT = MapUtil.getString(respMap, "HTTP_USER_AGENT", "");
                String user_token = MapUtil.getString(respMap, "user_token", "");
                String whiteDomainList = MapUtil.getString(respMap, "whiteDomainList", "");
                boolean isEbVerificMember = MapUtil.getBoolean(respMap, "isEbVerificMember");
                boolean isHasPwd = MapUtil.getBoolean(respMap, "hasPwd");
                memberMap = JsonHelper.parseObject(MapUtil.getString(respMap, "member"), Map.class);
                memberIndexSetMap = JsonHelper.parseObject(MapUtil.getString(respMap, "memberIndexSet"), Map.class);
                // memberHomeMap is nested inside memberIndexSetMap and holds the advert picture,
                // plus the target and title that the iv_Ad click uses.
                memberHomeMap = JsonHelper.parseObject(MapUtil.getString(memberIndexSetMap, "memberHome"), Map.class);
                SharedPreferencesUtil.getInstance().setString("isMallEvaluation", isMallEvaluation);
                SharedPreferencesUtil.getInstance().setString("HTTP_USER_AGENT", HTTP_USER_AGENT);
                SharedPreferencesUtil.getInstance().setString("user_token", user_token);
                SharedPreferencesUtil.getInstance().setString("whiteDomainList", whiteDomainList);
                SharedPreferencesUtil.getInstance().setBoolean("isEbVerificMember", isEbVerificMember);
                SharedPreferencesUtil.getInstance().setBoolean("hasPwd", isHasPwd);
                addrStatus = MapUtil.getString(respMap, "addrStatus", "");
                communityName = MapUtil.getString(respMap, "communityName", "");
                streetName = MapUtil.getString(respMap, "streetName", "");

                List<CommunityHadeModel> commList = JsonHelper.parseArray(MapUtil.getString(respMap, "localLives", ""), CommunityHadeModel.class);//生活区
                dakaList = JsonHelper.parseArray(MapUtil.getString(respMap, "dakaList", ""), NegghboursBigNgModel.class);
                Map litMap = JsonHelper.parseObject(MapUtil.getString(respMap, "activityList", ""), Map.class);
                homePageActivityInfos = JsonHelper.parseArray(MapUtil.getString(litMap, "list", ""), HomePageActivityInfo.class);//活动列表
                serverItemBeanList = JsonHelper.parseArray(MapUtil.getString(respMap, "serverItems", ""), ServerItemBean.class);//便民服务
                complexDatas = JsonHelper.parseArray(MapUtil.getString(respMap, "bizInfos", ""), NoticeBean.class);//消息
                // Server-driven styling: colour strings in the form Color.parseColor expects, and
                // image URLs for the message icon, notice background and advert.
                String titleColor = MapUtil.getString(memberIndexSetMap, "memberColorCommunity", "");
                String message = MapUtil.getString(memberIndexSetMap, "memberIcon", "");//消息
                String messageDot = MapUtil.getString(memberIndexSetMap, "memberIconDot", "");//消息小红点
                String ggTitle = MapUtil.getString(memberIndexSetMap, "memberColorInfoTitle", "");//公告栏标题
                String ggList = MapUtil.getString(memberIndexSetMap, "memberColorInfoList", "");//公告栏列表
                String ggContent = MapUtil.getString(memberIndexSetMap, "memberColorInfoDtl", "");//公告栏内容
                String ggBk = MapUtil.getString(memberIndexSetMap, "memberHomeBki", "");//公告栏背景
                String guanggaoUrl = MapUtil.getString(memberHomeMap, "defaultPicUrl", "");//广告图片
                String avatar = MapUtil.getString(respMap, "plotpic", "");

                // Glide refuses to load into a destroyed activity, and this response can arrive
                // after the screen has closed, so image loads are skipped then.
                if (!isDestroy(this)) {
                    if (memberMap != null) {

                        // A member isMsg value of "0" shows the plain message icon; any other
                        // value shows the icon with the red dot.
                        if (MapUtil.getString(memberMap, "isMsg").equals("0")) {
                            Glide.with(this).load(message).into(ivMessage);
                        } else {
                            Glide.with(this).load(messageDot).into(ivMessage);
                        }
                    }
                    Glide.with(this).load(guanggaoUrl).into(ivAd);//广告
                    Glide.with(this).load(ggBk).into(rlGg);//公告栏背景
                }

                tvText.setText("社区公告");
                tvNotice.setText("公告列表");
                // Both notice colours are applied under the ggTitle check, so ggList is parsed
                // whenever ggTitle is set.
                if (!TextUtils.isEmpty(ggTitle)) {
                    tvText.setTextColor(Color.parseColor(ggTitle));

                    tvNotice.setTextColor(Color.parseColor(ggList));
                }

                // The community row is hidden when the name is empty; the title colour is applied
                // only when the server sends one.
                if (!TextUtils.isEmpty(communityName)) {
                    rlCommunityName.setVisibility(View.VISIBLE);
                    villageName.setText(communityName);
                    if (!TextUtils.isEmpty(titleColor)) {
                        villageName.setTextColor(Color.parseColor(titleColor));
                    }
                } else {
                    rlCommunityName.setVisibility(View.GONE);//没有小区名称则不展现
                }
                // Also stores memberFamilyId, which the ADDR_DTL banner action reads.
                setAvatarPath(memberMap);

                SharedPreferencesUtil.getInstance().setString("life_better", MapUtil.getString(respMap, "goodLifeUrl", ""));
                // The marquee is rebuilt only when bizInfos parsed to a list, and it uses black
                // text when no notice colour is given.
                if (complexDatas != null) {
                    if (!TextUtils.isEmpty(ggContent)) {
                        initMarqueeView(complexDatas, Color.parseColor(ggContent));
                    } else {
                        initMarqueeView(complexDatas, Color.parseColor("#000000"));
                    }
                }
                List list = JsonHelper.parseArray(MapUtil.getString(respMap, "bannerList", ""), Map.class);//获取banner图
                setAdv(list);
                /**
                 * 轮播
                 */
                if (homePageActivityInfos != null && homePageActivityInfos.size() > 0) {
                    // Each load resets the card carousel to the first card. The left arrow is
                    // hidden, and the right arrow shows only when there is more than one card: num
                    // = 1 hides both.
                    line.setVisibility(View.VISIBLE);
                    rlLinyou.setVisibility(View.VISIBLE);
                    rlActivity.setVisibility(View.VISIBLE);
                    num = homePageActivityInfos.size();
                    index = 0;
                    ivLeft.setVisibility(View.GONE);
                    ivRight.setVisibility(num > 1 ? View.VISIBLE : View.GONE);
                    mCardAdapter = new CardPagerAdapter(this);

                    for (HomePageActivityInfo bean : homePageActivityInfos) {
                        mCardAdapter.addCardItem(bean);
                    }

                    mCardShadowTransformer = new ShadowTransformer(viewPager, mCardAdapter);
                    viewPager.setAdapter(mCardAdapter);
                    viewPager.setPageTransformer(false, mCardShadowTransformer);
                    // Keeps up to three cards on each side alive, so the shadow transformer can
                    // draw neighbouring cards while swiping.
                    viewPager.setOffscreenPageLimit(3);
                    // The listener is removed before it is added, so repeated loads do not attach
                    // it more than once.
                    viewPager.removeOnPageChangeListener(pageChangeListener);
                    viewPager.addOnPageChangeListener(pageChangeListener);
                    indicatorLine.setViewPager(viewPager);
                } else {
                    line.setVisibility(View.GONE);
                    rlLinyou.setVisibility(View.GONE);
                    rlActivity.setVisibility(View.GONE);
                }
                setHousekeeper(serverItemBeanList);
                break;
            // Session expired: the user is logged out and the server's message is shown.
            case "10004"://session过期
                //退出登录
                ProjectUtil.outLogin(this, errorMessage);
                ToastUtils.showShort(errorMessage);
                break;
            default:
                ToastUtils.showShort(errorMessage);
                break;
        }
    }

    /**
     * Restarts marquee flipping and banner auto-play; onStop stops both, so they run only while
     * the screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();

        marqueeView.startFlipping();
        banner.startAutoPlay();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Each new intent delivered to this activity reloads the home data.
        super.onNewIntent(intent);
        getData();
    }

    private void initView() {
        // Starts the home-data request before the listeners are attached; the response arrives
        // asynchronously.
        getData();
        initListener();
        dialog = new CustomDialog(this, R.style.dialog);
        everyOneAdapter = new HomeEveryOneAdapter(R.layout.item_home_everyone_new);


        smartRefreshLayout.setEnableLoadmore(false);//关闭上拉加载
        // The refresh does not call getData directly. It posts COMM_LOCAL_LIVEINDEX, which
        // onEventMainThread handles, and it ends the spinner after 2000 ms whatever the request
        // returns.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                EventBus.getDefault().post(new CommunityEvent(CommunityEvent.COMM_LOCAL_LIVEINDEX));

            }
        });

    }

    /**
     * On Lollipop and later it colours the status bar directly. On KitKat it can only make the bar
     * translucent, so the two version ranges use different window flags.
     */
    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_dark_transparent));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    /**
     * 监听方法
     */
    private void initListener() {

        // The image height is known only after layout, so this waits for the first global layout
        // and removes itself so it runs once. The scroll listener is attached only then, so
        // onScrollChanged starts with a measured imageHeight.
        ViewTreeObserver treeObserver = ivImages.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ivImages.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = ivImages.getHeight();
                Log.i(TAG, "imageHeight:-------->" + imageHeight);
                scrollview.setScrollViewListener(MainActivity.this);
            }
        });

    }

    /**
     * 公告栏
     *
     * @param complexDatas
     * @param textColor
     */
    private void initMarqueeView(List<NoticeBean> complexDatas, int textColor) {
        // A new factory is created on each call so the given text colour applies. Clicking any
        // notice opens the notification list on tab 0, whichever item was tapped.
        MarqueeFactory<RelativeLayout, NoticeBean> marqueeFactory = new ComplexViewAdapter(MainActivity.this, textColor);
        marqueeFactory.setData(complexDatas);
        marqueeView.setInAndOutAnim(R.anim.in_top, R.anim.out_bottom);
        marqueeView.setMarqueeFactory(marqueeFactory);
        marqueeView.startFlipping();
        marqueeFactory.setOnItemClickListener(new MarqueeFactory.OnItemClickListener<RelativeLayout, NoticeBean>() {
            @Override
            public void onItemClickListener(MarqueeFactory.ViewHolder<RelativeLayout, NoticeBean> holder) {
                NotificationActivity.show(MainActivity.this, 0);
            }
        });

    }

    /**
     * Chooses the avatar in order: the server avatarPath, which is also saved and posted to the
     * profile screens; else a bitmap drawn from realname and sex; else the default head image. A
     * null map changes nothing.
     */
    private void setAvatarPath(Map memberMap) {
        if (memberMap != null) {
            SharedPreferencesUtil.getInstance().setString("memberFamilyId", MapUtil.getString(memberMap, "memberFamilyId"));
            if (!MapUtil.getString(memberMap, "avatarPath").equals("")) {
                SharedPreferencesUtil.getInstance().setString("avatar", MapUtil.getString(memberMap, "avatarPath"));
                if (!isDestroy(this)) {
                    Glide.with(this).load(MapUtil.getString(memberMap, "avatarPath")).into(ivAvatar);
                }
                EventBus.getDefault().post(new MyEvent(MyEvent.COMM_USER_INFORMATION_AVATER_BG, MapUtil.getString(memberMap, "avatarPath")));

            } else {
                if (!MapUtil.getString(memberMap, "realname").equals("")) {
                    Bitmap mybitmap = Utils.getMyBitmap(MainActivity.this, R.mipmap.image_blue_back, MapUtil.getString(memberMap, "realname"), 80, MapUtil.getString(memberMap, "sex"));
                    ivAvatar.setImageBitmap(mybitmap);
                } else {
                    if (!isDestroy(this)) {
                        Glide.with(this).load(R.mipmap.user_head).into(ivAvatar);
                    }
                }
            }
        }
    }

    /**
     * 便民服务
     */
    private void setHousekeeper(List<ServerItemBean> serverItemBeanList) {
        // Builds one ServerFragment per service type, each given the full list and its own index.
        // Tab text is set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter. A null tab from getTabAt throws inside the try and is logged.
        if (!(serverItemBeanList == null || serverItemBeanList.size() <= 0)) {
            List<Fragment> fragments = new ArrayList<>();
            List<String> tabTitle = new ArrayList<>();
            for (int i = 0; i < serverItemBeanList.size(); i++) {
                fragments.add(ServerFragment.newInstance(serverItemBeanList, i));
                tabTitle.add(serverItemBeanList.get(i).getServerTypeName());
            }
            CrowdViewPageAdapter adapter2 = new CrowdViewPageAdapter(getSupportFragmentManager(), fragments);
            try {
                vpMain.setAdapter(adapter2);
                tabMain.setTabMode(TabLayout.MODE_SCROLLABLE);
                tabMain.setupWithViewPager(vpMain);
                for (int i = 0; i < tabTitle.size(); i++) {
                    tabMain.getTabAt(i).setText(tabTitle.get(i));
                }
            } catch (Exception e) {
                Log.e(TAG, "setHousekeeper", e);
            }
        }

    }

    /**
     * 获取banner图
     *
     * @param list
     */
    private void setAdv(List list) {
        // A null list leaves the current banner as it is. The three lists are cleared together so
        // their indices stay aligned with the new slides.
        if (list != null) {
            images.clear();
            urls.clear();
            titles.clear();
            for (int i = 0; i < list.size(); i++) {
                Map map = new HashMap();
                HashMap<String, Object> hashMap = (HashMap<String, Object>) list.get(i);
                images.add(MapUtil.getString(hashMap, "APP_MEMBER_HOME_SLIDER_PATH"));
                urls.add(MapUtil.getString(hashMap, "url"));
                titles.add(MapUtil.getString(hashMap, "title"));
            }
            Log.i(TAG, "images:" + images.toString());
            // Slides change every 5 seconds. Auto-play is started in onStart, not here.
            banner.setImages(images).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setImageLoader(new GlideImageLoader()).setIndicatorGravity(BannerConfig.CENTER).setBannerAnimation(Transformer.Default).setDelayTime(5 * 1000).isAutoPlay(false).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Fixed keywords open their own screens. ADDR_DTL opens address management
                    // only when memberFamilyId is non-empty and not "0", and otherwise opens the
                    // information form with type 3. Any other non-empty value is opened in
                    // LotteryActivity with the slide title; an empty value does nothing.
                    switch (urls.get(position)) {
                        case "AD_ZCM_LIST":
                            FortuneCatMoreActivity.show(MainActivity.this);
                            break;
                        case "IM_ACTIVITIES_LIST":
                            startActivity(new Intent(MainActivity.this, CrowdHomeActivty.class));
                            break;
                        case "PERSONAL_INFO":
                            PersonalInformationActivity.show(MainActivity.this);
                            break;
                        case "ADDR_DTL":
                            String memberFamilyId = SharedPreferencesUtil.getInstance().getString("memberFamilyId");
                            if (!TextUtils.isEmpty(memberFamilyId) && !memberFamilyId.equals("0")) {
                                startActivity(new Intent(MainActivity.this, AddressManagementActivity.class));
                            } else {
                                Intent intent = new Intent(MainActivity.this, CompleteInformation3Activity.class);
                                intent.putExtra("type", 3);
                                startActivity(intent);
                            }
                            break;
                        default:
                            if (!TextUtils.isEmpty(urls.get(position))) {
                                Intent intent = new Intent(MainActivity.this, LotteryActivity.class);
                                intent.putExtra("url", urls.get(position));
                                intent.putExtra("title", titles.get(position));
                                startActivity(intent);
                            }
                            break;
                    }
                }
            }).start();
        }
    }
    @OnClick({R.id.iv_right, R.id.ivAvatar, R.id.ivMessage, R.id.tv_moreServer, R.id.iv_left, R.id.tv_moreActivity, R.id.tv_notice, R.id.iv_Ad, 2131821984, 2131821998, 2131821999})
    public void onViewClicked(View view) {
        // The arrows move the card pager one step and update both arrows. Example: num = 3, index
        // 1, right tap gives index 2, which equals num - 1, so the right arrow is hidden.
        switch (view.getId()) {
            case R.id.iv_right:
                //右滑

                if (index < num - 1) {
                    ivLeft.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(++index);
                    if (index == (num - 1)) {
                        ivRight.setVisibility(View.GONE);
                    }

                }
                break;

            case R.id.ivAvatar:
                startActivity(new Intent(MainActivity.this, NewMyActivity.class));
                break;
            case R.id.ivMessage:
                startActivity(new Intent(MainActivity.this, FriendActivity.class));//消息
                break;
            case R.id.tv_moreServer:
                OrderActivity.show(MainActivity.this,0);
                break;
            case R.id.iv_left:
                //左滑
                if (index > 0) {
                    ivRight.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(--index);
                    if (index == 0) {
                        ivLeft.setVisibility(View.GONE);
                    }

                }
                break;
            case R.id.tv_moreActivity:
                startActivity(new Intent(MainActivity.this, CrowdHomeActivty.class));
                break;
            case R.id.tv_notice:
                NotificationActivity.show(MainActivity.this, 0);
                break;
            // The advert image comes from defaultPicUrl, but the click target comes from
            // defaultPicPath. The value "electronBusiness" opens the goods list; any other
            // non-empty value is opened in LotteryActivity.
            case R.id.iv_Ad:
                if (memberHomeMap != null) {
                    String url = MapUtil.getString(memberHomeMap, "defaultPicPath", "");
                    String title = MapUtil.getString(memberHomeMap, "defaultPicUrlTitle", "");
                    if (!TextUtils.isEmpty(url)) {
                        if ("electronBusiness".equals(url)) {
                            startActivity(new Intent(MainActivity.this, GoodsListActivity.class));
                        } else {
                            Intent intent = new Intent(MainActivity.this, LotteryActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", title);
                            startActivity(intent);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the permission check on every resume; when the permission is granted this leads to
        // an update check.
        MainActivityPermissionsDispatcher.showWriteExternalStorageWithPermissionCheck(MainActivity.this);
        // Visibility tracking for unread counts starts only after the IM login has stored
        // login_im_first as "1". Deferred unread updates are then applied by recounting.
        if (SharedPreferencesUtil.getInstance().getString("login_im_first", "").equals("1")) {
            isPause = false;
            if (mMsgNumNeedUpdate) {
                initMsgUnReadTips(MyApplication.getInstance().mLoginUser.getUserId());
                refreshUnread();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen hidden only after the IM login has succeeded once, to match the
        // onResume check.
        if (SharedPreferencesUtil.getInstance().getString("login_im_first").equals("1")) {
            isPause = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
        banner.stopAutoPlay();
    }

    @Override
    protected void onDestroy() {
        // mUpdateUnReadReceiver is set only in initService, so this check skips every unregister
        // and unbind when setup never ran. Without it, unregistering a receiver that was never
        // registered would throw.
        if (mUpdateUnReadReceiver != null) {
            ListenerManager.getInstance().removeAuthStateChangeListener(this);
            if (mXmppBind) {
                unbindService(mXmppServiceConnection);
            }
            if (mBind) {
                unbindService(mServiceConnection);
            }
            if (netBroadcastReceiver != null) {
                unregisterReceiver(netBroadcastReceiver);
            }
            unregisterReceiver(netWorkStateReceiver);

            unregisterReceiver(mUpdateUnReadReceiver);

            unregisterReceiver(mUserLogInOutReceiver);
        }

        super.onDestroy();

    }

    public void reLoadFragView() {
    }

    public static void close() {
        // Posts the logout event with its message; subscribers elsewhere close the session.
        EventBus.getDefault().post(new BaseProjectEvent(BaseProjectEvent.BASE_LOGOUT, "退出成功"));
    }

    /**
     * selectMenu is not used. FLAG_ACTIVITY_NEW_TASK lets callers without an activity context
     * start this screen.
     */
    public static void show(Context context, int selectMenu) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to MainActivityPermissionsDispatcher, which calls the annotated
        // granted or denied method below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showWriteExternalStorage() {
        // With storage permission granted, this starts the app update check; the false flag is
        // passed through unchanged.
        CheckUpdateUtil.getInstance().checkUpdate(this, false);
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showWriteExternalStorageRationale(PermissionRequest request) {
        showRationaleDialog(R.string.permission_write_external_storage, request);
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showWriteExternalStorageDenied() {
        // If the storage permission is refused, the screen goes back instead of checking for
        // updates.
        goBack();
    }

    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        // The dialog cannot be cancelled, so the pending request always ends by proceeding or
        // cancelling through one of the two buttons.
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

    private void initConfig() {
        // When offline, or on a Volley error or a failed result, an empty ConfigBean is used. Each
        // of these paths still reaches setConfig, so service setup goes ahead with default
        // settings.
        if (!MyApplication.getInstance().isNetworkActive()) {
            setConfig(new ConfigBean());
        } else {
            Log.i(TAG, "configBean" + AppConfig.CONFIG_URL);
            StringJsonObjectRequest<ConfigBean> request = new StringJsonObjectRequest<ConfigBean>(AppConfig.CONFIG_URL, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    setConfig(new ConfigBean());
                }
            }, new StringJsonObjectRequest.Listener<ConfigBean>() {

                @Override
                public void onResponse(ObjectResult<ConfigBean> result) {
                    ConfigBean configBean = null;
                    if (result != null && result.getResultCode() == Result.CODE_SUCCESS && result.getData() != null) {
                        configBean = result.getData();
                        Log.e("zq", "" + configBean.getApiUrl());
                    } else {
                        configBean = new ConfigBean();
                        Log.e("zq", "获取配置失败");
                    }
                    MainActivity.this.setConfig(configBean);
                    Log.i(TAG, "configBean" + configBean.getApiUrl());
                }
            }, ConfigBean.class, null);
            addShortRequest(request);
        }
    }

    private void setConfig(ConfigBean configBean) {
        // The app-wide config must be set before initService, because the services and later
        // requests read their URLs from it.
        MyApplication.getInstance().setConfig(AppConfig.initConfig(this, configBean));
        initService();
    }

    @Override
    public void onAuthStateChange(int authState) {
        mImStatus = authState;
        updateMessageTitle();
    }

    private void login() {
        // Without a stored account and password no IM login is tried, and the download chain does
        // not start.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("ease_account")) || TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("ease_pwd"))) {
            return;
        }
        // The account is sent as an MD5 digest in the telephone field with a fixed area code of
        // 86; the stored password is sent as it is.
        final String digestPhoneNumber = Md5Util.toMD5(SharedPreferencesUtil.getInstance().getString("ease_account"));
        final String digestPwd = SharedPreferencesUtil.getInstance().getString("ease_pwd");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("telephone", digestPhoneNumber);
        params.put("areaCode", "86");
        params.put("password", digestPwd);
        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        params.put("serial", DeviceInfoUtil.getDeviceId(this));

        Log.i(TAG, "登陆前url:" + MyApplication.getInstance().getConfig().USER_LOGIN);
        StringJsonObjectRequest<LoginRegisterResult> request = new StringJsonObjectRequest<LoginRegisterResult>(MyApplication.getInstance().getConfig().USER_LOGIN, new com.android.volley.Response.ErrorListener() {

            // A network error is only logged, so the download statuses stay as the event handler
            // left them.
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i(TAG, "视酷登陆：" + arg0.getLocalizedMessage());
            }
        }, new StringJsonObjectRequest.Listener<LoginRegisterResult>() {

            @Override
            public void onResponse(ObjectResult<LoginRegisterResult> result) {
                if (result == null) {
                    ToastUtil.showErrorData(MainActivity.this);
                } else {
                    boolean success = false;
                    if (result.getResultCode() == Result.CODE_SUCCESS) {
                        success = LoginHelper.setLoginUser(MainActivity.this, SharedPreferencesUtil.getInstance().getString("ease_account"), digestPwd, result);
                    }

                    // On success it saves the offline time and access token, starts the contact
                    // downloads and stores login_im_first = "1", which turns on isPause tracking.
                    // It then broadcasts "Sip_register". On failure the message is only logged.
                    if (success) {
                        Log.i(TAG, "视酷登陆：" + result.getData().toString());

                        PreferenceUtils.putLong(mContext, Constants.OFFLINE_TIME, result.getData().getLogin().getOfflineTime());
                        SharedPreferencesUtil.getInstance().setString("accessToken", result.getData().getAccess_token());
                        refreshIMData();
                        SharedPreferencesUtil.getInstance().setString("login_im_first", "1");

                        Intent intent = new Intent();
                        intent.setAction("Sip_register");
                        sendBroadcast(intent);
                    } else {
                        String message = TextUtils.isEmpty(result.getResultMsg()) ? InternationalizationHelper.getString("JX_PasswordFiled") : result.getResultMsg();
                        Log.i(TAG, "message:" + message);
                        Log.i(TAG, "url:" + MyApplication.getInstance().getConfig().USER_LOGIN);
                    }
                    DialogHelper.dismissProgressDialog();
                }
            }
        }, LoginRegisterResult.class, params);
        // The "login" tag lets queued login requests be cancelled as a group.
        request.setTag("login");
        addDefaultRequest(request);
    }

    private void refreshIMData() {
        // Marks the local data as not updated until endDownload sees all three downloads succeed.
        // mLoginUser must already be set.
        UserSp.getInstance(this).setUpdate(false);
        mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
        Log.i(TAG, "mLoginUserId:" + mLoginUserId);
        // The handler is created on the calling thread and given to FriendDao, so the DAO
        // completion callbacks that change the statuses run there.
        mHandler = new Handler();
        startDownload();
    }

    /**
     * Each download whose last state is not SUCCESS is reset to NO_RESULT and requested again.
     * Example: after BASE_MAIN_IM_SHUAXIN with the address book already done, only user info and
     * rooms are requested.
     */
    private void startDownload() {
        if (user_info_download_status != STATUS_SUCCESS) {
            user_info_download_status = STATUS_NO_RESULT;
            downloadUserInfo();
        }
        if (address_user_download_status != STATUS_SUCCESS) {
            address_user_download_status = STATUS_NO_RESULT;
            downloadAddressBook();
        }
        if (room_download_status != STATUS_SUCCESS) {
            room_download_status = STATUS_NO_RESULT;
            downloadRoom();
        }
    }

    /**
     * Waits until none of the three is NO_RESULT. Any FAILED then only dismisses the dialog; three
     * SUCCESS results mark the data as updated and broadcast the login. Example: user SUCCESS and
     * address NO_RESULT returns at once, and a later address FAILED dismisses without
     * broadcasting.
     */
    private void endDownload() {
        Log.i(TAG, "user_info_download_status：" + user_info_download_status);
        if (user_info_download_status == STATUS_NO_RESULT || address_user_download_status == STATUS_NO_RESULT || room_download_status == STATUS_NO_RESULT) {
            return;
        }

        if (user_info_download_status == STATUS_FAILED || address_user_download_status == STATUS_FAILED || room_download_status == STATUS_FAILED) {
            customDialog.dismiss();
            return;
        }

        UserSp.getInstance(this).setUpdate(true);
        LoginHelper.broadcastLogin(mContext);
        customDialog.dismiss();
    }

    /**
     * Success requires both a valid result from Result.defaultParser and a successful database
     * update; only then does the downloaded user replace the in-memory login user.
     */
    private void downloadUserInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        StringJsonObjectRequest<User> request = new StringJsonObjectRequest<User>(
                mConfig.USER_GET_URL, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i(TAG, "个人资料失败user_info_download_status：" + user_info_download_status);
                user_info_download_status = STATUS_FAILED;
                endDownload();
            }
        }, new StringJsonObjectRequest.Listener<User>() {

            @Override
            public void onResponse(ObjectResult<User> result) {
                boolean success = false;
                if (Result.defaultParser(mContext, result, true)) {
                    User user = result.getData();
                    success = UserDao.getInstance().updateByUser(user);
                    if (success) {
                        MyApplication.getInstance().mLoginUser = user;
                    }
                }
                if (success) {
                    user_info_download_status = STATUS_SUCCESS;
                } else {
                    user_info_download_status = STATUS_FAILED;
                }
                endDownload();
            }
        }, User.class, params);
        addDefaultRequest(request);
    }

    /**
     * The status turns SUCCESS only when FriendDao reports the contacts are stored, not when the
     * response arrives.
     */
    private void downloadAddressBook() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        StringJsonArrayRequest<AttentionUser> request = new StringJsonArrayRequest<AttentionUser>(
                mConfig.FRIENDS_ATTENTION_LIST, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                address_user_download_status = STATUS_FAILED;
                endDownload();
            }
        }, new StringJsonArrayRequest.Listener<AttentionUser>() {

            @Override
            public void onResponse(ArrayResult<AttentionUser> result) {
                boolean success = Result.defaultParser(mContext, result, true);
                if (success) {
                    FriendDao.getInstance().addAttentionUsers(mHandler, mLoginUserId,
                            result.getData(), new OnCompleteListener() {

                                @Override
                                public void onCompleted() {
                                    address_user_download_status = STATUS_SUCCESS;
                                    endDownload();
                                }
                            });
                } else {
                    address_user_download_status = STATUS_FAILED;
                    endDownload();
                }
            }
        }, AttentionUser.class, params);
        addDefaultRequest(request);
    }

    /**
     * Asks for type 0 rooms, first page only, up to 200 entries.
     */
    private void downloadRoom() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("type", "0");
        params.put("pageIndex", "0");
        params.put("pageSize", "200");

        Log.i(TAG, "result:" + mConfig.ROOM_LIST_HIS);

        StringJsonArrayRequest<MucRoom> request = new StringJsonArrayRequest<MucRoom>(mConfig.ROOM_LIST_HIS,
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        room_download_status = STATUS_FAILED;
                        endDownload();
                    }
                }, new StringJsonArrayRequest.Listener<MucRoom>() {

            @Override
            public void onResponse(ArrayResult<MucRoom> result) {
                boolean success = Result.defaultParser(mContext, result, true);
                if (success) {
                    FriendDao.getInstance().addRooms(mHandler, mLoginUserId, result.getData(),
                            new OnCompleteListener() {

                                @Override
                                public void onCompleted() {
                                    // Set only after the rooms are saved to the database, so
                                    // endDownload cannot broadcast the login before the rooms
                                    // exist locally.
                                    room_download_status = STATUS_SUCCESS;
                                    endDownload();
                                }
                            });
                } else {
                    room_download_status = STATUS_FAILED;
                    endDownload();
                }
            }
        }, MucRoom.class, params);
        addDefaultRequest(request);
    }

    /**
     * Increases the delay before each check, so a failed check is retried after the larger delay.
     * Starting from 0, retries come after 5000, 10000 and so on up to 30000 ms, which then stays
     * fixed. Queued duplicates are removed before checking.
     */
    private class CheckHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_USER_CHECK) {
                if (mRetryCheckDelay < RETRY_CHECK_DELAY_MAX) {
                    mRetryCheckDelay += 5 * 1000;
                }
                mUserCheckHander.removeMessages(MSG_USER_CHECK);
                doUserCheck();
            }
        }
    }

    /**
     * Preloader callback that passes the delivered home-data JSON to fromatData, as a direct OkGo
     * response does.
     */
    class Listener implements DataListener<String> {
        @Override
        public void onDataArrived(String data) {
            fromatData(data);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // A first Back press shows a toast, and a second press within 2000 ms moves the task to
        // the background instead of finishing. firstTime starts at 0, so the first press always
        // shows the toast. Back is always consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - firstTime > 2000) {
                    Toast.makeText(MainActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                    firstTime = System.currentTimeMillis();
                } else {
                    moveTaskToBack(true);
                }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    public int show() {
        return 0;
    }

    /**
     * 判断activity是否销毁
     */
    public static boolean isDestroy(Activity mActivity) {
        // Counts a null, finishing or destroyed activity as gone. isDestroyed exists only from API
        // 17, so older devices rely on isFinishing alone.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
