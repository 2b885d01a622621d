/*
 * Shows the member's payment records as a paged list, fetched through ProviderFactory's
 * home_accountdetailscapitalmore call with the stored account and token. Page 1 is requested on
 * creation, pull-down reloads from page 1, and pull-up requests the next page while hasMore is
 * set. payCallback parses each response into payDatas and posts a RecordEvent, and the main-thread
 * subscriber then calls updateUi, which appends that page to the adapter. pageNumber, hasMore and
 * payDatas are shared across these steps, and most failed requests step pageNumber back so the
 * same page is requested again.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.PaymentRecordsAdapter;
import com.quarevex.member.bean.PaymentRecordsModer;
import com.quarevex.member.event.RecordEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentRecordsActivity extends BaseActivity {
    @BindView(R.id.activityBase)
    RelativeLayout activityBase;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.lvTransactionRecord)
    ListView listView;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    private PaymentRecordsAdapter adapter = null;

    /**
     * Sent as the page size with each request and compared in updateUi; a page of exactly this
     * many rows is taken to mean more may follow.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * One-based number of the page last requested; load-more increments it before the request, and
     * the failure paths in payCallback decrement it again.
     */
    private int pageNumber = 1;

    /**
     * Cleared by updateUi when a page arrives short; while false, load-more shows a toast instead
     * of calling the server.
     */
    private boolean hasMore = true;

    /**
     * Holds only the most recent page from payCallback, not the whole list; the adapter
     * accumulates the pages.
     */
    private ArrayList<PaymentRecordsModer> payDatas = new ArrayList<>();

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    goBack();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // Other project events reach this method too, so only the payment-records command
        // refreshes the list.
        if (event.getCommand().equals(RecordEvent.PAYMENTRECORDS_LIST)) {
            updateUi();
        }
    }

    /**
     * Appends the latest page to the adapter and animates the list in. When the page is empty and
     * nothing is listed, the refresh layout is hidden and the no-data view is shown.
     */
    private void updateUi() {
        if (adapter.getCount() == 0) {
        }
        // An empty page while rows are already listed, such as a load-more past the end, leaves
        // the current list and views as they are.
        if (payDatas != null && payDatas.size() > 0) {
            refresh.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            adapter.addDatas(payDatas);
            listView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.gg_fw_dialog_enter_anim));
        } else if (adapter.getCount() == 0) {
            refresh.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
        // Example: a 10-row page keeps hasMore true and a 7-row page sets it false; if the last
        // page has exactly 10 rows, one more load-more fetches an empty page and only then clears
        // the flag.
        hasMore = payDatas.size() == PAGE_SIZE ? true : false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_records);
        ButterKnife.bind(this);
        viewHandler();
    }

    private void viewHandler() {
        txtTitle.setText("支出记录");
        btnBack.setOnClickListener(onClickListener);
        llNoData.setVisibility(View.GONE);
        // The adapter must exist before the first request below, since updateUi and onRefresh both
        // use it.
        adapter = new PaymentRecordsAdapter(this);
        listView.setAdapter(adapter);

        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000L);
                pageNumber = 1;
                // Clearing first makes the adapter count zero in updateUi, so an empty first page
                // switches to the no-data view.
                adapter.clearDatas();
                ProviderFactory.getInstance().home_accountdetailscapitalmore(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), pageNumber + "", PAGE_SIZE + "", payCallback);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000L);
                if (hasMore) {
                    // Pre-increment: pageNumber is advanced before it is sent, so 1 becomes 2 and
                    // page 2 is requested.
                    ProviderFactory.getInstance().home_accountdetailscapitalmore(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), ++pageNumber + "", PAGE_SIZE + "", payCallback);
                } else {
                    ToastUtils.showShort(R.string.info_no_data);
                }
            }
        });
        // Initial load of page 1 on creation.
        ProviderFactory.getInstance().home_accountdetailscapitalmore(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), pageNumber + "", PAGE_SIZE + "", payCallback);
    }

    //支出记录回调
    private StringCallback payCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Undoes the load-more increment so the next pull-up asks for the same page again;
            // pageNumber never drops below 1.
            if (pageNumber > 1) pageNumber--;
            ToastUtils.showShort(R.string.gg_fw_network_error);
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                // errorInfo and respInfo arrive as nested JSON whose string form is parsed again
                // into maps; missing keys fall back to an empty string.
                Map resultMap = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInf0Map = JsonHelper.parseObject(MapUtil.getString(resultMap, "errorInfo", ""), Map.class);
                Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(resultMap, "respInfo", ""), Map.class);
                String errorcode = MapUtil.getString(errorInf0Map, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInf0Map, "errorMessage", "");
                // errorCode "1" is the success case, with rows under
                // respInfo.memberCapitalDtlModelList.list. The event is posted instead of touching
                // views here, so updateUi runs on the main thread through the subscriber.
                if (errorcode.equals("1")) {
                    Map rewardLogListMap = JsonHelper.parseObject(MapUtil.getString(respInfoMap, "memberCapitalDtlModelList", ""), Map.class);
                    payDatas = (ArrayList<PaymentRecordsModer>) JsonHelper.parseArray(MapUtil.getString(rewardLogListMap, "list", ""), PaymentRecordsModer.class);
                    EventBus.getDefault().post(new RecordEvent(RecordEvent.PAYMENTRECORDS_LIST));
                } else if (errorcode.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(PaymentRecordsActivity.this, errorMessage);
                } else {
                    if (pageNumber > 1) pageNumber--;
                    ToastUtils.showShort(errorMessage);
                }
            } else {
                // A non-200 status is treated like a network error, with the same page rollback.
                if (pageNumber > 1) pageNumber--;
                ToastUtils.showShort(R.string.gg_fw_network_error);
            }
        }
    };

    /**
     * Starts this activity from any Context by explicit class.
     */
    public static void show(Context context) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, PaymentRecordsActivity.class);
        context.startActivity(mIntent);
    }
}
