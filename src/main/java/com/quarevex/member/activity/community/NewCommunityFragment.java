/*
 * Community home screen that fetches one summary reply from the provider and spreads it over
 * several widgets: a header image or community name, the avatar and unread dot, a notice marquee,
 * an ad banner, an activity card pager and four service tiles. getData runs on every resume and
 * whenever a BaseProjectEvent with COMM_LOCAL_LIVEINDEX reaches onEventMainThread, which the
 * pull-to-refresh posts. Its callback stores parsed values in fields (index, num, urls, titles,
 * memberMap, serverItemBeanList) that the click handlers and the page listener later read, so
 * those handlers act on the latest reply. The scroll listener is attached only after the first
 * layout has measured the header image, and onScrollChanged uses that height to fade the title bar
 * in.
 */
package com.quarevex.member.activity.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.quarevex.member.R;
import com.quarevex.member.activity.homepage.CrowdHomeActivty;
import com.quarevex.member.activity.homepage.FortuneCatMoreActivity;
import com.quarevex.member.activity.homepage.LotteryActivity;
import com.quarevex.member.activity.homepage.NeighboursBigNgActivityNew;
import com.quarevex.member.activity.my.AddressManagementActivity;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.my.NewMyActivity;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.activity.my.PersonalInformationActivity;
import com.quarevex.member.activity.neighbours.FriendActivity;
import com.quarevex.member.adapter.CardPagerAdapter;
import com.quarevex.member.adapter.ComplexViewAdapter;
import com.quarevex.member.adapter.HomeEveryOneAdapter;
import com.quarevex.member.adapter.HomePageActivityAdapter;
import com.quarevex.member.adapter.ShadowTransformer;
import com.quarevex.member.bean.CommunityHadeModel;
import com.quarevex.member.bean.HomePageActivityInfo;
import com.quarevex.member.bean.MemberAddrBean;
import com.quarevex.member.bean.NegghboursBigNgModel;
import com.quarevex.member.bean.NoticeBean;
import com.quarevex.member.bean.ServerItemBean;
import com.quarevex.member.event.CommunityEvent;
import com.quarevex.member.event.MyEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.view.CircleImageView;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.Utils;
import com.quarevex.member.util.loader.GlideImageLoader;
import com.quarevex.member.util.util.ObservableScrollView;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.LoginFailedDialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.popup.WorkDialogPopup;
import com.taldevo.util.android.AndroidAppInfo;
import com.taldevo.util.android.AndroidUtil;
import com.taldevo.util.android.fragment.BaseFragment;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own ObservableScrollView listener so onScrollChanged can tint headLayout, but
 * initListener registers it only once ivImages has a measured height.
 */
public class NewCommunityFragment extends BaseFragment implements ObservableScrollView.ScrollViewListener{

    @BindView(R.id.rl_live)
    RelativeLayout rlLive;
    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;
    @BindView(R.id.rl_community)
    RelativeLayout rlCommunity;
    @BindView(R.id.rl_community_activity)
    RelativeLayout rlCommunityActivity;
    @BindView(R.id.iv_sign_in)
    ImageView ivSignIn;
    @BindView(R.id.iv_images)
    ImageView ivImages;
    private static final String TAG = "NewCommunityFragment";
    @BindView(R.id.rl_lydk)
    RelativeLayout rlLydk;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_recycler)
    RecyclerView activityRecycler;
    @BindView(R.id.image_daka)
    ImageView imageDaka;
    @BindView(R.id.rl_community_name)
    RelativeLayout rlCommunityName;
    @BindView(R.id.village_name)
    TextView villageName;
    @BindView(R.id.tv_server)
    TextView tvServer;
    @BindView(R.id.tv_server2)
    TextView tvServer2;
    @BindView(R.id.tv_server3)
    TextView tvServer3;
    @BindView(R.id.tv_server4)
    TextView tvServer4;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_icon2)
    ImageView ivIcon2;
    @BindView(R.id.iv_icon3)
    ImageView ivIcon3;
    @BindView(R.id.iv_icon4)
    ImageView ivIcon4;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.ivMsgDot)
    TextView ivMsgDot;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.msgStatue)
    TextView msgStatue;
    private Unbinder unbinder;
    private WorkDialogPopup workDialogPopup;
    private LoginFailedDialogPopup loginFailedDialogPopup;
    private String phone = "";

    private String success;
    private String errorMessage;
    private String addrStatus, communityName, streetName;
    private int position = -1;
    private List<NegghboursBigNgModel> dakaList;
    private List<NegghboursBigNgModel> dakaList2 = new ArrayList<>();
    private List<NoticeBean> complexDatas;
    private HomeEveryOneAdapter everyOneAdapter = null;
    @BindView(R.id.banner)
    Banner banner;
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.tv_moreActivity)
    TextView tvMoreActivity;
    private HomePageActivityAdapter adapter;
    private List<HomePageActivityInfo> homePageActivityInfos = new ArrayList<>();
    @BindView(R.id.indicator_line)
    ViewPagerIndicator indicatorLine;
    @BindView(R.id.txtCommunityHeadlines)
    TextView txtCommunityHeadlines;
    @BindView(R.id.tv_moreServer)
    TextView tvMoreServer;
    @BindView(R.id.line_house_server)
    LinearLayout lineHouseServer;
    @BindView(R.id.line_work_server)
    LinearLayout lineWorkServer;
    @BindView(R.id.line_publicbenefit_server)
    LinearLayout linePublicbenefitServer;
    @BindView(R.id.line_community_server)
    LinearLayout lineCommunityServer;
    @BindView(R.id.head_layout)
    LinearLayout headLayout;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.divide_line)
    View divideLine;
    /**
     * Height of ivImages in pixels, read once in initListener. While it is 0, any y above 0 falls
     * through to the solid-colour branch of onScrollChanged, so it is never used as a divisor at
     * 0.
     */
    private int imageHeight;
    @BindView(R.id.tv_stree_name) TextView tvStreeName;
    @BindView(R.id.iv_dkmore) ImageView ivDkmore;
    @BindView(R.id.viewPager) ViewPager viewPager;
    private MemberAddrBean memberAddrBean;
    /**
     * Number of activity cards from the last successful reply. The arrows treat num - 1 as the
     * last page index.
     */
    private int num;
    private ShadowTransformer mCardShadowTransformer ;
    private CardPagerAdapter mCardAdapter ;
    private List<ServerItemBean> serverItemBeanList=new ArrayList<>();
    private String isOrg;
    /**
     * Replaced on every reply from its "member" object and then handed to setAvatarPath, which
     * skips all avatar work when it is null.
     */
    private Map memberMap= new HashMap();
    /**
     * Current card page. The arrow taps and onPageSelected both write it, and each new card list
     * resets it to 0.
     */
    private int index=0;
    /**
     * Kept in a field so initMarqueeView can remove the previous listener before adding a new one.
     * Without that, each reload would stack one more listener on viewPager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private CustomDialog dialog = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Sign-in reply handler. A 200 reply whose errorCode is "1" swaps the icon to its off image
     * and disables it so it can't be tapped again. Any other code shows the server's errorMessage,
     * and a non-200 reply changes nothing.
     */
    private StringCallback signCallback  = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map map1 = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")) {
                    ivSignIn.setImageResource(R.mipmap.iv_qiangdao_off);
                    ivSignIn.setEnabled(false);
                    ToastUtils.showShort("签到成功");

                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };
    /**
     * Handlers for popups. The call handler removes every "-" from phone before dialling, so
     * "0571-1234" is dialled as "05711234".
     */
    private PopupWindowFunction popup = objectData -> {};
    private PopupWindowFunction popupGoAddress = objectData -> CompleteInformation3Activity.show(getActivity());
    private PopupWindowFunction popupCallPhone = objectData -> AndroidUtil.callPhone(getActivity(), phone.replace("-", ""));

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_new, container, false);
        // The Unbinder is kept so onDestroyView can release these bindings when the view is torn
        // down.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All one-time view setup runs here, after ButterKnife has bound the fields in
        // onCreateView.
        initView();
    }

    /**
     * Posts the account, token and app versionNo to local_liveindex. On a 200 reply it parses
     * errorInfo and respInfo, stores the parsed values in fields, then fills the views only when
     * errorCode is "1".
     */
    private void getData() {
        HashMap<String, Object> model = new HashMap<>();
        // The installed app's version name goes with each request as versionNo.
        model.put("versionNo", AndroidAppInfo.getInstance().getVersionName());
        // Account and token come from shared preferences, so the request uses whatever session is
        // stored at the time of the call.
        ProviderFactory.getInstance().local_liveindex(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // the body carries the user token, so it is not logged
                Log.i(TAG, "onSuccess: local_liveindex");
                // Replies with any HTTP code other than 200 are dropped with no message to the
                // user.
                if (response.code() == 200) {
                    Map map = JsonHelper.parseObject(response.body(), Map.class);
                    Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                    Map map1 = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                    // Everything from here to the switch runs whatever errorCode says, except the
                    // preference writes below, which run only for "1". Any key missing from the
                    // reply is stored as the empty default.
                    success = MapUtil.getString(errorMap, "errorCode", "");
                    errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                    String isMallEvaluation = MapUtil.getString(map1, "isMallEvaluation", "");
                    String http_user_agent = MapUtil.getString(map1, "HTTP_USER_AGENT", "");
                    String user_token = MapUtil.getString(map1, "user_token", "");
                    String whiteDomainList = MapUtil.getString(map1, "whiteDomainList", "");
                    // Assigned before the success check, so an error reply also replaces the
                    // previous member data with whatever its "member" entry parses to.
                    memberMap=JsonHelper.parseObject(MapUtil.getString(map1, "member"), Map.class);
                    if ("1".equals(success)) {
                        SharedPreferencesUtil.getInstance().setString("isMallEvaluation", isMallEvaluation);
                        SharedPreferencesUtil.getInstance().setString("HTTP_USER_AGENT", http_user_agent);
                        SharedPreferencesUtil.getInstance().setString("user_token", user_token);
                        // 地址是否在白名单内
                        SharedPreferencesUtil.getInstance().setString("whiteDomainList", whiteDomainList);
                    }
                    addrStatus = MapUtil.getString(map1, "addrStatus", "");
                    communityName = MapUtil.getString(map1, "communityName", "");
                    streetName = MapUtil.getString(map1, "streetName", "");
                    List<CommunityHadeModel> localLives = JsonHelper.parseArray(MapUtil.getString(map1, "localLives", ""), CommunityHadeModel.class);
                    dakaList = JsonHelper.parseArray(MapUtil.getString(map1, "dakaList", ""), NegghboursBigNgModel.class);
                    Map litMap=JsonHelper.parseObject(MapUtil.getString(map1, "activityList",""),Map.class);
                    // The activity cards sit one level deeper than the other lists, under
                    // respInfo.activityList.list.
                    homePageActivityInfos=JsonHelper.parseArray(MapUtil.getString(litMap,"list",""),HomePageActivityInfo.class);
                    serverItemBeanList= JsonHelper.parseArray(MapUtil.getString(map1,"serverItems",""),ServerItemBean.class);
                    complexDatas=JsonHelper.parseArray(MapUtil.getString(map1,"bizInfos",""),NoticeBean.class);
                    // The reply can arrive after the view or activity is gone. Fields are already
                    // updated by this point, but no view is touched unless the fragment still has
                    // both.
                    if (getView() == null || getActivity() == null) {
                        return;
                    }
                    // "1" fills the screen. "10004" goes through ProjectUtil.outLogin with the
                    // server message and then shows that message as a toast. Any other code only
                    // shows the message.
                    switch (success) {
                        case "1":
                            String plotpic = MapUtil.getString(map1, "plotpic", "");
                            // A community picture, when sent, replaces the name overlay. Without
                            // one, the default image and the name block show, and the street line
                            // is hidden when streetName is empty.
                            if (!TextUtils.isEmpty(plotpic)) {
                                rlCommunityName.setVisibility(View.GONE);
                                Glide.with(getActivity()).load(plotpic).into(ivImages);

                            } else {
                                ivImages.setImageResource(R.mipmap.iv_community);
                                rlCommunityName.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(communityName)) {
                                    villageName.setText(communityName);
                                }
                                if (!TextUtils.isEmpty(streetName)) {
                                    tvStreeName.setText(streetName);
                                    tvStreeName.setVisibility(View.VISIBLE);
                                } else {
                                    tvStreeName.setVisibility(View.GONE);
                                }
                            }
                            setAvatarPath(memberMap);
                            // The goodLifeUrl value is stored under the "life_better" preference
                            // key, or "" when the reply lacks it.
                            SharedPreferencesUtil.getInstance().setString("life_better", MapUtil.getString(map1, "goodLifeUrl", ""));
                            //设置跑马灯
                            if(complexDatas!=null){
                                initMarqueeView(complexDatas);
                            }
                            List list5 = JsonHelper.parseArray(MapUtil.getString(map1, "bannerList", ""), Map.class);
                            // setAdv leaves the banner as it is when bannerList does not parse to
                            // a list.
                            setAdv(list5);
                            //热门活动
                            if(homePageActivityInfos!=null&&homePageActivityInfos.size()>0){
                                num=homePageActivityInfos.size();
                                index=0;
                                ivLeft.setVisibility(View.GONE);
                                ivRight.setVisibility(num>1?View.VISIBLE:View.GONE);
                                mCardAdapter = new CardPagerAdapter(getActivity());
                                for (HomePageActivityInfo bean : homePageActivityInfos) {
                                    mCardAdapter.addCardItem(bean);
                                }
                                mCardShadowTransformer = new ShadowTransformer(viewPager, mCardAdapter);
                                viewPager.setAdapter(mCardAdapter);
                                viewPager.setPageTransformer(false, mCardShadowTransformer);
                                // Keeps up to three pages on each side of the current card alive,
                                // so swiping across a short card list does not rebuild pages.
                                viewPager.setOffscreenPageLimit(3);
                                indicatorLine.setViewPager(viewPager);
                            }

                            // The four service tiles change only when at least four items arrived
                            // (see setHousekeeper).
                            setHousekeeper(serverItemBeanList);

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
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marquee flipping and banner autoplay run only while the fragment is started; onStop
        // pauses both.
        marqueeView.startFlipping();
        banner.startAutoPlay();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from any screen this fragment opens shows fresh
        // data.
        getData();

    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
        banner.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        scrollview.smoothScrollTo(0, 20);
        initListener();
        // The dialog is created here so it exists from the moment the view is ready.
        dialog = new CustomDialog(getActivity(), R.style.dialog);
        everyOneAdapter = new HomeEveryOneAdapter(R.layout.item_home_everyone_new);
        // Pull-down only: loading more is turned off. The refresh spinner stops after 2000 ms
        // whatever happens to the request, and the posted event reaches onEventMainThread, which
        // calls getData.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                EventBus.getDefault().post(new CommunityEvent(CommunityEvent.COMM_LOCAL_LIVEINDEX));
            }
        });
    }

    /**
     * From Lollipop up this colours the status bar directly. On KitKat only the translucent-status
     * flag is set, because setStatusBarColor does not exist below Lollipop.
     */
    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏为透明
            window.setStatusBarColor(getResources().getColor(R.color.color_dark_transparent));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The layout listener removes itself on its first call, so ivImages is measured once. The
     * scroll listener is registered only after imageHeight holds that measurement.
     */
    private void initListener() {
        ViewTreeObserver viewTreeObserver = ivImages.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ivImages.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = ivImages.getHeight();
                Log.i(TAG, "imageHeight:-------->" + imageHeight);
                scrollview.setScrollViewListener(NewCommunityFragment.this);
            }
        });
    }
    /**
     * 跑马灯控件初始化
     */
    private void initMarqueeView(List<NoticeBean> complexDatas) {
        // Notice marquee with black text, entering from the top and leaving at the bottom. A tap
        // on any notice opens NotificationActivity with 0, whichever item was tapped.
        MarqueeFactory<RelativeLayout, NoticeBean> complexFactory = new ComplexViewAdapter(getActivity(),Color.parseColor("#000000"));
        complexFactory.setData(complexDatas);
        marqueeView.setInAndOutAnim(R.anim.in_top,R.anim.out_bottom);
        marqueeView.setMarqueeFactory(complexFactory);
        marqueeView.startFlipping();
        complexFactory.setOnItemClickListener(new MarqueeFactory.OnItemClickListener<RelativeLayout, NoticeBean>() {
            @Override
            public void onItemClickListener(MarqueeFactory.ViewHolder<RelativeLayout, NoticeBean> holder) {
                NotificationActivity.show(getActivity(), 0);
            }
        });
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps index and both arrows in step when the user swipes. With num = 3, landing
                // on page 2 shows the left arrow and hides the right one.
                index = position;
                ivLeft.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
                ivRight.setVisibility(index < num - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Takes no arguments; all content comes from getData once the view exists.
     */
    public static NewCommunityFragment newInstance() {
        NewCommunityFragment fragment = new NewCommunityFragment();
        return fragment;
    }
    /**
     * Delivered on the main thread. Only the COMM_LOCAL_LIVEINDEX command triggers a reload, and
     * every other command is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(CommunityEvent.COMM_LOCAL_LIVEINDEX)) {
            getData();
        }
    }
    /**
     * Stores memberFamilyId, which the banner's ADDR_DTL branch later reads. The avatar is chosen
     * in order: a non-empty avatarPath is stored, loaded and broadcast as a MyEvent; otherwise a
     * generated 80-size bitmap from realname and sex is used; otherwise the default head image. An
     * isMsg of "0" hides the unread dot, and any other value shows it.
     */
    private void setAvatarPath(Map memberMap){
        if(memberMap!=null){
            SharedPreferencesUtil.getInstance().setString("memberFamilyId",MapUtil.getString(memberMap,"memberFamilyId"));
            if(!MapUtil.getString(memberMap, "avatarPath").equals("")){
                SharedPreferencesUtil.getInstance().setString("avatar", MapUtil.getString(memberMap, "avatarPath"));
                Glide.with(getActivity()).load(MapUtil.getString(memberMap, "avatarPath")).into(ivAvatar);
                EventBus.getDefault().post(new MyEvent(MyEvent.COMM_USER_INFORMATION_AVATER_BG, MapUtil.getString(memberMap, "avatarPath")));
            }else {
                if(!MapUtil.getString(memberMap, "realname").equals("")){
                    Bitmap bitmap = Utils.getMyBitmap(getActivity(), R.mipmap.image_blue_back, MapUtil.getString(memberMap, "realname"), 80, MapUtil.getString(memberMap, "sex"));
                    ivAvatar.setImageBitmap(bitmap);
                }else {
                    Glide.with(getActivity()).load(R.mipmap.user_head).into(ivAvatar);
                }
            }
            if (MapUtil.getString(memberMap, "isMsg").equals("0")) {
                ivMsgDot.setVisibility(View.GONE);
            } else {
                ivMsgDot.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Fills the four fixed service tiles from the first four items in order. With fewer than four
     * items the tiles keep their previous content, and items after the fourth are not shown.
     */
    private void setHousekeeper(List<ServerItemBean> itemBeanList){
        if(itemBeanList!=null&&itemBeanList.size()>=4){
            Glide.with(this).load(itemBeanList.get(0).getPicPath()).into(ivIcon);
            Glide.with(this).load(itemBeanList.get(1).getPicPath()).into(ivIcon2);
            Glide.with(this).load(itemBeanList.get(2).getPicPath()).into(ivIcon3);
            Glide.with(this).load(itemBeanList.get(3).getPicPath()).into(ivIcon4);
            tvServer.setText(itemBeanList.get(0).getServerTypeName());
            tvServer2.setText(itemBeanList.get(1).getServerTypeName());
            tvServer3.setText(itemBeanList.get(2).getServerTypeName());
            tvServer4.setText(itemBeanList.get(3).getServerTypeName());
        }

    }
    /**
     * 设置Banner图
     */
    private void setAdv(List list) {
        if (list != null) {
            images.clear();
            urls.clear();
            titles.clear();
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> map = new HashMap<>();
                map = (HashMap<String, Object>) list.get(i);
                images.add(MapUtil.getString(map, "APP_MEMBER_HOME_SLIDER_PATH"));
                urls.add(MapUtil.getString(map, "url"));
                titles.add(MapUtil.getString(map, "title"));

            }
            Log.i(TAG, "images:" + images.toString());
            banner.setImages(images).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setImageLoader(new GlideImageLoader()).setIndicatorGravity(BannerConfig.CENTER).setBannerAnimation(Transformer.Default).setDelayTime(5000)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Fixed keywords open app screens. ADDR_DTL opens address entry with
                            // type 3 when memberFamilyId is empty or "0", and address management
                            // otherwise. Any other non-empty value is opened in LotteryActivity as
                            // a url with its title, and an empty value does nothing.
                            switch (urls.get(position)) {
                                case "AD_ZCM_LIST":
                                    FortuneCatMoreActivity.show(getActivity());
                                    break;
                                case "IM_ACTIVITIES_LIST":
                                    startActivity(new Intent(getActivity(), CrowdHomeActivty.class));
                                    break;
                                case "PERSONAL_INFO":
                                    PersonalInformationActivity.show(getActivity());
                                    break;
                                case "ADDR_DTL":
                                    String memberFamilyId = SharedPreferencesUtil.getInstance().getString("memberFamilyId");
                                    if (TextUtils.isEmpty(memberFamilyId) || memberFamilyId.equals("0")) {
                                        Intent intent=new Intent(getActivity(), CompleteInformation3Activity.class);
                                        intent.putExtra("type",3);
                                        startActivity(intent);

                                    } else {
                                        startActivity(new Intent(getActivity(), AddressManagementActivity.class));
                                    }
                                    break;
                                default:
                                    if(!TextUtils.isEmpty(urls.get(position))){
                                        Intent intent = new Intent(getActivity(), LotteryActivity.class);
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
    /**
     * Every bound view listed here routes its click into this one method, which branches on the
     * view id. An id with no matching case does nothing.
     */
    @OnClick({2131821975, 2131821977, 2131821979, 2131821981, 2131821985, 2131821986, 2131821987, 2131821988,
            2131821991, 2131821965, 2131821443, 2131821983, 2131821984, 2131821995, 2131821575, 2131821973, 2131820944,
            2131821993, 2131820835})
    public void onViewClicked(View view) {
        // Built before the switch so that the cases opening SelectServerActivity only need to add
        // their "select" tab (0 to 3) and start it. It carries the current service list, and the
        // other cases ignore it.
        Intent intent = new Intent(getActivity(), SelectServerActivity.class);
        intent.putExtra("ServerItemBean", (Serializable) serverItemBeanList);

        switch (view.getId()) {
            case R.id.tv_moreActivity:
                startActivity(new Intent(getActivity(), CrowdHomeActivty.class));
                break;
            // index follows the pager through these arrow taps and the page change listener, so a
            // swipe moves it too. The left arrow hides once index reaches 0.
            case R.id.iv_left: //左
                // Moving back always leaves a page to the right, so the right arrow is shown
                // again. From index 1 the pager goes to page 0.
                if(index>0){
                    ivRight.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(--index);
                    if(index==0){
                        ivLeft.setVisibility(View.GONE);
                    }
                }


                break;
            case R.id.iv_right://右
               // Mirror of the left arrow. With num = 3 and index 1, index becomes 2, the pager
               // moves there and the right arrow hides because 2 equals num - 1.
               if(index<num-1){
                   ivLeft.setVisibility(View.VISIBLE);
                   viewPager.setCurrentItem(++index);
                   if(index==num-1){
                       ivRight.setVisibility(View.GONE);
                   }
               }

                break;
            case R.id.tv_text:
                NotificationActivity.show(getActivity(), 0);
                break;
            case R.id.ivAvatar:
                startActivity(new Intent(getActivity(), NewMyActivity.class));
                break;
            case R.id.ivMessage:
                startActivity(new Intent(getActivity(), FriendActivity.class));
                break;
            case R.id.rl_community:
                intent.putExtra("select", 0);
                startActivity(intent);

                break;
            case R.id.rl_help:// 邻里相助
                intent.putExtra("select", 1);
                startActivity(intent);

                break;
            case R.id.rl_live:
                intent.putExtra("select", 2);
                startActivity(intent);
                break;
            case R.id.rl_community_activity:// 社区活动
                intent.putExtra("select", 3);
                startActivity(intent);
                break;
            // The sign-in icon opens OrderActivity at tab 0 from here.
            case R.id.iv_sign_in://签到
                OrderActivity.show(getActivity(), 0);
                break;
            case R.id.tv_moreServer://更多
                intent.putExtra("select", 0);
                startActivity(intent);

                break;
            case R.id.line_community_server:


                startActivity(new Intent(getActivity(), CommunityServiceActivity.class));
                break;
            case R.id.line_publicbenefit_server:
                startActivity(new Intent(getActivity(), PublicServiceActivity.class));
                break;
            case R.id.line_work_server:
                // The popup hands back the chosen entry as a String, which is passed on as the
                // "position" extra of EmploymentServicesActivity. The cast assumes the popup
                // always supplies a String.
                workDialogPopup = new WorkDialogPopup(getActivity(), "", new PopupWindowFunction() {
                    @Override
                    public void popupWinFunction(Object objectData) {
                        String position = (String) objectData;
                        Intent intent = new Intent(getActivity(), EmploymentServicesActivity.class);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
                workDialogPopup.showPopupWindow();
                break;
            case R.id.line_house_server: // 选房
                HouseRentingActivity.show(getActivity());
                break;
            case R.id.iv_dkmore: //打卡更多
                NeighboursBigNgActivityNew.show(getActivity());
                break;
        }
    }
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        Log.i(TAG, "y:-------->" + y);
        Log.i(TAG, "oldy:-------->" + oldy);
        // At the top the bar is fully transparent and the divider is hidden.
        if (y <= 0) {   //顶部图处于最顶部，标题栏透明
            Log.i(TAG, "y <= 0:----------->");
            headLayout.setBackgroundColor(Color.argb(0, 54, 57, 61));
            divideLine.setVisibility(View.GONE);
        } else if (y > 0 && y <= imageHeight) { //滑动过程中，渐变
            Log.i(TAG, "滑动距离小于banner图的高度---->" + imageHeight);
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            headLayout.setBackgroundColor(Color.argb((int) alpha, 54, 57, 61));
        } else {    //过顶部图区域后，标题栏定色

            Log.i(TAG, "滑动到banner下面---->" + imageHeight);

            headLayout.setBackgroundColor(getResources().getColor(R.color.colorMainBlack));
            divideLine.setVisibility(View.VISIBLE);
        }
    }

}
