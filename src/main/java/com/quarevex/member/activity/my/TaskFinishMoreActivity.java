/*
 * Lists finished advertising tasks ten per page in a pull-to-refresh RecyclerView and opens
 * TaskDetailActivity for a tapped row. A first-page load is started by posting a TaskEvent that
 * this activity itself handles: it resets the page number, bumps a refresh sequence and fetches
 * page one. Pull-to-refresh posts the same event. Load-more fetches the next page through a
 * wrapper callback stamped with that page and sequence, so replies from before a newer refresh are
 * dropped and a failed page is rolled back. Both paths end in one shared callback that replaces or
 * appends adapter data depending on the current page number.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.FortuneEndCatAdapter;
import com.quarevex.member.bean.FortuneCatModel;
import com.quarevex.member.event.TaskEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.OnRecyclerItemClickListener;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskFinishMoreActivity extends BaseActivity {

    /**
     * Also the full-page size used to decide hasMore: a page returning exactly 10 rows means
     * another page may exist.
     */
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.rlNoData)
    RelativeLayout rlNoData;

    private FortuneEndCatAdapter adapter = null;
    /**
     * The shared callback reads this field, not the page that was requested, to choose between
     * replacing and appending, so it must already hold the requested page before the reply
     * arrives.
     */
    private int pageNumber = 1;
    private boolean hasMore = true;
    /**
     * Incremented on every first-page reload; load-more callbacks capture its value and ignore
     * replies once it has moved on.
     */
    private int refreshSeq = 0;

    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TaskFinishMoreActivity.class);
        context.startActivity(intent);
    }

    //业务通讯(主线程执行)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent baseEvent) {
        // Resetting pageNumber to 1 here makes the shared callback replace the list, and
        // incrementing refreshSeq stops any load-more reply still in flight from appending to the
        // new list.
        if (baseEvent.getCommand().equals(TaskEvent.LDD_TASK_FINISH_MORE)) {
            pageNumber = 1;
            ++refreshSeq;
            ProviderFactory.getInstance().member_getEndAdtask(SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(),
                    pageNumber + "",
                    PAGE_SIZE + "",
                    callback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_finish_more);
        ButterKnife.bind(this);
        viewHandler();
    }

    private void viewHandler() {
        txtTitle.setText("往期招财猫");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        // The first page is requested only for a logged-in user; otherwise the login screen opens
        // and the list stays empty until a refresh.
        if (ProjectUtil.isLogin()) {
            EventBus.getDefault().post(new TaskEvent(TaskEvent.LDD_TASK_FINISH_MORE));
        } else {
            LoginActivity.show(this);
        }
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        // The header text colour is passed as a packed ARGB int.
        headerView.setTextColor(-9151140);
        refresh.setHeaderView(headerView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The spinner is closed on a fixed two-second timer, not when the response
                // arrives, so it can stop before or after the data changes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                EventBus.getDefault().post(new TaskEvent(TaskEvent.LDD_TASK_FINISH_MORE));
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // pageNumber is advanced before the request so that the shared callback sees a
                // page other than 1 and appends. The current page and refreshSeq are captured so
                // the wrapper can later roll back or discard this request.
                if (hasMore) {
                    ++pageNumber;
                    ProviderFactory.getInstance().member_getEndAdtask(SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(),
                            pageNumber + "",
                            PAGE_SIZE + "",
                            loadMoreCallback(pageNumber, refreshSeq));
                }
            }
        });
    }

    /**
     * Parses respInfo.adTaskList.list into FortuneCatModel rows. On page 1 an empty result clears
     * the adapter and shows rlNoData, while rows replace the data. On later pages rows are
     * appended one by one and an empty result changes nothing. hasMore is updated only when rows
     * came back: 10 rows set it true, 7 set it false.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map respMap = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfoMap = JsonHelper.parseObject(MapUtil.getString(respMap, "errorInfo", ""), Map.class);
                Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(respMap, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfoMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfoMap, "errorMessage", "");
                switch (errorCode) {
                    case "1":
                        Map adTaskListMap = JsonHelper.parseObject(MapUtil.getString(respInfoMap, "adTaskList", ""), Map.class);
                        List<FortuneCatModel> finshList = JsonHelper.parseArray(MapUtil.getString(adTaskListMap, "list", ""), FortuneCatModel.class);
                        if (pageNumber == 1) {
                            if (finshList == null || finshList.size() <= 0) {
                                finshList = new ArrayList<>();
                                adapter.setNewData(finshList);
                                rlNoData.setVisibility(View.VISIBLE);
                            } else {
                                hasMore = finshList.size() == PAGE_SIZE;
                                adapter.setNewData(finshList);
                                rlNoData.setVisibility(View.GONE);
                            }
                        } else {
                            if (finshList != null && finshList.size() > 0) {
                                hasMore = finshList.size() == PAGE_SIZE;
                                for (int i = 0; i < finshList.size(); i++)
                                    adapter.addData(finshList.get(i));
                            }
                        }
                        break;
                    // Code "10004" shows the message and passes it to ProjectUtil.outLogin; any
                    // other code other than "1" only shows the message.
                    case "10004":
                        ToastUtils.showShort(errorMessage);
                        ProjectUtil.outLogin(TaskFinishMoreActivity.this, errorMessage);
                        break;
                    default:
                        ToastUtils.showShort(errorMessage);
                        break;
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };

    /**
     * Example: a user loads page 2 (page=2, seq=1), then pulls to refresh (refreshSeq becomes 2)
     * before the reply comes back. The page 2 reply is then dropped instead of being appended to
     * the fresh page 1.
     */
    private StringCallback loadMoreCallback(final int page, final int seq) {
        return new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (seq == refreshSeq) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                callback.onError(response);
                // On failure the page counter steps back only if no refresh has happened and no
                // later load-more has moved it on. For instance, a failed page 3 leaves pageNumber
                // at 2, so the next load-more asks for page 3 again.
                if (seq == refreshSeq && pageNumber == page) {
                    --pageNumber;
                }
            }
        };
    }

    private void initAdapter() {
        adapter = new FortuneEndCatAdapter(R.layout.item_end_fatcat);
        adapter.openLoadAnimation();
        // Sets the adapter's no-animation count to 3.
        adapter.setNotDoAnimationCount(3);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // getItem can return null for a position outside the data, hence the check; false
                // opens the detail screen without the countdown and claim button.
                FortuneCatModel catModel = adapter.getItem(vh.getPosition());
                if (catModel != null) {
                    TaskDetailActivity.show(TaskFinishMoreActivity.this, catModel.getId(),false);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
        mRecyclerView.setAdapter(adapter);
    }
}
