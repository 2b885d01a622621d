/*
 * Lists after-sales orders with status ORDER_PROCESSING in pages of ten and opens the detail
 * screen for a tapped row. Reloads run through the AFTER_SALES_2_NEW event, posted from onResume
 * and from pull-to-refresh. Its subscriber sets pageNumber to 1, clears the adapter and fetches
 * the first page. Load-more fetches the following page only while hasMore holds. One callback
 * handles every reply, rolling pageNumber back on failure and handing the parsed rows to updateUi.
 * updateUi replaces the rows for page 1 and appends them for later pages.
 */
package com.quarevex.member.activity.aftersales;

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
import com.quarevex.member.adapter.AfterSalesAdapter;
import com.quarevex.member.bean.AfterSalesModel;
import com.quarevex.member.event.OrderEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.popup.OrderDialogPopup;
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
 * 售后 处理中
 */

public class AfterSales2Fragment extends BaseFragment {

    private static final String TAG = "AfterSales2Fragment";
    /**
     * Sent as the page size and reused by updateUi: only a reply holding exactly 10 rows keeps
     * load-more enabled.
     */
    private static final int PAGE_SIZE = 10;

    private Unbinder unbinder;

    @BindView(R.id.activityBase)
    RelativeLayout activityBase;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    private OrderDialogPopup dialogPopup;

    private AfterSalesAdapter adapter = null;

    /**
     * Page counter starting at 1. It is bumped before a load-more request and lowered again by
     * both failure paths, so the same page is asked for on the next try.
     */
    private int pageNumber = 1;
    private boolean hasMore = true;// 是否还有更多

    private ArrayList<AfterSalesModel> dataList = new ArrayList<>();
    private String phone, name;
    /**
     * Filter map sent on every list call. status ORDER_PROCESSING is put in during onViewCreated,
     * before onResume triggers the first request.
     */
    private HashMap<String, Object> model = new HashMap<>();
    private HashMap<String, Object> modelCacle = new HashMap<>();
    private HashMap<String, Object> modelFinish = new HashMap<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // AFTER_SALES_2 is accepted with no effect; AFTER_SALES_2_NEW restarts the list from page
        // 1.
        if (event.getCommand().equals(OrderEvent.AFTER_SALES_2)) {
        } else if (event.getCommand().equals(OrderEvent.AFTER_SALES_2_NEW)) {
            pageNumber = 1;
            // With the adapter cleared first, updateUi sees zero rows and can show the empty
            // placeholder when the first page comes back empty.
            adapter.clearDatas();
            ProviderFactory.getInstance().after_sales_orderlist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), pageNumber + "", PAGE_SIZE + "", model, orderAllCallback);
        }
    }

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

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including coming back from the detail screen, reloads the first page.
        EventBus.getDefault().post(new OrderEvent(OrderEvent.AFTER_SALES_2_NEW));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void viewHandler() {
        model.put("status", "ORDER_PROCESSING");
        llNoData.setVisibility(View.GONE);
        adapter = new AfterSalesAdapter(getActivity(), onClickListener);
        listView.setAdapter(adapter);

        // 下拉刷新上拉加载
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
                // The refresh header is closed after a fixed 2000 ms, independent of the network
                // reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                EventBus.getDefault().post(new OrderEvent(OrderEvent.AFTER_SALES_2_NEW));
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
                    // ++pageNumber runs before the concatenation, so when on page 2 the request
                    // sends "3". With hasMore false, nothing is sent and only the footer closes.
                    ProviderFactory.getInstance().after_sales_orderlist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), (++pageNumber) + "", PAGE_SIZE + "", model, orderAllCallback);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The local name model hides the filter field here.
                AfterSalesModel model = (AfterSalesModel) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), AfterSalesDetailActivity.class);
                intent.putExtra("orderAftersalesId", model.getId());
                intent.putExtra("id", model.getVendorOrderModel().getId());
                // Unlike the CAN_APPLY tab, this tab passes ORDER_DETAIL as the status extra,
                // along with both ids.
                intent.putExtra("status","ORDER_DETAIL");
                startActivity(intent);
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private StringCallback orderAllCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Takes back the load-more increment when the request fails, so a failed page 2 leaves
            // pageNumber at 1 and the next load-more asks for 2 again.
            if (pageNumber > 1) pageNumber--;
            ToastUtils.showShort(R.string.gg_fw_network_error);
        }

        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "售后处理中：" + response.body().toString());
            // Only HTTP 200 bodies are parsed; other codes produce no toast.
            if (response.code() == 200) {
                Map<String, String> response2 = JsonHelper.parseObject(response.body(), Map.class);
                // The body is parsed in layers: errorInfo and respInfo are pulled out as strings
                // and parsed again, each defaulting to an empty string if absent.
                Map<String, String> errorInfo = JsonHelper.parseObject(MapUtil.getString(response2, "errorInfo", ""), Map.class);
                Map<String, String> respInfo = JsonHelper.parseObject(MapUtil.getString(response2, "respInfo", ""), Map.class);
                String code = MapUtil.getString(errorInfo, "errorCode", "");
                String msg = MapUtil.getString(errorInfo, "errorMessage", "");
                // A non-"1" errorCode rolls back the load-more increment as well, but never below
                // page 1.
                if (!code.equals("1") && pageNumber > 1) pageNumber--;

                if (code.equals("1")) {
                    // The rows are taken from respInfo.page.list.
                    Map<String, String> page2 = JsonHelper.parseObject(MapUtil.getString(respInfo, "page", ""), Map.class);
                    List<AfterSalesModel> list2 = JsonHelper.parseArray(MapUtil.getString(page2, "list", ""), AfterSalesModel.class);
                    updateUi(list2);
                } else if (code.equals("10004")) {
                    ToastUtils.showShort(msg);
                    ProjectUtil.outLogin(getActivity(), msg);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        }
    };

    private void updateUi(List<AfterSalesModel> list) {
        // The views are null after unbind, so a reply that arrives once the view is destroyed is
        // ignored.
        if (listView == null) return;
        boolean isNoData = false;
        // Read before adding rows. Only an empty adapter, as after a reload, lets an empty reply
        // show the placeholder; an empty later page keeps the current rows visible.
        if (adapter.getCount() == 0) isNoData = true;

        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            if (pageNumber == 1) {
                adapter.setDatas(list);
            } else {
                adapter.addDatas(list);
            }

            // With 10 rows hasMore stays true, and with 4 it becomes false. An empty reply does
            // not reach this line, so hasMore keeps its old value.
            hasMore = list.size() != PAGE_SIZE ? false : true;
        } else {
            if (isNoData) {
                listView.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
        }
    }
}
