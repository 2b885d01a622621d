/*
 * Shows a paged list of orders that the server returns for the status filter "ORDER_EVALUATION",
 * and lets each row's buttons evaluate, cancel, reopen or reorder an order. onViewCreated first
 * runs viewHandler, which creates the adapter and the pull-to-refresh listeners. It then posts
 * COOM_ORDER_4_NEW, and onEventMainThread handles that event by resetting pageNumber to 1,
 * clearing the adapter and calling order_orderlist. orderAllCallback parses the reply and hands
 * the rows to updateUi. The fields pageNumber, hasMore and model are shared by the full reload and
 * by load-more, and both send their results to the same callback.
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
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.activity.community.CommunityHousekeeperActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.activity.steward.OrderOnGoingDetailActivity;
import com.quarevex.member.adapter.OrderCallingAdapter;
import com.quarevex.member.bean.NewsModel;
import com.quarevex.member.event.OrderEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.popup.AgainOrderPopup;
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

/**
 * 待评价订单列表
 */
public class Order2Fragment extends BaseFragment {

    private static final String TAG = "Order2Fragment";
    /**
     * Holds the ButterKnife binding made in onCreateView. onDestroyView releases it, and after
     * that the bound views can no longer be used, so late network replies must check the views
     * first.
     */
    private Unbinder unbinder;

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.activityBase)
    RelativeLayout activityBase;

    /**
     * Created in viewHandler and null until then. onEventMainThread and updateUi use it without a
     * check, so viewHandler must run before any COOM_ORDER_4_NEW is handled.
     */
    private OrderCallingAdapter adapter = null;
    /**
     * Sent as the page size and also used to judge paging: a reply with exactly 10 rows means
     * another page may exist.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * The 1-based page most recently requested. A full reload resets it to 1, load-more raises it
     * before sending, and a failed request lowers it again so the next load-more asks for the same
     * page.
     */
    private int pageNumber = 1;
    /**
     * Decides whether onLoadMore sends a request; only updateUi changes it, and only when rows
     * arrive.
     */
    private boolean hasMore = true;
    private ArrayList<NewsModel> dataList = new ArrayList<>();
    /**
     * The query filter sent with every list request, both reload and load-more; viewHandler puts
     * the status key into it once.
     */
    private HashMap<String,Object> model = new HashMap<>();
    private OrderDialogPopup dialogPopup = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_property, container, false);
        //绑定framgent
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before the post below, because handling that event dereferences the adapter
        // that viewHandler creates.
        viewHandler();
        //刷新处理（首次加载）
        EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_4_NEW));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound views are gone; updateUi's null check on listView covers
        // replies that arrive after this point.
        unbinder.unbind();
    }

    /**
     * Runs on the main thread because it changes the adapter. COOM_ORDER_4 does nothing here; only
     * COOM_ORDER_4_NEW triggers a full reload from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // 处理新订单
        if (event.getCommand().equals(OrderEvent.COOM_ORDER_4)) {

        } else if (event.getCommand().equals(OrderEvent.COOM_ORDER_4_NEW)) {

            //订单查询接口
            pageNumber =1;
            // Clearing before the request does two things: the list empties at once, and updateUi
            // then sees a count of 0, so an empty first page shows the no-data view instead of
            // stale rows.
            adapter.clearDatas();
            Log.i(TAG, "待评价model：" + model.toString());
            // Sends the numbers as strings, for example page "1" and size "10", together with the
            // shared status filter.
            ProviderFactory.getInstance().order_orderlist(
                    SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(),
                    "" + pageNumber, "" + PAGE_SIZE,model, orderAllCallback);
        }
    }

    /**
     * 将查询结果显示到列表中，无数据时显示空视图
     */
    private void updateUi(List<NewsModel> list) {
        // The reply can arrive after the view is destroyed; without this return the views below
        // would be used after they were released.
        if (listView == null) {
            return;
        }
        // Measured before the new rows are added, so it reflects what is already shown; after a
        // reload it is true because clearDatas ran first.
        boolean isListNoData = adapter.getCount() == 0;
        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // Page 1 replaces the rows and later pages append to them, so a reload never
            // duplicates rows from a previous scroll.
            if (pageNumber == 1) {
                adapter.setDatas(list);
            } else {
                adapter.addDatas(list);
            }
            // For example, 10 rows gives true and 7 rows gives false. An empty or null list leaves
            // hasMore unchanged.
            hasMore = (list.size() != PAGE_SIZE) ? false : true;
        } else if (isListNoData) {
            llNoData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 事件监听处理
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The adapter attaches this listener to row buttons and stores the row's NewsModel in
            // each button's tag; a tag that is missing or of another type is ignored.
            switch (v.getId()) {
                case R.id.textOrder2:
                    Object tag2 = v.getTag();
                    if (null != tag2 && !tag2.equals("") && tag2 instanceof NewsModel) {
                        Log.d(TAG, "onClick: " + tag2);
                        // textOrder2 acts only on 50_WAIT orders and asks the server to set that
                        // order's status to 10_NEW.
                        if (((NewsModel) tag2).getStatus().equals("50_WAIT")) {
                            // This local map hides the field of the same name, so the list filter
                            // is left untouched.
                            HashMap<String,Object> model = new HashMap<>();
                            model.put("id", ((NewsModel) tag2).getId());
                            model.put("status", "10_NEW");
                            // cancelorneworderCallback reloads the whole list if this succeeds.
                            ProviderFactory.getInstance().order_cancelorneworder(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, cancelorneworderCallback);
                        }
                    }
                    break;
                case R.id.textOrder1:
                    Object tag1 = v.getTag();
                    if (null != tag1 && !tag1.equals("") && tag1 instanceof NewsModel) {
                        Log.d(TAG, "onClick: " + tag1);
                        // textOrder1 depends on status. 30_FINISH opens evaluation, 50_WAIT
                        // requests 40_CANCEL and 50_COMMENTED opens the evaluation details. Any
                        // other status does nothing.
                        if (((NewsModel) tag1).getStatus().equals("30_FINISH")) {
                            // 评价
                            Intent intent1 = new Intent(getActivity(), EvaluateOrderActivity.class);
                            // The whole order is passed under the key "NewsModel", so the
                            // evaluation screen needs no extra fetch.
                            intent1.putExtra("NewsModel", (NewsModel) tag1);
                            startActivity(intent1);
                        } else if (((NewsModel) tag1).getStatus().equals("50_WAIT")) {
                            // Same request as in textOrder2 but with status 40_CANCEL; the local
                            // map again leaves the list filter intact.
                            HashMap<String,Object> model = new HashMap<>();
                            model.put("id", ((NewsModel) tag1).getId());
                            model.put("status", "40_CANCEL");
                            ProviderFactory.getInstance().order_cancelorneworder(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, cancelorneworderCallback);
                        }else if (((NewsModel) tag1).getStatus().equals("50_COMMENTED")) {
                            // 评价详情
                            Intent intent1 = new Intent(getActivity(), EvaluationDetailsActivity.class);
                            // Uses the same extra key as the evaluation screen.
                            intent1.putExtra("NewsModel", (NewsModel) tag1);
                            startActivity(intent1);
                        }
                    }
                    break;
                case R.id.textPhone:
                    Object tag = v.getTag();
                    if (null != tag && !tag.equals("") && tag instanceof NewsModel) {
                        Log.d(TAG, "onClick: " + tag);
                        // This button does not dial a number; it starts the reorder check with the
                        // row's vendor ids and passes the order along for its address.
                        isFadan(((NewsModel) tag).getVendorCompanyId(), ((NewsModel) tag).getVendorServerId(), (NewsModel) tag);
                    }
                    break;

            }
        }
    };
    /**
     * 下单接口回调
     */
    private StringCallback callback = new StringCallback() {
        // Handles every order_addorder request that isFadan makes.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "发订单" + response.body().toString());
            // Only HTTP 200 is parsed; any other status code is dropped without a message.
            if (response.code() == 200) {
                Map jsonObject = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo and respInfo arrive as nested JSON strings, so each is parsed a second
                // time; a missing key falls back to "".
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(jsonObject, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(jsonObject, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                // "1" means success. The reply then triggers reloads of the COOM_ORDER_1_NEW and
                // COOM_ORDER_2_NEW lists, not this one; "10004" logs the user out through
                // ProjectUtil.
                if (errorCode.equals("1")) {
                    //下单成功后通知刷新订单列表
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_1_NEW));
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_2_NEW));
                    ToastUtils.showShort(errorMessage);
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
     * 订单全部查询接口回调
     */
    private StringCallback orderAllCallback = new StringCallback() {
        // Shared by the full reload and by load-more, so its rollback and its call to updateUi
        // must suit both paths.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Undoes the increment made in onLoadMore: if page 3 fails, pageNumber returns to 2
            // and the next load-more asks for 3 again. Page 1 stays at 1.
            if (pageNumber > 1) {
                pageNumber--;
            }
            // Passing null keeps any loaded rows and shows the empty view only if the list has no
            // rows.
            updateUi(null);
        }

        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "管家订单待评价：" + response.body().toString());
            if (response.code() == 200) {
                Map jsonObject = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(jsonObject, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(jsonObject, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                if (errorCode.equals("1")) {
                    // The rows sit at respInfo.page.list, and each level is a JSON string that
                    // must be parsed again.
                    Map pages = JsonHelper.parseObject(MapUtil.getString(respInfo, "page", ""), Map.class);
                    String list = MapUtil.getString(pages, "list", "");
                    List<NewsModel> models = (ArrayList<NewsModel>) JsonHelper.parseArray(list, NewsModel.class);
                    updateUi(models);
                } else {
                    // A server-side error rolls back the page the same way but does not call
                    // updateUi, so what is shown stays as it was.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };
    /**
     * Handles both the 10_NEW and the 40_CANCEL requests. On success it reloads this list through
     * COOM_ORDER_4_NEW. On "10004" it opens LoginActivity instead of calling ProjectUtil.outLogin.
     */
    private StringCallback cancelorneworderCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map jsonObject = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(jsonObject, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(jsonObject, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                if (errorCode.equals("1")) {
                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_4_NEW));
                } else if (errorCode.equals("10004")) {
                    ToastUtil.showToast(getActivity(), errorMessage);
                    LoginActivity.show(getActivity());
                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }
    };

    /**
     * 视图初始化
     */
    private void viewHandler() {
        // Fixes the server filter for this list; every later request reuses this map.
        model.put("status","ORDER_EVALUATION");
        // Hidden until the first reply decides between rows and the empty view.
        llNoData.setVisibility(View.GONE);
        // The adapter receives onClickListener, so the row buttons reach the switch above.
        adapter = new OrderCallingAdapter(getActivity(), onClickListener);
        listView.setAdapter(adapter);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);

        // Colors are ARGB ints with full alpha.
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        BallPulseView footview= new BallPulseView(getActivity());
        footview.setAnimatingColor(0xffffab00);
        refresh.setBottomView(footview);
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The spinner closes after a fixed 2 seconds whether or not the reply has come;
                // the rows arrive separately through orderAllCallback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                // Pull-to-refresh posts the same event as the first load, so the page reset and
                // adapter clearing live in one place.
                EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_4_NEW));
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Closes the footer after 2 seconds, even when hasMore is false and no request is
                // sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // When the last page held fewer than PAGE_SIZE rows, nothing is requested.
                if (hasMore) {
                    //订单查询
                    ProviderFactory.getInstance().order_orderlist(
                            SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(),
                            "" + (++pageNumber), "" + PAGE_SIZE,model, orderAllCallback);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A row tap passes only the order id, and the detail screen receives nothing else
                // from this list.
                NewsModel newsModel = (NewsModel) adapter.getItem(i);
                Intent intent = new Intent(getActivity(), OrderOnGoingDetailActivity.class);
                intent.putExtra("id", newsModel.getId());
                startActivity(intent);
            }
        });
    }
    /**
     * 管家能否发单查询
     */
    private void isFadan(final String vendorCompanyId, final String vendorServerId, final NewsModel newsModel) {
        // Asks the server whether the member may order from vendorServerId again, sending the
        // app's version name as versionChangeType. The reply's errorCode chooses the next step.
        HashMap<String,Object> model = new HashMap<>();
        model.put("vendorServerId", vendorServerId);
        model.put("versionChangeType", AndroidAppInfo.getInstance().getVersionName());
        ProviderFactory.getInstance().home_memberreleaseorder(
                SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(),
                model,
                new StringCallback() {
                    @Override
                    @SuppressLint("LongLogTag")
                    public void onSuccess(Response<String> response) {
                        // Unlike the other callbacks, this one does not check the HTTP code before
                        // parsing.
                        Log.i(TAG, "能否发单：" + response.body().toString());
                        Map jsonObject = JsonHelper.parseObject(response.body(), Map.class);
                        Map errorInfo = JsonHelper.parseObject(MapUtil.getString(jsonObject, "errorInfo", ""), Map.class);
                        Map respInfo = JsonHelper.parseObject(MapUtil.getString(jsonObject, "respInfo", ""), Map.class);
                        String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                        String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                        String count = MapUtil.getString(respInfo, "count", "");
                        String priceInfo = MapUtil.getString(respInfo, "priceInfo", "");
                        switch (errorCode) {
                            // "1" shows the reorder popup. Both of its actions send order_addorder
                            // with the original order's address and coordinates; popupWinFunction
                            // also sends vendorCompanyId and popupItemClick does not. Results go
                            // to callback.
                            case "1":
                                //再次下单
                                AgainOrderPopup againOrderPopup = new AgainOrderPopup(getActivity(), "再次下单", newsModel, new PopupItemWindowFunction() {

                                    @Override
                                    public void popupWinFunction(Object objectData) {
                                        //按原订单地址下单
                                        HashMap<String,Object> model = new HashMap<>();
                                        model.put("vendorCompanyId", vendorCompanyId);
                                        model.put("vendorServerId", vendorServerId);
                                        model.put("addr", newsModel.getAddr());
                                        model.put("addrInfo", newsModel.getOldAddrInfo());
                                        model.put("addrLongitude", newsModel.getAddrLongitude());
                                        model.put("addrLatitude", newsModel.getAddrLatitude());
                                        ProviderFactory.getInstance().order_addorder(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, callback);
                                    }

                                    @Override
                                    public void popupItemClick(Object objectData) {
                                        //按原订单地址下单
                                        HashMap<String,Object> model = new HashMap<>();
                                        model.put("vendorServerId", vendorServerId);
                                        model.put("addr", newsModel.getAddr());
                                        model.put("addrInfo", newsModel.getOldAddrInfo());
                                        model.put("addrLongitude", newsModel.getAddrLongitude());
                                        model.put("addrLatitude", newsModel.getAddrLatitude());
                                        ProviderFactory.getInstance().order_addorder(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, callback);
                                    }
                                });
                                againOrderPopup.showPopupWindow();
                                break;
                            // Recreates the CommunityHousekeeperActivity held in its static
                            // instance field, then shows the server's message.
                            case "10309":
                                CommunityHousekeeperActivity.instance.recreate();
                                ToastUtils.showShort(errorMessage);
                                break;
                            // "10004" logs the user out through ProjectUtil and shows the server's
                            // message.
                            case "10004":
                                ProjectUtil.outLogin(getActivity(), errorMessage);
                                ToastUtils.showShort(errorMessage);
                                break;
                            // This message is fixed in the app; the server's message is not used.
                            case "10310":
                                ToastUtils.showShort("已有此类型服务，不可重复下单");
                                break;
                            // Shows the server's time-limit message first; confirming it opens the
                            // same reorder popup as case "1", with the same two order requests.
                            case "10304":
                                TimeLimitDialogPopup timeLimitDialogPopup = new TimeLimitDialogPopup(getActivity(), errorMessage, new PopupWindowFunction() {

                                    @Override
                                    public void popupWinFunction(Object objectData) {
                                        AgainOrderPopup againOrderPopup = new AgainOrderPopup(getActivity(), "再次下单", newsModel, new PopupItemWindowFunction() {

                                            @Override
                                            public void popupWinFunction(Object objectData) {
                                                //按原订单地址下单
                                                HashMap<String,Object> model = new HashMap<>();
                                                model.put("vendorCompanyId", vendorCompanyId);
                                                model.put("vendorServerId", vendorServerId);
                                                model.put("addr", newsModel.getAddr());
                                                model.put("addrInfo", newsModel.getOldAddrInfo());
                                                model.put("addrLongitude", newsModel.getAddrLongitude());
                                                model.put("addrLatitude", newsModel.getAddrLatitude());
                                                ProviderFactory.getInstance().order_addorder(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, callback);
                                            }

                                            @Override
                                            public void popupItemClick(Object objectData) {
                                                //按原订单地址下单
                                                HashMap<String,Object> model = new HashMap<>();
                                                model.put("vendorServerId", vendorServerId);
                                                model.put("addr", newsModel.getAddr());
                                                model.put("addrInfo", newsModel.getOldAddrInfo());
                                                model.put("addrLongitude", newsModel.getAddrLongitude());
                                                model.put("addrLatitude", newsModel.getAddrLatitude());
                                                ProviderFactory.getInstance().order_addorder(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, callback);
                                            }
                                        });
                                        againOrderPopup.showPopupWindow();
                                    }
                                });
                                timeLimitDialogPopup.showPopupWindow();
                                break;
                            // Any other code shows the server's message and does nothing else.
                            default:
                                ToastUtils.showShort(errorMessage);
                                break;
                        }
                    }
                });
    }


    /*
    电话回调
     */
    private PopupWindowFunction popupCallPhone = new PopupWindowFunction() {
        // Dials the stored number after stripping hyphens, so "12-34" becomes "1234".
        @Override
        public void popupWinFunction(Object objectData) {
            AndroidUtil.callPhone(getActivity(), phone.replace("-", ""));
        }
    };
    private String phone;
}
