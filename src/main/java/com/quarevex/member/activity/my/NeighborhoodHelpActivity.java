/*
 * Shows a paged list of neighbourhood help items and lets the member open an item or go to their
 * own entries. onResume and pull-to-refresh reset to page 1, and load-more pre-increments
 * pageNumber. All requests share helpListCallback, which checks the nested error code and, on
 * success, posts a HelpEvent carrying the item JSON. onEventMainThread receives that event on the
 * main thread, appends the page to the adapter, toggles the empty view and sets hasMore from the
 * page size. pageNumber, hasMore, listData and cityMap are the state these paths share.
 */
package com.quarevex.member.activity.my;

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
import com.quarevex.member.adapter.NeighborhoodHelpMeAdapter;
import com.quarevex.member.bean.HelpItemListModel;
import com.quarevex.member.event.HelpEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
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

public class NeighborhoodHelpActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    /**
     * One-based number of the page last requested; load-more raises it before sending and failed
     * requests lower it again, never below 1.
     */
    private int pageNumber = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * True only when the last delivered page held exactly PAGE_SIZE items; onLoadMore sends
     * nothing while it is false.
     */
    private boolean hasMore = true;
    /**
     * Extra request parameters; cityName is filled from the stored "location" only in onResume's
     * logged-in branch, and refresh and the empty-view tap reuse whatever it holds.
     */
    private HashMap<String, Object> cityMap = new HashMap<>();

    private List<HelpItemListModel> listData = new ArrayList<>();
    private NeighborhoodHelpMeAdapter helpAdapter = null;
    private CustomDialog progressDialog;

    /**
     * Shared by every request in this class, so the page rollback below applies to first loads,
     * refreshes, load-more and retries alike.
     */
    private StringCallback helpListCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
            // Rollback example: load-more moved pageNumber from 2 to 3, the request failed, so it
            // returns to 2 and the next load-more asks for page 3 again.
            if (pageNumber > 1) pageNumber--;
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            Log.i("NeighborhoodHelpActivity", response.body().toString());
            // Only a 200 response is parsed; any other code just rolls the page back.
            if (response.code() == 200) {
                Map<String, String> body = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo and respInfo arrive as JSON strings inside the body, so each is parsed
                // a second time.
                Map<String, String> errorobj = JsonHelper.parseObject(MapUtil.getString(body, "errorInfo", ""), Map.class);
                Map<String, String> respObj = JsonHelper.parseObject(MapUtil.getString(body, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorobj, "errorCode", "");
                String errorMessage = MapUtil.getString(errorobj, "errorMessage", "");

                // "1" means success; the list is not applied here but handed over through EventBus
                // to onEventMainThread.
                if (errorCode.equals("1")) {
                    EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_HELP_LIST, MapUtil.getString(respObj, "helpItemList", "")));
                } else if (errorCode.equals("10004")) {
                    if (pageNumber > 1) pageNumber--;
                    ProjectUtil.outLogin(NeighborhoodHelpActivity.this, errorMessage);
                    ToastUtils.showShort(errorMessage);
                } else {
                    if (pageNumber > 1) pageNumber--;
                    ToastUtils.showShort(errorMessage);
                }
            } else if (pageNumber > 1) {
                pageNumber--;
            }
        }
    };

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

        // Runs on every return to the foreground, so coming back from a detail screen reloads from
        // page 1 with an emptied adapter.
        if (ProjectUtil.isLogin()) {
            listData.clear();
            helpAdapter.setNewData(listData);
            pageNumber = 1;
            cityMap.put("cityName", SharedPreferencesUtil.getInstance().getString("location"));
            ProviderFactory.getInstance().help_helplist(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), pageNumber + "", PAGE_SIZE + "",
                    cityMap, helpListCallback);
        } else {
            // Without a login no request is sent and only the empty view shows.
            llNoData.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound views, and before onResume, which
     * relies on helpAdapter and progressDialog created here.
     */
    private void viewHandler() {

        progressDialog = new CustomDialog(this, R.style.dialog);

        txtTitle.setText("邻里帮帮");
        txtInfo.setText("我的帮帮");
        txtInfo.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        helpAdapter = new NeighborhoodHelpMeAdapter(R.layout.itme_neighborhood_help_me, listData);
        helpAdapter.openLoadAnimation();
        // The first three items are exempt from the load animation.
        helpAdapter.setNotDoAnimationCount(3);
        rv.setAdapter(helpAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));

        helpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                HelpItemListModel helpItemListModel = (HelpItemListModel) baseQuickAdapter.getItem(i);
                if (helpItemListModel != null) {
                    // Items whose memberId equals the stored "account" open the owner's detail
                    // screen with "1"; all other items open the general detail screen.
                    if (helpItemListModel.getMemberId().equals(SharedPreferencesUtil.getInstance().getString("account", ""))) {
                        NeighborhoodHelpMeDetailActivity.show(NeighborhoodHelpActivity.this, helpItemListModel.getId(), "1");
                    } else {
                        NeighborhoodHelpDetailActivity.show(NeighborhoodHelpActivity.this, helpItemListModel.getId());
                    }
                }
            }
        });

        final SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);

        BallPulseView footview = new BallPulseView(this);
        footview.setAnimatingColor(0xFFFFAB00);
        refresh.setBottomView(footview);

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The refresh spinner closes after a fixed two seconds whatever happens to the
                // request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                listData.clear();
                helpAdapter.setNewData(listData);
                pageNumber = 1;
                ProviderFactory.getInstance().help_helplist(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), pageNumber + "", PAGE_SIZE + "",
                        cityMap, helpListCallback);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // Example: pageNumber 1 with hasMore true sends page 2. When hasMore is false
                // nothing is sent, but the spinner still closes after two seconds.
                if (hasMore) {
                    ProviderFactory.getInstance().help_helplist(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), ++pageNumber + "", PAGE_SIZE + "",
                            cityMap, helpListCallback);
                }
            }
        });
    }


    /**
     * Handles only COMM_HELP_LIST events, appending each delivered page to what the adapter
     * already shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(HelpEvent.COMM_HELP_LIST)) {
            Object obj = event.getMessage();
            List<HelpItemListModel> list = JsonHelper.parseArray(obj.toString(), HelpItemListModel.class);
            if (list != null && list.size() > 0) {
                listData.clear();
                this.listData = list;
            } else {
                // an empty page must not re-add the previous page
                this.listData = new ArrayList<>();
            }
            // Checked before the append, so the empty view appears only when the adapter had
            // nothing and the new page is empty. Example: page 2 arrives empty while 10 items
            // show, so the list stays visible.
            boolean isListNoData = (helpAdapter.getItemCount() == 0);

            if (listData != null && listData.size() > 0) {
                refresh.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                helpAdapter.addData(listData);
            } else if (isListNoData) {
                refresh.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
            assert listData != null;
            // Example: a page of 10 keeps load-more active; a page of 7 or 0 stops it.
            hasMore = (listData.size() == PAGE_SIZE);
        }
    }

    /**
     * Starts this screen from any Context.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NeighborhoodHelpActivity.class);
        context.startActivity(intent);
    }


    @OnClick({R.id.llNoData, R.id.btnInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llNoData:
                // Tapping the empty view retries with the current pageNumber and cityMap.
                ProviderFactory.getInstance().help_helplist(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), pageNumber + "", PAGE_SIZE + "", cityMap, helpListCallback);
                break;
            case R.id.btnInfo:
                // With "0" a popup asks for address details and, on confirm, opens
                // CompleteInformation3Activity with type 3. Any other value opens
                // NeighborhoodHelpMeActivity.
                if (SharedPreferencesUtil.getInstance().getIscommunity().equals("0")) {//		认证额小区：1是，0否
                    DialogPopup dialogPopup = new DialogPopup(NeighborhoodHelpActivity.this, "请完善住址信息", new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {
                            Intent intent = new Intent(NeighborhoodHelpActivity.this, CompleteInformation3Activity.class);
                            intent.putExtra("type", 3);
                            startActivity(intent);
                        }
                    });
                    dialogPopup.showPopupWindow();
                } else {
                    NeighborhoodHelpMeActivity.show(this);
                }
                break;
        }
    }
}
