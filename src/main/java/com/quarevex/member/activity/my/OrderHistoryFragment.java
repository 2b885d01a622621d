/*
 * Fragment version of the order list: it inflates the same layout, requests pages with the same
 * ORDER_INVALID filter, and reloads page 1 on each resume or pull-down through a
 * COOM_ORDER_HISTORY_NEW event. Load-more passes ++pageNumber straight to the shared
 * orderAllCallback, which steps the page back on any failure, including non-200 replies and
 * network errors. Views are bound in onCreateView and unbound in onDestroyView, and updateUi
 * returns early once listView is null.
 */
package com.quarevex.member.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.OrderHistoryAdapter;
import com.quarevex.member.bean.NewsModel;
import com.quarevex.member.event.OrderEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.OrderDialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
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

public class OrderHistoryFragment extends BaseFragment {
    private final static String TAG = "OrderHistoryActivity";
    private final static int PAGE_SIZE = 10;

    @BindView(R.id.btnBack)
    Button btnBack;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the view fields
     * are only valid between the two.
     */
    private Unbinder unbinder;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    /**
     * 1-based page last requested; every failure path in orderAllCallback steps it back, never
     * below 1.
     */
    private int pageNumber = 1;
    private boolean hasMore = true;
    private OrderHistoryAdapter adapter = null;
    private ArrayList<NewsModel> dataList = new ArrayList<NewsModel>();
    private HashMap<String, Object> model = new HashMap<String, Object>();

    private HashMap<String, Object> modelCacle = null;
    private HashMap<String, Object> modelFinish = null;

    private CustomDialog progressDialog;

    private OrderDialogPopup dialogPopup = null;
    private String phone, name;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private PopupWindowFunction popupCallPhone = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            // Dials the stored number with hyphens removed, using the host activity as context.
            AndroidUtil.callPhone(getActivity(), phone.replace("-", ""));
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(OrderEvent.COOM_ORDER_HISTORY)) {
        } else if (event.getCommand().equals(OrderEvent.COOM_ORDER_HISTORY_NEW)) {
            // Resetting to 1 and clearing the adapter makes updateUi treat the reply as a first
            // load. Each successful page's own COOM_ORDER_HISTORY broadcast hits the empty branch
            // above.
            pageNumber = 1;
            adapter.clearDatas();
            ProviderFactory.getInstance().order_orderlist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), pageNumber + "", "" + PAGE_SIZE, model, orderAllCallback);
        }
    }

    /**
     * Serves both page-1 and load-more requests, and does not check whether a reply still matches
     * the current page. Each failure branch undoes one load-more increment, so a network error
     * while asking for page 3 leaves pageNumber at 2.
     */
    private StringCallback orderAllCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            boolean isSuccess = (response.code() == 200);
            if (isSuccess) {
                Log.i(TAG, "历史订单：" + response.body().toString());

                Map m = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(m, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(m, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                if (errorCode.equals("1")) {
                    Map listMap = JsonHelper.parseObject(MapUtil.getString(respInfo, "page", ""), Map.class);
                    ArrayList<NewsModel> list = (ArrayList<NewsModel>) JsonHelper.parseArray(MapUtil.getString(listMap, "list", ""), NewsModel.class);
                    updateUi(list);

                    EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_HISTORY));
                } else if (errorCode.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    if (pageNumber > 1) pageNumber--;
                    LoginActivity.show(getActivity());
                } else {
                    ToastUtils.showShort(errorMessage);
                    if (pageNumber > 1) pageNumber--;
                }
            } else {
                // A non-200 reply is handled like an error code and rolls the page back.
                if (pageNumber > 1) pageNumber--;
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            if (pageNumber > 1) pageNumber--;
        }

    };

    private void updateUi(List<NewsModel> list) {
        // A reply can arrive after onDestroyView, and ButterKnife's unbind sets the bound fields
        // to null, so this check keeps the method from touching views that are gone.
        if (listView == null) {
            return;
        }
        // Taken before the adapter changes: an empty page on an empty list shows llNoData, while
        // an empty later page leaves the list and hasMore as they are. A page of 10 keeps hasMore
        // true, and fewer sets it false.
        boolean isListNoData = (adapter.getCount() == 0);// 是否是第一次加载
        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if (pageNumber == 1) {
                adapter.setDatas(list);
            } else {
                adapter.addDatas(list);
            }
            hasMore = list.size() == PAGE_SIZE;
        } else {
            if (isListNoData) {
                llNoData.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_order_history, container, false);
        // The Unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so every view field is set, and before onResume, whose event handler
        // needs adapter.
        viewHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_HISTORY_NEW));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void viewHandler() {
        txtTitle.setText("历史订单");
        model.put("status", "ORDER_INVALID");

        llNoData.setVisibility(View.GONE);

        adapter = new OrderHistoryAdapter(getActivity(), onClickListener);
        listView.setAdapter(adapter);

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);

        BallPulseView footview = new BallPulseView(getActivity());
        footview.setAnimatingColor(0xffffab00);
        refresh.setBottomView(footview);

        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The spinner closes after a fixed 2000 ms regardless of the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_HISTORY_NEW));
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                if (hasMore) {
                    // pageNumber is incremented before the request; if the request fails,
                    // orderAllCallback steps it back so the next gesture retries the same page.
                    ProviderFactory.getInstance().order_orderlist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), (++pageNumber) + "", "" + PAGE_SIZE, model, orderAllCallback);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

}
