/*
 * Shows the stored account's records as a paged list with pull-to-refresh and load-more.
 * viewHandler sets up the list, refresh header and listeners, then requests page 1 via
 * home_accountdetailspricemore with the saved account and token. All requests answer to
 * withdrawCallback, which parses the reply into withDatas and posts a RecordEvent. The main-thread
 * subscriber then runs updateUi to append rows, switch the empty panel and set hasMore. The
 * listeners and the callback share pageNumber: load-more raises it before the request, and any
 * failure lowers it again.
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

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.WithdrawMoneyRecordAdapter;
import com.quarevex.member.bean.WithdrawMoneyRecordModel;
import com.quarevex.member.event.RecordEvent;
import com.quarevex.member.im.util.ToastUtil;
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

/**
 * 收入记录（提现记录）
 */

public class WithdrawMoneyRecordActivity extends BaseActivity {
    @BindView(R.id.activityBase)
    RelativeLayout activityBase;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.lvTransactionRecord)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtName)
    TextView txtName;
    /**
     * Built in viewHandler; it keeps every page loaded since the last refresh, while withDatas
     * holds only the newest reply.
     */
    private WithdrawMoneyRecordAdapter adapter = null;
    /**
     * Sent as the page-size argument and checked against each reply's length to decide whether
     * more pages may follow.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * 1-based page last requested; kept at 1 or more because rollbacks stop at 1.
     */
    private int pageNumber = 1;
    /**
     * True before any reply so the first load-more may proceed; then true only if the latest reply
     * had exactly PAGE_SIZE rows.
     */
    private boolean hasMore = true;
    private ArrayList<WithdrawMoneyRecordModel> withDatas = new ArrayList<WithdrawMoneyRecordModel>();


    /**
     * One callback answers the initial, refresh and load-more requests alike, so it depends on
     * pageNumber being set before each call.
     */
    private StringCallback withdrawCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Step back from the page that failed so retrying load-more asks for it again, e.g. 2
            // fails → 1 → next load-more sends 2.
            if (pageNumber > 1) {
                pageNumber--;
            }
            ToastUtil.showToast(WithdrawMoneyRecordActivity.this, R.string.gg_fw_network_error);
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                // errorInfo and respInfo come back as nested JSON strings and are parsed
                // separately; missing keys fall back to empty strings.
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // "1" is success, "10004" forces logout through ProjectUtil.outLogin, and any
                // other code rolls the page back and shows the server message.
                if (success.equals("1")) {
                    // The rows sit under respInfo.adTaskLogList.list.
                    Map memberCapitalDtlModelList = JsonHelper.parseObject(MapUtil.getString(respMap, "adTaskLogList", ""), Map.class);
                    withDatas = (ArrayList<WithdrawMoneyRecordModel>) JsonHelper.parseArray(MapUtil.getString(memberCapitalDtlModelList, "list", ""), WithdrawMoneyRecordModel.class);
                    // Rendering is deferred to the event subscriber rather than done inside the
                    // callback.
                    EventBus.getDefault().post(new RecordEvent(RecordEvent.WITHDRAWMONEYRECORD_LIST));
                } else if (success.equals("10004")) {
                    ToastUtil.showToast(WithdrawMoneyRecordActivity.this, errorMessage);
                    ProjectUtil.outLogin( WithdrawMoneyRecordActivity.this,errorMessage);
                } else {
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    ToastUtil.showToast(WithdrawMoneyRecordActivity.this, errorMessage);
                }
            } else {
                // A non-200 HTTP status counts as a network error, with the same rollback.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                ToastUtil.showToast(WithdrawMoneyRecordActivity.this, R.string.gg_fw_network_error);
            }
        }
    };


    /**
     * Runs updateUi only for the WITHDRAWMONEYRECORD_LIST command.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(RecordEvent.WITHDRAWMONEYRECORD_LIST)) {
            updateUi();
        }
    }

    /**
     * Example: three replies of 10, 10 and 3 rows give 23 adapter rows and hasMore false after the
     * last; null withDatas is tolerated and also clears hasMore.
     */
    private void updateUi() {
        if (adapter.getCount() == 0) {

        }
        // The empty panel appears only if the adapter is still empty, so a short or empty later
        // page never hides earlier rows.
        if(withDatas!=null&&withDatas.size()>0){
            refresh.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            adapter.addDatas(withDatas);
            listView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.gg_fw_dialog_enter_anim));
        }else if(adapter.getCount()==0){
            refresh.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
        // a full page means more pages may follow
        hasMore = withDatas != null && withDatas.size() == PAGE_SIZE ? true : false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be inflated before ButterKnife.bind resolves them, and viewHandler uses the
        // bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_money_record);
        ButterKnife.bind(this);
        viewHandler();
    }

    private void viewHandler() {
        // Only the title is set here; txtName keeps the text the layout gives it.
        txtTitle.setText("收入记录");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        // Hidden until a reply confirms there are no rows.
        llNoData.setVisibility(View.GONE);
        adapter = new WithdrawMoneyRecordAdapter(this);
        listView.setAdapter(adapter);

        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Ends the refresh animation after 2000 ms, independent of the network reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                // Reset to page 1 and empty the adapter first so the refreshed page is not
                // appended after old rows.
                pageNumber = 1;
                adapter.clearDatas();
                ProviderFactory.getInstance().home_accountdetailspricemore(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), pageNumber + "", PAGE_SIZE + "", withdrawCallback);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // Load-more requests pageNumber + 1 only while hasMore holds; otherwise it shows a
                // no-data toast.
                if (hasMore) {
                    ProviderFactory.getInstance().home_accountdetailspricemore(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), (++pageNumber) + "", PAGE_SIZE + "", withdrawCallback);
                } else {
                    ToastUtil.showToast(WithdrawMoneyRecordActivity.this,R.string.info_no_data);
                }
            }
        });

        // Loads page 1 once setup is finished.
        ProviderFactory.getInstance().home_accountdetailspricemore(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), pageNumber + "", PAGE_SIZE + "", withdrawCallback);
    }


    /**
     * Opens this screen through an explicit intent with no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WithdrawMoneyRecordActivity.class);
        context.startActivity(intent);
    }
}
