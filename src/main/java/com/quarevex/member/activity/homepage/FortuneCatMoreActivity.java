/*
 * Shows a paged list of promotion tasks for the logged-in account, loading page 1 on every resume
 * and again on pull-to-refresh, and loading further pages on load-more. All list requests go
 * through ProviderFactory's member_promotetask and report to one shared callback. The callback
 * replaces the adapter data on page 1 and appends log entries after it; once no further page is
 * expected, it also appends the end-list entries. The fields pageNumber and hasMore are shared
 * between the refresh listener, onResume and that callback, and they decide which page is asked
 * for and whether load-more sends anything. Tapping a row opens the task detail screen, and a user
 * who is not logged in is sent to the login screen instead.
 */
package com.quarevex.member.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.TaskDetailActivity;
import com.quarevex.member.activity.my.TaskFinishMoreActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.FortuneCatAdapter;
import com.quarevex.member.bean.FortuneCatModel;
import com.quarevex.member.event.TaskEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.OnRecyclerItemClickListener;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.popup.RedPacketsFinishPopup;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * File: FortuneCatMoreActivity.java
 * Description: 招财猫
 */
public class FortuneCatMoreActivity extends BaseActivity {
    /**
     * Tag for the response bodies logged by the callbacks.
     */
    private static final String TAG = "FortuneCatMoreActivity";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(TaskEvent.COMM_RED_LIST)) {
        }
    }

    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.rlNoData)
    RelativeLayout rlNoData;

    @BindView(R.id.btnNextMore)
    TextView btnNextMore;

    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    /**
     * One-based page index sent with each list request. It is reset to 1 by onResume and
     * pull-to-refresh, pre-incremented by load-more and rolled back by onError. The callback reads
     * it to decide whether to replace the adapter contents or append to them.
     */
    private int pageNumber = 1;
    /**
     * Page size sent to the server; the callback compares the returned log list size against it.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Set only from the adTaskLogList size. It becomes true when a page returns exactly PAGE_SIZE
     * entries (5 of 5) and false for 1 to 4. An empty or missing log list also sets it false.
     */
    private boolean hasMore = true;
    /**
     * Built in initAdapter during onCreate. The callback writes into it, so no request may
     * complete before onCreate; onResume is the earliest request.
     */
    private FortuneCatAdapter adapter = null;
    private RedPacketsFinishPopup finishPopup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortune_cat_more);
        ButterKnife.bind(this);

        txtTitle.setText("招财猫");

        // Pull-to-refresh header, with an arrow drawable and text colour applied before it is
        // attached to the layout.
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The spinner stops after a fixed 2000 ms whether or not the response has arrived;
                // it is not tied to the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                },2000);
                // Back to the first page, so the callback uses setNewData and drops rows from
                // earlier pages instead of appending to them.
                pageNumber = 1;

                ProviderFactory.getInstance().member_promotetask(SharedPreferencesUtil.getInstance().getAccount(),
                        SharedPreferencesUtil.getInstance().getToken(), pageNumber, PAGE_SIZE, callback);
            }

            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                },2000);
                // When hasMore is false nothing is sent, but the spinner still stops after 2 s.
                // For example, page 1 returns 5 log entries, so hasMore is true and page 2 is
                // requested; if that request fails, onError moves pageNumber back to 1.
                if(hasMore) {
                    ProviderFactory.getInstance().member_promotetask(SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(), ++pageNumber, PAGE_SIZE, callback);
                }
            }
        });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter has to be attached here, before onResume sends the first request.
        initAdapter();

        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Adapter positions cover the page-1 task rows, then the log rows, then the end
                // rows, so a tap on any of them resolves to a model.
                catModel = adapter.getItem(vh.getPosition());
                if (catModel!=null){
                    // A status of "1" opens the detail screen with a true flag, and every other
                    // status opens it with false.
                    if (catModel.getAdTaskStatus().equals("1")){
                        TaskDetailActivity.show(FortuneCatMoreActivity.this,catModel.getId(),true);
                    }else {
                        TaskDetailActivity.show(FortuneCatMoreActivity.this,catModel.getId(),false);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, including after the detail or login
        // screen, so the list is rebuilt from page 1 every time.
        if (ProjectUtil.isLogin()) {
            pageNumber = 1;
            ProviderFactory.getInstance().member_promotetask(SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(), pageNumber, PAGE_SIZE, callback);
        } else {
            LoginActivity.show(this);
        }
    }

    /**
     * The back button closes the screen; the other button opens the finished-task list.
     */
    @OnClick({R.id.btnBack,R.id.btnNextMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                goBack();
                break;
            case R.id.btnNextMore:
                TaskFinishMoreActivity.show(this);
            default:
                    break;
        }
    }

    /**
     * Holds the last tapped row; it is only written and read inside the item click handler.
     */
    private FortuneCatModel catModel;

    /**
     * Sets up the single adapter instance that every response writes into.
     */
    private void initAdapter() {
        adapter = new FortuneCatAdapter(R.layout.item_fortune_cat);
        adapter.openLoadAnimation();
        adapter.setNotDoAnimationCount(3);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Shared by every list request. The body is an envelope with errorInfo and respInfo, and
     * non-200 responses are ignored. Only errorCode "1" touches the list. "10004" shows the
     * message and logs the user out, and any other code shows errorMessage as a toast.
     */
    private StringCallback callback =new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "onSuccess: " + response.body());
            if (response.code() == 200) {
                // errorInfo and respInfo arrive as nested JSON, so each is read as a string and
                // parsed again. A missing key defaults to "".
                Map<String, ?> res = JsonHelper.parseObject(response.body(),Map.class);
                Map<String, ?> errorInfo = JsonHelper.parseObject(MapUtil.getString(res, "errorInfo",""),Map.class);
                Map<String, ?> respInfo = JsonHelper.parseObject(MapUtil.getString(res, "respInfo",""),Map.class);
                String code = MapUtil.getString(errorInfo, "errorCode");
                String msg = MapUtil.getString(errorInfo, "errorMessage","");
                switch (code) {
                    case "1":
                        // The log entries sit one level deeper than the other lists:
                        // respInfo.adTaskLogList is an object whose "list" field holds the array.
                        // adTaskEndList and adTaskList are arrays directly under respInfo.
                        List<FortuneCatModel> adTaskLogList = JsonHelper.parseArray(MapUtil.getString(JsonHelper.parseObject(MapUtil.getString(respInfo, "adTaskLogList")), "list"),FortuneCatModel.class);
                        List<FortuneCatModel> adTaskEndList = JsonHelper.parseArray(MapUtil.getString(respInfo, "adTaskEndList"),FortuneCatModel.class);
                        List<FortuneCatModel> adTaskList  = JsonHelper.parseArray(MapUtil.getString(respInfo, "adTaskList"),FortuneCatModel.class);

                        // Only page 1 shows adTaskList at the top. An empty or missing list still
                        // calls setNewData with an empty list, which clears rows left from the
                        // previous load.
                        if (pageNumber == 1) {
                            if (adTaskList!=null && adTaskList.size() > 0) {
                                adapter.setNewData(adTaskList);
                            } else {
                                adTaskList = new ArrayList<>();
                                adapter.setNewData(adTaskList);
                            }
                        }

                        // Example: page 1 returns 5 log entries, so they are appended and the end
                        // list is held back. Page 2 then returns 3, so hasMore becomes false, the
                        // 3 are appended and the end entries follow them, which keeps the end list
                        // last.
                        if (adTaskLogList!=null && adTaskLogList.size()>0){
                            hasMore = adTaskLogList.size() == PAGE_SIZE;

                            for (int i = 0; i < adTaskLogList.size(); i++) {
                                adapter.addData(adTaskLogList.get(i));
                            }

                            if (!hasMore){
                                if (adTaskEndList!=null && adTaskEndList.size() > 0) {
                                    for (int i = 0; i < adTaskEndList.size(); i++) {
                                        adapter.addData(adTaskEndList.get(i));
                                    }
                                }
                            }
                        }else {
                            // With no log entries the end list is appended straight away; on page
                            // 1 it follows the adTaskList rows.
                            hasMore = false;

                            if (adTaskEndList!=null && adTaskEndList.size() > 0) {
                                for (int i = 0; i < adTaskEndList.size(); i++) {
                                    adapter.addData(adTaskEndList.get(i));
                                }
                            }
                        }

                        break;
                    case "10004": //token过期
                        ToastUtils.showShort(msg);
                        ProjectUtil.outLogin(FortuneCatMoreActivity.this, msg);
                        break;
                    case "0":
                        ToastUtils.showShort(msg);
                        break;
                    default:
                        ToastUtils.showShort(msg);
                        break;
                }

            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Undoes the pre-increment from load-more so that the next attempt asks for the same
            // page again. Page 1 is never lowered below 1.
            if (pageNumber > 1) {
                pageNumber--;
            }
        }
    };


    private StringCallback finshCallback =new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
              if (response.code() == 200) {
                  Log.d(TAG, "onSuccess: " + response.body());
                  Map<String, ?> res = JsonHelper.parseObject(response.body(),Map.class);
                  Map<String, ?> errorInfo = JsonHelper.parseObject(MapUtil.getString(res, "errorInfo",""),Map.class);
                  Map<String, ?> respInfo = JsonHelper.parseObject(MapUtil.getString(res, "respInfo",""),Map.class);
                  String code = MapUtil.getString(errorInfo, "errorCode","");
                  String msg = MapUtil.getString(errorInfo, "errorMessage","");
                  switch (code) {
                      case "1":
                          Map<String, ?> adTaskMap = JsonHelper.parseObject(MapUtil.getString(respInfo,"adTask"),Map.class);
                          finishPopup = new RedPacketsFinishPopup(FortuneCatMoreActivity.this, 2, MapUtil.getString(adTaskMap, "adCompanyName"),
                                  MapUtil.getString(adTaskMap, "redRange"),"恭喜发财，大吉大利", new PopupWindowFunction() {
                              @Override
                              public void popupWinFunction(Object objectData) {
                              }
                          });
                          finishPopup.showPopupWindow();
                          break;
                      case "10004": //token过期
                          ToastUtils.showShort(msg);
                          ProjectUtil.outLogin(FortuneCatMoreActivity.this, msg);
                          break;
                      case "0":
                          ToastUtils.showShort(msg);
                          break;
                      default:
                          ToastUtils.showShort(msg);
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
     * Opens this screen with an explicit intent that carries no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FortuneCatMoreActivity.class);
        context.startActivity(intent);
    }
}
