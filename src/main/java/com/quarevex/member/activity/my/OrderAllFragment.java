/*
 * Shows the member's orders, filtered by the status value ORDER_IN_THE_CALL, as a paged
 * pull-to-refresh list, and lets each row's buttons call the vendor or cancel, re-submit, finish
 * or review an order. Each full reload goes through the EventBus: onResume, pull-down and each
 * successful order change post COOM_ORDER_1_NEW, and onEventMainThread answers it by resetting to
 * page 1 and requesting the list, whose reply orderAllCallback hands to updateUi. Row buttons
 * first fill the shared request maps modelCacle or modelFinish, then show a confirmation popup
 * whose callback sends that map, so the map must be filled before the popup is confirmed. Calling
 * a vendor goes through PermissionsDispatcher for CALL_PHONE, with phone and name kept in fields
 * until the permission result arrives. Every server reply is read from the same envelope, where
 * errorInfo.errorCode "1" counts as success and "10004" logs the user out.
 */
package com.quarevex.member.activity.my;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.activity.community.CommunityHousekeeperActivity;
import com.quarevex.member.activity.steward.OrderDetailActivity;
import com.quarevex.member.adapter.OrderCallingAdapter;
import com.quarevex.member.bean.NewsModel;
import com.quarevex.member.event.OrderEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.util.GoToScoreUtils;
import com.quarevex.member.widget.popup.AgainOrderPopup;
import com.quarevex.member.widget.popup.AppEvaluationDialogPopup;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.OrderDialogPopup;
import com.quarevex.member.widget.popup.PopupItemWindowFunction;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.popup.TimeLimitDialogPopup;
import com.taldevo.util.android.AndroidAppInfo;
import com.taldevo.util.android.AndroidUtil;
import com.taldevo.util.android.fragment.BaseFragment;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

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

@RuntimePermissions
public class OrderAllFragment extends BaseFragment {

    @BindView(R.id.listView)
    ListView listView;
    private Unbinder unbinder;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.activityBase)
    RelativeLayout activityBase;
    private static final String TAG = "OrderAllFragment";
    /**
     * Created in viewHandler; holds the rows on screen, replaced when page 1 arrives and appended
     * to for later pages.
     */
    private OrderCallingAdapter adapter = null;
    private static final int PAGE_SIZE = 10;//分页请求数据量。
    /**
     * 1-based index of the page last requested; load-more increments it before sending and
     * orderAllCallback.onError steps it back, so it names the last page asked for that did not
     * fail.
     */
    private int pageNumber = 1;
    /**
     * Set false once a page arrives with fewer than PAGE_SIZE rows, and load-more sends nothing
     * while it is false; a refresh alone does not reset it, only a later full page sets it back to
     * true.
     */
    private boolean hasMore = true;
    private ArrayList<NewsModel> dataList = new ArrayList<NewsModel>();
    /**
     * Filter map sent with every list request; viewHandler puts status ORDER_IN_THE_CALL into it.
     */
    private HashMap<String, Object> model = new HashMap<>();
    /**
     * Vendor number and name from the row whose phone button was pressed last; kept in fields
     * because showCallPhone runs later, after the permission answer, and popupCallPhone reads
     * phone again when the call is confirmed.
     */
    private String phone;
    private String name;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    /**
     * Shared request body for cancel, re-submit and new-order actions; each button handler clears
     * and refills it, and the confirmation callback sends whatever it holds at confirm time, so a
     * second click before confirming replaces the first row's data.
     */
    private HashMap<String, Object> modelCacle = new HashMap<>();
    /**
     * Request body for finishing an order, holding only the order id; filled by the textOrder2
     * handler and sent by popupWindowFunction2.
     */
    private HashMap<String, Object> modelFinish = new HashMap<>();


    /**
     * Binding must happen here, before viewHandler, which onViewCreated calls after this returns
     * and which uses the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_property, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHandler();
    }

    /**
     * Posts a reload request instead of loading directly, so each return to this screen, such as
     * coming back from the detail or evaluation screens, lands in onEventMainThread and restarts
     * from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_1_NEW));
    }

    /**
     * Runs on the main thread for each BaseProjectEvent delivered to this fragment, and only
     * COOM_ORDER_1_NEW causes work. The page counter is reset and the adapter cleared before the
     * request, so updateUi later sees an empty adapter and page 1 and replaces the rows instead of
     * appending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(OrderEvent.COOM_ORDER_1)) {
            // nothing to do, this fragment posts this event itself after loading
        } else if (event.getCommand().equals(OrderEvent.COOM_ORDER_1_NEW)) {
            pageNumber = 1;
            // Clearing first leaves the list empty while the request is in flight, and it stays
            // empty if the request fails.
            adapter.clearDatas();
            ProviderFactory.getInstance().order_orderlist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), "" + pageNumber, "" + PAGE_SIZE, model, orderAllCallback);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Sets up the list adapter, the refresh header and footer, and the row and refresh listeners,
     * once per view. The status filter is stored in model here, so it is in place before the first
     * reload that onResume triggers.
     */
    private void viewHandler() {
        model.put("status", "ORDER_IN_THE_CALL");
        llNoData.setVisibility(View.GONE);
        adapter = new OrderCallingAdapter(getActivity(), onClickListener);
        listView.setAdapter(adapter);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        BallPulseView footview = new BallPulseView(getActivity());
        footview.setAnimatingColor(0xffFFAB00);
        refresh.setBottomView(footview);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The spinner is stopped by a fixed 2000 ms timer rather than by the reply, so it
                // can close before or after the data arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                // Pull-down is routed through the same event as onResume, so both follow the one
                // reset-and-load path in onEventMainThread.
                EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_1_NEW));
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // When hasMore is false no request is sent and the footer simply closes after 2000
                // ms.
                if (hasMore) {
                    // Prefix increment: with pageNumber at 1 the request asks for page "2", and
                    // pageNumber is already 2 when orderAllCallback runs, which is what makes
                    // updateUi append.
                    ProviderFactory.getInstance().order_orderlist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), "" + ++pageNumber, "" + PAGE_SIZE, model, orderAllCallback);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter directly because no header views are added to this
                // list; the row's id is the only extra passed to OrderDetailActivity.
                NewsModel newsModel = (NewsModel) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("id", newsModel.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Shared by every row button the adapter builds; each button's tag must hold its row's
     * NewsModel, and clicks whose tag is null, an empty string or another type are ignored. The
     * branch is chosen first by button id and then by the order's status string.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textPhone:
                    Object obj = v.getTag();
                    if (obj != null && !obj.equals("") && obj instanceof NewsModel) {
                        Log.d(TAG, "onClick: " + obj);
                        // Any status other than 20_ONGOING first asks the server through isFadan
                        // whether an order can be placed with this vendor; only an ongoing order
                        // goes straight to calling.
                        if (!((NewsModel) obj).getStatus().equals("20_ONGOING")) {
                            isFadan(((NewsModel) obj).getVendorCompanyId(), ((NewsModel) obj).getVendorServerId(), (NewsModel) obj);
                        } else {
                            phone = ((NewsModel) obj).getCompanyMobile();
                            name = ((NewsModel) obj).getCompanyName();
                            // If CALL_PHONE is already granted showCallPhone runs at once;
                            // otherwise it runs after the user's answer arrives through
                            // onRequestPermissionsResult.
                            OrderAllFragmentPermissionsDispatcher.showCallPhoneWithPermissionCheck(OrderAllFragment.this);
                        }
                    }
                    break;
                case R.id.textOrder1:
                    Object obj1 = v.getTag();
                    if (obj1 != null && !obj1.equals("") && obj1 instanceof NewsModel) {
                        Log.d(TAG, "onClick: " + obj1);
                        // textOrder1 changes meaning with status: evaluate for 30_FINISH, cancel
                        // for 10_NEW, 20_ONGOING and 250_SER_CANCLE, view the evaluation for
                        // 50_COMMENTED; any other status does nothing.
                        if (((NewsModel) obj1).getStatus().equals("30_FINISH")) {
                            Intent intent = new Intent(getActivity(), EvaluateOrderActivity.class);
                            intent.putExtra("NewsModel", (NewsModel) obj1);
                            startActivity(intent);
                        } else if (((NewsModel) obj1).getStatus().equals("10_NEW") || (((NewsModel) obj1).getStatus().equals("20_ONGOING")) || (((NewsModel) obj1).getStatus().equals("250_SER_CANCLE"))) {
                            // The cancel request carries the target status 40_CANCEL plus the
                            // current status, and is only sent when the confirmation popup calls
                            // popupWindowFunction1.
                            modelCacle.clear();
                            modelCacle.put("id", ((NewsModel) obj1).getId());
                            modelCacle.put("status", "40_CANCEL");
                            modelCacle.put("currentReqorderStatus", ((NewsModel) obj1).getStatus());
                            DialogPopup dialogPopup = new DialogPopup(getActivity(), "您确认要取消订单!", popupWindowFunction1);
                            dialogPopup.showPopupWindow();
                        } else if (((NewsModel) obj1).getStatus().equals("50_COMMENTED")) {
                            Intent intent = new Intent(getActivity(), EvaluationDetailsActivity.class);
                            intent.putExtra("NewsModel", (NewsModel) obj1);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.textOrder2:
                    Object obj2 = v.getTag();
                    if (obj2 != null && !obj2.equals("") && obj2 instanceof NewsModel) {
                        Log.d(TAG, "onClick: " + obj2);
                        // For 250_SER_CANCLE the same cancelorneworder endpoint is used with
                        // target status 10_NEW and the saved address and coordinates; it shares
                        // popupWindowFunction1 with cancel, so the status field alone tells the
                        // two requests apart.
                        if (((NewsModel) obj2).getStatus().equals("250_SER_CANCLE")) {
                            modelCacle.clear();
                            modelCacle.put("id", ((NewsModel) obj2).getId());
                            modelCacle.put("status", "10_NEW");
                            modelCacle.put("currentReqorderStatus", ((NewsModel) obj2).getStatus());
                            modelCacle.put("addr", ((NewsModel) obj2).getAddr());
                            modelCacle.put("addrInfo", ((NewsModel) obj2).getOldAddrInfo());
                            modelCacle.put("addrLongitude", ((NewsModel) obj2).getAddrLongitude());
                            modelCacle.put("addrLatitude", ((NewsModel) obj2).getAddrLatitude());
                            DialogPopup dialogPopup = new DialogPopup(getActivity(), "您确认要向其他商家下单？", popupWindowFunction1);
                            dialogPopup.showPopupWindow();
                        } else if (((NewsModel) obj2).getStatus().equals("10_NEW") && ((NewsModel) obj2).getOrderType().equals("INVITE")) {
                            modelCacle.clear();
                            modelCacle.put("vendorServerId", ((NewsModel) obj2).getVendorServerId());
                            modelCacle.put("addr", ((NewsModel) obj2).getAddr());
                            modelCacle.put("addrInfo", ((NewsModel) obj2).getOldAddrInfo());
                            modelCacle.put("addrLongitude", ((NewsModel) obj2).getAddrLongitude());
                            modelCacle.put("addrLatitude", ((NewsModel) obj2).getAddrLatitude());
                            DialogPopup dialogPopup = new DialogPopup(getActivity(), "您确认要向其他商家下单？", popupWindowFunction3);
                            dialogPopup.showPopupWindow();
                        } else if (((NewsModel) obj2).getStatus().equals("20_ONGOING")) {
                            //代表确认完成
                            modelFinish.clear();
                            modelFinish.put("id", ((NewsModel) obj2).getId());
                            DialogPopup dialogPopup = new DialogPopup(getActivity(), "您确认完成订单!", popupWindowFunction2);
                            dialogPopup.showPopupWindow();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Asks home_memberreleaseorder whether this vendor server can take a new order and turns the
     * reply code into the next step. The local model hides the list filter field of the same name,
     * so the filter is left untouched. Code 1 offers re-ordering, 10304 shows a time-limit notice
     * leading to the same offer, 10309 recreates CommunityHousekeeperActivity.instance, 10004 logs
     * out, and 10310 and any other code only show a toast.
     */
    private void isFadan(String vendorCompanyId, String vendorServerId, NewsModel obj) {
        HashMap<String, Object> model = new HashMap<String, Object>();
        model.put("vendorServerId", vendorServerId);
        model.put("versionChangeType", AndroidAppInfo.getInstance().getVersionName());
        ProviderFactory.getInstance().home_memberreleaseorder(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(Response<String> response) {
                Log.i(TAG, "能否发单：" + response.body().toString());
                // errorInfo and respInfo arrive as nested JSON text, so each is read out as a
                // string, defaulting to an empty string, and parsed a second time.
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String code = MapUtil.getString(errorMap, "errorCode", "");
                String msg = MapUtil.getString(errorMap, "errorMessage", "");
                String count = MapUtil.getString(respMap, "count", "");
                String timeAssessment = MapUtil.getString(respMap, "priceInfo", "");
                switch (code) {
                    case "1":
                        // offer to place the order again
                        AgainOrderPopup againOrderPopup = new AgainOrderPopup(getActivity(), "再次下单", obj, new PopupItemWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                modelCacle.clear();
                                modelCacle.put("vendorCompanyId", vendorCompanyId);
                                modelCacle.put("vendorServerId", vendorServerId);
                                modelCacle.put("addr", obj.getAddr());
                                modelCacle.put("addrInfo", obj.getOldAddrInfo());
                                modelCacle.put("addrLongitude", obj.getAddrLongitude());
                                modelCacle.put("addrLatitude", obj.getAddrLatitude());
                                ProviderFactory.getInstance().order_addorder(SharedPreferencesUtil.getInstance().getAccount(),
                                        SharedPreferencesUtil.getInstance().getToken(), modelCacle, callback);
                            }

                            @Override
                            public void popupItemClick(Object objectData) {
                                modelCacle.clear();
                                modelCacle.put("vendorServerId", vendorServerId);
                                modelCacle.put("addr", obj.getAddr());
                                modelCacle.put("addrInfo", obj.getOldAddrInfo());
                                modelCacle.put("addrLongitude", obj.getAddrLongitude());
                                modelCacle.put("addrLatitude", obj.getAddrLatitude());
                                ProviderFactory.getInstance().order_addorder(SharedPreferencesUtil.getInstance().getAccount(),
                                        SharedPreferencesUtil.getInstance().getToken(), modelCacle, callback);
                            }
                        });
                        againOrderPopup.showPopupWindow();
                        break;
                    case "10310":
                        ToastUtils.showShort("已有此类型服务，不可重复下单");
                        break;
                    case "10309":
                        // Calls recreate on the static instance field of
                        // CommunityHousekeeperActivity, so that field must hold an activity when
                        // this code runs.
                        CommunityHousekeeperActivity.instance.recreate();
                        ToastUtils.showShort(msg);
                        break;
                    case "10304":
                        // Confirming the time-limit notice opens the same two-choice re-order
                        // popup as code 1, building the same maps.
                        TimeLimitDialogPopup timeLimitDialogPopup = new TimeLimitDialogPopup(getActivity(), msg,
                                new PopupWindowFunction() {
                                    @Override
                                    public void popupWinFunction(Object objectData) {
                                        AgainOrderPopup againOrderPopup = new AgainOrderPopup(getActivity(), "再次下单", obj, new PopupItemWindowFunction() {
                                            @Override
                                            public void popupWinFunction(Object objectData) {
                                                modelCacle.clear();
                                                modelCacle.put("vendorCompanyId", vendorCompanyId);
                                                modelCacle.put("vendorServerId", vendorServerId);
                                                modelCacle.put("addr", obj.getAddr());
                                                modelCacle.put("addrInfo", obj.getOldAddrInfo());
                                                modelCacle.put("addrLongitude", obj.getAddrLongitude());
                                                modelCacle.put("addrLatitude", obj.getAddrLatitude());
                                                ProviderFactory.getInstance().order_addorder(SharedPreferencesUtil.getInstance().getAccount(),
                                                        SharedPreferencesUtil.getInstance().getToken(), modelCacle, callback);
                                            }

                                            @Override
                                            public void popupItemClick(Object objectData) {
                                                modelCacle.clear();
                                                modelCacle.put("vendorServerId", vendorServerId);
                                                modelCacle.put("addr", obj.getAddr());
                                                modelCacle.put("addrInfo", obj.getOldAddrInfo());
                                                modelCacle.put("addrLongitude", obj.getAddrLongitude());
                                                modelCacle.put("addrLatitude", obj.getAddrLatitude());
                                                ProviderFactory.getInstance().order_addorder(SharedPreferencesUtil.getInstance().getAccount(),
                                                        SharedPreferencesUtil.getInstance().getToken(), modelCacle, callback);
                                            }
                                        });
                                        againOrderPopup.showPopupWindow();
                                    }
                                });
                        timeLimitDialogPopup.showPopupWindow();
                        break;
                    case "10004":
                        ProjectUtil.outLogin(getActivity(), msg);
                        ToastUtils.showShort(msg);
                        break;
                    default:
                        ToastUtils.showShort(msg);
                        break;
                }

            }
        });
    }

    /**
     * Dials the stored phone with every hyphen removed, so 400-123-4567 becomes 4001234567; it is
     * handed to the OrderDialogPopup that showCallPhone builds.
     */
    private PopupWindowFunction popupCallPhone = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            AndroidUtil.callPhone(getActivity(), phone.replace("-", ""));
        }
    };
    /**
     * Sends modelCacle to cancelorneworder; shared by the cancel and the re-submit buttons, which
     * put different target statuses into the map.
     */
    private PopupWindowFunction popupWindowFunction1 = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            ProviderFactory.getInstance().order_cancelorneworder(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), modelCacle, cancelorneworderCallback);
        }
    };
    /**
     * Places a new order from modelCacle as filled by the invited-order branch; the reply goes to
     * callback.
     */
    private PopupWindowFunction popupWindowFunction3 = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            ProviderFactory.getInstance().order_addorder(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), modelCacle, callback);
        }
    };
    /**
     * Finishes the order whose id is in modelFinish; the reply goes to finishorneworderCallback.
     */
    private PopupWindowFunction popupWindowFunction2 = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            ProviderFactory.getInstance().order_finishorder(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), modelFinish, finishorneworderCallback);
        }
    };

    /**
     * Handles replies to every addorder request in this class. Parsing runs only for HTTP 200;
     * success reloads this list, posts COOM_ORDER_2_NEW for other subscribers and shows the server
     * message.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "发订单" + response.body().toString());
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map mapData = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String code = MapUtil.getString(errorMap, "errorCode", "");
                String msg = MapUtil.getString(errorMap, "errorMessage", "");
                if (code.equals("1")) {
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_1_NEW));
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_2_NEW));
                    ToastUtils.showShort(msg);
                } else if (code.equals("10004")) {
                    ToastUtils.showShort(msg);
                    ProjectUtil.outLogin(getActivity(), msg);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        }
    };

    /**
     * After a finish succeeds this reloads the list and posts COOM_ORDER_3_NEW; if the
     * isMallEvaluation preference is "1" it also shows an app-store review prompt.
     */
    private StringCallback finishorneworderCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map mapData = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String code = MapUtil.getString(errorMap, "errorCode", "");
                String msg = MapUtil.getString(errorMap, "errorMessage", "");
                if (code.equals("1")) {
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_1_NEW));
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_3_NEW));
                    if (SharedPreferencesUtil.getInstance().getString("isMallEvaluation", "0").equals("1")) {
                        // appModel is shared by both buttons, and each puts its own isAppstoreOK
                        // value before sending, so only the chosen button's value goes out.
                        final HashMap<String, Object> appModel = new HashMap<>();
                        appModel.put("versionNo", AndroidAppInfo.getInstance().getVersionName());
                        appModel.put("triggerType", "VENDOR_ORDER_FINISH");
                        appModel.put("appChannelType", AndroidAppInfo.getInstance().getChannel());
                        AppEvaluationDialogPopup dialogPopup = new AppEvaluationDialogPopup(getActivity(), "觉得功能不错，就赶紧去应用市场评价吧!",
                                new PopupItemWindowFunction() {
                                    @Override
                                    public void popupWinFunction(Object objectData) {
                                        // Acceptance reports "1" and then opens the store page for
                                        // this package; the report's reply is not used.
                                        appModel.put("isAppstoreOK", "1");
                                        ProviderFactory.getInstance().app_evaluation(SharedPreferencesUtil.getInstance().getAccount(),
                                                SharedPreferencesUtil.getInstance().getToken(), appModel, new StringCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {

                                                    }
                                                });
                                        GoToScoreUtils.goToMarket(getActivity(), AndroidAppInfo.getInstance().getPackageName());
                                    }

                                    @Override
                                    public void popupItemClick(Object objectData) {
                                        // Refusal reports "0" and stays in the app.
                                        appModel.put("isAppstoreOK", "0");
                                        ProviderFactory.getInstance().app_evaluation(SharedPreferencesUtil.getInstance().getAccount(),
                                                SharedPreferencesUtil.getInstance().getToken(), appModel, new StringCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {

                                                    }
                                                });
                                    }
                                });
                        dialogPopup.showPopupWindow();
                        // The flag is reset right after the popup is shown, not after a choice, so
                        // one "1" value yields at most one prompt whichever button is pressed.
                        SharedPreferencesUtil.getInstance().setString("isMallEvaluation", "0");
                    }
                } else if (code.equals("10004")) {
                    ProjectUtil.outLogin(getActivity(), msg);
                    ToastUtils.showShort(msg);
                } else {
                    ToastUtils.showShort(msg);
                }

            }
        }
    };
    /**
     * Receives each page of the list; the rows sit under respInfo.page.list and go to updateUi,
     * which uses pageNumber to choose between replace and append.
     */
    private StringCallback orderAllCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Undoes the load-more increment, so a failed request for page 3 leaves pageNumber at
            // 2 and the next pull up asks for page 3 again; page 1 is never decremented.
            if (pageNumber > 1) {
                pageNumber--;
            }
        }

        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "呼叫中：" + response.body().toString());
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map mapData = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String code = MapUtil.getString(errorMap, "errorCode", "");
                String msg = MapUtil.getString(errorMap, "errorMessage", "");
                if (code.equals("1")) {
                    Map datamap = JsonHelper.parseObject(MapUtil.getString(mapData, "page", ""), Map.class);
                    List<NewsModel> list = (ArrayList<NewsModel>) JsonHelper.parseArray(MapUtil.getString(datamap, "list", ""), NewsModel.class);
                    updateUi(list);
                    // Posted for subscribers outside this class; it cannot start another load
                    // here, since onEventMainThread takes no action on it.
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_1));
                } else if (code.equals("10004")) {
                    ToastUtils.showShort(msg);
                    ProjectUtil.outLogin(getActivity(), msg);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        }
    };

    /**
     * Handles replies to both cancel and re-submit requests. Success reloads this list and posts
     * COOM_ORDER_2_NEW without a toast; other codes show the server message.
     */
    private StringCallback cancelorneworderCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map mapData = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String code = MapUtil.getString(errorMap, "errorCode", "");
                String msg = MapUtil.getString(errorMap, "errorMessage", "");
                if (code.equals("1")) {
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_1_NEW));
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_2_NEW));
                } else if (code.equals("10004")) {
                    ToastUtils.showShort(msg);
                    ProjectUtil.outLogin(getActivity(), msg);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        }
    };

    /**
     * Applies a page of rows to the adapter and toggles the empty view. isEmpty is read before any
     * change, so after a refresh it is true because the event handler cleared the adapter. A
     * non-empty page 1 replaces the rows, later pages append, and hasMore is true only for a full
     * page: 10 rows keep load-more on, 7 turn it off. An empty reply shows llNoData only when no
     * rows were already shown, so an empty later page leaves the list as it is.
     */
    private void updateUi(List<NewsModel> list) {
        // A reply can arrive after onDestroyView has unbound the views; returning here avoids
        // touching null views.
        if (listView == null) {
            return;
        }
        boolean isEmpty = adapter.getCount() == 0;
        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if (pageNumber == 1) {
                adapter.setDatas(list);
            } else {
                adapter.addDatas(list);
            }
            hasMore = (list.size() == PAGE_SIZE);
        } else {
            if (isEmpty) {
                llNoData.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the PermissionsDispatcher helper, which calls showCallPhone on a
        // grant; without this forwarding the phone button's request would not reach showCallPhone.
        OrderAllFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
                grantResults);
    }

    /**
     * Holds the call popup last shown by showCallPhone.
     */
    private OrderDialogPopup dialogPopup;

    /**
     * Shows the vendor name and number with popupCallPhone as the dial action, reading the phone
     * and name fields stored by the phone button's click.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showCallPhone() {
        dialogPopup = new OrderDialogPopup(getActivity(), name, phone, popupCallPhone);
        dialogPopup.showPopupWindow();
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(PermissionRequest request) {
        showRationaleDialog(R.string.permission_call_phone_rationale, request);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: allow calls request.proceed, which
     * asks the system for the permission, and deny calls request.cancel, which ends the request
     * without showCallPhone running.
     */
    private void showRationaleDialog(@StringRes int messageResId,
                                     final PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.button_allow,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int which) {
                                request.proceed();
                            }
                        })
                .setNegativeButton(R.string.button_deny,
                        new DialogInterface.OnClickListener() {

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
