/*
 * Loads the service items for one service name through home_items and shows them in a grid and,
 * for at most the first six, on a circular menu. Tapping an item in either view stores it in
 * selectServers. When logged in, the tap opens a DialogPopup whose popupWindowFunction posts an
 * order for that item's id, and the order callback then opens RadarActivity with the selected
 * item. datalist, selectServers and the three menu lists are shared by the two click handlers, the
 * popup function and both network callbacks. The view_change button swaps the grid for
 * fragmentContainer, and wv runs between onStart and onStop.
 */
package com.quarevex.member.activity.steward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.activity.radar.RadarActivity;
import com.quarevex.member.adapter.StewardGridViewAdapter;
import com.quarevex.member.bean.OrderModel;
import com.quarevex.member.event.MaintenanceServiceEvent;
import com.quarevex.member.event.NotifyEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.CircleMenuLayout;
import com.quarevex.member.widget.WhewView;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.fragment.BaseFragment;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网格布局及转盘布局
 */
@SuppressLint("ValidFragment")
public class MaintenanceServiceFragment extends BaseFragment {
    private static final String TAG = "MaintenanceServiceFragment";
    @BindView(R.id.grid_service)
    GridView gridView;
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.view_change)
    TextView viewChange;
    @BindView(R.id.wv)
    WhewView wv;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.id_menulayout)
    CircleMenuLayout idMenulayout;
    @BindView(R.id.id_circle_menu_item_center)
    RelativeLayout idCircleMenuItemCenter;

    private Unbinder unbinder;
    /**
     * Items of the last successful home_items answer, in server order. Grid positions and
     * circular-menu positions both index into it, which works because the menu lists are built
     * from its first entries in the same order.
     */
    private ArrayList<OrderModel> datalist = new ArrayList<>();
    /**
     * The menu item view tapped last and its item. The next menu tap resets this view to its
     * _press drawable before both are replaced.
     */
    private View beforView = null;
    private OrderModel beforModel = null;
    /**
     * Item chosen by the most recent tap in the grid or the menu. The order request reads it when
     * it is sent, and the RadarActivity extra reads it when the order answer arrives.
     */
    private OrderModel selectServers = null;
    private StewardGridViewAdapter adapter;
    private DialogPopup dialogPopup = null;
    private String servesName;//服务名
    private String servesValue;
    /**
     * Parallel lists handed to setMenuItemIconsAndTexts: names, _press icons and the shared
     * bg_center_order resource, one entry per menu slot.
     */
    private ArrayList<String> mItemTexts = new ArrayList<>();
    private ArrayList<Integer> mItemImgs = new ArrayList<>();
    private ArrayList<Integer> mSelectItemTexts = new ArrayList<>();
    /**
     * True while the grid is visible and fragmentContainer is gone; onViewClicked flips it on each
     * tap.
     */
    private boolean isgridView = true;//图片和转盘切换

    private HashMap<String, Integer> imageMap = new HashMap<>();

    /**
     * The system re-creates a fragment through its public no-argument constructor, with the
     * arguments it had; onCreateView reads both values back from them.
     */
    public MaintenanceServiceFragment() {
    }

    /**
     * servesName is the query sent to home_items, and servesValue "EASY_SHOP" turns on the hint.
     * Both also go into the arguments, so a re-created fragment keeps them.
     */
    @SuppressLint("ValidFragment")
    public MaintenanceServiceFragment(String servesName, String servesValue) {
        this.servesName = servesName;
        this.servesValue = servesValue;
        Bundle arguments = new Bundle();
        arguments.putString("servesName", servesName);
        arguments.putString("servesValue", servesValue);
        setArguments(arguments);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(NotifyEvent.SERVICE_ITEM)) {
            //                      子项
        } else if (event.getCommand().equals(MaintenanceServiceEvent.COMM_CLOSE)) {
            //                      全局关闭当页面
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_maintenance_service, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Values from the arguments replace whatever the constructor set, so the no-argument path
        // still has a query for home_items.
        if (getArguments() != null) {
            servesName = getArguments().getString("servesName");
            servesValue = getArguments().getString("servesValue");
        }
        // The answer arrives later in serviceItemCallBack, and the grid stays empty until that
        // callback sets an adapter.
        ProviderFactory.getInstance().home_items(servesName, "", serviceItemCallBack);
        if (servesValue.equals("EASY_SHOP")) {
            hint.setVisibility(View.VISIBLE);
        }
        // position indexes datalist directly, because the adapter is built over that same list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectServers = datalist.get(position);
                // Without login, the tap opens LoginActivity with no transition animation;
                // selectServers is still updated, but no dialog is shown.
                if (ProjectUtil.isLogin()) {
                    if (selectServers != null) {
                        // The confirmation text joins server name and item name with a hyphen.
                        // popupWindowFunction is handed to the dialog, which is the only route to
                        // the order request in this class.
                        dialogPopup = new DialogPopup(getActivity(), "你确认发布" + selectServers.getServerName() + "-" + selectServers.getItemName() + "订单", popupWindowFunction);
                        dialogPopup.showPopupWindow();
                    } else {
                        ToastUtils.showShort("请选择服务类型");
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        });
        return view;
    }

    /**
     * wv is started here and stopped in onStop, so it runs only while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        wv.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        wv.stop();
    }

    /**
     * Unbinding nulls the bound view fields. A second unbind on the same binder throws, so this
     * must run once for each onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Fills the circular menu from the three parallel lists and sets its tap handler. It runs
     * after each successful load that returned at least one item.
     */
    private void viewHandler() {
        idMenulayout.setMenuItemIconsAndTexts(mItemImgs, mSelectItemTexts, mItemTexts);
        idMenulayout.setBackgroundResource(R.mipmap.image_ring);
        idMenulayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                String itmeName = datalist.get(pos).getItemName();
                // Tapping slot 2 after slot 0 gives slot 2 its plain drawable and puts slot 0 back
                // to its _press drawable, the one the menu was built with. Any name outside the
                // five listed falls to the qi_ta pair.
                if (itmeName.equals("空调")) {
                    view.setBackgroundResource(R.drawable.ic_service_kong_tiao);
                } else if (itmeName.equals("电视机")) {
                    view.setBackgroundResource(R.drawable.ic_service_dian_shi_ji);
                } else if (itmeName.equals("热水器")) {
                    view.setBackgroundResource(R.drawable.ic_service_re_shui_qi);
                } else if (itmeName.equals("冰箱")) {
                    view.setBackgroundResource(R.drawable.ic_service_bin_xiang);
                } else if (itmeName.equals("洗衣机")) {
                    view.setBackgroundResource(R.drawable.ic_service_xi_yi_ji);
                } else {
                    view.setBackgroundResource(R.drawable.ic_service_qi_ta);
                }
                // Both must be set, so the reset is skipped on the first menu tap after load.
                // Tapping the same slot twice sets and then resets the same view, which leaves it
                // on its _press drawable.
                if (beforView != null && beforModel != null) {
                    String beforItmeName = beforModel.getItemName();
                    if (beforItmeName.equals("空调")) {
                        beforView.setBackgroundResource(R.drawable.ic_service_kong_tiao_press);
                    } else if (beforItmeName.equals("电视机")) {
                        beforView.setBackgroundResource(R.drawable.ic_service_dian_shi_ji_press);
                    } else if (beforItmeName.equals("热水器")) {
                        beforView.setBackgroundResource(R.drawable.ic_service_re_shui_qi_press);
                    } else if (beforItmeName.equals("冰箱")) {
                        beforView.setBackgroundResource(R.drawable.ic_service_bin_xiang_press);
                    } else if (beforItmeName.equals("洗衣机")) {
                        beforView.setBackgroundResource(R.drawable.ic_service_xi_yi_ji_press);
                    } else {
                        beforView.setBackgroundResource(R.drawable.ic_service_qi_ta_press);
                    }
                }
                // Stored after the reset above; storing first would make the reset act on the view
                // just tapped.
                beforView = view;
                beforModel = datalist.get(pos);

                // From here the menu tap follows the same login and confirmation path as a grid
                // tap.
                selectServers = datalist.get(pos);
                if (ProjectUtil.isLogin()) {
                    if (selectServers != null) {
                        dialogPopup = new DialogPopup(getActivity(), "你确认发布" + selectServers.getServerName() + "-" + selectServers.getItemName() + "订单", popupWindowFunction);
                        dialogPopup.showPopupWindow();
                    } else {
                        ToastUtils.showShort("请选择服务类型");
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }

            // A tap on the centre item does nothing.
            @Override
            public void itemCenterClick(View view) {
            }
        });
    }

    /**
     * Handed to every DialogPopup built here; objectData is not read. It sends the selected item's
     * id under vendorServerId, together with the stored account and token, and the answer goes to
     * callback.
     */
    private PopupWindowFunction popupWindowFunction = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            // Nothing is sent if no item has been chosen.
            if (selectServers != null) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("vendorServerId", selectServers.getId());
                ProviderFactory.getInstance().order_addorder(SharedPreferencesUtil.getInstance().getAccount(),
                        SharedPreferencesUtil.getInstance().getToken(), map, callback);
            }
        }
    };

    /**
     * Handles the home_items answer. A 200 body carries errorInfo and respInfo as strings, and
     * each is parsed again as a map. errorCode "1" means success, "10001" is dropped without a
     * message, and any other code shows errorMessage. Other HTTP codes change nothing.
     */
    private StringCallback serviceItemCallBack = new StringCallback() {
        // TAG is longer than the 23 characters lint allows for a log tag, and this annotation
        // silences that check.
        @SuppressLint("LongLogTag")
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            Log.i(TAG, "" + response.body());

        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "" + response.body().toString());
            // The answer is dropped once the view is gone; a new view asks again.
            if (getView() == null) {
                return;
            }

            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                //errorInfo 代表错误信息
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                //respInfo 代表返回的信息
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (errorCode.equals("1")) {
                    datalist.clear();
                    // A new view loads again, so the wheel lists start empty as datalist does.
                    mItemTexts.clear();
                    mItemImgs.clear();
                    mSelectItemTexts.clear();
                    // The parsed array becomes the new datalist and a new adapter is built on it,
                    // so grid positions match the new list.
                    datalist = (ArrayList<OrderModel>) JsonHelper.parseArray(MapUtil.getString(respMap, "items", ""), OrderModel.class);
                    adapter = new StewardGridViewAdapter(datalist, getActivity());
                    gridView.setAdapter(adapter);
                    // Tells subscribers on the default bus that the item list has been replaced.
                    EventBus.getDefault().post(new NotifyEvent(NotifyEvent.SERVICE_ITEM));
                    if (datalist != null && datalist.size() > 0) {
                        // 转盘最多显示 6 项
                        for (int i = 0; i < 6 && i < datalist.size(); i++) {
                            String itmeName = datalist.get(i).getItemName();
                            // One entry is appended to each of the three lists per item, so they
                            // stay the same length. With 8 items each list holds 6 entries, and
                            // with 3 items it holds 3.
                            mItemTexts.add(itmeName);
                            // The icon follows the item's name. Each of the five fixed names maps
                            // to its own _press drawable, and any other name maps to the qi_ta
                            // one, matching the choice made in viewHandler.
                            switch (itmeName) {
                                case "空调":
                                    mItemImgs.add(R.drawable.ic_service_kong_tiao_press);
                                    break;
                                case "电视机":
                                    mItemImgs.add(R.drawable.ic_service_dian_shi_ji_press);
                                    break;
                                case "热水器":
                                    mItemImgs.add(R.drawable.ic_service_re_shui_qi_press);
                                    break;
                                case "冰箱":
                                    mItemImgs.add(R.drawable.ic_service_bin_xiang_press);
                                    break;
                                case "洗衣机":
                                    mItemImgs.add(R.drawable.ic_service_xi_yi_ji_press);
                                    break;
                                default:
                                    mItemImgs.add(R.drawable.ic_service_qi_ta_press);
                                    break;
                            }
                            mSelectItemTexts.add(R.drawable.bg_center_order);
                        }
                        // Called only when at least one item came back, so the menu is never
                        // filled from empty lists.
                        viewHandler();
                    }
                } else if (!errorCode.equals("10001")) {
                    // Any code other than "1" and "10001" is shown as a toast.
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };

    /**
     * Handles the order_addorder answer. Only HTTP 200 is read, and it has the same errorInfo and
     * respInfo layout as the item list.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            // The answer is dropped once the fragment has left its activity.
            if (getActivity() == null) {
                return;
            }
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                //errorInfo 代表错误信息
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                //respInfo 代表返回的信息
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // On success the chosen item goes to RadarActivity under the key "OrderModel".
                // selectServers is read at this point, so it is the item tapped last, even if that
                // tap came after the request.
                if (errorCode.equals("1")) {
                    Intent intent = new Intent(getActivity(), RadarActivity.class);
                    intent.putExtra("OrderModel", selectServers);
                    startActivity(intent);

                } else if (errorCode.equals("10004")) {
                    //在其他地方登陆了
                    ToastUtil.showToast(getActivity(), errorMessage);
                    // Code 10004 first shows the message, then passes it with the activity to
                    // ProjectUtil.outLogin.
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };

    /**
     * Opens MaintenanceServiceActivity rather than this fragment and passes the two values under
     * "tableNumber" and "tableNumber1", the keys also held by SELECT_MENU and SELECT_MENU1.
     */
    public static void show(Context context, String selectMenu, String selectMenu1) {
        Intent intent = new Intent();
        intent.putExtra("tableNumber", selectMenu);
        intent.putExtra("tableNumber1", selectMenu1);
        intent.setClass(context, MaintenanceServiceActivity.class);
        context.startActivity(intent);
    }

    private static final String SELECT_MENU = "tableNumber";
    private static final String SELECT_MENU1 = "tableNumber1";

    //服务关闭当前页 调用
    public static void close() {
        // Posts COMM_CLOSE on the default EventBus, where it reaches whichever subscribers are
        // registered at that moment.
        EventBus.getDefault().post(new MaintenanceServiceEvent(MaintenanceServiceEvent.COMM_CLOSE));
    }

    @OnClick(R.id.view_change)
    public void onViewClicked() {
        //切换视图
        if (isgridView) {
            // The first tap shows fragmentContainer and hides the grid, and the second tap
            // restores the grid.
            fragmentContainer.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            isgridView = false;
        } else {
            fragmentContainer.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            isgridView = true;
        }
    }
}
