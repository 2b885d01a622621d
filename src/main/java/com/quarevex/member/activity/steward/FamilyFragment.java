/*
 * Shows a home screen of service tabs, news items and live entries, filled from one home-data
 * request whose result is applied on the main thread through an EventBus round trip. onViewCreated
 * sets up the adapters, asks for the customer-service phone and posts COMM_FAMILY_POST; the
 * subscriber answers it by sending the home request to notifyCallBack. notifyCallBack stores the
 * auth flags and the three lists, then posts FAMILY_NOTIFY, whose handler fills the adapters and
 * builds one child page and one icon tab per service. Service clicks branch on the stored auth
 * flags and the login state; onResume refreshes the order-count dot, and CALL_PHONE is requested
 * through PermissionsDispatcher.
 */
package com.quarevex.member.activity.steward;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.my.NeighborhoodHelpActivity;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.activity.my.TopicListActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.ListAdapter;
import com.quarevex.member.adapter.ServersAdapter;
import com.quarevex.member.adapter.SortButtonAdapter;
import com.quarevex.member.adapter.ViewPagerAdapter;
import com.quarevex.member.bean.NotifyModel;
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
import com.quarevex.member.widget.stortbutton.DynamicSoreView;
import com.quarevex.member.widget.stortbutton.IDynamicSore;
import com.taldevo.util.android.AndroidUtil;
import com.taldevo.util.android.fragment.BaseFragment;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.CircleImageView;
import com.taldevo.util.android.view.MyGridView;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * @explain 管家Fragment
 */
@RuntimePermissions
public class FamilyFragment extends BaseFragment implements IDynamicSore {

    /**
     * Tag used by every Log call in this class.
     */
    private static final String TAG = "FamilyFragment";
    private Unbinder unbinder;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.rb_qt)
    RadioButton rbQt;
    @BindView(R.id.rb_wx)
    RadioButton rbWx;
    @BindView(R.id.rb_qx)
    RadioButton rbQx;
    @BindView(R.id.rb_fw)
    RadioButton rbFw;
    @BindView(R.id.viewpage)
    NoScrollViewPager viewpage;
    @BindView(R.id.smartRefreshLayout)
    RelativeLayout smartRefreshLayout;
    @BindView(R.id.gview2)
    MyGridView gview2;
    @BindView(R.id.news_list)
    ListView newsList;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.jwh_icon)
    ImageView jwhIcon;
    @BindView(R.id.jwh_rl)
    RelativeLayout jwhRl;
    @BindView(R.id.new_class)
    RelativeLayout newClass;
    @BindView(R.id.wuye_icon)
    ImageView wuyeIcon;
    @BindView(R.id.wy_rl)
    RelativeLayout wyRl;
    @BindView(R.id.bottom_class)
    LinearLayout bottomClass;
    @BindView(R.id.gov_icon)
    ImageView govIcon;
    @BindView(R.id.all_icon)
    ImageView allIcon;
    @BindView(R.id.top_icon)
    RelativeLayout topIcon;
    @BindView(R.id.gov_notice)
    TextView govNotice;
    @BindView(R.id.gov_rl)
    RelativeLayout govRl;
    @BindView(R.id.ivMsgDot)
    TextView ivMsgDot;
    @BindView(R.id.textOrder)
    TextView textOrder;
    @BindView(R.id.tabLayout)
    MyTabLayout tabLayout;

    @BindView(R.id.dynamicSoreView)
    DynamicSoreView dynamicSoreView;
    @BindView(R.id.lv1_img)
    CircleImageView lv1Img;
    @BindView(R.id.lv2_img)
    CircleImageView lv2Img;
    @BindView(R.id.liveFl)
    LinearLayout liveFl;


    /**
     * Request parameters for the home request; only cityName is set, from the stored "location"
     * value, just before each request.
     */
    private HashMap<String, Object> model = new HashMap<>();

    /**
     * Service entries from the "servers" array, in response order. The grid, the child pages, the
     * tab icons and ServiceClickListener all read entries by position, so their positions must
     * match this order. The list is refilled in place and never replaced.
     */
    private List<Map<String, Object>> serversList = new ArrayList<>();
    /**
     * Raw parsed "servers" array, copied into serversList after each successful response.
     */
    private List serversList1 = new ArrayList<>();
    /**
     * Live entries from the "live" array. Unlike serversList, each response replaces this
     * reference with a newly parsed list.
     */
    private List<Map<String, Object>> liveList = new ArrayList<>();

    /**
     * Null until the first successful home response; the news click handler checks for null before
     * indexing.
     */
    private ArrayList<NotifyModel> dataList;

    private ServersAdapter serversAdapter = null;    //发现的Adapter
    private ListAdapter listAdapter = null;

    /**
     * The three flags below stay empty until notifyCallBack fills them, so a fee click made before
     * then falls through to the final else in ServiceClickListener and shows the reviewing popup.
     */
    private String auth = "";//业主认证状态
    private String isPropertyOrg = "";   //小区是否被物业公司认领
    private String reviewStatus = "";   //小区是否被认证

    private FamilyPopup familyPopup = null;
    private DialogPopup dialogPopup = null;
    private AffirmPopup affirmPopup1 = null;
    private AffirmPopup affirmPopup2 = null;
    private AffirmPopup affirmPopup3 = null;

    /**
     * Customer-service number set by the COMM_FEE_PHONE event. It is shown in the call dialog, and
     * hyphens are stripped before dialing, so "12-34" dials "1234".
     */
    private String phone = "";

    private boolean isAddTab = true;

    private CustomDialog dialog = null;
    /**
     * Built together with tabTitle by initView. Index i of both lists comes from serversList entry
     * i.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabTitle = new ArrayList<>();

    /**
     * Callback for popups that only inform; firing it does nothing.
     */
    private PopupWindowFunction popup = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {

        }
    };

    /**
     * Callback that sends the user to CompleteInformation3Activity from the address-status popups.
     */
    private PopupWindowFunction popupGoAddress = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            CompleteInformation3Activity.show(getActivity());
        }
    };

    /**
     * Callback for the call dialog; dials the stored number with hyphens removed.
     */
    private PopupWindowFunction popupCallPhone = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            AndroidUtil.callPhone(getActivity(), phone.replace("-", ""));
        }
    };

    public static FamilyFragment newInstance() {
        FamilyFragment fragment = new FamilyFragment();
        return fragment;
    }

    /**
     * Dispatches on the event's command string and runs on the main thread, so every branch may
     * touch views. FAMILY_NOTIFY applies data that notifyCallBack has already stored in the
     * fields. COMM_FAMILY_POST starts a new home request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(NotifyEvent.FAMILY_NOTIFY)) {
            // The news list is hidden when the parse produced null or an empty list.
            if (dataList != null && dataList.size() > 0) {
                newsList.setVisibility(View.VISIBLE);
                listAdapter.setDatas(dataList);
            } else {
                newsList.setVisibility(View.GONE);
            }
            // An empty services list leaves the grid adapter with whatever it last held.
            // COMM_FAMILY_POST clears it before each request.
            if (serversList != null && serversList.size() > 0) {
                serversAdapter.setDatas(serversList);
            }
            // The live strip shows only when entries exist. The fragment is registered as the
            // IDynamicSore before init, so the setGridView callback below has a target when each
            // page is built.
            if (liveList != null && liveList.size() > 0) {
                liveFl.setVisibility(View.VISIBLE);
                dynamicSoreView.setiDynamicSore(FamilyFragment.this);
                dynamicSoreView.setGridView(R.layout.viewpager_page).init(liveList);
            } else {
                liveFl.setVisibility(View.GONE);
            }

            // The offscreen limit equals the service count, so with five services every page stays
            // alive on both sides of the current one.
            viewpage.setOffscreenPageLimit(serversList.size());
            viewpage.setNoScroll(true);
            // The adapter gets the same list objects that initView clears and refills on the next
            // line.
            ViewPagerAdapter mAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList, tabTitle);
            initView();
            Log.i(TAG, "fragmentList:" + fragmentList.size());
            viewpage.setAdapter(mAdapter);

            mAdapter.notifyDataSetChanged();
            // setupWithViewPager creates the tabs from the adapter. initTab must run after it,
            // because getTabAt(i) returns null for tabs that do not exist yet.
            tabLayout.setupWithViewPager(viewpage);
            initTab();
            // Exactly four services gives fixed, centered tabs. Any other count uses scrollable
            // tabs.
            if (serversList.size() == 4) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            }
            // Swaps the tab icon between checkedPicPath and picPath as tabs are selected and
            // unselected. tab.getPosition() indexes serversList, so each entry needs both keys;
            // toString on a missing key throws.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.SHOWRING));
                    Glide.with(getActivity()).load(serversList.get(tab.getPosition()).get("checkedPicPath").toString()).override(100, 100).dontAnimate().centerCrop().into((ImageView) tab.getCustomView().findViewById(R.id.item_view));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    Glide.with(getActivity()).load(serversList.get(tab.getPosition()).get("picPath").toString()).placeholder(R.mipmap.image_placehold).override(100, 100).centerCrop().into((ImageView) tab.getCustomView().findViewById(R.id.item_view));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.SHOWRING));
                }
            });
        } else if (event.getCommand().equals(NotifyEvent.LIVELIST)) {
            // 直播列表事件在此不做处理
        } else if (event.getCommand().equals(MaintenanceServiceEvent.COMM_GOTO_ORDER)) {
            // Opens the order screen with argument 1; the textOrder click and addressCallback pass
            // 0.
            OrderActivity.show(getActivity(), 1);
        } else if (event.getCommand().equals(FeeEvent.COMM_FEE_PHONE)) {
            // The message is the JSON string that phoneCallback builds from respInfo. A null parse
            // keeps the previous phone, and a missing key sets it to "".
            Object obj = event.getMessage();
            Map map = JsonHelper.parseObject(obj.toString(), Map.class);
            if (map != null) {
                phone = MapUtil.getString(map, "customerServiceTel", "");
            }
        } else if (event.getCommand().equals(NotifyEvent.COMM_FAMILY_POST)) {
            // Clears the grid and the services list before asking again, so stale services are not
            // shown while the request is in flight.
            serversAdapter.clearDatas();
            serversList.clear();
            model.put("cityName", SharedPreferencesUtil.getInstance().getString("location", ""));
            ProviderFactory.getInstance().home_local_livelist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), "1", "5", model, notifyCallBack);
        }
    }

    /**
     * Inflates the layout and binds views. The page transformer is set once here, before any
     * adapter exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_family, container, false);
        // Kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        viewpage.setPageTransformer(true, new ScaleInTransformer());
        return view;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 不保存实例状态
    }

    //初始化数据
    private void initView() {
        // Builds one MaintenanceServiceFragmentNew per service, from serverName and
        // vendorServerType, and uses serverValue as the page title. An empty serversList leaves
        // the previous pages and titles untouched. Each entry must contain all three keys, or
        // toString throws on null.
        if (serversList.size() != 0) {
            fragmentList.clear();
            tabTitle.clear();
            for (int i = 0; i < serversList.size(); i++) {
                String serverValue = serversList.get(i).get("serverValue").toString();
                String serverName = serversList.get(i).get("serverName").toString();
                String vendorServerType = serversList.get(i).get("vendorServerType").toString();
                fragmentList.add(new MaintenanceServiceFragmentNew(serverName, vendorServerType));
                tabTitle.add(serverValue);
            }
        }
    }


    //初始化Tab
    private void initTab() {
        // Gives each tab a custom icon view. Tab 0 starts with checkedPicPath and is marked
        // selected, because the tab listener reacts only to later changes and would not set the
        // first icon.
        if (serversList.size() != 0) {
            for (int i = 0; i < serversList.size(); i++) {
                // Assumes the tab layout has at least serversList.size() tabs; with fewer,
                // getTabAt returns null and setCustomView throws.
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tablayout, null);
                ImageView title = (ImageView) view.findViewById(R.id.item_view);
                String url = serversList.get(i).get("picPath").toString();
                if (i == 0) {
                    url = serversList.get(i).get("checkedPicPath").toString();
                }
                Glide.with(getActivity()).load(url).placeholder(R.mipmap.image_placehold).override(100, 100).centerCrop().into(title);
                tab.setCustomView(view);
                if (i == 0) {
                    tab.getCustomView().setSelected(true);
                }
            }
        }
    }

    /**
     * viewHandler runs first so the adapters exist before COMM_FAMILY_POST reaches the subscriber,
     * whose serversAdapter.clearDatas would otherwise hit null. The phone request and the home
     * request then run independently.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHandler();
        ProviderFactory.getInstance().MEMBER_statichtml(phoneCallback);
        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.COMM_FAMILY_POST));
    }

    /**
     * Refreshes the ongoing-order dot every time the fragment resumes, because orders can change
     * on other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        ProviderFactory.getInstance().order_count(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), orderCount);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields. Callbacks that arrive later must therefore check
        // them, as orderCount does with ivMsgDot.
        unbinder.unbind();
    }

    /**
     * Creates the dialog and both adapters and attaches click handlers. wyRl and jwhRl open
     * TopicListActivity with 1 and 0 when logged in, and the login screen otherwise.
     */
    private void viewHandler() {
        dialog = new CustomDialog(getActivity(), R.style.dialog);
        //-----------发现----start-------
        serversAdapter = new ServersAdapter(getActivity());
        gview2.setAdapter(serversAdapter);
        gview2.setOnItemClickListener(new ServiceClickListener());
        wyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ProjectUtil.isLogin()) {
                    TopicListActivity.show(getActivity(), 1);
                } else {
                    LoginActivity.show(getActivity());
                }
            }
        });

        jwhRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ProjectUtil.isLogin()) {
                    TopicListActivity.show(getActivity(), 0);
                } else {
                    LoginActivity.show(getActivity());
                }
            }
        });
        //-----------发现----end-------

        //-----------新闻列表----start-------
        //ListView新闻控件
        listAdapter = new ListAdapter(getActivity());
        newsList.setAdapter(listAdapter);
        // The position maps straight into dataList, which is the list last given to the adapter.
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dataList != null) {
                    NewsDetailActivity.show(getActivity(), dataList.get(position));
                }
            }
        });
    }

    /**
     * 设置gridview
     */
    @Override
    public void setGridView(View view, int type, List data) {
        // Builds one page of the live strip; type is the page index. Pages hold four items, so the
        // flat index into liveList is type*4+position; for example, page 2, position 1 opens entry
        // 9.
        List<Map<String, Object>> buttonModels = data;
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        // Lets the live view choose the column count for this page's grid.
        dynamicSoreView.setNumColumns(gridView);
        SortButtonAdapter adapter = new SortButtonAdapter(getActivity(), buttonModels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (liveList != null && liveList.size() > 0) {
                    // Opens the news list titled by the entry's nameCn, using its id; a missing
                    // key gives "".
                    NewsListActivity.show(getActivity(), MapUtil.getString(liveList.get(type * 4 + position), "nameCn", ""), MapUtil.getString(liveList.get(type * 4 + position), "id", ""));
                }
            }
        });
    }

    /**
     * Hands the grant result to FamilyFragmentPermissionsDispatcher, so showCallPhone runs only
     * once CALL_PHONE is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FamilyFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached through showCallPhoneWithPermissionCheck from a fee click when the community has no
     * property organization. The dialog text ends with the current phone value, so it is blank
     * until the phone event has arrived.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showCallPhone() {
        String title = "您的小区未被物业公司认领，暂无法缴费，请联系安居通客服--";
        dialogPopup = new DialogPopup(getActivity(), title + phone, phone, popupCallPhone);
        dialogPopup.showPopupWindow();
    }

    /**
     * PermissionsDispatcher calls this when the user has denied CALL_PHONE before and an
     * explanation should be shown.
     */
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(PermissionRequest request) {
        showRationaleDialog(R.string.permission_call_phone_rationale, request);
    }

    /**
     * The dialog cannot be dismissed, so the user has to choose. Allow calls proceed to ask again,
     * and deny calls cancel to drop the request.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(getActivity()).setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                request.proceed();
            }
        }).setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                request.cancel();
            }
        }).setCancelable(false).setMessage(messageResId).show();
    }

    /**
     * Routes grid clicks by the exact serverValue text. The fee entry needs a login, then auth
     * "T", then isPropertyOrg "T", then reviewStatus "T" before FeeActivity opens. For example,
     * auth "T", isPropertyOrg "T" and reviewStatus "F" show the not-passed popup, while
     * isPropertyOrg "F" leads to the call dialog.
     */
    private class ServiceClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
            // The grid position indexes serversList, which is the same list given to
            // serversAdapter.
            Map itmeMap = serversList.get(position);
            if (itmeMap.get("serverValue").toString().equals("物业缴费")) {
                if (ProjectUtil.isLogin()) {
                    if (auth.equals("T")) {
                        if (isPropertyOrg.equals("T")) {
                            if (reviewStatus.equals("T")) {
                                FeeActivity.show(getActivity(), "物业缴费");
                            } else if (reviewStatus.equals("F")) {
                                affirmPopup1 = new AffirmPopup(getActivity(), R.string.address_messgae_nopass, popup);
                                affirmPopup1.showPopupWindow();

                            } else {
                                affirmPopup2 = new AffirmPopup(getActivity(), R.string.address_messgae_reviewing, popup);
                                affirmPopup2.showPopupWindow();
                            }
                        } else {
                            FamilyFragmentPermissionsDispatcher.showCallPhoneWithPermissionCheck(FamilyFragment.this);
                        }
                    } else if (auth.equals("F")) {
                        familyPopup = new FamilyPopup(getActivity(), R.string.address_messgae_nopass, popupGoAddress);
                        familyPopup.showPopupWindow();
                    } else if (auth.equals("U")) {
                        familyPopup = new FamilyPopup(getActivity(), R.string.address_messgae_unreviewed, popupGoAddress);
                        familyPopup.showPopupWindow();
                    } else {
                        affirmPopup3 = new AffirmPopup(getActivity(), R.string.address_messgae_reviewing, popup);
                        affirmPopup3.showPopupWindow();
                    }
                } else {
                    LoginActivity.show(getActivity());
                }
            } else if (itmeMap.get("serverValue").toString().equals("邻里帮帮")) {
                NeighborhoodHelpActivity.show(getActivity());
            } else {
                Log.i(TAG, "servesValue" + itmeMap.get("serverValue").toString());
                // Every other service opens MaintenanceServiceActivity with its serverValue and
                // serverName.
                MaintenanceServiceActivity.show(getActivity(), itmeMap.get("serverValue").toString(), itmeMap.get("serverName").toString());
            }

        }
    }

    /**
     * Maps pages 0 to 3 onto the four radio buttons; higher positions leave the group as it is.
     */
    private class myOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    radiogroup.check(R.id.rb_qt);
                    break;
                case 1:
                    radiogroup.check(R.id.rb_wx);
                    break;
                case 2:
                    radiogroup.check(R.id.rb_qx);
                    break;
                case 3:
                    radiogroup.check(R.id.rb_fw);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * The reverse mapping: each button posts SHOWRING, then jumps to its page without animation.
     * Any other id does nothing.
     */
    private class myCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_qt:
                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.SHOWRING));
                    viewpage.setCurrentItem(0, false);
                    break;
                case R.id.rb_wx:
                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.SHOWRING));
                    viewpage.setCurrentItem(1, false);
                    break;
                case R.id.rb_qx:
                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.SHOWRING));
                    viewpage.setCurrentItem(2, false);
                    break;
                case R.id.rb_fw:
                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.SHOWRING));
                    viewpage.setCurrentItem(3, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Order entry: logged-in users see the order screen with argument 0; others go to login with
     * the transition animation turned off.
     */
    @OnClick(R.id.textOrder)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textOrder:
                if (ProjectUtil.isLogin()) {
                    OrderActivity.show(getActivity(), 0);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                }
                break;
        }
    }

    /**
     * Responses wrap errorInfo and respInfo as JSON strings inside the body, so each one is parsed
     * a second time. errorCode "1" means success. "10004" and "10001" show the message and log
     * out; other codes are ignored here.
     */
    private StringCallback orderCount = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);

        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Log.i(TAG, "订单通知" + response.body().toString());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")) {
                    // Sets the dot from ongoingOrderCount: "0" hides it, "3" shows it, and an
                    // empty value leaves it unchanged. The null check covers a response that
                    // arrives after the views were unbound.
                    String ongoingOrderCount = MapUtil.getString(respMap, "ongoingOrderCount", "");
                    if (!TextUtils.isEmpty(ongoingOrderCount) && ivMsgDot != null) {
                        if (ongoingOrderCount.equals("0")) {
                            ivMsgDot.setVisibility(View.GONE);
                        } else {
                            ivMsgDot.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (success.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    // Unlike the 10001 branch, this logout passes no message.
                    ProjectUtil.outLogin(getActivity());
                } else if (success.equals("10001")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                }

            }
        }
    };

    //数据请求接口
    private StringCallback notifyCallBack = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);

        }

        // Logs the body before the status check, then parses the same envelope as the other
        // callbacks. On success it stores every field and posts FAMILY_NOTIFY, so the views are
        // rebuilt in the subscriber and not here. Any code other than 1, 10004 or 10001 only shows
        // a toast.
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "管家" + response.body().toString());
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")) {
                    // The news entries sit one level deeper, as a "list" string inside
                    // bizNotifyInfo.
                    Map bizNotifyInfoMap = JsonHelper.parseObject(MapUtil.getString(respMap, "bizNotifyInfo", ""), Map.class);
                    auth = MapUtil.getString(respMap, "auth", "");
                    isPropertyOrg = MapUtil.getString(respMap, "isPropertyOrg", "");
                    reviewStatus = MapUtil.getString(respMap, "reviewStatus", "");
                    dataList = (ArrayList<NotifyModel>) JsonHelper.parseArray(MapUtil.getString(bizNotifyInfoMap, "list", ""), NotifyModel.class);
                    serversList1 = JsonHelper.parseArray(MapUtil.getString(respMap, "servers", ""), Map.class);
                    Log.i(TAG, serversList1.toString());
                    // Clearing and refilling keeps the same list object that the grid adapter and
                    // tab handlers were given.
                    serversList.clear();
                    serversList.addAll(serversList1);
                    List liveList1 = JsonHelper.parseArray(MapUtil.getString(respMap, "live", ""), Map.class);
                    liveList = liveList1;
                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.FAMILY_NOTIFY));
                } else if (success.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else if (success.equals("10001")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }

            }
        }
    };

    //获取客服电话
    private StringCallback phoneCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            // On success, respInfo is serialized back to JSON and sent as COMM_FEE_PHONE, and the
            // subscriber reads customerServiceTel from it.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")) {
                    EventBus.getDefault().post(new FeeEvent(FeeEvent.COMM_FEE_PHONE, JsonHelper.toJSONString(respMap)));
                } else if (success.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else if (success.equals("10001")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                }
            }

        }
    };

    private StringCallback addressCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            // Handles an address-status response. On success it first stores addrStatus, even when
            // empty, under the "before_token" preference key.
            if (response.code() == 200) {
                Log.i(TAG, "地址状态" + response.body().toString());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")) {
                    String addrStatus = MapUtil.getString(respMap, "addrStatus", "");
                    SharedPreferencesUtil.getInstance().setString("before_token", addrStatus);
                    if (!TextUtils.isEmpty(addrStatus)) {
                        // "U" and "F" offer the address form, "T" opens the order screen with 0,
                        // and any other non-empty value shows the reviewing popup. An empty status
                        // shows nothing.
                        switch (addrStatus) {
                            case "U":
                                familyPopup = new FamilyPopup(getActivity(), R.string.address_messgae_unreviewed, popupGoAddress);
                                familyPopup.showPopupWindow();
                                break;
                            case "F":
                                familyPopup = new FamilyPopup(getActivity(), R.string.address_messgae_nopass, popupGoAddress);
                                familyPopup.showPopupWindow();
                                break;
                            case "T":
                                OrderActivity.show(getActivity(), 0);
                                break;
                            default:
                                affirmPopup3 = new AffirmPopup(getActivity(), R.string.address_messgae_reviewing, popup);
                                affirmPopup3.showPopupWindow();
                                break;

                        }
                    }
                } else if (success.equals("10004")) {
                    // Both error codes show the message and log out with it, the same as in
                    // phoneCallback.
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else if (success.equals("10001")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                }
            }
        }
    };
}
