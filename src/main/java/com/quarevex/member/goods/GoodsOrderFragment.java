/*
 * Lists the user's goods orders in pages of PAGE_SIZE, with pull-to-refresh and load-more. Every
 * request shares goodListCallback, which checks errorInfo, clears the rows for page 1, and posts
 * the page's list JSON as a GoodsEvent instead of touching the adapter itself. onEventMainThread
 * takes that event on the main thread, appends the parsed orders and updates hasMore. pageNumber
 * is advanced before a load-more request and stepped back on failure, so it tracks the last page
 * that loaded. Tapping an order opens GoodsOrderDetailActivity with that order's id.
 */
package com.quarevex.member.goods;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.GoodsOrderAdapter;
import com.quarevex.member.bean.GoodsOrderModel;
import com.quarevex.member.event.GoodsEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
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

public class GoodsOrderFragment extends BaseFragment {


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    /**
     * Page size sent with every request; a page of exactly this many orders is taken as a sign
     * that another page may follow.
     */
    private final static int PAGE_SIZE = 10;
    private Unbinder unbinder;

    /**
     * 1-based page of the latest request: onResume and refresh reset it to 1, load-more
     * pre-increments it, and the callback decrements it on failure while it is above 1.
     */
    private int pageNumber = 1;
    /**
     * Set by the event handler after each page; load-more sends nothing once a page came back
     * short.
     */
    private boolean hasMore = true;
    private CustomDialog progressDialog;
    /**
     * Never filled in this class; it is passed as the parameter map of every list request.
     */
    private HashMap<String, Object> cityMap = new HashMap<>();
    private List<GoodsOrderModel> listData = new ArrayList<>();
    private GoodsOrderAdapter goodsOrderAdapter = null;
    private StringCallback goodListCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
            // Undoes the ++pageNumber from onLoadMore so the next load-more asks for the same page
            // again, e.g. a failed page 3 sets it back to 2 and the next pull requests 3. Page 1
            // is never decremented.
            if (pageNumber > 1) {
                pageNumber--;
            }
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            Log.i("GoodsOrderFragment", response.body().toString());
            // Responses other than HTTP 200 only dismiss the dialog, with no toast and no page
            // rollback.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map error = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map resp = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                Map page = JsonHelper.parseObject(MapUtil.getString(resp, "page", ""), Map.class);
                String errorCode = MapUtil.getString(error, "errorCode", "");
                String errorMessage = MapUtil.getString(error, "errorMessage", "");
                if (errorCode.equals("1")) {
                    // A first page drops the old rows before the event handler appends the new
                    // ones, so resume and refresh replace the list rather than extend it.
                    if (pageNumber == 1) {
                        listData.clear();
                        goodsOrderAdapter.setNewData(listData);
                    }
                    // The page's list travels as a JSON string inside the event; the adapter is
                    // updated in onEventMainThread, not here.
                    EventBus.getDefault().post(new GoodsEvent(GoodsEvent.GOODS_ORDER_LIST, MapUtil.getString(page, "list", "")));
                } else if (errorCode.equals("10004")) {
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                    ToastUtils.showShort(errorMessage);
                } else {
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent baseProjectEvent) {
        // Events with any other command are ignored.
        if (baseProjectEvent.getCommand().equals(GoodsEvent.GOODS_ORDER_LIST)) {
            Object message = baseProjectEvent.getMessage();
            List<GoodsOrderModel> goodsOrderModels = JsonHelper.parseArray(message.toString(), GoodsOrderModel.class);
            // After this assignment, listData refers only to the latest non-empty page.
            if (goodsOrderModels != null && goodsOrderModels.size() > 0) {
                listData.clear();
                listData = goodsOrderModels;
            }
            // Computed before adding, so an empty response shows the no-data view only when
            // nothing is listed yet; an empty later page leaves the existing rows in place.
            boolean is1stPage = goodsOrderAdapter.getItemCount() == 0;
            if (goodsOrderModels != null && goodsOrderModels.size() > 0) {
                refresh.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                goodsOrderAdapter.addData(listData);
            } else if (is1stPage) {
                refresh.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
            assert listData != null;
            // With PAGE_SIZE 10, a page of 10 keeps load-more on, while 7 orders, an empty list or
            // a null list turn it off.
            hasMore = goodsOrderModels != null && goodsOrderModels.size() == PAGE_SIZE;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * When logged in, page 1 is reloaded on every resume; otherwise no request is sent and the
     * no-data view replaces the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ProjectUtil.isLogin()) {
            pageNumber = 1;
            ProviderFactory.getInstance().electronBusiness_orderList(SharedPreferencesUtil.getInstance().getToken(),
                    SharedPreferencesUtil.getInstance().getAccount(),
                    pageNumber + "", PAGE_SIZE + "",
                    cityMap, goodListCallback);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }

    private void initView() {
        progressDialog = new CustomDialog(getActivity(), R.style.dialog);
        // The adapter starts with the current listData object as its data.
        goodsOrderAdapter = new GoodsOrderAdapter(R.layout.item_goods_order, listData);
        goodsOrderAdapter.openLoadAnimation();
        goodsOrderAdapter.setNotDoAnimationCount(3);
        rv.setAdapter(goodsOrderAdapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        goodsOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsOrderModel goodsOrderModel = (GoodsOrderModel) adapter.getItem(position);
                if (goodsOrderModel != null) {
                    GoodsOrderDetailActivity.show(getActivity(), goodsOrderModel.getId());
                }
            }
        });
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
                // The refresh spinner stops after a fixed 2000 ms, whether or not the request has
                // returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                // Clears the rows at once and restarts from page 1.
                listData.clear();
                goodsOrderAdapter.setNewData(listData);
                pageNumber = 1;
                ProviderFactory.getInstance().electronBusiness_orderList(SharedPreferencesUtil.getInstance().getToken(),
                        SharedPreferencesUtil.getInstance().getAccount(),
                        pageNumber + "", PAGE_SIZE + "",
                        cityMap, goodListCallback);
            }


            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);

                // When hasMore is false the spinner still runs for its 2000 ms, but no request is
                // sent and pageNumber stays unchanged.
                if (hasMore) {
                    ProviderFactory.getInstance().electronBusiness_orderList(SharedPreferencesUtil.getInstance().getToken(),
                            SharedPreferencesUtil.getInstance().getAccount(),
                            ++pageNumber + "", PAGE_SIZE + "",
                            cityMap, goodListCallback);
                }
            }


        });
    }

    /**
     * Tapping the no-data view retries with the current pageNumber rather than resetting it to 1.
     */
    @OnClick({R.id.llNoData})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llNoData:
                ProviderFactory.getInstance().electronBusiness_orderList(SharedPreferencesUtil.getInstance().getToken(),
                        SharedPreferencesUtil.getInstance().getAccount(),
                        pageNumber + "", PAGE_SIZE + "",
                        cityMap, goodListCallback);
                break;
        }
    }
}
