/*
 * Lists the member's service addresses page by page, PAGE_SIZE entries at a time, fetched with
 * help_helplist using the city name saved under the "location" preference. The network callback
 * does not touch the list. On success it posts the page JSON as an event, and onEventMainThread
 * parses it, appends it to the adapter, switches between the list and the empty view and decides
 * whether more pages exist. onResume and pull-to-refresh restart from page 1, load-more requests
 * the next page while hasMore holds, and tapping the empty view re-requests the current page.
 */
package com.quarevex.member.activity.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.NeighborhoodHelpDetailActivity;
import com.quarevex.member.activity.my.NeighborhoodHelpMeActivity;
import com.quarevex.member.activity.my.NeighborhoodHelpMeDetailActivity;
import com.quarevex.member.adapter.ServerAddressManagementAdapter;
import com.quarevex.member.bean.CityModel;
import com.quarevex.member.bean.HelpItemListModel;
import com.quarevex.member.event.HelpEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.taldevo.util.android.activity.BaseActivity;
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
 * 服务地址管理列表
 */

public class ServerAddressManagementActivity extends BaseActivity {
    /**
     * Page size sent with each request; a page exactly this long is taken to mean more may follow.
     */
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * 1-based page of the latest request; load-more increments it before sending, and a failed
     * request rolls it back.
     */
    private int pageNumber = 1;
    /**
     * Recomputed after each page; load-more sends nothing while it is false.
     */
    private boolean hasMore = true;
    private CustomDialog progressDialog;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;


    private HashMap<String, Object> cityMap = new HashMap<>();

    private List<CityModel> listData = new ArrayList<>();
    private ServerAddressManagementAdapter addressManagementAdapter = null;

    /**
     * 列表获取
     */
    private StringCallback helpListCallback = new StringCallback() {

        // A failure undoes the increment from load-more, so the next load-more asks for the same
        // page again: page 3 failing leaves pageNumber at 2, and the next increment gives 3. It
        // never drops below 1.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
            if (pageNumber > 1) {
                pageNumber--;
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            Log.i("NeighborhoodHelpActivity", response.body().toString());
            // Only HTTP 200 is handled. errorInfo and respInfo are nested JSON objects parsed in
            // turn, and missing fields are read as empty strings.
            if (response.code() == 200) {
                Map jsonMap = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(jsonMap, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(jsonMap, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");

                if (errorCode.equals("1")) {
                    // Forwards the raw helpItemList JSON as a HelpEvent; the list itself changes
                    // only in the event handler.
                    EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_SERVER_ADDRESS1, MapUtil.getString(respInfo, "helpItemList", "")));
                } else if (errorCode.equals("10004")) {
                    ProjectUtil.outLogin(ServerAddressManagementActivity.this, errorMessage);
                    ToastUtils.showShort(errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(HelpEvent.COMM_SERVER_ADDRESS1)) {
            Object obj = event.getMessage();
            List<CityModel> listData1 = JsonHelper.parseArray(obj.toString(), CityModel.class);
            // A null or empty page leaves listData empty.
            if (listData1 != null && listData1.size() > 0) {
                listData.clear();
                listData = listData1;
            } else {
                listData = new ArrayList<>();
            }
            boolean isListNoData;
            // Checked before this page is added, so an empty page after earlier pages keeps the
            // list visible, and only an empty list shows the no-data view.
            if (addressManagementAdapter.getItemCount() == 0) {
                isListNoData = true;
            } else {
                isListNoData = false;
            }

            if (listData != null && listData.size() > 0) {
                refresh.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                // addData appends the page after the rows already shown, so pages accumulate until
                // a refresh or onResume resets them.
                addressManagementAdapter.addData(listData);
            } else if (isListNoData) {
                refresh.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
            assert listData != null;
            // Example: 10 items give true, 7 give false and stop load-more; an empty page also
            // gives false.
            hasMore = listData.size() == PAGE_SIZE;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighborhood_help);
        ButterKnife.bind(this);
        viewHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a logged-in member triggers a request; otherwise the empty view replaces the list.
        if (ProjectUtil.isLogin()) {
            // The list and the adapter are emptied before page 1 is requested, so returning to the
            // screen reloads rather than appending.
            listData.clear();
            addressManagementAdapter.setNewData(listData);
            pageNumber = 1;
            cityMap.put("cityName", SharedPreferencesUtil.getInstance().getString("location"));
            // 调用列表
            ProviderFactory.getInstance().help_helplist(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), "" + pageNumber, PAGE_SIZE + "", cityMap, helpListCallback);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        }
    }

    private void viewHandler() {
        progressDialog = new CustomDialog(this, R.style.dialog);
        txtTitle.setText("常用服务地址管理");
        txtInfo.setText("添加");
        txtInfo.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        //设置适配器
        addressManagementAdapter = new ServerAddressManagementAdapter(R.layout.item_server_address, listData);
        addressManagementAdapter.openLoadAnimation();
        addressManagementAdapter.setNotDoAnimationCount(3);
        rv.setAdapter(addressManagementAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));

        //item 的点击
        addressManagementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Object item = baseQuickAdapter.getItem(position);
                // Only HelpItemListModel items react to a click; an item of any other type is
                // ignored. The detail screen chosen depends on whether the item's member id equals
                // the stored "account" value.
                HelpItemListModel helpItemListModel = item instanceof HelpItemListModel ? (HelpItemListModel) item : null;
                if (helpItemListModel != null) {
                    if (helpItemListModel.getMemberId().equals(SharedPreferencesUtil.getInstance().getString("account", ""))) {
                        //我的求助
                        NeighborhoodHelpMeDetailActivity.show(ServerAddressManagementActivity.this, helpItemListModel.getId(), "1");
                    } else {
                        //邻里互助
                        NeighborhoodHelpDetailActivity.show(ServerAddressManagementActivity.this, helpItemListModel.getId());
                    }
                }
            }
        });

        // 下拉刷新
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        BallPulseView footview = new BallPulseView(this);
        footview.setAnimatingColor(0xffFFAB00);
        refresh.setBottomView(footview);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The refresh spinner stops after a fixed 2000 ms, independent of when the
                // response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);

                // Refresh repeats the reset from onResume but skips the login check and does not
                // re-read the city.
                listData.clear();
                addressManagementAdapter.setNewData(listData);
                pageNumber = 1;
                // 调用列表
                ProviderFactory.getInstance().help_helplist(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), "" + pageNumber, PAGE_SIZE + "", cityMap, helpListCallback);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }

                }, 2000);
                // With hasMore false nothing is sent and pageNumber stays as it is; otherwise the
                // page number is advanced before the call.
                if (hasMore) {
                    // 调用列表
                    ProviderFactory.getInstance().help_helplist(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), "" + (++pageNumber), PAGE_SIZE + "", cityMap, helpListCallback);
                }
            }
        });
    }

    /**
     * Launches this screen from any Context without extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ServerAddressManagementActivity.class);
        context.startActivity(intent);
    }


    @OnClick({R.id.llNoData, R.id.btnInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llNoData:
                // 调用列表
                ProviderFactory.getInstance().help_helplist(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), "" + pageNumber, PAGE_SIZE + "", cityMap, helpListCallback);
                break;
            case R.id.btnInfo:
                // btnInfo opens NeighborhoodHelpMeActivity.
                NeighborhoodHelpMeActivity.show(this);
                break;
            default:
                break;
        }
    }
}
