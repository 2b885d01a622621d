/*
 * Shows a paged list of activities, either for all groups or for one group, and opens
 * DetailsActivty for a tapped row. The constructor's type and groupId choose the request body.
 * initView attaches the adapter and this item listener to the shared dataList, and setUpView adds
 * pull-to-refresh and load-more. onResume and refresh load page 1 through getData, and load-more
 * raises pageNumber and calls getMoreData. Both post the same JSON request, read errorInfo and
 * respInfo from the reply and append rows to dataList. getMoreData lowers pageNumber again on
 * failure so the same page is asked for next time.
 */
package com.quarevex.member.activity.neighbours;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.HomeGroupAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.GroupActivityListInfo;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.im.util.ToastUtil;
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
 * @描述 ：群活动
 */
@SuppressLint("ValidFragment")
public class HomeGroupFragment extends EaseBaseFragment implements RecyclerItemOnClickListener {
    /**
     * Sent as easemobGroupId only when type is not 1.
     */
    private String groupId;
    /**
     * Intent extra key under which DetailsActivty receives the id of the tapped row.
     */
    public static final String MODELID = "modelid";
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    private HomeGroupAdapter adapter;
    /**
     * One-based page; getMoreData lowers it again when a load-more fails, so the next try asks for
     * the same page.
     */
    private int pageNumber = 1;
    private static final int PAGE_SIZE = 10;//分页参数,默认每页是10条
    /**
     * The adapter shares this instance, so rows are appended in place and then notified.
     */
    private List<GroupActivityListInfo> dataList = new ArrayList<>();

    /**
     * 1 sends activityType "GALL" with no group id; any other value sends groupId with
     * activityType "G".
     */
    private int type;//1--获取所有
    private static final String TAG = "HomeGroupFragment";
    private Unbinder unbinder;

    /**
     * Leaves groupId null and type 0, so requests take the group branch with a null group id.
     */
    public HomeGroupFragment() {
    }

    public HomeGroupFragment(String groupId, int type) {
        this.groupId = groupId;
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homegroup, container, false);
        // The Unbinder is kept for onDestroyView, and the network callbacks check recyclerView for
        // null because a reply can arrive after the views are unbound.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView() {
        adapter = new HomeGroupAdapter(getActivity(), dataList);
        //添加点击事件的接口监听
        adapter.setOnItemLinener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshProgressStyle(17);//设置下拉刷新箭头
        recyclerView.setLoadingMoreProgressStyle(17);//设置上拉刷新箭头

    }

    @Override
    protected void setUpView() {
        // Refresh clears the list and goes back to page 1 before getData, since getData only
        // appends; neither callback waits before fetching.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                if (dataList != null) {
                    dataList.clear();
                }
                adapter.notifyDataSetChanged();
                getData();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onLoadMore() {
                // Raised before the call; getMoreData lowers it again if the request fails.
                pageNumber++;
                getMoreData();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        pageNumber = 1;
        // Clearing first keeps rows from doubling, because each return to the fragment reloads
        // page 1 and appends it.
        if (dataList != null) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        getData();

    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> map2 = new HashMap<>();
        // Same choice as in getMoreData; the two request bodies have to stay the same apart from
        // page.
        if (type == 1) {
            map2.put("activityType", "GALL");
        } else {
            map2.put("easemobGroupId", groupId);
            map2.put("activityType", "G");
        }
        params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
        params.put("token", SharedPreferencesUtil.getInstance().getToken());
        // Page and size are sent as numbers in the JSON body, e.g. page 1 with pageSize 10.
        params.put("page", pageNumber);
        params.put("pageSize", PAGE_SIZE);
        params.put("model", map2);
        // 日志中不输出token
        Map<String, Object> logParams = new HashMap<>(params);
        logParams.remove("token");
        Log.i(TAG, "params:" + logParams.toString());

        // A result of -1 from getNetWorkState means offline: a toast is shown, the refresh spinner
        // is stopped and no request is sent.
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {// 没连接网络
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
            recyclerView.refreshComplete();
        } else {
            //网络请求
            OkGo.<String>post(ApiUtil.getUrl("/ldd/activity/activityListByCityIdOrMemberId"))
                    .tag(this)
                    .upJson(JsonHelper.toJSONString(params))
                    .execute(new StringCallback() {
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onSuccess(Response<String> response) {

                            // Both spinners stop before the reply is read, so they end even when
                            // the server reports an error.
                            if (recyclerView != null) {
                                recyclerView.refreshComplete();
                                recyclerView.loadMoreComplete();
                            }

                            Log.i(TAG, "群活动：" + response.body().toString());
                            // The reply is nested: errorInfo holds errorCode and errorMessage, and
                            // respInfo holds the data; both are JSON strings inside the outer map
                            // and are parsed a second time.
                            if (response.code() == 200) {
                                Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);

                                Map<String, Object> errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                Map<String, Object> respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                                String success = MapUtil.getString(errorMap, "errorCode", "");
                                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                                // errorCode is compared as a string: "1" loads rows, "10004" shows
                                // the message and logs the user out, and any other code only shows
                                // the message.
                                if (success.equals("1")) {//请求成功
                                    if (recyclerView == null) {
                                        return;
                                    }
                                    llNoData.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    List<GroupActivityListInfo> mapList = new ArrayList<>();
                                    // Rows sit at respInfo.activityList.list and are parsed into
                                    // GroupActivityListInfo objects.
                                    Map<String, Object> groupMap = JsonHelper.parseObject(MapUtil.getString(respMap, "activityList", ""), Map.class);
                                    mapList = JsonHelper.parseArray(MapUtil.getString(groupMap, "list", ""), GroupActivityListInfo.class);
                                    if (mapList != null && mapList.size() > 0) {
                                        for (int i = 0; i < mapList.size(); ++i) {
                                            dataList.add(mapList.get(i));
                                        }
                                        adapter.notifyDataSetChanged();
                                        recyclerView.refreshComplete();

                                    } else {
                                        // An empty first page shows the no-data view, with its
                                        // text chosen by whether getIscommunity returns "0".
                                        llNoData.setVisibility(View.VISIBLE);
                                        //判断是否加入小区
                                        if (SharedPreferencesUtil.getInstance().getIscommunity().equals("0")) {
                                            txtName.setText("您未加入小区，暂无圈内活动");
                                        } else {
                                            txtName.setText("暂时没有活动");
                                        }
                                        recyclerView.setVisibility(View.GONE);
                                        adapter.notifyDataSetChanged();
                                    }

                                } else if (success.equals("10004")) {//退出登陆

                                    ToastUtil.showToast(getActivity(), errorMessage);
                                    // Both the toast and outLogin get the server's message.
                                    ProjectUtil.outLogin(getActivity(), errorMessage);

                                } else {//其他失败
                                    ToastUtil.showToast(getActivity(), errorMessage);
                                }
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.i(TAG, "群活动：出错了");
                            if (recyclerView != null) {
                                recyclerView.refreshComplete();
                                recyclerView.loadMoreComplete();
                            }
                        }


                    });


        }

    }

    /**
     * Sends the same request as getData for the raised pageNumber and puts the page back on every
     * failure path except code "10004".
     */
    private void getMoreData() {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> map2 = new HashMap<>();
        if (type == 1) {
            map2.put("activityType", "GALL");
        } else {
            map2.put("easemobGroupId", groupId);
            map2.put("activityType", "G");
        }
        params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
        params.put("token", SharedPreferencesUtil.getInstance().getToken());
        params.put("page", pageNumber);
        params.put("pageSize", PAGE_SIZE);
        params.put("model", map2);
        // 日志中不输出token
        Map<String, Object> logParams = new HashMap<>(params);
        logParams.remove("token");
        Log.i(TAG, "params:" + logParams.toString());

        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {// 没连接网络
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
            // Takes back the raise made in onLoadMore, e.g. from 3 to 2, so the next load-more
            // asks for page 3 again.
            pageNumber--;
            recyclerView.loadMoreComplete();
        } else {
            //网络请求
            OkGo.<String>post(ApiUtil.getUrl("/ldd/activity/activityListByCityIdOrMemberId"))
                    .tag(this)
                    .upJson(JsonHelper.toJSONString(params))
                    .execute(new StringCallback() {
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (recyclerView != null) {
                                recyclerView.refreshComplete();
                                recyclerView.loadMoreComplete();
                            }
                            Log.i(TAG, "群活动：" + response.body().toString());
                            if (response.code() == 200) {
                                Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);

                                Map<String, Object> errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                Map<String, Object> respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                                String success = MapUtil.getString(errorMap, "errorCode", "");
                                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                                if (success.equals("1")) {//请求成功
                                    if (recyclerView == null) {
                                        return;
                                    }
                                    llNoData.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    List<GroupActivityListInfo> mapList = new ArrayList<>();
                                    Map<String, Object> groupMap = JsonHelper.parseObject(MapUtil.getString(respMap, "activityList", ""), Map.class);
                                    mapList = JsonHelper.parseArray(MapUtil.getString(groupMap, "list", ""), GroupActivityListInfo.class);
                                    if (mapList != null && mapList.size() > 0) {
                                        for (int i = 0; i < mapList.size(); ++i) {
                                            dataList.add(mapList.get(i));
                                        }
                                        adapter.notifyDataSetChanged();
                                        recyclerView.loadMoreComplete();
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else if (success.equals("10004")) {//退出登陆

                                    ToastUtil.showToast(getActivity(), errorMessage);
                                    ProjectUtil.outLogin(getActivity(), errorMessage);
                                } else {//其他失败
                                    // A server error lowers the page so the same page is asked for
                                    // again.
                                    pageNumber--;
                                    ToastUtil.showToast(getActivity(), errorMessage);
                                }
                            } else {
                                // A non-200 reply lowers the page in the same way, and nothing is
                                // appended.
                                pageNumber--;
                            }


                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.i(TAG, "群活动：出错了");
                            // A network error lowers the page too, and the null check covers views
                            // that are already unbound.
                            pageNumber--;
                            if (recyclerView != null) {
                                recyclerView.refreshComplete();
                                recyclerView.loadMoreComplete();
                            }
                        }


                    });


        }
    }


    @Override
    public void OnItemClickLinstener(View view, int postion, Object obj) {

        Intent inten = new Intent(getActivity(), DetailsActivty.class);
        // postion is used directly as the index into dataList, and the row's id is passed as a
        // string under MODELID.
        inten.putExtra(MODELID, String.valueOf(dataList.get(postion).getId()));
        startActivity(inten);
    }
}
