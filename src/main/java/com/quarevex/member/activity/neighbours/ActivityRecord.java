/*
 * Shows, in a pull-to-refresh list, the activities the signed-in member published or joined,
 * chosen by the intent's "type" extra ("create" or "participate"). onCreate binds the views, reads
 * the type and sets the title, attaches the adapter to dataList, registers the refresh and
 * load-more listeners, and then fetches the first page. getData and getLoadData both post JSON
 * with the stored account, token, page number and page size, then append the parsed items to
 * dataList. The adapter and the item-click handler read that same list. A refresh clears the list
 * and resets the page, while load-more advances the page before fetching.
 */
package com.quarevex.member.activity.neighbours;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.CreatActivityAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.GroupActivityListInfo;
import com.quarevex.member.bean.GroupEntity;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.RecyclerItemOnClickListener;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布或参与的活动记录
 */
public class ActivityRecord extends EaseBaseActivity implements RecyclerItemOnClickListener {


    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    private static final String TAG = "ActivityRecord";
    /**
     * Sent as pageSize on every request, from both getData and getLoadData.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * One-based page for the next request. onRefresh resets it to 1, onLoadMore increments it
     * before calling getLoadData, and getLoadData takes the increment back when there is no
     * network.
     */
    private int pageNumber = 1;
    /**
     * Rebuilt from scratch by each fetch for the current type and pageNumber, then serialized as
     * the request body.
     */
    private HashMap<String, Object> params;
    /**
     * Handed to the adapter by reference in initView, so the callbacks add to this instance and
     * call notifyDataSetChanged instead of replacing it. Item clicks index into it by position.
     */
    private List<GroupActivityListInfo> dataList = new ArrayList<>();
    /**
     * Intent extra key that carries the clicked item's id to DetailsActivty.
     */
    public static final String MODELID = "modelid";
    private CreatActivityAdapter adapter;
    private List<GroupActivityListInfo> historyList = new ArrayList<>();
    private ArrayList<GroupEntity> groups = new ArrayList<>();
    /**
     * Either "create" or "participate"; it selects the title, the endpoint and the request body.
     */
    private String type;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ButterKnife.bind(this);

        // initData must run before getData because the request is chosen by type. initView must
        // run before any refresh, because onRefresh calls the adapter.
        initData();
        initView();
        initListener();
        getData();
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        // Any type other than these two values leaves the title from the layout unchanged.
        if (type.equals("create")) {
            txtTitle.setText("发布的活动");
        } else if (type.equals("participate")) {
            txtTitle.setText("参与的活动");
        }
        Log.e("TAG", type);

    }


    private void initListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and redrawn before fetching so that page-1 results replace
                // the old rows instead of being appended after them.
                pageNumber = 1;
                if (dataList != null) {
                    dataList.clear();
                }
                adapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onLoadMore() {
                // Incremented first so the request asks for the next page: after the initial page
                // 1, the first load-more sends page 2.
                pageNumber++;
                getLoadData();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        adapter = new CreatActivityAdapter(this, dataList);
        adapter.setOnItemLinener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        recyclerView.setRefreshProgressStyle(17);
        recyclerView.setLoadingMoreProgressStyle(17);
    }

    @OnClick({R.id.btnBack})
    public void onViewClicked(View view) {
        // Only the back button is bound; it closes this screen.
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }


    /**
     * Fetches pageNumber as the initial or refreshed page. "create" posts to the city-or-member
     * listing with model.activityType "M", and "participate" posts to the member listing with no
     * model. Unlike getLoadData, an empty result here swaps the list for the no-data view.
     */
    private void getData() {
        String url = "";
        if (type.equals("create")) {
            url = "/ldd/activity/activityListByCityIdOrMemberId";
            params = new HashMap<>();
            HashMap<String, Object> model = new HashMap<>();
            model.put("activityType", "M");
            params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
            params.put("token", SharedPreferencesUtil.getInstance().getToken());
            params.put("page", pageNumber);
            params.put("pageSize", PAGE_SIZE);
            params.put("model", model);
        } else if (type.equals("participate")) {
            url = "/ldd/activity/findActivityListByMemberId";
            params = new HashMap<>();
            params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
            params.put("token", SharedPreferencesUtil.getInstance().getToken());
            params.put("page", pageNumber);
            params.put("pageSize", PAGE_SIZE);
        }
        // A network state of -1 sends no request; it shows the toast and stops the refresh spinner.
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
            recyclerView.refreshComplete();
        } else {
            // The relative path is resolved by ApiUtil.getUrl. The body is params converted to a
            // JSON string by JsonHelper, and the request is tagged with this activity.
            OkGo.<String>post(ApiUtil.getUrl(url))
                    .tag(this)
                    .upJson(JsonHelper.toJSONString(params))
                    .execute(new StringCallback() {
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Both spinners are stopped because this one callback serves the first
                            // load as well as a pull-to-refresh.
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            if (type.equals("create")) {
                                Log.i(TAG, "发布活动：" + response.body().toString());
                            } else {
                                Log.i(TAG, "参与活动：" + response.body().toString());
                            }
                            // Only HTTP 200 is parsed. Any other status just stops the spinners
                            // and leaves the list unchanged.
                            if (response.code() == 200) {
                                // The envelope nests errorInfo and respInfo. Each is read back as
                                // a string and parsed again, and a missing key falls back to ""
                                // for the lookups.
                                Map map = JsonHelper.parseObject(response.body(), Map.class);
                                Map errorObject = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                Map resObject = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                                String errorCode = MapUtil.getString(errorObject, "errorCode", "");
                                String errorMessage = MapUtil.getString(errorObject, "errorMessage", "");
                                // "1" means success. "10004" shows the message and then calls
                                // ProjectUtil.outLogin with it. Any other code only shows the
                                // message.
                                if (errorCode.equals("1")) {
                                    List<GroupActivityListInfo> list = new ArrayList<>();

                                    // The items sit two levels down, at
                                    // respInfo.activityList.list, and are parsed into
                                    // GroupActivityListInfo objects.
                                    Map activityObject = JsonHelper.parseObject(MapUtil.getString(resObject, "activityList", ""), Map.class);
                                    list = JsonHelper.parseArray(MapUtil.getString(activityObject, "list", ""), GroupActivityListInfo.class);

                                    /*获取后台返回活动列表长度*/
                                    if (list != null && list.size() > 0) {
                                        // New items are appended in server order after any rows
                                        // already in dataList.
                                        for (int i = 0; i < list.size(); i++) {
                                            dataList.add(list.get(i));
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // A null or empty page hides the recycler and shows
                                        // llNoData. This branch sets no visibility the other way
                                        // when a later page has rows.
                                        llNoData.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                        adapter.notifyDataSetChanged();
                                    }

                                } else if (errorCode.equals("10004")) {
                                    ToastUtils.showShort(errorMessage);
                                    ProjectUtil.outLogin(getApplicationContext(), errorMessage);
                                } else {
                                    ToastUtils.showShort(errorMessage);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A failed request only stops the spinners; the list and pageNumber
                            // stay as they were.
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                        }
                    });
        }
    }

    /**
     * Builds the same request as getData for the already-incremented pageNumber, but only appends.
     * An empty page never switches to the no-data view, so the rows already loaded stay visible.
     */
    private void getLoadData() {
        String url = "";
        if (type.equals("create")) {
            url = "/ldd/activity/activityListByCityIdOrMemberId";
            params = new HashMap<>();
            HashMap<String, Object> model = new HashMap<>();
            model.put("activityType", "M");
            params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
            params.put("token", SharedPreferencesUtil.getInstance().getToken());
            params.put("page", pageNumber);
            params.put("pageSize", PAGE_SIZE);
            params.put("model", model);
        } else if (type.equals("participate")) {
            url = "/ldd/activity/findActivityListByMemberId";
            params = new HashMap<>();
            params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
            params.put("token", SharedPreferencesUtil.getInstance().getToken());
            params.put("page", pageNumber);
            params.put("pageSize", PAGE_SIZE);
        }
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
            // The increment from onLoadMore is undone so that the next attempt asks for the same
            // page: offline at page 2 drops back to 1, and the retry sends 2 again.
            pageNumber--;
            recyclerView.loadMoreComplete();
        } else {
            OkGo.<String>post(ApiUtil.getUrl(url))
                    .tag(this)
                    .upJson(JsonHelper.toJSONString(params))
                    .execute(new StringCallback() {
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Both spinners are stopped here too, since the callback cannot tell
                            // which gesture is still showing one.
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                            if (response.code() == 200) {
                                Map map = JsonHelper.parseObject(response.body(), Map.class);
                                Map errorObject = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                Map resObject = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                                String errorCode = MapUtil.getString(errorObject, "errorCode", "");
                                String errorMessage = MapUtil.getString(errorObject, "errorMessage", "");
                                // The status codes mean the same as in getData: "1" appends,
                                // "10004" shows the message and calls outLogin, and anything else
                                // only shows the message.
                                if (errorCode.equals("1")) {
                                    List<GroupActivityListInfo> list = new ArrayList<>();
                                    // Later pages are read from
                                    // respInfo.activityList.list, the same key that
                                    // getData reads.
                                    Map historyObject = JsonHelper.parseObject(MapUtil.getString(resObject, "activityList", ""), Map.class);
                                    list = JsonHelper.parseArray(MapUtil.getString(historyObject, "list", ""), GroupActivityListInfo.class);

                                    /*获取后台返回活动列表长度*/
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            dataList.add(list.get(i));
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty page adds nothing and keeps the current rows,
                                        // which is how the end of the data shows up.
                                        adapter.notifyDataSetChanged();
                                    }
                                } else if (errorCode.equals("10004")) {
                                    ToastUtils.showShort(errorMessage);
                                    ProjectUtil.outLogin(getApplicationContext(), errorMessage);
                                } else {
                                    ToastUtils.showShort(errorMessage);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Failure is handled as in getData: the spinners stop and nothing else
                            // changes.
                            super.onError(response);
                            recyclerView.refreshComplete();
                            recyclerView.loadMoreComplete();
                        }
                    });
        }
    }

    @Override
    public void OnItemClickLinstener(View view, int postion, Object objects) {
        Intent inten = new Intent(this, DetailsActivty.class);
        inten.putExtra(MODELID, String.valueOf(dataList.get(postion).getId()));
        startActivity(inten);

    }
}
