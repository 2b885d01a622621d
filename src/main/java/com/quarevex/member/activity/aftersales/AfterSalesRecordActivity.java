/*
 * Shows a paged list of after-sales records for the "id" passed in the launching intent. Each
 * request goes through ProviderFactory with the saved account and token, the page number, the page
 * size and cityMap, and always reports back to helpListCallback. On errorCode "1" the callback
 * posts the page's "list" string as a HelpEvent, and onEventMainThread parses it and appends the
 * records to the adapter. pageNumber and hasMore hold the paging state shared by the callback, the
 * event handler and the refresh listener. viewHandler runs in onCreate before onResume, because it
 * creates the adapter and the dialog that later code uses.
 */
package com.quarevex.member.activity.aftersales;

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
import com.quarevex.member.activity.my.NeighborhoodHelpMeActivity;
import com.quarevex.member.adapter.AfterSalesRecordAdapter;
import com.quarevex.member.bean.AfterSalesModel;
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

public class AfterSalesRecordActivity extends BaseActivity {
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    /**
     * One-based page sent with each request; load-more raises it before sending, and a failed
     * reply lowers it again so the next try asks for the same page.
     */
    private int pageNumber = 1;
    /**
     * Only lets load-more send a request while the last delivered page was full.
     */
    private boolean hasMore = true;
    /**
     * Extra request parameters; viewHandler puts only the intent's "id" into it.
     */
    private HashMap<String, Object> cityMap = new HashMap<>();
    private List<AfterSalesModel> listData = new ArrayList<>();
    private static final int PAGE_SIZE = 10;
    private AfterSalesRecordAdapter salesRecordAdapter = null;
    private CustomDialog progressDialog;

    /**
     * Runs on the main thread for each posted event, but acts only on COMM_AFTER_RECORD. It parses
     * the JSON array string into records and appends them to what the adapter already holds, so
     * successive pages build up until a refresh or onResume resets them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        //订单列表
        if (event.getCommand().equals(HelpEvent.COMM_AFTER_RECORD)) {
            Object obj = event.getMessage();
            List<AfterSalesModel> list = JsonHelper.parseArray(obj.toString(), AfterSalesModel.class);

            if (list != null && list.size() > 0) {
                listData.clear();
                listData = list;
            } else {
                listData = new ArrayList<>();
            }

            // Read before appending, so an empty page shows the no-data view only when nothing was
            // loaded before; an empty later page keeps the existing rows visible.
            boolean isListNoData = salesRecordAdapter.getItemCount() == 0;
            if (listData != null && listData.size() > 0) {
                refresh.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                salesRecordAdapter.addData(listData);
            } else if (isListNoData) {
                refresh.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }

            assert listData != null;
            // A full page may be followed by another: 10 records sets this to true, while 7
            // records or an empty list sets it to false.
            hasMore = listData.size() == PAGE_SIZE;
        }
    }

    /**
     * Shared by every list request (resume, refresh, load-more and the no-data tap), so it must
     * dismiss the dialog and fix up the paging on both outcomes.
     */
    private StringCallback helpListCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
            // Page 1 is never lowered, so a failed first load retries page 1.
            if (pageNumber > 1) {
                pageNumber--;
            }
            // Keeps rows that are already shown after a failed request; the empty view appears
            // only when the list has nothing.
            if (salesRecordAdapter.getItemCount() == 0) {
                refresh.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            Log.i("BillOrderActivity", response.body().toString());
            if (response.code() == 200) {
                // The body is a JSON object whose "errorInfo" and "respInfo" fields are parsed
                // again as objects; a missing field falls back to an empty string.
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // Any errorCode other than "1" counts as a failed page and undoes the load-more
                // increment.
                if (!success.equals("1") && pageNumber > 1) {
                    pageNumber--;
                }

                if (success.equals("1")) {
                    //获取列表
                    Map pageMap = JsonHelper.parseObject(MapUtil.getString(respMap, "page", ""), Map.class);
                    // Posts the raw "list" string from respInfo.page; parsing and display happen
                    // in onEventMainThread.
                    EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_AFTER_RECORD, MapUtil.getString(pageMap, "list", "")));

                } else if (success.equals("10004")) {
                    // Code 10004 passes the server message to the logout helper and also shows it
                    // as a toast.
                    ProjectUtil.outLogin(AfterSalesRecordActivity.this, errorMessage);
                    ToastUtils.showShort(errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales_record);
        ButterKnife.bind(this);
        viewHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads from page 1 each time the screen comes back, clearing the adapter first so the
        // new results are not added to stale rows.
        if (ProjectUtil.isLogin()) {
            listData.clear();
            salesRecordAdapter.setNewData(listData);
            pageNumber = 1;
            ProviderFactory.getInstance().after_saleshistory_orderlist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), "" + pageNumber, "" + PAGE_SIZE, cityMap, helpListCallback);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the title, the back button, the list adapter and the pull-to-refresh listeners, and
     * stores the intent's "id" for every later request.
     */
    private void viewHandler() {
        String id = getIntent().getStringExtra("id");
        cityMap.put("id", id);

        // Created before any request, since both callback paths call dismiss on it.
        progressDialog = new CustomDialog(this, R.style.dialog);
        txtTitle.setText("售后记录");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        // The adapter starts on listData; later pages reach it through addData and resets go
        // through setNewData.
        salesRecordAdapter = new AfterSalesRecordAdapter(R.layout.item_sales_record, listData);
        salesRecordAdapter.openLoadAnimation();
        salesRecordAdapter.setNotDoAnimationCount(3);
        rv.setAdapter(salesRecordAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));

        salesRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }
        });

        //刷新加载部分
        final SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        BallPulseView footview = new BallPulseView(this);
        footview.setAnimatingColor(0xffFFAB00);
        refresh.setBottomView(footview);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The spinner stops after a fixed 2000 ms, whether or not the request has
                // answered.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);

                // Refresh resets to page 1 in the same way as onResume.
                listData.clear();
                salesRecordAdapter.setNewData(listData);
                pageNumber = 1;
                ProviderFactory.getInstance().after_saleshistory_orderlist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), "" + pageNumber, "" + PAGE_SIZE, cityMap, helpListCallback);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);

                // Without more pages no request is sent and pageNumber stays the same; otherwise
                // the prefix ++ raises pageNumber before it is turned into a string, so page 2 is
                // asked for after page 1.
                if (hasMore) {
                    ProviderFactory.getInstance().after_saleshistory_orderlist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), "" + ++pageNumber, "" + PAGE_SIZE, cityMap, helpListCallback);
                }
            }
        });
    }

    /**
     * Starts the activity with no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AfterSalesRecordActivity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.llNoData, R.id.btnInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnInfo:
                NeighborhoodHelpMeActivity.show(this);
                break;
            case R.id.llNoData:
                // Tapping the empty view retries the current pageNumber without clearing the
                // adapter.
                ProviderFactory.getInstance().after_saleshistory_orderlist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), "" + pageNumber, "" + PAGE_SIZE, cityMap, helpListCallback);
                break;
            default:
                break;
        }
    }
}
