/*
 * Shows a paged list of complaint records for one order. The list reloads from the first page on
 * each resume, on pull-to-refresh and on a tap on the empty view. Every request goes through
 * after_complanit_orderlist with the account, token, page number, PAGE_SIZE and cityMap, and the
 * reply comes back to helpListCallback. On success the callback posts the page's list as a
 * HelpEvent; onEventMainThread parses it, fills the adapter and decides whether another page
 * exists. pageNumber and hasMore are shared by the refresh, load-more and error paths, so each
 * request must leave them matching the page last asked for.
 */
package com.quarevex.member.activity.my;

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
import com.quarevex.member.adapter.ComplaintRecordAdapter;
import com.quarevex.member.bean.ComplaintModel;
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

public class ComplanitRecordActivity extends BaseActivity {


    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.txtInfo)
    TextView txtInfo;

    /**
     * Rows asked for per request; a reply with exactly this many rows means another page may
     * follow, e.g. 10 rows sets hasMore and 7 rows clears it.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * One-based page index sent with each request; load-more raises it before sending and onError
     * lowers it again.
     */
    private int pageNumber = 1;
    private boolean hasMore = true;
    private CustomDialog progressDialog;
    /**
     * Extra request parameters; it holds only the orderId taken from the launching intent, set
     * once in viewHandler.
     */
    private HashMap<String, Object> cityMap = new HashMap<>();
    private List<ComplaintModel> listData = new ArrayList<>();
    private ComplaintRecordAdapter complaintRecordAdapter = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {

        // Other BaseProjectEvent commands also reach this subscriber and are ignored here.
        if (event.getCommand().equals(HelpEvent.COMM_COMPLANIT_RECORD)) {


            Object obj = event.getMessage();
            // The event message is the JSON text of the page's list field, parsed here into
            // ComplaintModel objects.
            List<ComplaintModel> list = JsonHelper.parseArray(obj.toString(), ComplaintModel.class);


            // listData is emptied, then replaced only when the page actually holds records.
            listData.clear();
            if (list != null && list.size() > 0) {
                listData = list;
            }

            // A first page replaces the rows shown, so two replies to page 1 don't double them.
            if (pageNumber == 1) {
                complaintRecordAdapter.setNewData(new ArrayList<ComplaintModel>());
            }
            // Measured after the page-1 reset, so it is true for a first page, and for a later
            // page only when no rows were shown before.
            boolean isListNoData = complaintRecordAdapter.getItemCount() == 0;

            if (listData != null && listData.size() > 0) {


                refresh.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                complaintRecordAdapter.addData(listData);
            } else {

                // An empty later page keeps the rows already shown; the no-data view replaces the
                // list only when the adapter has no rows.
                if (isListNoData) {
                    refresh.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }


            }

            // 判断是否到底最大数据量，如果还有多余的话需要进行下次请求处理

            hasMore = listData.size() == PAGE_SIZE;


        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complanit_record);
        ButterKnife.bind(this);
        viewHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen drops the rows shown and asks for page 1 again; without a
        // login only the no-data view is shown.
        if (ProjectUtil.isLogin()) {
            listData.clear();
            complaintRecordAdapter.setNewData(listData);
            // Reset before the request so that its reply is handled as a first page.
            pageNumber = 1;
            ProviderFactory.getInstance().after_complanit_orderlist(SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(), "" + pageNumber, PAGE_SIZE + "", cityMap,
                    helpListCallback);
        } else {

            llNoData.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        }
    }

    private void viewHandler() {
        // getStringExtra returns null when the launching intent has no orderId, as with show(),
        // and that null is then sent in cityMap.
        String orderId = getIntent().getStringExtra("orderId");
        cityMap.put("orderId", orderId);
        progressDialog = new CustomDialog(this, R.style.dialog);
        txtTitle.setText("投诉记录");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        complaintRecordAdapter = new ComplaintRecordAdapter(R.layout.item_complanit_record, listData);
        complaintRecordAdapter.openLoadAnimation();//第一次加载动画
        // BaseQuickAdapter skips the load animation for the first three rows.
        complaintRecordAdapter.setNotDoAnimationCount(3);
        rv.setAdapter(complaintRecordAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        complaintRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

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
                //模拟启动下拉刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);

                listData.clear();
                complaintRecordAdapter.setNewData(listData);
                // Pull-to-refresh restarts paging: the rows are cleared, the page is reset to 1,
                // then page 1 is requested.
                pageNumber = 1;
                ProviderFactory.getInstance().after_complanit_orderlist(SharedPreferencesUtil.getInstance().getAccount(),
                        SharedPreferencesUtil.getInstance().getToken(), "" + pageNumber, PAGE_SIZE + "", cityMap,
                        helpListCallback);


            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                //模拟启动上提加载
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);


                // With no further pages the request is skipped and only the timed spinner runs;
                // ++pageNumber sends the next page, e.g. 2 after the first load.
                if (hasMore) {
                    ProviderFactory.getInstance().after_complanit_orderlist(SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(), "" + (++pageNumber), PAGE_SIZE + "", cityMap,
                            helpListCallback);
                }

            }
        });


    }


    @OnClick({R.id.btnInfo, R.id.llNoData})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llNoData:
                // A tap on the empty view retries the current page number, which is 1 unless
                // paging had moved on.
                ProviderFactory.getInstance().after_complanit_orderlist(SharedPreferencesUtil.getInstance().getAccount(),
                        SharedPreferencesUtil.getInstance().getToken(), "" + pageNumber, PAGE_SIZE + "", cityMap,
                        helpListCallback);
                break;
            case R.id.btnInfo:
                NeighborhoodHelpMeActivity.show(this);
                break;
        }
    }

    private StringCallback helpListCallback = new StringCallback() {


        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
            // A failed load-more steps the page back so the next try asks for the same page: a
            // failed page 3 leaves pageNumber at 2, and the next pull-up sends 3 again. Page 1 is
            // never lowered.
            if (pageNumber > 1) {
                pageNumber--;
            }
        }

        @Override
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            Log.i("投诉记录", response.body().toString());
            // Only HTTP 200 is examined; the body holds errorInfo with errorCode and errorMessage,
            // and respInfo with a page object whose list field carries the records.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);

                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // Code "1" is success; "10004" logs the user out with the server message; any
                // other code only shows that message.
                if (success.equals("1")) {
                    Map pageMap = JsonHelper.parseObject(MapUtil.getString(respMap, "page", ""), Map.class);
                    // The list is handed over through the default EventBus rather than parsed
                    // here, and onEventMainThread applies it on the main thread.
                    EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_COMPLANIT_RECORD, MapUtil.getString(pageMap, "list", "")));
                } else if (success.equals("10004")) {
                    ProjectUtil.outLogin(ComplanitRecordActivity.this, errorMessage);
                    ToastUtils.showShort(errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };


    /**
     * Starts the screen from any Context with no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ComplanitRecordActivity.class);
        context.startActivity(intent);
    }
}
