/*
 * Shows a community home page. It fetches one live-index response, stores a few values in shared
 * preferences, and fills the header image, community name, avatar, notice marquee, ad banner,
 * activity card pager and service tabs from it. Pull-to-refresh posts a COMM_LOCAL_LIVEINDEX
 * event, and this fragment's subscriber answers that event by fetching again. The fields index and
 * num track the current activity card, and both the arrow clicks and the page-change listener keep
 * them in step. Scrolling fades the header background according to the header image height, which
 * is measured once after the first layout.
 */
package com.quarevex.member.activity.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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
import com.quarevex.member.activity.my.AddressManagementActivity;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.my.NewMyActivity;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.activity.my.PersonalInformationActivity;
import com.quarevex.member.activity.neighbours.FriendActivity;
import com.quarevex.member.adapter.CardPagerAdapter;
import com.quarevex.member.adapter.ComplexViewAdapter;
import com.quarevex.member.adapter.CrowdViewPageAdapter;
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
import com.quarevex.member.im.view.CircleImageView;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.Utils;
import com.quarevex.member.util.loader.GlideImageLoader;
import com.quarevex.member.util.util.MyBanner;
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
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the scroll-view listener so that onScrollChanged can fade the header; it is
 * registered only after the header image has been measured.
 */
public class NewCommunityFragment2 extends BaseFragment implements ObservableScrollView.ScrollViewListener {
    private static final String TAG = "NewCommunityFragment";
    @BindView(R.id.activity_recycler)
    RecyclerView activityRecycler;
    private HomePageActivityAdapter adapter;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.ivMsgDot)
    TextView ivMsgDot;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.divide_line)
    View divideLine;
    @BindView(R.id.tv_stree_name)
    TextView tvStreeName;
    @BindView(R.id.village_name)
    TextView villageName;

    @BindView(R.id.iv_images)
    ImageView ivImages;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.tv_moreServer)
    TextView tvMoreServer;
    private Unbinder unbinder;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    @BindView(R.id.tab_main)
    TabLayout tabMain;
    @BindView(R.id.vp_main)
    ViewPager vpMain;
    @BindView(R.id.tv_moreActivity)
    TextView tvMoreActivity;
    @BindView(R.id.indicator_line)
    ViewPagerIndicator indicatorLine;
    @BindView(R.id.rl_community_name)
    RelativeLayout rlCommunityName;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.head_layout)
    LinearLayout headLayout;
    @BindView(R.id.banner)
    MyBanner banner;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Height in pixels of the header image, read once in the first global-layout pass; it stays 0
     * until then.
     */
    private int imageHeight;


    /**
     * The errorCode string from the latest response: "1" fills the page, "10004" logs out, and any
     * other value shows errorMessage as a toast.
     */
    private String success;
    private String errorMessage;
    /**
     * The raw member object from the latest response, replaced on each fetch and passed to
     * setAvatarPath.
     */
    private Map memberMap = new HashMap<>();
    private String addrStatus;
    private String communityName;
    private String streetName;
    private List<NegghboursBigNgModel> dakaList;
    private String isOrg;
    private MemberAddrBean memberAddrBean;

    private LoginFailedDialogPopup loginFailedDialogPopup;
    private WorkDialogPopup workDialogPopup;
    private PopupWindowFunction popup = objectData -> {};
    /**
     * Opens the complete-information screen, whatever value the popup passes in.
     */
    private PopupWindowFunction popupGoAddress = objectData -> CompleteInformation3Activity.show(getActivity());
    /**
     * Dials the phone field with every hyphen removed, e.g. "12-34" becomes "1234"; phone starts
     * as "" so the replace has a string to work on.
     */
    private PopupWindowFunction popupCallPhone = objectData -> AndroidUtil.callPhone(getActivity(),
            this.phone.replace("-", ""));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_community_new2, container, false);
        // The unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound by now, so initView can touch them and start the first fetch.
        initView();
    }

    private List<NoticeBean> complexDatas;
    private String phone = "";
    private CustomDialog dialog = null;
    private List<NegghboursBigNgModel> dakaList2 = new ArrayList<>();
    private HomeEveryOneAdapter everyOneAdapter = null;
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private List<HomePageActivityInfo> homePageActivityInfos = new ArrayList<>();
    private List<ServerItemBean> serverItemBeanList = new ArrayList<>();

    /**
     * Posts the app version with the stored account and token, then parses the nested JSON reply.
     * Fields and preferences are updated first; the views are filled only while the fragment still
     * has a view and an activity.
     */
    private void getData() {
        HashMap<String, Object> model = new HashMap<>();
        model.put("versionNo", AndroidAppInfo.getInstance().getVersionName());
        ProviderFactory.getInstance().local_liveindex(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i(TAG, "onSuccess: local_liveindex");
                // Responses with any HTTP code other than 200 are dropped with no toast.
                if (response.code() == 200) {
                    Map map = JsonHelper.parseObject(response.body(), Map.class);
                    // errorInfo and respInfo arrive as JSON strings inside the body, so each one
                    // is parsed a second time into its own map.
                    Map map1 = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                    Map map2 = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                    success = MapUtil.getString(map1, "errorCode", "");
                    errorMessage = MapUtil.getString(map1, "errorMessage", "");
                    String isMallEvaluation = MapUtil.getString(map2, "isMallEvaluation", "");
                    String HTTP_USER_AGENT = MapUtil.getString(map2, "HTTP_USER_AGENT", "");
                    String user_token = MapUtil.getString(map2, "user_token", "");
                    String whiteDomainList = MapUtil.getString(map2, "whiteDomainList", "");
                    memberMap = JsonHelper.parseObject(MapUtil.getString(map2, "member"), Map.class);
                    // These preference writes come before the errorCode switch and run only for "1".
                    if ("1".equals(success)) {
                        SharedPreferencesUtil.getInstance().setString("isMallEvaluation", isMallEvaluation);
                        SharedPreferencesUtil.getInstance().setString("HTTP_USER_AGENT", HTTP_USER_AGENT);
                        SharedPreferencesUtil.getInstance().setString("user_token", user_token);
                        SharedPreferencesUtil.getInstance().setString("whiteDomainList", whiteDomainList);
                    }
                    addrStatus = MapUtil.getString(map2, "addrStatus", "");
                    communityName = MapUtil.getString(map2, "communityName", "");
                    streetName = MapUtil.getString(map2, "streetName", "");
                    JsonHelper.parseArray(MapUtil.getString(map2, "localLives", ""), CommunityHadeModel.class);
                    dakaList = JsonHelper.parseArray(MapUtil.getString(map2, "dakaList", ""), NegghboursBigNgModel.class);
                    // activityList is an object that wraps the real array under the key "list".
                    Map map4 = JsonHelper.parseObject(MapUtil.getString(map2, "activityList", ""), Map.class);
                    homePageActivityInfos = JsonHelper.parseArray(MapUtil.getString(map4, "list", ""), HomePageActivityInfo.class);
                    serverItemBeanList = JsonHelper.parseArray(MapUtil.getString(map2, "serverItems", ""), ServerItemBean.class);

                    complexDatas = JsonHelper.parseArray(MapUtil.getString(map2, "bizInfos", ""), NoticeBean.class);

                    // The response can arrive after the fragment has lost its view, so the UI work
                    // below stops here, while the fields above are already updated.
                    if (getView() == null || getActivity() == null) {
                        return;
                    }
                    switch (success) {
                        case "1":
                            //设置头部banner图
                            String plotpic = MapUtil.getString(map2, "plotpic", "");
                            // An empty plotpic URL falls back to the bundled header image.
                            if (!TextUtils.isEmpty(plotpic)) {
                                Glide.with(getActivity()).load(plotpic).into(ivImages);
                            } else {
                                ivImages.setImageResource(R.mipmap.iv_bantou);
                            }
                            //设置小区名称
                            if (!TextUtils.isEmpty(communityName)) {
                                rlCommunityName.setVisibility(View.VISIBLE);
                                villageName.setText(communityName);
                            } else {
                                rlCommunityName.setVisibility(View.GONE);
                            }
                            //设置用户头像
                            setAvatarPath(memberMap);
                            SharedPreferencesUtil.getInstance().setString("life_better", MapUtil.getString(map2, "goodLifeUrl", ""));

                            // Null means bizInfos was missing or could not be parsed; in that case
                            // the marquee and the pager listener set up inside initMarqueeView are
                            // not created.
                            if (complexDatas != null) {
                                initMarqueeView(complexDatas);
                            }

                            // Each banner entry stays a raw map; setAdv reads its image path, url
                            // and title keys.
                            List list5 = JsonHelper.parseArray(MapUtil.getString(map2, "bannerList", ""), Map.class);

                            setAdv(list5);

                            // Each response rebuilds the card pager from scratch and resets to the
                            // first card. With 3 cards, num is 3, index is 0, the left arrow is
                            // hidden and the right arrow is shown.
                            if (homePageActivityInfos != null && homePageActivityInfos.size() > 0) {
                                num = homePageActivityInfos.size();
                                index = 0;
                                ivLeft.setVisibility(View.GONE);
                                ivRight.setVisibility(num > 1 ? View.VISIBLE : View.GONE);
                                mCardAdapter = new CardPagerAdapter(getActivity());
                                for (HomePageActivityInfo bean : homePageActivityInfos) {
                                    mCardAdapter.addCardItem(bean);
                                }
                                mCardShadowTransformer = new ShadowTransformer(viewPager, mCardAdapter);
                                viewPager.setAdapter(mCardAdapter);
                                viewPager.setPageTransformer(false, mCardShadowTransformer);
                                // Keeps up to three cards on each side alive for the shadow
                                // transformer.
                                viewPager.setOffscreenPageLimit(3);
                                indicatorLine.setViewPager(viewPager);
                            }

                            setHousekeeper(serverItemBeanList);

                            break;
                        case "10004":
                            // Logs the user out with the server message, then also shows that
                            // message as a toast.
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
        // Flipping and autoplay start here and stop in onStop, so they run only while the fragment
        // is visible.
        marqueeView.startFlipping();
        banner.startAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // The fetch is asynchronous, so the listener and refresh setup below finish before any
        // response fills the views.
        getData();

        scrollview.smoothScrollTo(0, 20);

        initListener();
        dialog = new CustomDialog(getActivity(), R.style.dialog);
        everyOneAdapter = new HomeEveryOneAdapter(R.layout.item_home_everyone_new);
        // Only pull-to-refresh is enabled; there is no load-more paging.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator closes after 2000 ms on its own, whether or not the reload
                // has finished.
                refreshlayout.finishRefresh(2000);
                // The reload goes through the event bus, so onEventMainThread, or any other
                // subscriber to this command, calls getData.
                EventBus.getDefault().post(new CommunityEvent(CommunityEvent.COMM_LOCAL_LIVEINDEX));
            }
        });
    }

    /**
     * On Lollipop and later, the status bar is made drawable and given a transparent-dark color.
     * On KitKat only, it is made translucent instead.
     */
    private void setStatusBar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_dark_transparent));

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    private void initListener() {
        ViewTreeObserver vto = ivImages.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the height is read only once,
                // after layout has given the image a real size.
                ivImages.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = ivImages.getHeight();
                Log.i(TAG, "imageHeight:-------->" + imageHeight);
                // The scroll listener is attached only after imageHeight is set. Even if
                // imageHeight is 0, any y above 0 falls to the last branch, so the division never
                // sees 0.
                scrollview.setScrollViewListener(NewCommunityFragment2.this);
            }
        });

    }

    private void initMarqueeView(List<NoticeBean> complexDatas) {
        // Builds the marquee items from the notice beans with black text.
        MarqueeFactory<RelativeLayout, NoticeBean> marqueeFactory = new ComplexViewAdapter(getActivity(), Color.parseColor("#000000"));
        marqueeFactory.setData(complexDatas);
        marqueeView.setInAndOutAnim(R.anim.in_top, R.anim.out_bottom);
        marqueeView.setMarqueeFactory(marqueeFactory);
        marqueeView.startFlipping();
        marqueeFactory.setOnItemClickListener(new MarqueeFactory.OnItemClickListener<RelativeLayout, NoticeBean>() {
            @Override
            public void onItemClickListener(MarqueeFactory.ViewHolder<RelativeLayout, NoticeBean> holder) {
                // Any marquee item opens the notification screen at tab 0, no matter which notice
                // was tapped.
                NotificationActivity.show(getActivity(), 0);
            }
        });
        // The previous listener is removed first so that repeated fetches do not stack several
        // listeners on the pager.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps index in step with swipes. With num 3, position 1 shows both arrows and
                // position 2 hides the right one.
                index = position;
                ivLeft.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
                ivRight.setVisibility(index < num - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public static NewCommunityFragment2 newInstance() {
        NewCommunityFragment2 fragment = new NewCommunityFragment2();
        return fragment;
    }

    /**
     * Runs on the main thread; only the COMM_LOCAL_LIVEINDEX command triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(CommunityEvent.COMM_LOCAL_LIVEINDEX)) {
            getData();

        }

    }

    /**
     * Stores memberFamilyId for the banner's ADDR_DTL check, then picks an avatar. A non-empty
     * avatarPath is loaded, saved and posted to MyEvent subscribers. Without one, a bitmap is
     * generated from the realname and sex at size 80. With neither, the default head image is
     * used.
     */
    private void setAvatarPath(Map memberMap) {
        if (memberMap != null) {
            SharedPreferencesUtil.getInstance().setString("memberFamilyId", MapUtil.getString(memberMap, "memberFamilyId"));
            if (!MapUtil.getString(memberMap, "avatarPath").equals("")) {
                SharedPreferencesUtil.getInstance().setString("avatar", MapUtil.getString(memberMap, "avatarPath"));
                Glide.with(getActivity()).load(MapUtil.getString(memberMap, "avatarPath")).into(ivAvatar);
                EventBus.getDefault().post(new MyEvent(MyEvent.COMM_USER_INFORMATION_AVATER_BG,
                        MapUtil.getString(memberMap, "avatarPath")));

            } else {
                if (!MapUtil.getString(memberMap, "realname").equals("")) {
                    Bitmap mybitmap = Utils.getMyBitmap(getActivity(), R.mipmap.image_blue_back, MapUtil.getString(memberMap, "realname"),
                            80, MapUtil.getString(memberMap, "sex"));
                    ivAvatar.setImageBitmap(mybitmap);
                } else {
                    Glide.with(getActivity()).load(R.mipmap.user_head).into(ivAvatar);
                }
            }

            // The message dot is hidden only when isMsg is exactly "0"; any other value shows it.
            if (MapUtil.getString(memberMap, "isMsg").equals("0")) {
                ivMsgDot.setVisibility(View.GONE);
            } else {
                ivMsgDot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing when the list is null or empty, which leaves any earlier tabs in place.
     * Otherwise it builds one ServerFragment per item with a new adapter on the child fragment
     * manager.
     */
    private void setHousekeeper(List<ServerItemBean> serverItemBeanList) {
        if (serverItemBeanList != null && serverItemBeanList.size() > 0) {
            List<Fragment> fragments = new ArrayList<>();
            List<String> tabTitle = new ArrayList<>();


            for (int i = 0; i < serverItemBeanList.size(); i++) {
                fragments.add(ServerFragment.newInstance(serverItemBeanList, i));
                tabTitle.add(serverItemBeanList.get(i).getServerTypeName());
            }


            CrowdViewPageAdapter adapter = new CrowdViewPageAdapter(getChildFragmentManager(), fragments);
            vpMain.setAdapter(adapter);
            // setupWithViewPager creates one tab per adapter page, so the title loop below can
            // look up each tab by its position.
            tabMain.setupWithViewPager(vpMain);
            // Titles are set for each tab that exists. Each ServerFragment receives the whole list
            // plus its own index.
            for (int i = 0; i < tabTitle.size(); i++) {
                tabMain.getTabAt(i).setText(tabTitle.get(i));
            }
        }
    }

    /**
     * Clears and refills three parallel lists, so the same index in images, urls and titles always
     * describes the same banner. A null list leaves the banner as it was.
     */
    private void setAdv(List list) {
        if (list != null) {

            images.clear();
            urls.clear();
            titles.clear();
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap = (HashMap<String, Object>) list.get(i);
                images.add(MapUtil.getString(hashMap, "APP_MEMBER_HOME_SLIDER_PATH"));
                urls.add(MapUtil.getString(hashMap, "url"));
                titles.add(MapUtil.getString(hashMap, "title"));
            }
            Log.i(TAG, "images:" + images.toString());
            // Configures the banner with style 1, indicator gravity 6, a 5000 ms delay between
            // slides and Glide loading, then starts it.
            banner.setImages(images).setBannerStyle(1).setImageLoader(new GlideImageLoader()).setIndicatorGravity(6).setBannerAnimation(Transformer.Default).setDelayTime(5000).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Each url entry serves two purposes: it is either a fixed action code handled
                    // by a case below or a web address opened in the default branch.
                    String type = urls.get(position);
                    switch (type) {
                        case "ADDR_DTL":
                            String memberFamilyId = SharedPreferencesUtil.getInstance().getString("memberFamilyId");
                            // memberFamilyId was saved by setAvatarPath; empty or "0" means there
                            // is no family address yet, so the user is sent to complete their
                            // information with type 3.
                            if (!TextUtils.isEmpty(memberFamilyId) && !memberFamilyId.equals("0")) {
                                startActivity(new Intent(getActivity(), AddressManagementActivity.class));
                            } else {
                                Intent intent = new Intent(getActivity(), CompleteInformation3Activity.class);
                                intent.putExtra("type", 3);
                                startActivity(intent);
                            }
                            break;
                        case "PERSONAL_INFO":
                            PersonalInformationActivity.show(getActivity());
                            break;
                        case "IM_ACTIVITIES_LIST":
                            startActivity(new Intent(getActivity(), CrowdHomeActivty.class));
                            break;
                        case "AD_ZCM_LIST":
                            FortuneCatMoreActivity.show(getActivity());
                            break;
                        default:
                            // An empty url makes the banner click do nothing; otherwise the url
                            // and its title open in LotteryActivity.
                            if (!TextUtils.isEmpty(urls.get(position))) {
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

    private int position = -1;
    /**
     * The current card, from 0 to num minus 1; the arrow clicks and onPageSelected both write to
     * it.
     */
    private int index = 0;
    /**
     * The card count from the last response that had activities.
     */
    private int num;
    /**
     * Kept so that initMarqueeView can detach it before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The arrows step through the activity cards, and the other ids open their screens. Ids that
     * have no case below, such as the header image or the marquee, do nothing here.
     */
    @OnClick({R.id.iv_images, R.id.marqueeView, R.id.tv_moreServer, R.id.iv_right, R.id.ivAvatar
            , R.id.ivMessage, R.id.iv_left, R.id.tv_moreActivity, R.id.tv_notice
            , R.id.iv_shakeShake})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                // index is changed before setCurrentItem, and onPageSelected then writes the same
                // value. With num 3 and index 1, a click moves to card 2 and hides the right
                // arrow.
                if (index < num - 1) {
                    ivLeft.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(++index);
                    if (index == num - 1) {
                        ivRight.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.iv_left:
                // Mirror of the right arrow: with index 1, a click moves to card 0 and hides the
                // left arrow.
                if (index > 0) {
                    ivRight.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(--index);
                    if (index == 0) {
                        ivLeft.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.ivAvatar:
                startActivity(new Intent(getActivity(), NewMyActivity.class));
                break;
            case R.id.ivMessage:
                startActivity(new Intent(getActivity(), FriendActivity.class));
                break;
            case R.id.tv_notice:
                NotificationActivity.show(getActivity(), 0);
                break;
            case R.id.tv_moreServer:
                OrderActivity.show(getActivity(), 0);
                break;
            case R.id.tv_moreActivity:
                startActivity(new Intent(getActivity(), CrowdHomeActivty.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        Log.i(TAG, "y:-------->" + y);
        Log.i(TAG, "oldy:-------->" + oldy);
        // At the top, or when the scroll overshoots above it, the header is fully transparent and
        // the divider is hidden.
        if (y <= 0) {
            Log.i(TAG, "y <= 0:----------->");
            headLayout.setBackgroundColor(Color.argb(0, 54, 57, 61));
            divideLine.setVisibility(View.GONE);
        } else if (y > 0 && y <= imageHeight) {
            Log.i(TAG, "滑动距离小于banner图的高度---->" + imageHeight);
            // Alpha grows in proportion to the distance scrolled. With imageHeight 400 and y 100,
            // scale is 0.25 and alpha is 63 after the int cast. This branch leaves the divider's
            // visibility unchanged.
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            headLayout.setBackgroundColor(Color.argb((int) alpha, 54, 57, 61));
        } else {
            Log.i(TAG, "滑动到banner下面---->" + imageHeight);
            // Past the image the header takes the solid main-black color and the divider appears.
            headLayout.setBackgroundColor(getResources().getColor(R.color.colorMainBlack));
            divideLine.setVisibility(View.VISIBLE);
        }
    }


}
