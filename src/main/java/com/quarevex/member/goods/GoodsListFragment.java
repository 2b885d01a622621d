/*
 * Loads the goods list from the server in pages of PAGE_SIZE and shows it with pull-to-refresh and
 * load-more. onResume and pull-to-refresh start again at page 1. Load-more asks for the next page
 * only while hasMore is true. Every request shares goodListCallback, which unpacks errorInfo and
 * respInfo.page. On success it posts the page's raw "list" JSON as a GoodsEvent. onEventMainThread
 * turns that JSON into models, appends them and sets hasMore. pageNumber is state shared by all of
 * these paths, and it is rolled back when a later page fails.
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
import com.quarevex.member.adapter.GoodListAdapter;
import com.quarevex.member.bean.GoodsListModel;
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

/**
 * 商品列表
 */
public class GoodsListFragment extends BaseFragment {
    private Unbinder unbinder;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    /**
     * Page size sent with every request. A reply of exactly this many items sets hasMore: 10 items
     * means more may follow, 7 means the end.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * One-based page index, sent to the server as a string.
     */
    private int pageNumber = 1;
    private boolean hasMore = true;
    /**
     * Stays empty in this class. It is passed as the extra parameter map on every list request.
     */
    private HashMap<String, Object> cityMap = new HashMap<>();
    private CustomDialog progressDialog;
    private List<GoodsListModel> listData = new ArrayList<>();
    private GoodListAdapter goodListAdapter = null;
    /**
     * Shared by the resume, refresh, load-more and retry requests, so its handling depends on the
     * current pageNumber.
     */
    private StringCallback goodListCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
            // Undoes the increment from onLoadMore so the next load-more asks for the same page
            // again. For example, a failed load of page 3 resets pageNumber to 2, and the next
            // load-more requests 3 again. Page 1 is never lowered.
            if (pageNumber > 1) {
                pageNumber -= 1;
            }
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            Log.i("GoodsListFragment", response.body().toString());
            // Only HTTP 200 replies are parsed. Other codes leave the list unchanged.
            if (response.code() == 200) {
                // The body is unpacked in stages: top-level map, then errorInfo and respInfo, then
                // respInfo.page. A missing key becomes "", so errorCode falls through to the last
                // branch.
                Map<String, Object> jsonMap = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, Object> errorInfoMap = JsonHelper.parseObject(MapUtil.getString(jsonMap, "errorInfo", ""), Map.class);
                Map<String, Object> respInfoMap = JsonHelper.parseObject(MapUtil.getString(jsonMap, "respInfo", ""), Map.class);
                Map<String, Object> pageMap = JsonHelper.parseObject(MapUtil.getString(respInfoMap, "page", ""), Map.class);

                String errorCode = MapUtil.getString(errorInfoMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfoMap, "errorMessage", "");
                // Applies the same page rollback for business-level errors as onError.
                if (!errorCode.equals("1") && pageNumber > 1) {
                    pageNumber -= 1;
                }

                if (errorCode.equals("1")) {
                    // A successful page 1 clears the old rows first. Because of this, a resume or
                    // refresh replaces the list instead of appending a duplicate copy.
                    if (pageNumber == 1) {
                        listData.clear();
                        goodListAdapter.setNewData(listData);
                    }

                    // Sends the list as raw JSON text. Parsing into models happens in
                    // onEventMainThread.
                    EventBus.getDefault().post(new GoodsEvent(GoodsEvent.GOODS_LIST, MapUtil.getString(pageMap, "list", "")));
                } else if (errorCode.equals("10004")) {
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                    ToastUtils.showShort(errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // Only GOODS_LIST events are handled. Other commands are ignored.
        if (event.getCommand().equals(GoodsEvent.GOODS_LIST)) {
            Object obj = event.getMessage();

            List<GoodsListModel> list = JsonHelper.parseArray(obj.toString(), GoodsListModel.class);

            // A non-empty page becomes listData and is appended below. A null or empty page keeps
            // the existing reference.
            if (list != null && list.size() > 0) {
                listData.clear();
                listData = list;
            }
            // Checked before appending, so an empty page shows the no-data view only when nothing
            // is displayed yet. An empty load-more after 10 shown rows keeps the list visible.
            boolean leave = goodListAdapter.getItemCount() == 0;
            if (list != null && list.size() > 0 ) {
                refresh.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                goodListAdapter.addData(listData);
            } else {
                if (leave) {
                    refresh.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
            assert listData != null;
            hasMore = list != null && list.size() == PAGE_SIZE;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        // The binder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs the views bound in onCreateView, so it runs only after them.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1 when logged in. When logged out, the no-data view is
        // shown and no request is made.
        if (ProjectUtil.isLogin()) {
            pageNumber = 1;
            ProviderFactory.getInstance().electronBusiness_getEbPrdList(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), "" + pageNumber, PAGE_SIZE + "", cityMap, goodListCallback);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initView() {
        // Both callback paths dismiss this dialog.
        progressDialog = new CustomDialog(getActivity(), R.style.dialog);

        // The adapter starts out backed by listData.
        goodListAdapter = new GoodListAdapter(R.layout.item_goods_list, listData);
        goodListAdapter.openLoadAnimation();
        goodListAdapter.setNotDoAnimationCount(3);
        rv.setAdapter(goodListAdapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        goodListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The null check skips an index that has no item.
                GoodsListModel model = (GoodsListModel) baseQuickAdapter.getItem(i);
                if (model != null) {
                    GoodsDetailActivity.show(getActivity(), model);
                }
            }
        });

        //下拉刷新上拉加载
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);

        BallPulseView footview = new BallPulseView(getActivity());
        footview.setAnimatingColor(0xffffab00);
        refresh.setBottomView(footview);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Stops the refresh spinner after a fixed 2000 ms, whether or not the request has
                // finished.
                new Handler().postDelayed(new Runnable() {
                    public void run() {    //结束刷新
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                // Empties the visible list at once, then asks for page 1.
                listData.clear();
                goodListAdapter.setNewData(listData);
                pageNumber = 1;
                ProviderFactory.getInstance().electronBusiness_getEbPrdList(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), "" + pageNumber, PAGE_SIZE + "", cityMap, goodListCallback);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {    //结束加载
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // Once a short page has cleared hasMore, no request is sent. The footer spinner
                // still closes after its 2000 ms delay.
                if (hasMore) {
                    pageNumber += 1;
                    ProviderFactory.getInstance().electronBusiness_getEbPrdList(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), "" + pageNumber, PAGE_SIZE + "", cityMap, goodListCallback);
                }
            }
        });
    }

    @OnClick(R.id.llNoData)
    public void onViewClicked(View view) {
        // Tapping the no-data view sends the list request again for the current pageNumber.
        switch (view.getId()) {
            case R.id.llNoData:
                ProviderFactory.getInstance().electronBusiness_getEbPrdList(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), "" + pageNumber, PAGE_SIZE + "", cityMap, goodListCallback);
                break;
        }
    }
}
