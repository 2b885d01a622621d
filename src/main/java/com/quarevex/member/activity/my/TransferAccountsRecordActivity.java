/*
 * Shows the stored account's transfer records as a paged list with pull-to-refresh and load-more.
 * viewHandler wires the list, refresh header and listeners, then asks ProviderFactory for page 1
 * with the saved account and token. Every request reports to withdrawCallback. A successful reply
 * stores that page in withDatas and posts a RecordEvent, and its main-thread subscriber runs
 * updateUi to append rows, toggle the empty panel and set hasMore. pageNumber and hasMore are
 * shared by the listeners and the callback: load-more advances pageNumber before sending, and a
 * failure steps it back.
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
import com.quarevex.member.adapter.TransferRecordAdapter;
import com.quarevex.member.bean.TransferRecordModel;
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
 * 转账记录
 */

public class TransferAccountsRecordActivity extends BaseActivity {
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
     * Created in viewHandler; it accumulates rows across pages, while withDatas holds only the
     * latest reply.
     */
    private TransferRecordAdapter adapter = null;
    /**
     * Sent as the page-size parameter and compared with each reply's size to decide whether
     * another page may exist.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * 1-based number of the last requested page; load-more raises it before sending, and failures
     * lower it again but never below 1.
     */
    private int pageNumber = 1;
    /**
     * Starts true so a load-more before any reply is allowed; after that it reflects whether the
     * last reply was a full page.
     */
    private boolean hasMore = true;
    private ArrayList<TransferRecordModel> withDatas = new ArrayList<TransferRecordModel>();


    /**
     * Shared by the initial load, refresh and load-more, so it cannot tell which request it
     * answers and relies on pageNumber as the caller left it.
     */
    private StringCallback withdrawCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Undo the load-more increment so the same page is asked for next time: page 3 fails,
            // pageNumber returns to 2, and the next load-more requests 3 again.
            if (pageNumber > 1) {
                pageNumber--;
            }
            ToastUtil.showToast(TransferAccountsRecordActivity.this, R.string.gg_fw_network_error);
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                // The body is an envelope: errorInfo holds errorCode and errorMessage, respInfo
                // holds the payload, each a nested JSON string read with an empty default.
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // Code "1" means success; "10004" logs the user out through ProjectUtil.outLogin
                // with the server message; any other code is handled like a failed page.
                if (success.equals("1")) {
                    Map memberCapitalDtlModelList = JsonHelper.parseObject(MapUtil.getString(respMap, "transferList", ""), Map.class);
                    // Replaces withDatas with just this page's rows; they reach the list only when
                    // updateUi appends them.
                    withDatas = (ArrayList<TransferRecordModel>) JsonHelper.parseArray(MapUtil.getString(memberCapitalDtlModelList, "list", ""), TransferRecordModel.class);
                    // UI work goes through the event bus instead of being done in the callback,
                    // and onEventMainThread receives it on the main thread.
                    EventBus.getDefault().post(new RecordEvent(RecordEvent.WITHDRAWMONEYRECORD_LIST));
                } else if (success.equals("10004")) {
                    ToastUtil.showToast(TransferAccountsRecordActivity.this, errorMessage);
                    ProjectUtil.outLogin(TransferAccountsRecordActivity.this, errorMessage);
                } else {
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    ToastUtil.showToast(TransferAccountsRecordActivity.this, errorMessage);
                }
            } else {
                // A non-200 status is shown as a network error, with the same page rollback.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                ToastUtil.showToast(TransferAccountsRecordActivity.this, R.string.gg_fw_network_error);
            }
        }
    };


    /**
     * Acts only on the WITHDRAWMONEYRECORD_LIST command; other BaseProjectEvent commands are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(RecordEvent.WITHDRAWMONEYRECORD_LIST)) {
            updateUi();
        }
    }

    /**
     * Example: replies of 10, 10 and 4 rows leave 24 rows in the adapter, with hasMore true, true,
     * then false; a null or empty reply also sets it false.
     */
    private void updateUi() {
        if (adapter.getCount() == 0) {

        }
        // An empty reply shows the empty panel only when nothing was loaded before, so an empty
        // later page keeps the existing rows on screen.
        if (withDatas != null && withDatas.size() > 0) {
            refresh.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            adapter.addDatas(withDatas);
            listView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.gg_fw_dialog_enter_anim));
        } else if (adapter.getCount() == 0) {
            refresh.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
        // a full page means more pages may follow
        hasMore = withDatas != null && withDatas.size() == PAGE_SIZE ? true : false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_money_record);
        ButterKnife.bind(this);
        viewHandler();
    }

    private void viewHandler() {
        // Shares the activity_withdraw_money_record layout and sets its own title and empty-state
        // text.
        txtTitle.setText("转账记录");
        txtName.setText("暂无转账记录");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        // The empty panel stays hidden until a reply shows there is nothing to list.
        llNoData.setVisibility(View.GONE);
        adapter = new TransferRecordAdapter(this);
        listView.setAdapter(adapter);

        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The spinner closes after a fixed 2000 ms whether or not the request has
                // answered.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                // Refresh restarts at page 1 and clears the adapter before sending, so the reply
                // is appended to an empty list.
                pageNumber = 1;
                adapter.clearDatas();
                ProviderFactory.getInstance().home_accounttransferdetails(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), pageNumber + "", PAGE_SIZE + "", withdrawCallback);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // The pre-increment sends the next page number; when the last reply was shorter
                // than PAGE_SIZE, a no-data toast is shown instead.
                if (hasMore) {
                    ProviderFactory.getInstance().home_accounttransferdetails(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), (++pageNumber) + "", PAGE_SIZE + "", withdrawCallback);
                } else {
                    ToastUtil.showToast(TransferAccountsRecordActivity.this, R.string.info_no_data);
                }
            }
        });

        // First load of page 1, sent only after the listeners are set.
        ProviderFactory.getInstance().home_accounttransferdetails(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), pageNumber + "", PAGE_SIZE + "", withdrawCallback);
    }


    /**
     * Opens this screen with an explicit intent that carries no extras or flags.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TransferAccountsRecordActivity.class);
        context.startActivity(intent);
    }
}
