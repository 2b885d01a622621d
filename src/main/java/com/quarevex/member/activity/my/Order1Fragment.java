/*
 * Shows the member's in-progress orders as a paged list that is cleared and reloaded on resume, on
 * pull-to-refresh and after any successful order action, and extended page by page on load-more.
 * Each reload goes through an EventBus command that onEventMainThread handles by resetting to page
 * 1 and calling order_orderlist. orderAllCallback then parses the reply and hands the rows to
 * updateUi. Row buttons, and isFadan, first store request parameters in modelCacle and then show a
 * confirmation popup. The popup's callback sends modelCacle to the cancel or add-order endpoint,
 * so modelCacle must be filled before each popup is shown.
 */
package com.quarevex.member.activity.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.quarevex.member.activity.steward.OrderOnGoingDetailActivity;
import com.quarevex.member.adapter.OrderCallingAdapter;
import com.quarevex.member.bean.NewsModel;
import com.quarevex.member.event.OrderEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.popup.TimeLimitDialogPopup;
import com.taldevo.util.android.AndroidAppInfo;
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

/**
 * 处理中的订单列表
 */
public class Order1Fragment extends BaseFragment {
    private static final String TAG = "Order1Fragment";

    @BindView(R.id.activityBase)
    RelativeLayout activityBase;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    private Unbinder unbinder;
    private OrderCallingAdapter adapter = null;
    /**
     * 1-based page index of the last page requested, shared by the reload handler (resets it to
     * 1), the load-more listener (increments it before sending) and orderAllCallback (steps it
     * back on error and uses it to choose between replacing and appending rows).
     */
    private int pageNumber = 1;
    /**
     * Set by updateUi from the size of the last non-empty page; load-more sends a request only
     * while it is true.
     */
    private boolean hasMore = true;
    private static final int PAGE_SIZE = 10;

    private ArrayList<NewsModel> dataList = new ArrayList<NewsModel>();

    /**
     * 模块参数
     */
    private HashMap<String, Object> model = new HashMap<>();
    /**
     * Parameters for the request that is waiting on a confirmation popup; replaced with a new map
     * each time a popup is about to be shown and read by popupWindowFunction or
     * popupWindowFunction3 when the user confirms.
     */
    private HashMap<String, Object> modelCacle = null;

    /**
     * Handles the two action buttons on each row; the adapter receives this listener and the row's
     * NewsModel is read back from the clicked view's tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.textOrder1:
                    Object data = view.getTag();
                    // Tags that are null, empty strings or not NewsModel instances are ignored, so
                    // a button without a bound order does nothing.
                    if (data != null && !data.equals("") && data instanceof NewsModel) {
                        Log.d(TAG, "onClick: " + data);
                        // A finished order (30_FINISH) opens the evaluation screen directly; a new
                        // order (10_NEW) goes through a confirmation popup before the cancel
                        // request is sent.
                        if (((NewsModel) data).getStatus().equals("30_FINISH")) {//评价
                            EvaluateOrderActivity.show(getActivity(), ((NewsModel) data).getId());
                        } else if (((NewsModel) data).getStatus().equals("10_NEW")) {//取消订单
                            // Cancel request: the target status 40_CANCEL plus the order's current
                            // status, sent by popupWindowFunction once the user confirms.
                            modelCacle = new HashMap<>();
                            modelCacle.put("id", ((NewsModel) data).getId());
                            modelCacle.put("status", "40_CANCEL");
                            modelCacle.put("currentReqorderStatus", ((NewsModel) data).getStatus());
                            DialogPopup dialogPopup = new DialogPopup(
                                    getActivity(), "您确认要取消订单!", popupWindowFunction);
                            dialogPopup.showPopupWindow();
                        }
                    }
                    break;
                case R.id.textOrder2:
                    Object orderJDroup = view.getTag();
                    if (orderJDroup != null && !orderJDroup.equals("") && orderJDroup instanceof NewsModel) {
                        Log.d(TAG, "onClick: " + orderJDroup);
                        if (((NewsModel) orderJDroup).getStatus().equals("50_WAIT")) {//继续抢单
                            HashMap<String, Object> model = new HashMap<>();
                            model.put("id", ((NewsModel) orderJDroup).getId());
                            model.put("status", "10_NEW");
                        } else if (((NewsModel) orderJDroup).getStatus().equals("10_NEW") &&
                                ((NewsModel) orderJDroup).getOrderType().equals("INVITE")) {//邀约单，向其他商家下单
                            modelCacle = new HashMap<>();
                            modelCacle.put("vendorServerId", ((NewsModel) orderJDroup).getVendorServerId());
                            modelCacle.put("addr", ((NewsModel) orderJDroup).getAddr());
                            modelCacle.put("addrInfo", ((NewsModel) orderJDroup).getOldAddrInfo());
                            modelCacle.put("addrLongitude", ((NewsModel) orderJDroup).getAddrLongitude());
                            modelCacle.put("addrLatitude", ((NewsModel) orderJDroup).getAddrLatitude());
                            DialogPopup dialogPopup = new DialogPopup(
                                    getActivity(), "您确认要向其他商家下单？", popupWindowFunction3);
                            dialogPopup.showPopupWindow();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 取消订单通知
     */
    private PopupWindowFunction popupWindowFunction= new PopupWindowFunction() {
        // Confirmation handler for the cancel popup; it sends whatever modelCacle holds at the
        // moment of confirmation, with the stored account and token.
        @Override
        public void popupWinFunction(Object obj) {
            ProviderFactory.getInstance().order_cancelorneworder(SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(), modelCacle, cancelorneworderCallback);
        }
    };

    private PopupWindowFunction popupWindowFunction3 = new PopupWindowFunction() {
        // Confirmation handler for the add-order popup, used both by the INVITE row button and by
        // isFadan; the reply goes to callback.
        @Override
        public void popupWinFunction(Object obj) {
            ProviderFactory.getInstance().order_addorder(
                    SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(),
                    modelCacle, callback);
        }
    };

    /**
     * Reply handler for order_addorder; on success it posts reload commands for both order lists.
     */
    private StringCallback callback = new StringCallback() {

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "发订单" + response.body().toString());
            // Only HTTP 200 replies are parsed; errorInfo and respInfo are nested JSON strings, so
            // each is parsed a second time into its own map, and a missing key parses from the
            // empty-string default.
            if (response.code() == 200) {
                Map<String, Object> object = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, Object> errorObject = JsonHelper.parseObject(
                        MapUtil.getString(object, "errorInfo", ""), Map.class);
                Map<String, Object> respObject = JsonHelper.parseObject(
                        MapUtil.getString(object, "respInfo", ""), Map.class);

                String errorCode = MapUtil.getString(errorObject, "errorCode", "");
                String errorMessage = MapUtil.getString(errorObject, "errorMessage", "");
                // Code 1 means success, code 10004 shows the message and passes it to
                // ProjectUtil.outLogin, and any other code only shows the message; the same
                // three-way split appears in every reply handler here.
                if (errorCode.equals("1")) {
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_1_NEW));
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_2_NEW));
                } else if (errorCode.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };

    /**
     * Reply handler for order_orderlist, shared by page-1 reloads and load-more requests.
     */
    private StringCallback orderAllCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Undoes the load-more increment so the next load-more asks for the same page again;
            // page 1 is never decremented.
            if (pageNumber > 1) {
                pageNumber--;
            }
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Log.i(TAG, "处理中：" + response.body().toString());
                Map<String, Object> object = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, Object> errorObject = JsonHelper.parseObject(
                        MapUtil.getString(object, "errorInfo", ""), Map.class);
                Map<String, Object> respObject = JsonHelper.parseObject(
                        MapUtil.getString(object, "respInfo", ""), Map.class);

                String errorCode = MapUtil.getString(errorObject, "errorCode", "");
                String errorMessage = MapUtil.getString(errorObject, "errorMessage", "");
                if (errorCode.equals("1")) {
                    // The rows are at respInfo.page.list, which is another nested JSON string
                    // parsed into NewsModel objects.
                    Map<String, Object> pageObject = JsonHelper.parseObject(
                            MapUtil.getString(respObject, "page", ""), Map.class);
                    String list = MapUtil.getString(pageObject, "list", "");
                    List<NewsModel> newsData = (ArrayList<NewsModel>) JsonHelper.parseArray(list, NewsModel.class);
                    updateUi(newsData);
                } else if (errorCode.equals("10004")) {
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                    ToastUtil.showToast(getActivity(), errorMessage);
                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(OrderEvent.COOM_ORDER_2)) {

        } else if (event.getCommand().equals(OrderEvent.COOM_ORDER_2_NEW)) {
            // Resetting to page 1 and clearing the adapter before the request means updateUi will
            // replace rows and will show the empty view if the reply has no rows.
            pageNumber = 1;
            adapter.clearDatas();
            ProviderFactory.getInstance().order_orderlist(
                    SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(), "" + pageNumber, "" + PAGE_SIZE, model,
                    orderAllCallback);
        }
    }

    /**
     * Applies one page of rows to the list and sets hasMore.
     */
    private void updateUi(List<NewsModel> newsData) {
        // After onDestroyView, ButterKnife's unbind sets bound views to null, so a reply that
        // arrives later is dropped here.
        if (listView == null) {
            return;
        }
        boolean refresh;
        // Captured before any rows are applied; it records whether the list was empty when the
        // reply arrived, which is the only case in which an empty reply shows the no-data view.
        if (adapter.getCount() == 0) {
            refresh = true;
        } else {
            refresh = false;
        }

        if (newsData != null && newsData.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // Page 1 replaces the adapter's rows and later pages append to them. For example, 10
            // rows on page 1 followed by 4 on page 2 gives 14 rows.
            if (pageNumber == 1) {
                adapter.setDatas(newsData);
            } else {
                adapter.addDatas(newsData);
            }
            // True only when the page is exactly PAGE_SIZE long: 10 rows keeps load-more on, and 4
            // rows turns it off.
            hasMore = !(newsData.size() != PAGE_SIZE);
        } else if (refresh) {
            llNoData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_property, container,
                false);

        // 绑定控件
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 逻辑处理
        viewHandler();
    }

    @Override
    public void onResume() {
        // Each return to this fragment reloads page 1 by posting the command that
        // onEventMainThread handles.
        super.onResume();
        EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_2_NEW));
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the @BindView fields, which is why updateUi checks listView for null.
        super.onDestroyView();

        // 解绑
        unbinder.unbind();
    }

    private void viewHandler() {
        // The list filter must be set before the first request; onResume posts the reload after
        // onViewCreated has run this method.
        model.put("status", "ORDER_PROCESSING");
        llNoData.setVisibility(View.GONE);

        // The adapter is created here, so the reload handler and updateUi depend on this method
        // having run before them.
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
                // The spinner is closed after a fixed 2000 ms, whether or not the reload reply has
                // arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_2_NEW));
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // As with refresh, the footer animation stops after 2000 ms; if hasMore is false
                // no request is sent and only this timer runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                if (hasMore) {
                    // The page number is incremented before it is sent, so after page 1 this
                    // requests page 2. It is decremented again if the request fails.
                    ProviderFactory.getInstance().order_orderlist(SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(), "" + (++pageNumber), "" + PAGE_SIZE, model,
                            orderAllCallback);
                }
            }
        });

        /*
         * 点击事件
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's NewsModel comes from the adapter at the same position, and its
                // id is passed to the detail screen as the "id" extra.
                NewsModel newsModel = (NewsModel) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), OrderOnGoingDetailActivity.class);
                intent.putExtra("id", newsModel.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Reply handler for order_cancelorneworder; on code 1 it shows a toast and posts the reload
     * command so the cancelled order drops out of this list.
     */
    private StringCallback cancelorneworderCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map<String, Object> object = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, Object> errorObject = JsonHelper.parseObject(
                        MapUtil.getString(object, "errorInfo", ""), Map.class);
                Map<String, Object> respObject = JsonHelper.parseObject(
                        MapUtil.getString(object, "respInfo", ""), Map.class);

                String errorCode = MapUtil.getString(errorObject, "errorCode", "");
                String errorMessage = MapUtil.getString(errorObject, "errorMessage", "");
                if (errorCode.equals("1")) {
                    ToastUtils.showShort("取消订单成功");
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_2_NEW));
                } else if (errorCode.equals("10004")) {
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                    ToastUtil.showToast(getActivity(), errorMessage);
                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };


    /**
     * Asks home_memberreleaseorder whether the member may place an order for vendorServerId,
     * sending the app version name with the request, then acts on the reply code.
     */
    private void isFadan(final String vendorServerId) {
        HashMap<String, Object> model = new HashMap<>();
        model.put("vendorServerId", vendorServerId);
        model.put("versionChangeType", AndroidAppInfo.getInstance().getVersionName());
        ProviderFactory.getInstance().home_memberreleaseorder(
                SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onSuccess(Response<String> response) {
                        // This reply is parsed without checking the HTTP code, unlike the other
                        // handlers in this class.
                        Log.i(TAG, "能否发单：" + response.body().toString());
                        Map<String, Object> object = JsonHelper.parseObject(response.body(), Map.class);
                        Map<String, Object> errorObject = JsonHelper.parseObject(
                                MapUtil.getString(object, "errorInfo", ""), Map.class);
                        Map<String, Object> respObject = JsonHelper.parseObject(
                                MapUtil.getString(object, "respInfo", ""), Map.class);

                        String errorCode = MapUtil.getString(errorObject, "errorCode", "");
                        String errorMessage = MapUtil.getString(errorObject, "errorMessage", "");
                        String max = MapUtil.getString(respObject, "count", "");
                        String priceInfo = MapUtil.getString(respObject, "priceInfo", "");
                        // Code 1 opens the same add-order confirmation as the INVITE button, 10304
                        // shows a time-limit popup whose confirm action does nothing, 10310 shows
                        // a fixed message, 10309 recreates the community housekeeper screen and
                        // 10004 goes to ProjectUtil.outLogin.
                        switch (errorCode) {
                            case "1":
                                // Here modelCacle holds only vendorServerId, with no address
                                // fields, when popupWindowFunction3 sends it to order_addorder.
                                modelCacle = new HashMap<>();
                                modelCacle.put("vendorServerId", vendorServerId);
                                DialogPopup dialogPopup = new DialogPopup(getActivity(), "您确认要向其他商家下单？", popupWindowFunction3);
                                dialogPopup.showPopupWindow();
                                break;
                            case "10304":
                                TimeLimitDialogPopup timeLimitDialogPopup = new TimeLimitDialogPopup(
                                        getActivity(), errorMessage, new PopupWindowFunction() {
                                    @Override
                                    public void popupWinFunction(Object obj) {

                                    }
                                });
                                timeLimitDialogPopup.showPopupWindow();
                                break;
                            case "10310"://已有此类型服务，不可重复下单
                                ToastUtils.showShort("已有此类型服务，不可重复下单");
                                break;
                            case "10309":
                                // Uses the static instance field of CommunityHousekeeperActivity,
                                // so that activity must already have set it when this code is
                                // reached.
                                CommunityHousekeeperActivity.instance.recreate();
                                ToastUtils.showShort(errorMessage);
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

}
