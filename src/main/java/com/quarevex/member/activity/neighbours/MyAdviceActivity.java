/*
 * Lists the current member's advice entries page by page, using EventBus to carry commands and
 * data. onResume, pull-to-refresh and a tap on the empty view all post COMM_HELP_ME_LIST_R1. Its
 * handler clears the list, resets to page 1 and requests the page through ProviderFactory with
 * helpListCallback. A successful reply is posted again as COMM_HELP_ME_LIST_1, which the
 * main-thread subscriber parses and appends to the adapter, updating the empty view and hasMore.
 * Load-more requests the next page only while hasMore holds, and pageNumber, hasMore and listData
 * are shared by all of these callbacks.
 */
package com.quarevex.member.activity.neighbours;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.MyStreetAdviceAdapter;
import com.quarevex.member.bean.AttrSuggestionListModel;
import com.quarevex.member.event.AdviceEvent;
import com.quarevex.member.im.util.ToastUtil;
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
 * 我的建议
 */
public class MyAdviceActivity extends BaseActivity {
    private static final String TAG = "MyAdviceActivity";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData)
    RelativeLayout llNoData;
    private String roomId;
    private String attrId;
    /**
     * Also used to detect the end of the data: a page with exactly this many items means another
     * page may exist.
     */
    private static final int PAGE_SIZE = 10;//每页10条数据
    /**
     * One-based page index. It is incremented before a load-more request and decremented again if
     * that request fails.
     */
    private int pageNumber = 1; //默认加载第一页
    private boolean hasMore = true; //默认加载更多

    /**
     * Passed to the adapter at creation, then replaced by each newly parsed page in the event
     * handler.
     */
    private List<AttrSuggestionListModel> listData = new ArrayList<>();//广场建议集合
    private MyStreetAdviceAdapter myStreetAdviceAdapter = null;
    private CustomDialog progressDialog;
    /**
     * Extra request fields, attrId and memberId, filled once in initView and sent with every list
     * request.
     */
    private HashMap<String, Object> model = new HashMap<>();

    /**
     * Shared by the refresh and load-more requests, so it cannot tell which of the two produced a
     * reply.
     */
    private StringCallback helpListCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
            // Undoes the load-more increment so the next attempt asks for the same page; for
            // example, a failed request for page 3 sets pageNumber back to 2. Page 1 is never
            // lowered.
            if (pageNumber > 1) {
                pageNumber--;
            }
        }

        @Override
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            Log.i(TAG, "我的建议：" + response.body().toString());

            if (response.code() == 200) {
                Map GSON = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(GSON, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(GSON, "respInfo", ""), Map.class);

                String success = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                switch (success) {
                    case "1":
                        // The view is not touched here; the raw attrSuggestionList JSON is
                        // forwarded as an event, and the MAIN-thread subscriber does the parsing
                        // and view updates.
                        EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_1, MapUtil.getString(respInfo, "attrSuggestionList", "")));
                        break;
                    case "10004":
                        // An expired session logs the user out and then shows the server message.
                        ProjectUtil.outLogin(MyAdviceActivity.this, errorMessage);
                        ToastUtil.showToast(MyAdviceActivity.this, errorMessage);
                        break;
                    default:
                        ToastUtil.showToast(MyAdviceActivity.this, errorMessage);
                        break;
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(AdviceEvent.COMM_HELP_ME_LIST_1)) {
            Object obj = event.getMessage();
            // If the list cannot be parsed, listData keeps its previous contents.
            List<AttrSuggestionListModel> list = JsonHelper.parseArray(obj.toString(), AttrSuggestionListModel.class);

            if (list != null) {
                listData.clear();
                listData = list;
            }

            // Checked before new rows are added, so the empty view appears only when the adapter
            // had no rows and this page brought none. An empty load-more page leaves the existing
            // rows on screen.
            boolean isListNoData = myStreetAdviceAdapter.getItemCount() == 0 ? true : false;
            if (listData != null && listData.size() > 0) {
                rv.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                refresh.setVisibility(View.VISIBLE);
                myStreetAdviceAdapter.addData(listData);
            } else if (isListNoData) {
                refresh.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }

            // A full page of 10 keeps hasMore true; a page of 7 sets it false and stops further
            // load-more requests.
            hasMore = listData.size() != PAGE_SIZE ? false : true;
        } else if (event.getCommand().equals(AdviceEvent.COMM_HELP_ME_LIST_R1)) {
            // A refresh empties the adapter and restarts from page 1 before requesting, so old
            // rows are not mixed with the new first page.
            listData.clear();
            myStreetAdviceAdapter.setNewData(listData);
            pageNumber = 1;
            ProviderFactory.getInstance().advice_memberadvicelist(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), pageNumber + "", PAGE_SIZE + "", model, helpListCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_advice);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting a refresh here reloads the list each time the screen returns, for example after
        // publishing from OfferingAdviceActivity.
        EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_R1));
    }

    private void initView() {
        // getStringExtra returns null when an extra is absent, and that null is then stored in
        // model.
        attrId = getIntent().getStringExtra("attrId");
        roomId = getIntent().getStringExtra("roomId");
        model.put("attrId", attrId);
        model.put("memberId", SharedPreferencesUtil.getInstance().getAccount());

        progressDialog = new CustomDialog(this, R.style.dialog);
        myStreetAdviceAdapter = new MyStreetAdviceAdapter(R.layout.item_street_advice, listData);
        myStreetAdviceAdapter.openLoadAnimation();
        myStreetAdviceAdapter.setNotDoAnimationCount(3);
        rv.setAdapter(myStreetAdviceAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        myStreetAdviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        BallPulseView footview = new BallPulseView(this);
        footview.setAnimatingColor(0xffffab00);
        refresh.setBottomView(footview);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The refresh indicator closes after a fixed 2000 ms, no matter when the reply
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_R1));
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // Pre-increment means the request already uses the next page number, for example
                // moving from 1 to 2; when hasMore is false, no request is sent.
                if (hasMore) {
                    ProviderFactory.getInstance().advice_memberadvicelist(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), ++pageNumber + "", PAGE_SIZE + "", model, helpListCallback);
                }
            }
        });
        txtTitle.setText("我的建议");
        btnInfo.setText("发布建议");
    }

    /**
     * Tapping the empty view retries page 1. The publish button forwards the roomId and attrId
     * this screen received.
     */
    @OnClick({R.id.llNoData, R.id.btnBack, R.id.btnInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llNoData:
                EventBus.getDefault().post(new AdviceEvent(AdviceEvent.COMM_HELP_ME_LIST_R1));
                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnInfo:
                Intent inten = new Intent(this, OfferingAdviceActivity.class);
                inten.putExtra("roomId", roomId);
                inten.putExtra("attrId", attrId);
                startActivity(inten);
                break;
        }
    }
}
