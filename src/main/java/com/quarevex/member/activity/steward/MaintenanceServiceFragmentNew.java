/*
 * Loads a vendor's service items, shows them both as a grid and on a rotating ring, and starts the
 * order flow when an item is tapped. onResume requests the items through home_items, and
 * serviceItemCallBack replaces datalist, rebuilds the grid adapter and hands up to six item
 * pictures to the ring. A tap in the grid or on the ring stores the item in selectServers and
 * calls showPopup. showPopup asks the server whether an order may be placed and, by error code,
 * opens SelectMapActivity2 directly or after a confirmation popup, shows a message, or logs out. A
 * second chain (isAddrVerification, initAddressCallback, addrJudge, addrUpdataCallBack) checks the
 * member's address review status, shares the CustomDialog built in onResume, and also returns to
 * showPopup once the address passes.
 */
package com.quarevex.member.activity.steward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.activity.community.CommunityHousekeeperActivity;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.steward.turntable.CircleImageView;
import com.quarevex.member.activity.steward.turntable.CircleLayout;
import com.quarevex.member.activity.steward.turntable.RotateAngle;
import com.quarevex.member.adapter.StewardGridViewAdapter;
import com.quarevex.member.bean.BillBean;
import com.quarevex.member.bean.MemberAddrBean;
import com.quarevex.member.bean.MemberAddrModel;
import com.quarevex.member.bean.OrderModel;
import com.quarevex.member.bean.RealTimeBean;
import com.quarevex.member.event.MaintenanceServiceEvent;
import com.quarevex.member.event.NotifyEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectEvent;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.AffirmPopup;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.WhewView;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.AddrSecletPBPopup;
import com.quarevex.member.widget.popup.AddrSecletPopup;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.LoginFailedDialogPopup;
import com.quarevex.member.widget.popup.PopupItemWindowFunction;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.popup.RadarPopup;
import com.quarevex.member.widget.popup.ShangjiaDialogPopup;
import com.quarevex.member.widget.popup.TimeLimitDialogPopup;
import com.quarevex.member.widget.treelist.AddrSubmitPopup;
import com.taldevo.util.android.AndroidAppInfo;
import com.taldevo.util.android.fragment.BaseFragment;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务设置 V
 */
@SuppressLint("ValidFragment")
public class MaintenanceServiceFragmentNew extends BaseFragment implements CircleLayout.OnItemSelectedListener, CircleLayout.OnItemClickListener, RotateAngle {

    private static final String TAG = "MaintenanceServiceFragmentNew";
    /**
     * Intent extra keys that the static show method writes for MaintenanceServiceActivity.
     */
    private static final String SELECT_MENU = "tableNumber";
    private static final String SELECT_MENU1 = "tableNumber1";
    @BindView(R.id.grid_service_new)
    GridView gridView;
    @BindView(R.id.view_change)
    TextView viewChange;
    @BindView(R.id.hint)
    TextView hint;

    /**
     * Grid cell view from the most recent grid tap, stored by the listener set up in onCreateView.
     */
    private View itemView;
    private OptionsPickerView pvCustomOptions;
    private List<RealTimeBean> realTimeBeans;
    /**
     * Items currently on screen; grid and ring positions both index into this list.
     * serviceItemCallBack replaces the object rather than refilling it, so each adapter keeps the
     * list it was built with.
     */
    private ArrayList<OrderModel> datalist = new ArrayList<>();
    private View beforView = null;
    private OrderModel beforModel = null;
    /**
     * Filter passed to home_items on every onResume; only the two-argument constructor assigns it,
     * so the no-argument constructor leaves it null.
     */
    private String servesName;
    /**
     * Item from the most recent grid or ring tap; the address callbacks read it to resume ordering
     * and show "请选择服务类型" when it is still null.
     */
    private OrderModel selectServers = null;
    private DialogPopup dialogPopup = null;
    private RadarPopup radarPopup = null;
    /**
     * Picture paths for the ring, cleared and refilled on each successful item response.
     */
    private ArrayList<String> mItemTexts = new ArrayList<>();
    private ArrayList<String> mItemImgs = new ArrayList<>();
    /**
     * One drawable id per ring picture, kept at the same indices as mItemImgs.
     */
    private ArrayList<Integer> mSelectItemTexts = new ArrayList<Integer>();
    /**
     * True while the grid is visible and the ring container is hidden; onViewClicked toggles it
     * and showRing resets it to false.
     */
    private boolean isgridView = false;
    /**
     * Item-code to drawable map filled by initMap on each onResume; repeated puts with the same
     * keys just overwrite.
     */
    private HashMap<String, Integer> imageMap = new HashMap<>();
    @BindView(R.id.main_circle_layout)
    CircleLayout mainCircleLayout;
    @BindView(R.id.main_facebook_image)
    CircleImageView mainFacebookImage;
    @BindView(R.id.main_twitter_image)
    CircleImageView mainTwitterImage;
    @BindView(R.id.main_google_image)
    CircleImageView mainGoogleImage;
    @BindView(R.id.main_wordpress_image)
    CircleImageView mainWordpressImage;
    @BindView(R.id.main_myspace_image)
    CircleImageView mainMyspaceImage;
    @BindView(R.id.main_linkedin_image)
    CircleImageView mainLinkedinImage;
    @BindView(R.id.iv_rot)
    ImageView ivRot;
    /**
     * Running total of ring rotation in degrees, applied to ivRot by rotate.
     */
    double currentAngle = 0;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    private String servesValue;
    private StewardGridViewAdapter adapter;
    private FamilyPopup familyPopup = null;
    private AffirmPopup affirmPopup3 = null;
    @BindView(R.id.wv)
    WhewView wv;
    /**
     * Second filter sent to home_items, set together with servesName by the two-argument
     * constructor.
     */
    private String vendorServerType;

    public MaintenanceServiceFragmentNew() {

    }

    /**
     * Keeps both filters in fields so onResume can send them with the item request.
     */
    public MaintenanceServiceFragmentNew(String servesName, String vendorServerType) {
        this.servesName = servesName;
        this.vendorServerType = vendorServerType;
    }

    /**
     * Handles bus events on the main thread. Only SHOWRING has an effect: it switches back to the
     * ring. SERVICE_ITEM and COMM_CLOSE are matched but leave the view unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(NotifyEvent.SERVICE_ITEM)) {
        } else if (event.getCommand().equals(MaintenanceServiceEvent.COMM_CLOSE)) {
        } else if (event.getCommand().equals(NotifyEvent.SHOWRING)) {
            showRing();
        }
    }

    private Unbinder unbinder;

    @SuppressLint("LongLogTag")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the @BindView fields to this layout; the returned Unbinder is released in
        // onDestroyView.
        View view = inflater.inflate(R.layout.activity_maintenance_service_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The grid position indexes datalist directly, so the adapter must be built from that same
        // list. The name sent here joins server and item names with "-", while the ring and
        // address paths join them with no separator.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectServers = datalist.get(position);
                itemView = view;
                showPopup(selectServers.getServerName() + "-" + selectServers.getItemName(), selectServers.getId());
            }
        });
        return view;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground: refills the map, builds a new dialog,
        // re-registers the ring listeners and requests the items again.
        initMap();
        // The address requests call dialog.show() and dismiss(), so they depend on onResume having
        // created this dialog first.
        dialog = new CustomDialog(getActivity(), R.style.dialog);

        Log.i(TAG, "mainCircleLayout:" + mainCircleLayout);

        // Ring callbacks: selection goes to the empty onItemSelected, clicks go to onItemClick,
        // and rotation deltas go to rotate.
        mainCircleLayout.setOnItemSelectedListener(this);
        mainCircleLayout.setOnItemClickListener(this);
        mainCircleLayout.setRotateAngle(this);

        ivRot.setImageResource(R.mipmap.image_ring);
        // A hardware layer keeps ivRot in a texture, so the repeated setRotation calls from rotate
        // do not redraw the image content.
        ivRot.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Asynchronous; the result arrives in serviceItemCallBack, which fills the grid and ring.
        ProviderFactory.getInstance().home_items(servesName, vendorServerType, serviceItemCallBack);
    }

    /**
     * Sends vendorServerId and the app version name to home_memberreleaseorder and parses the
     * reply into BillBean. Error code 1 caches address data and opens SelectMapActivity2. Codes
     * 10310 and 10304 open the same screen only after the user confirms a popup. Code 10309
     * reloads the main view, 10004 logs out, and any other code shows errorMessage as a toast.
     */
    private void showPopup(String content, String vendorServerId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("vendorServerId", vendorServerId);
        map.put("versionChangeType", AndroidAppInfo.getInstance().getVersionName() );
        ProviderFactory.getInstance().home_memberreleaseorder(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), map, new StringCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "能否发单：" + response.body().toString());
                        Gson gson = new Gson();
                        BillBean billBean = gson.fromJson(response.body().toString(), BillBean.class);
                        int success = billBean.getErrorInfo().getErrorCode();
                        String errorMessage = billBean.getErrorInfo().getErrorMessage();
                        // priceInfo and orderInfoList are read before the switch and stay null
                        // when the response has no respInfo. The popup
                        // callbacks below also capture these values.
                        String priceInfo = billBean.getRespInfo() == null ? null : billBean.getRespInfo().getPriceInfo();
                        List<BillBean.RespInfoBean.OrderInfoListBean> orderInfoList = billBean.getRespInfo() == null ? null : billBean.getRespInfo().getOrderInfoList();
                        // For example, errorCode 10304 shows TimeLimitDialogPopup with the
                        // server's errorMessage, and nothing opens until its confirm callback
                        // runs.
                        switch (success) {
                            case 1:
                                // Case 1 dereferences respInfo and its memberInfo directly. These
                                // values are cached in SharedPreferencesUtil under these keys,
                                // with longitude and latitude turned into strings by + "".
                                SharedPreferencesUtil.getInstance().setString("address",billBean.getRespInfo().getMemberAddrDetails());
                                SharedPreferencesUtil.getInstance().setString("addrInfo", billBean.getRespInfo().getAddrInfo());
                                SharedPreferencesUtil.getInstance().setString("addrCommunityInfo", billBean.getRespInfo().getAddrCommunityInfo());
                                SharedPreferencesUtil.getInstance().setString("community_name", billBean.getRespInfo().getMemberInfo().getCommunityName());
                                SharedPreferencesUtil.getInstance().setString("addrLongitude", billBean.getRespInfo().getMemberInfo().getAddrLongitude() + "");
                                SharedPreferencesUtil.getInstance().setString("addrLatitude", billBean.getRespInfo().getMemberInfo().getAddrLatitude() + "");
                                Intent intent = new Intent(getActivity(), SelectMapActivity2.class);
                                intent.putExtra("serverName", content);
                                intent.putExtra("vendorServerId", vendorServerId);
                                intent.putExtra("priceInfo",priceInfo);
                                // The cast needs the parsed list to be an ArrayList at runtime; a
                                // null list passes the cast and is stored as a null extra.
                                intent.putParcelableArrayListExtra("orderInfoList", (ArrayList<? extends Parcelable>) orderInfoList);
                                startActivity(intent);
                                break;
                            case 10309:
                                // Goes through the static MainActivity.instance, so that activity
                                // must exist when this code is reached.
                                MainActivity.instance.reLoadFragView();
                                ToastUtils.showShort(errorMessage);
                                break;
                            case 10310:
                                // The confirm callback reuses content, vendorServerId, priceInfo
                                // and orderInfoList captured from this response, so it opens the
                                // same screen case 1 would.
                                ShangjiaDialogPopup dialogPopup2 = new ShangjiaDialogPopup(getActivity(), errorMessage, new PopupWindowFunction() {
                                    @Override
                                    public void popupWinFunction(Object data) {
                                        Intent intent = new Intent(getActivity(), SelectMapActivity2.class);
                                        intent.putExtra("serverName", content);
                                        intent.putExtra("vendorServerId", vendorServerId);
                                        intent.putExtra("priceInfo",priceInfo);
                                        intent.putParcelableArrayListExtra("orderInfoList", (ArrayList<? extends Parcelable>) orderInfoList);
                                        startActivity(intent);
                                    }
                                });
                                dialogPopup2.showPopupWindow();
                                break;
                            case 10304:
                                // Same extras as case 10310, shown in a different popup class.
                                TimeLimitDialogPopup timeLimitDialogPopup = new TimeLimitDialogPopup(getActivity(), errorMessage, new PopupWindowFunction() {
                                    @Override
                                    public void popupWinFunction(Object data) {
                                        Intent intent = new Intent(getActivity(), SelectMapActivity2.class);
                                        intent.putExtra("serverName", content);
                                        intent.putExtra("vendorServerId", vendorServerId);
                                        intent.putExtra("priceInfo",priceInfo);
                                        intent.putParcelableArrayListExtra("orderInfoList", (ArrayList<? extends Parcelable>) orderInfoList);
                                        startActivity(intent);
                                    }
                                });
                                timeLimitDialogPopup.showPopupWindow();
                                break;
                            case 10004:
                                // Code 10004 hands the message to ProjectUtil.outLogin and also
                                // shows it as a toast.
                                ProjectUtil.outLogin(getActivity(), errorMessage);
                                ToastUtils.showShort(errorMessage);
                                break;
                            default:
                                ToastUtils.showShort(errorMessage);
                        }
                    }
                });
    }

    private CustomDialog dialog;

    /**
     * Shows the shared dialog, then requests the address review status; initAddressCallback
     * dismisses the dialog on both error and success.
     */
    private void isAddrVerification() {
        dialog.show();
        ProviderFactory.getInstance().home_memberaddrstatus(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), initAddressCallback);
    }

    /**
     * 获取会员地址认证状态
     */
    private StringCallback initAddressCallback = new StringCallback() {
        // On a failed request the loading dialog is closed and no popup follows.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(final Response<String> response) {
            Log.i(TAG, "获取会员地址认证状态" + response.body().toString());
            dialog.dismiss();
            // Only HTTP 200 is handled. errorInfo and respInfo are re-parsed from their string
            // forms, and missing keys default to "", so an empty errorCode falls through to the
            // final toast.
            if (response.code() == 200) {
                Logger.getLogger(response.body().toString());
                Map map = JsonHelper.parseObject(response.body().toString(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // Code "1" stores the community list, member address and mask list in fields that
                // addrJudge and the popups read later. Status "F" shows AddrSecletPopup over
                // addrModel, replaced with an empty list if null; any other status goes to
                // addrJudge.
                if (success.equals("1")) {
                    //会员小区
                    addrModel = JsonHelper.parseArray(MapUtil.getString(respMap, "communitys"), MemberAddrModel.class);
                    memberAddrBean = JsonHelper.parseObject(MapUtil.getString(respMap, "memberAddr"), MemberAddrBean.class);
                    maskList = JsonHelper.parseArray(MapUtil.getString(respMap, "maskList"), MemberAddrModel.class);
                    SharedPreferencesUtil.getInstance().setString("addrReviewStatus", memberAddrBean.getAddrReviewStatus());
                    //是否门脸照审核
                    String addrConfirmState = memberAddrBean.getAddrConfirmState();
                    if (memberAddrBean.getAddrReviewStatus().equals("F")) {
                        if (addrModel == null) {
                            addrModel = new ArrayList<>();
                        }
                        String message = "您填写的小区未通过审核，请前往更改。";
                        popupWindowUtil = new AddrSecletPopup(getActivity(), message, "小区名称有误", addrModel, new PopupItemWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                // A callback value of 1 marks infoReviewStatus "T" and retries
                                // showPopup with the selected item; any other value opens
                                // CompleteInformation3Activity with no extras.
                                if ((int) objectData == 1) {
                                    if (selectServers != null) {
                                        SharedPreferencesUtil.getInstance().setString("infoReviewStatus", "T");
                                        showPopup(selectServers.getServerName() + selectServers.getItemName(), selectServers.getId());
                                    } else {
                                        ToastUtils.showShort("请选择服务类型");
                                    }
                                } else {
                                    startActivity(new Intent(getActivity(), CompleteInformation3Activity.class));
                                }
                            }

                            @Override
                            public void popupItemClick(Object objectData) {
                                // Opens the edit screen with type 1 and the community at the
                                // tapped index, so objectData must be a valid index into
                                // addrModel.
                                Intent intent = new Intent(getActivity(), CompleteInformation3Activity.class);
                                intent.putExtra("type", 1);
                                intent.putExtra("memberaddrbean", (Serializable) addrModel.get((int) objectData));
                                startActivity(intent);
                            }
                        });
                        popupWindowUtil.showPopupWindow();
                    } else {
                        addrJudge();
                    }
                } else if (success.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };

    /**
     * Needs memberAddrBean and maskList from initAddressCallback. For "MASKED" with a non-empty
     * maskList it shows a community picker, resetting position to -1 so a confirm without a pick
     * only shows "请选择地址"; an empty maskList shows nothing. Every other status goes straight back
     * to showPopup.
     */
    private void addrJudge() {
        if (memberAddrBean.getAddrReviewStatus().equals("MASKED")) {
            if (maskList.size() != 0) {
                position = -1;
                addrSecletPBPopup = new AddrSecletPBPopup(getActivity(), "", "请选择精准小区", maskList, new PopupItemWindowFunction() {
                    @Override
                    public void popupWinFunction(Object objectData) {
                        if (position != -1) {
                            MemberAddrModel memberAddrModel = maskList.get(position);
                            // Sends the picked community's id with addrType "1"; the dialog shown
                            // here is dismissed by addrUpdataCallBack.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("communityId", memberAddrModel.getId());
                            map.put("addrType", "1");
                            dialog.show();
                            ProviderFactory.getInstance().addrCommunityUpdate(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), map, addrUpdataCallBack);
                        } else {
                            ToastUtils.showShort("请选择地址");
                        }
                    }

                    @Override
                    public void popupItemClick(Object objectData) {
                        // Records the picked index in the position field, which the confirm
                        // callback reads and addrUpdataCallBack resets.
                        position = (int) objectData;
                    }
                });
                addrSecletPBPopup.showPopupWindow();
            }
        } else {
            if (selectServers != null) {
                SharedPreferencesUtil.getInstance().setString("infoReviewStatus", "T");
                showPopup(selectServers.getServerName() + selectServers.getItemName(), selectServers.getId());
            } else {
                ToastUtils.showShort("请选择服务类型");
            }
        }
    }

    /**
     * Result of the community update. Code "1" resets position, posts BASE_MAIN_IM_LOGIN and shows
     * a success popup; its confirm resumes showPopup for selectServers and then dismisses itself.
     * Code 10004 logs out, and other codes show a toast.
     */
    private StringCallback addrUpdataCallBack = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "地址屏蔽提交" + response.body().toString());
            dialog.dismiss();
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body().toString(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map map1 = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")) {
                    position = -1;
                    EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_LOGIN));
                    loginFailedDialogPopup = new LoginFailedDialogPopup(getActivity(), 1, "温馨提示", "恭喜您切换小区成功，已为您加入新的邻友圈，欢迎继续您的智能社区之旅", new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object data) {
                            if (selectServers != null) {
                                showPopup(selectServers.getServerName() + selectServers.getItemName(), selectServers.getId());
                            } else {
                                ToastUtils.showShort("请选择服务类型");
                            }
                            loginFailedDialogPopup.dismiss();
                        }
                    });
                    loginFailedDialogPopup.showPopupWindow();
                } else if (success.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };
    private MemberAddrBean memberAddrBean;
    private AddrSecletPopup popupWindowUtil;
    private List<MemberAddrModel> addrModel;
    private List<MemberAddrModel> maskList;
    private AddrSubmitPopup addrSubmitPopup;
    private AddrSecletPBPopup addrSecletPBPopup;
    private LoginFailedDialogPopup loginFailedDialogPopup;
    private DialogPopup dialogPopup2;
    /**
     * Index picked in the mask popup, or -1 when none. The position parameters of onItemClick and
     * onItemSelected shadow this field.
     */
    private int position = -1;

    @Override
    public void onStart() {
        super.onStart();
        // The wv animation runs only between onStart and onStop.
        wv.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        wv.stop();
    }

    @SuppressLint("ValidFragment")
    public static MaintenanceServiceFragmentNew newInstance(String servesName) {
        MaintenanceServiceFragmentNew fragmentDemo = new MaintenanceServiceFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString("servesName", servesName);
        fragmentDemo.setArguments(bundle);
        return fragmentDemo;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, which resets the bound view fields;
        // serviceItemCallBack checks gridView for null because a reply can arrive after this
        // point.
        unbinder.unbind();
    }

    /**
     * Static launcher for MaintenanceServiceActivity that writes the two menu values under
     * SELECT_MENU and SELECT_MENU1; it needs no fragment instance.
     */
    public static void show(Context context, String selectMenu, String selectMenu1) {
        Intent intent = new Intent();
        intent.putExtra(SELECT_MENU, selectMenu);
        intent.putExtra(SELECT_MENU1, selectMenu1);
        intent.setClass(context, MaintenanceServiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Posts COMM_CLOSE on the default bus; this fragment's own handler matches that command but
     * leaves the view unchanged.
     */
    public static void close() {
        EventBus.getDefault().post(new MaintenanceServiceEvent(MaintenanceServiceEvent.COMM_CLOSE));
    }

    /**
     * Fills the grid and ring from the home_items reply; errors are passed to the superclass only,
     * so the previous items stay on screen.
     */
    @SuppressLint("LongLogTag")
    private StringCallback serviceItemCallBack = new StringCallback() {
        @SuppressLint("LongLogTag")
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "ww"+response.body().toString());
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body().toString(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")) {
                    // clear() empties the list the current adapter holds before the parsed list
                    // replaces the field. If parsing yields null, the earlier list is kept.
                    ArrayList<OrderModel> items = (ArrayList<OrderModel>) JsonHelper.parseArray(MapUtil.getString(respMap, "items", ""), OrderModel.class);
                    if (items != null) {
                        datalist.clear();
                        datalist = items;
                    }
                    // If the view was destroyed before the reply came back, datalist is still
                    // updated but no view is touched.
                    if (gridView == null) {
                        return;
                    }
                    if (datalist != null) {
                        adapter = new StewardGridViewAdapter(datalist, getActivity());
                    }
                    if (adapter != null) {
                        gridView.setAdapter(adapter);
                    }
                    // Posted after the adapter is set; this fragment's handler ignores
                    // SERVICE_ITEM.
                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.SERVICE_ITEM));
                    mItemImgs.clear();
                    mSelectItemTexts.clear();
                    if (datalist != null && datalist.size() > 0) {
                        // the ring shows at most six items
                        for (int i = 0; i < 6 && i < datalist.size(); i++) {
                            String itemCode = datalist.get(i).getItemCode();
                            Log.i(TAG, itemCode);
                            mItemImgs.add(datalist.get(i).getPicDiskPath());
                            // Example: with 9 items the grid shows all 9, while the ring gets the
                            // pictures of items 0 to 5 and six bg_center_order ids.
                            mSelectItemTexts.add(R.drawable.bg_center_order);
                        }
                        Log.i(TAG, String.valueOf(mItemImgs.size()));
                        if (mItemImgs.size() != 0) {
                            // setImages runs only when at least one picture was collected, so an
                            // empty reply leaves the ring's earlier images in place.
                            mainCircleLayout.setImages(getActivity(), mItemImgs);
                        }
                    }
                } else if (success.equals("10309")) {
                    // Code 10309 recreates the activity reached through the static
                    // CommunityHousekeeperActivity.instance and shows the message.
                    CommunityHousekeeperActivity.instance.recreate();
                    ToastUtils.showShort(errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };


    /**
     * Maps server item codes to local mipmap icons, one put per code.
     */
    private void initMap() {
        imageMap.put("AIR_CONDITIONER", R.mipmap.image_kongtiao);
        imageMap.put("TV", R.mipmap.image_tv);
        imageMap.put("REFRIGERATOR", R.mipmap.imager_bingxiang);
        imageMap.put("WASHING_MACHINE", R.mipmap.image_washer);
        imageMap.put("COMPUTER", R.mipmap.image_computer);
        imageMap.put("COOKER_HOOD", R.mipmap.image_youyanji);
        imageMap.put("KITCHEN_APPLIANCES", R.mipmap.image_cfdqi);
        imageMap.put("WATER_DISPENSER", R.mipmap.image_drinkwater);
        imageMap.put("WATER_HEATER", R.mipmap.image_hot_water);
        imageMap.put("HOURY_EMPLOYEE", R.mipmap.image_zhongdian);
        imageMap.put("NURSE",R.mipmap.image_baomu);
        imageMap.put("CONFINEMENT_NURSE",R.mipmap.image_yuesao);
        imageMap.put("ELDERLY_CARE",R.mipmap.image_older_huli);
        imageMap.put("PET_TRUST",R.mipmap.image_pet_tuoguan);
        imageMap.put("CLEANING", R.mipmap.image_baojie);
        imageMap.put("LOCKSET", R.mipmap.image_shuoju);
        imageMap.put("DRY_CLEAN", R.mipmap.image_ganxi);
        imageMap.put("RUSH_PIPE", R.mipmap.image_guandao);
        imageMap.put("ELECTRICIAN", R.mipmap.image_diangong);
        imageMap.put("WATER_SERVICE", R.mipmap.image_shuigong);
        imageMap.put("HOUSE_MOVING", R.mipmap.image_banjia);
    }

    /**
     * Ring-to-grid switch. Once the grid is showing, viewChange itself is gone, so returning to
     * the ring depends on showRing through the SHOWRING event.
     */
    @OnClick(R.id.view_change)
    public void onViewClicked() {
        if (isgridView) {
            viewChange.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            isgridView = false;
        } else {
            viewChange.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            isgridView = true;
        }
    }

    /**
     * Ring selection has no effect; only clicks start an order.
     */
    @Override
    public void onItemSelected(View view, int position, long id, String name) {
    }

    /**
     * Restores the ring view: viewChange and the ring container become visible and the grid is
     * hidden.
     */
    public void showRing() {
        viewChange.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        isgridView = false;
    }

    @Override
    public void rotate(double angle) {
        // Deltas accumulate: a 30 degree turn followed by a -10 degree turn leaves ivRot at 20
        // degrees.
        currentAngle += angle;
        ivRot.setRotation((float) currentAngle);
    }

    @Override
    public void onItemClick(View view, int position, long id, String name) {
        // A position of -1 is ignored. Any other ring position indexes datalist, which lines up
        // because the ring is built from the first six items of that list.
        if (position != -1) {
            selectServers = datalist.get(position);
            showPopup(selectServers.getServerName() + selectServers.getItemName(), selectServers.getId());
        }
    }
}
