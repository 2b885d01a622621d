/*
 * Builds the home screen, fills it from one home-index request and re-requests that data whenever
 * a UserEvent.COMMAND_USER command reaches its event handler. onResume, pull-to-refresh and a
 * successful red-packet claim each post that command, and the handler clears the local lists and
 * calls msg_index with the stored account, token and city. The response callback then fills the
 * two adapters, the banner, the red-packet card and the message badge, and finally posts
 * MyEvent.HOME_INDEX. A one-shot AMap location fix stores the city in preferences, and the next
 * request reads it from there. viewHandler must run before any response arrives because the
 * callback writes into the adapters it creates, and onDestroyView unbinds the views and releases
 * the location client.
 */
package com.quarevex.member.activity.homepage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.AddressManagementActivity;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.my.NeighborhoodHelpDetailActivity;
import com.quarevex.member.activity.my.PersonalInformationActivity;
import com.quarevex.member.activity.my.TaskDetailActivity;
import com.quarevex.member.activity.neighbours.DetailsActivty;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.activity.steward.DetailActivity;
import com.quarevex.member.activity.steward.NewsDetailActivity;
import com.quarevex.member.adapter.HomeActivityAdapter;
import com.quarevex.member.adapter.HomeEveryOneAdapter;
import com.quarevex.member.adapters.HomeHotAdapter;
import com.quarevex.member.bean.FatCatBean;
import com.quarevex.member.bean.HomePageActivityBean;
import com.quarevex.member.bean.MemberReturn;
import com.quarevex.member.bean.NegghboursBigNgModel;
import com.quarevex.member.bean.NotifyModel;
import com.quarevex.member.data.DataServer;
import com.quarevex.member.event.MyEvent;
import com.quarevex.member.event.UserEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.loader.GlideImageLoader;
import com.quarevex.member.util.recyclerinterface.OnRecyclerItemClickListener;
import com.quarevex.member.widget.AffirmPopup;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.popup.RedPacketsFinishPopup;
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
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 首页
 */
@RuntimePermissions
public class HomeFragment extends BaseFragment {
  /**
   * Intent extra key under which an activity's id, as a string, is passed to DetailsActivty.
   */
  public static final String MODELID = "modelid";
  private static final String TAG = "HomeFragment";
  @BindView(R.id.ivMsg) ImageView ivMsg;
  @BindView(R.id.ivMsgDot) TextView ivMsgDot;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.activity_recycler) RecyclerView activityRecycler;
  @BindView(R.id.banner) Banner banner;
  @BindView(R.id.smartRefreshLayout) SmartRefreshLayout smartRefreshLayout;
  @BindView(R.id.scrollview) NestedScrollView scrollview;
  @BindView(R.id.image_daka) ImageView imageDaka;
  @BindView(R.id.iv_dkmore) ImageView ivDkmore;
  @BindView(R.id.rl_lydk) RelativeLayout rlLydk;
  @BindView(R.id.txtTitle1More) TextView txtTitle1More;
  @BindView(R.id.rl_homeactive) RelativeLayout rlHomeactive;
  @BindView(R.id.txtTitle2More) TextView txtTitle2More;
  @BindView(R.id.cardView) CardView cardView;
  @BindView(R.id.txtTitle3More) TextView txtTitle3More;
  @BindView(R.id.ivAd) ImageView ivAd;
  @BindView(R.id.txtRedStatus) TextView txtRedStatus;
  @BindView(R.id.txtRedWars) TextView txtRedWars;
  @BindView(R.id.iv_gg) ImageView ivGg;
  @BindView(R.id.txtTitle1) TextView txtTitle1;
  @BindView(R.id.txtTitle2) TextView txtTitle2;
  @BindView(R.id.txtTitle3) TextView txtTitle3;
  @BindView(R.id.ll_homeZcm) LinearLayout llHomeZcm;
  @BindView(R.id.flSubOne) FrameLayout flSubOne;
  @BindView(R.id.flSubTwo) FrameLayout flSubTwo;
  private Unbinder unbinder;
  private CustomDialog dialog;
  private FatCatBean fatCatBean;
  private List<FatCatBean> fatCatBeanList;
  private AMapLocationClient locationClient = null;
  private AMapLocationClientOption locationOption = null;
  private MemberReturn memberModel = null;
  /**
   * images and urls are rebuilt together from bannerList, so urls.get(i) is the click target of
   * banner image i.
   */
  private ArrayList<String> images = new ArrayList<>();
  private ArrayList<String> urls = new ArrayList<>();
  /**
   * Filled with five fixed labels in viewHandler and passed to the banner as its titles.
   */
  private ArrayList<String> titles = new ArrayList<>();
  /**
   * One inner list per element of the response's localHomeList array; the event handler clears it
   * before each request and the callback appends, so it holds only the latest load.
   */
  private List<List<Map<String, Object>>> localHomeList = new ArrayList<>();
  private List<Map<String, Object>> homeList = new ArrayList<>();
  /**
   * Reused parameters for the home-index request; each COMMAND_USER event overwrites cityName and
   * adTaskCnt before sending.
   */
  private HashMap<String, Object> model = new HashMap<>();
  private HomeEveryOneAdapter everyOneAdapter = null;
  private HomeActivityAdapter activityAdapter = null;
  /**
   * Receives at most the first two activities when the response has more than two.
   */
  private List<HomePageActivityBean> activityList2 = new ArrayList<>();
  private RedPacketsFinishPopup finishPopup = null;
  private FamilyPopup familyPopup = null;
  private AffirmPopup affirmPopup3 = null;
  private List<HomePageActivityBean> activityList;
  private List<NegghboursBigNgModel> dakaList;
  private HomeHotAdapter homeHotAdapter;
  private PopupWindowFunction popup = new PopupWindowFunction() {
    @Override public void popupWinFunction(Object objectData) {

    }
  };
  /**
   * Opens CompleteInformation3Activity when a popup built with it fires.
   */
  private PopupWindowFunction popupGoAddress = new PopupWindowFunction() {
    @Override public void popupWinFunction(Object objectData) {
      CompleteInformation3Activity.show(getActivity());
    }
  };

  /**
   * Handles the response to claiming the home red packet (member_receivetasks).
   */
  private StringCallback finshCallback = new StringCallback() {
    @Override public void onError(Response<String> response) {
      super.onError(response);
    }

    @Override public void onSuccess(Response<String> response) {
      Log.i(TAG, "点击红包" + response.body().toString());
      // Only an HTTP 200 body is parsed; errorInfo and respInfo arrive as JSON strings and are
      // parsed again into nested maps.
      if (response.code() == 200) {
        Log.d(TAG, "onSuccess: " + response.body());
        Map map = JsonHelper.parseObject(response.body(), Map.class);
        Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
        Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
        String success = MapUtil.getString(errorMap, "errorCode", "");
        String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
        // Code "1" reloads the home data through COMMAND_USER and shows the finished-packet popup
        // with the task's company name and range, and its button opens FortuneCatMoreActivity;
        // code "10004" shows the message and logs out; any other code only shows the message.
        switch (success) {
          case "1":
            EventBus.getDefault().post(new UserEvent(UserEvent.COMMAND_USER));
            Map adTaskMap = JsonHelper.parseObject(MapUtil.getString(respMap, "adTask"), Map.class);
            finishPopup =
                new RedPacketsFinishPopup(getActivity(), 1, MapUtil.getString(adTaskMap, "adCompanyName"),
                    MapUtil.getString(adTaskMap, "redRangeStr"), "继续抢红包",
                    new PopupWindowFunction() {
                      @Override public void popupWinFunction(Object objectData) {
                        FortuneCatMoreActivity.show(getActivity());
                      }
                    });
            finishPopup.showPopupWindow();
            break;
          case "10004":
            ToastUtils.showShort(errorMessage);
            ProjectUtil.outLogin(getActivity(), "");
            break;
          default:
            ToastUtils.showShort(errorMessage);
            break;
        }
      }
    }
  };
  /**
   * Handles the home-index response and is the only place the home sections are filled.
   */
  private StringCallback callback = new StringCallback() {
    @Override public void onError(Response<String> response) {
      super.onError(response);
    }

    @Override public void onSuccess(Response<String> response) {
      Log.i(TAG, "首页：" + response.body().toString());
      Log.i(TAG, "tester" + SharedPreferencesUtil.getInstance().getString("complete_information", ""));
      if (response.code() == 200) {
        Map map = JsonHelper.parseObject(response.body(), Map.class);
        Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
        Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
        String success = MapUtil.getString(errorMap, "errorCode", "");
        String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
        // Only errorCode "1" fills the screen; "10004" shows the message and logs out, and "10001"
        // does nothing.
        if (success.equals("1")) {
          // The view may be gone by the time the request returns; the bound views are then
          // unusable, so nothing is touched.
          if (getView() == null) {
            return;
          }

          //活动列表数据
          activityList =
              JsonHelper.parseArray(MapUtil.getString(respMap, "activityList", ""), HomePageActivityBean.class);
          //个人信息数据
          memberModel = JsonHelper.parseObject(MapUtil.getString(respMap, "member", ""), MemberReturn.class);
          //近邻打卡数据
          dakaList =
              JsonHelper.parseArray(MapUtil.getString(respMap, "dakaList", ""), NegghboursBigNgModel.class);
          //招财猫数据
          fatCatBeanList =
              JsonHelper.parseArray(MapUtil.getString(respMap, "adTaskList", ""), FatCatBean.class);
          // Stores the review status under "before_token" and the family id that the ADDR_DTL
          // banner branch later reads, then shows the message badge with its count only when isMsg
          // is "1".
          if(memberModel!= null){
            SharedPreferencesUtil.getInstance()
                .setString("before_token",memberModel.getReviewStatus());
            SharedPreferencesUtil.getInstance().setString("memberFamilyId", memberModel.getMemberFamilyId());
            if ("1".equals(memberModel.getIsMsg())) {
              ivMsgDot.setVisibility(View.VISIBLE);
              ivMsgDot.setText(memberModel.getSysMsgCount());
            } else {
              ivMsgDot.setVisibility(View.GONE);
            }
          }
          // The parsed list goes to the adapter as is, which can be null when dakaList is absent.
          everyOneAdapter.setNewData(dakaList);
          // More than two activities are cut to the first two, for example five items give
          // activityList2 holding indexes 0 and 1; two or fewer are shown unchanged. activityList2
          // is cleared first so reloads don't accumulate.
          if (activityList != null && activityList.size() > 2) {
            activityList2.clear();
            for (int i = 0; i < 2; i++) {
              activityList2.add(activityList.get(i));
            }
            activityAdapter.setNewData(activityList2);
          } else {
            activityAdapter.setNewData(activityList);
          }
          // Only the first task is shown, and fatCatBean keeps it for the card click handlers;
          // with no tasks the whole section is hidden.
          if (fatCatBeanList != null && fatCatBeanList.size() > 0) {
            fatCatBean = fatCatBeanList.get(0);
            llHomeZcm.setVisibility(View.VISIBLE);
            // Loads the ad picture at 516×245 pixels with a placeholder while loading.
            Glide.with(getActivity())
                .load(fatCatBean.getAdPicPath0())
                .override(516, 245)
                .fitCenter()
                .placeholder(R.mipmap.image_placehold)
                .into(ivAd);
            // Status "1" is the only claimable state, shown with the red button; "2" and "3" share
            // the grey style with different text, and any other value shows as ended.
            switch (fatCatBean.getAdTaskStatus()) {
              case "1":
                txtRedWars.setText("抢红包");
                txtRedWars.setTextColor(getActivity().getResources().getColor(R.color.red_hb_white));
                ivGg.setBackgroundResource(R.mipmap.bt_red_hb);
                break;
              case "2":
                txtRedWars.setText("已抢完");
                txtRedWars.setTextColor(getActivity().getResources().getColor(R.color.gray_white_less));
                ivGg.setBackgroundResource(R.mipmap.bt_gray_hbz);
                break;
              case "3":
                txtRedWars.setText("已领取");
                txtRedWars.setTextColor(getActivity().getResources().getColor(R.color.gray_white_less));
                ivGg.setBackgroundResource(R.mipmap.bt_gray_hbz);
                break;
              default:
                txtRedWars.setText("已结束");
                txtRedWars.setTextColor(getActivity().getResources().getColor(R.color.gray_white_less));
                ivGg.setBackgroundResource(R.mipmap.bt_gray_hbz);
                break;
            }
          } else {
            llHomeZcm.setVisibility(View.GONE);
          }
          // The activity section is shown only when at least one activity came back.
          if (activityList != null && activityList.size() != 0) {
            rlHomeactive.setVisibility(View.VISIBLE);
          } else {
            rlHomeactive.setVisibility(View.GONE);
          }

          // The check-in section is hidden both when the list is missing and when it is empty.
          if (dakaList != null) {
            if (dakaList.size() <= 0) {
              rlLydk.setVisibility(View.GONE);
            } else {
              rlLydk.setVisibility(View.VISIBLE);
            }
          } else {
            rlLydk.setVisibility(View.GONE);
          }

          //轮播图
          List bannerList = JsonHelper.parseArray(MapUtil.getString(respMap, "bannerList", ""), Map.class);
          // Both lists are cleared and refilled in the same loop so each image index still points
          // to its own url.
          if (bannerList != null) {
            images.clear();
            urls.clear();
            for (int i = 0; i < bannerList.size(); i++) {
              HashMap<String, Object> hashMap = (HashMap<String, Object>) bannerList.get(i);
              images.add(MapUtil.getString(hashMap, "APP_MEMBER_HOME_SLIDER_PATH"));
              urls.add(MapUtil.getString(hashMap, "url"));
            }
            Log.i(TAG, "images:" + images.toString());
            banner.setImages(images)
                .setBannerTitles(titles)
                .setBannerStyle(1)
                .setImageLoader(new GlideImageLoader())
                .setIndicatorGravity(6)
                .setBannerAnimation(Transformer.Default)
                .setDelayTime(5000)
                .setOnBannerListener(new OnBannerListener() {
                  @Override public void OnBannerClick(int position) {
                    // The banner's url value chooses the target: four fixed keys open app screens,
                    // and any other value is passed as the "url" extra to LotteryActivity.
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
                        String memberFamilyId =
                            SharedPreferencesUtil.getInstance().getString("memberFamilyId");
                        // A missing family id or "0" sends the user to complete their information
                        // with type 3 instead of the address list.
                        if (TextUtils.isEmpty(memberFamilyId) || memberFamilyId.equals("0")) {
                          Intent intent = new Intent(getActivity(), CompleteInformation3Activity.class);
                          intent.putExtra("type", 3);
                          startActivity(intent);
                        } else {
                          startActivity(new Intent(getActivity(), AddressManagementActivity.class));
                        }
                        break;
                      default:
                        Intent intent = new Intent(getActivity(), LotteryActivity.class);
                        intent.putExtra("url", urls.get(position));
                        startActivity(intent);
                        break;
                    }
                  }
                })
                .start();
          }
          // Each element of localHomeList is itself parsed as an array of maps, for example
          // [[{a},{b}],[{c}]] adds two inner lists of sizes 2 and 1.
          JSONArray jsonArray = JsonHelper.parseArray(MapUtil.getString(respMap, "localHomeList", ""));
          if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
              List<Map<String, Object>> mapList = new ArrayList<>();
              List jlist = JsonHelper.parseArray(jsonArray.get(i).toString(), Map.class);
              for (int j = 0; j < jlist.size(); j++) {
                Map<String, Object> jmap = (Map<String, Object>) jlist.get(j);
                mapList.add(jmap);
              }
              localHomeList.add(mapList);
            }
          }

          // Posted only after a successful load; the event handler answers it with
          // DataServer.getSampleData(4).
          EventBus.getDefault().post(new MyEvent(MyEvent.HOME_INDEX));
        } else if (success.equals("10004")) {
          ToastUtils.showShort(errorMessage);
          ProjectUtil.outLogin(getActivity(), errorMessage);
        } else if (success.equals("10001")) {
        }
      }
    }
  };

  public static HomeFragment newInstance() {
    HomeFragment fragment = new HomeFragment();
    return fragment;
  }

  /**
   * COMMAND_USER resets the lists and requests fresh home data; HOME_INDEX arrives after each
   * successful load.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(BaseProjectEvent event) {
    if (event.getCommand().equals(UserEvent.COMMAND_USER)) {
      localHomeList.clear();
      homeList.clear();
      // City comes from the "location" preference that the location listener writes, and stays ""
      // until a fix has succeeded.
      model.put("cityName", SharedPreferencesUtil.getInstance().getString("location", ""));
      model.put("adTaskCnt", "1");
      ProviderFactory.getInstance()
          .msg_index(SharedPreferencesUtil.getInstance().getAccount(),
              SharedPreferencesUtil.getInstance().getToken(), model, callback);
    } else if (event.getCommand().equals(MyEvent.HOME_INDEX)) {
      DataServer.getSampleData(4);
    }
  }

  /**
   * Views are bound here and released through unbinder in onDestroyView.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_home, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  /**
   * viewHandler runs first so the adapters exist before any response callback; initLocation only
   * prepares the client and doesn't start a fix.
   */
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewHandler();
    initLocation();
  }

  @Override public void onResume() {
    super.onResume();
    // Posting on every resume reloads the home data each time the fragment comes back to the
    // front.
    EventBus.getDefault().post(new UserEvent(UserEvent.COMMAND_USER));
  }

  @Override public void onStart() {
    super.onStart();
    // Banner autoplay follows the visible lifetime: started in onStart, stopped in onStop.
    banner.startAutoPlay();
  }

  @Override public void onStop() {
    super.onStop();
    banner.stopAutoPlay();
  }

  /**
   * Runs only once both location permissions are granted, and relies on initLocation having
   * created the client.
   */
  @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
  void showLocation() {
    startLocation();
  }

  /**
   * Called before the location request when an explanation should be shown; the dialog decides
   * whether the request proceeds.
   */
  @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
  void showRationaleForLocation(PermissionRequest request) {
    showRationaleDialog(R.string.permission_location_rationale, request);
  }

  @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
  void showReadPhoneState() {
  }

  @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
  void showRationaleForReadPhoneState(PermissionRequest request) {
    showRationaleDialog(R.string.permission_read_phone_state, request);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    HomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  private void viewHandler() {
    dialog = new CustomDialog(getActivity(), R.style.dialog);
    scrollview.smoothScrollTo(0, 20);
    titles.add("1");
    titles.add("2");
    titles.add("3");
    titles.add("4");
    titles.add("5");
    //everyone的适配器
    everyOneAdapter = new HomeEveryOneAdapter(R.layout.item_home_everyone);
    // Check-in items are laid out four per row.
    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    recyclerView.setAdapter(everyOneAdapter);
    recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
      @Override public void onItemClick(RecyclerView.ViewHolder vh) {
        int position = vh.getAdapterPosition();
        Log.i(TAG, "position:" + position);
        // Only the item at adapter position 4, the fifth cell, opens the check-in list; taps on
        // other positions do nothing.
        if (position == 4) {
          NeighboursBigNgActivityNew.show(getActivity());
        }
      }

      @Override public void onItemLongClick(RecyclerView.ViewHolder vh) {
      }
    });
    //活动的适配器
    activityAdapter = new HomeActivityAdapter(R.layout.item_home_activity);
    // Two columns, matching the cap of two activities.
    activityRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    activityRecycler.setAdapter(activityAdapter);
    activityRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(activityRecycler) {
      @Override public void onItemClick(RecyclerView.ViewHolder vh) {
        int position = vh.getAdapterPosition();
        Log.i(TAG, "position:" + position);
        Intent inten = new Intent(getActivity(), DetailsActivty.class);
        // The id is read from activityList rather than from the adapter's list; since
        // activityList2 copies the first two items in order, positions 0 and 1 point to the same
        // activities.
        inten.putExtra(MODELID, String.valueOf(activityList.get(position).getId()));
        startActivity(inten);
      }

      @Override public void onItemLongClick(RecyclerView.ViewHolder vh) {
      }
    });
    // Load-more is off; a pull reloads through COMMAND_USER and closes the indicator after 2000 ms
    // whatever the request's outcome.
    smartRefreshLayout.setEnableLoadmore(false);
    smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshlayout) {
        EventBus.getDefault().post(new UserEvent(UserEvent.COMMAND_USER));
        refreshlayout.finishRefresh(2000);
      }
    });
  }

  /**
   * Views are unbound and the location client destroyed, so nothing here may touch bound views
   * after this.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    destroyLocation();
  }

  @OnClick({
      R.id.iv_dkmore, R.id.ivMsg, R.id.txtTitle1More, R.id.txtTitle2More, R.id.txtTitle3More, R.id.cardView,
      R.id.flSubOne, R.id.flSubTwo
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_dkmore:
        NeighboursBigNgActivityNew.show(getActivity());
        break;
      case R.id.ivMsg://点击消息中心
        // The message centre needs a logged-in user; otherwise the login screen opens.
        if (ProjectUtil.isLogin()) {
          MessageActivity.show(getActivity());
        } else {
          LoginActivity.show(getActivity());
        }
        break;
      case R.id.txtTitle1More:
        NeighboursBigNgActivityNew.show(getActivity());
        break;
      case R.id.txtTitle2More://跳转到众筹更多
        startActivity(new Intent(getActivity(), CrowdHomeActivty.class));
        break;
      case R.id.txtTitle3More://跳转到招财猫列表
        FortuneCatMoreActivity.show(getActivity());
        break;
      case R.id.cardView:
        // The card and the first sub-area both open the task detail, with the flag true only when
        // the task status is "1".
        if (fatCatBean.getAdTaskStatus().equals("1")) {
          TaskDetailActivity.show(getActivity(), fatCatBean.getId(), true);
        } else {
          TaskDetailActivity.show(getActivity(), fatCatBean.getId(), false);
        }
        break;
      case R.id.flSubOne:
        if (fatCatBean.getAdTaskStatus().equals("1")) {
          TaskDetailActivity.show(getActivity(), fatCatBean.getId(), true);
        } else {
          TaskDetailActivity.show(getActivity(), fatCatBean.getId(), false);
        }
        break;
      case R.id.flSubTwo:
        // A claim is sent only for a claimable task; the local model shadows the field, so the
        // home-request parameters stay unchanged.
        if (fatCatBean.getAdTaskStatus().equals("1")) {
          HashMap<String, Object> model = new HashMap<>();
          model.put("adTaskId", fatCatBean.getId());
          ProviderFactory.getInstance()
              .member_receivetasks(SharedPreferencesUtil.getInstance().getAccount(),
                  SharedPreferencesUtil.getInstance().getToken(), model, finshCallback);
        }
        break;
    }
  }

  /**
   * 跳转类型
   */
  private void typeSelect(int pos) {
    // The inner list at pos is chosen and its first map's "type" selects the destination; a type
    // outside the five cases does nothing.
    Map<String, Object> map = localHomeList.get(pos).get(0);
    switch (MapUtil.getString(map, "type")) {
      case "LOCAL":
        // LOCAL needs a non-empty id and passes both id and tid to DetailActivity.
        if (!MapUtil.getString(map, "id", "").equals("")) {
          DetailActivity.show(getActivity(), String.valueOf(MapUtil.getString(map, "id")),
              String.valueOf(MapUtil.getString(map, "tid")));
        }
        break;
      case "IM":
        break;
      case "INFO":
        // The map is written to JSON and parsed back into a NotifyModel so the news screen gets a
        // typed object.
        NotifyModel notifyModel = JsonHelper.parseObject(JsonHelper.toJSONString(map), NotifyModel.class);
        if (notifyModel != null) {
          NewsDetailActivity.show(getActivity(), notifyModel);
        }
        break;
      case "SET":
        String content = MapUtil.getString(map, "title");
        if (content != null && !content.equals("")) {
          Pattern p = Pattern.compile("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");
          if (p.matcher(content).matches()) {
            Uri uri = Uri.parse(content);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
          }
        }
        break;
      case "HELP":
        if (!MapUtil.getString(map, "id", "").equals("")) {
          NeighborhoodHelpDetailActivity.show(getActivity(), MapUtil.getString(map, "id", ""));
        }
        break;
    }
  }

  /**
   * The dialog can't be dismissed, so one of the two buttons must be chosen: allow resumes the
   * permission request and deny cancels it.
   */
  private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
    new AlertDialog.Builder(getActivity()).setPositiveButton(R.string.button_allow,
        new DialogInterface.OnClickListener() {
          @Override public void onClick(@NonNull DialogInterface dialog, int which) {
            request.proceed();
          }
        }).setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
      @Override public void onClick(@NonNull DialogInterface dialog, int which) {
        request.cancel();
      }
    }).setCancelable(false).setMessage(messageResId).show();
  }

  //高德地图定位
  private void initLocation() {
    //初始化client
    locationClient = new AMapLocationClient(getActivity());
    // The client is given its options and listener here but not started; a fix begins only in
    // startLocation.
    locationOption = getDefaultOption();
    //设置定位参数
    locationClient.setLocationOption(locationOption);
    // 设置定位监听
    locationClient.setLocationListener(locationListener);
  }

  /**
   * Options are applied again before each start, then one fix is requested.
   */
  private void startLocation() {
    // 设置定位参数
    locationClient.setLocationOption(locationOption);
    // 启动定位
    locationClient.startLocation();
  }

  // 定位监听
  AMapLocationListener locationListener = new AMapLocationListener() {
    // Only a result with error code 0 updates the stored city; a null result shows a toast, and a
    // non-zero error code is ignored.
    @Override public void onLocationChanged(AMapLocation aMapLocation) {
      if (aMapLocation != null) {
        if (aMapLocation.getErrorCode() == 0) {
          Log.d(TAG, "onLocationChanged: " + aMapLocation.getCity());
          SharedPreferencesUtil.getInstance().setString("location", aMapLocation.getCity());
        }
      } else {
        ToastUtils.showShort("定位失败");
      }
    }
  };

  // 停止定位
  private void stopLocation() {
    // Needs a live client, so it must not run after destroyLocation has cleared it.
    locationClient.stopLocation();
  }

  /**
   * The null check makes repeated calls harmless; both fields are cleared once the client is
   * destroyed.
   */
  private void destroyLocation() {
    if (null != locationClient) {
      locationClient.onDestroy();
      locationClient = null;
      locationOption = null;
    }
  }

  // 默认的定位参数
  private AMapLocationClientOption getDefaultOption() {
    // High-accuracy, single-fix options with a 30000 ms network timeout, and address lookup on so
    // that getCity is filled.
    AMapLocationClientOption mOption = new AMapLocationClientOption();
    mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
    mOption.setGpsFirst(false);//设置是否gps优先
    mOption.setHttpTimeOut(30000);//设置网络请求超时时间
    mOption.setInterval(2000);//设置定位间隔
    mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
    mOption.setOnceLocation(true);//设置是否单次定位
    mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
    // This setter is static, so the protocol applies to every AMap location client in the process,
    // not just this option object.
    AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
    mOption.setSensorEnable(false);//设置是否使用传感器
    mOption.setWifiScan(true); //设置是否开启wifi扫描
    mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
    return mOption;
  }
}
