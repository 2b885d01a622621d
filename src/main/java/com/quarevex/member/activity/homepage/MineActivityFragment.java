/*
 * Shows a paged list of activities that the signed-in member either created or joined, depending
 * on the type string passed to the constructor ("create" or "participate"). Every resume and every
 * pull-to-refresh sets pageNumber back to 1 and calls getData, which replaces the rows. Scrolling
 * to the end advances pageNumber and calls getLoadData, which appends rows and steps the page back
 * when a request fails. Both loaders post the account, token and page as JSON and fill the shared
 * dataList in place, which the adapter displays. Requests are tagged with the fragment so
 * onDestroyView can cancel them, and tapping a row opens the details screen for that activity's
 * id.
 */
package com.quarevex.member.activity.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.quarevex.member.activity.neighbours.DetailsActivty;
import com.quarevex.member.activity.neighbours.EaseBaseFragment;
import com.quarevex.member.adapter.CreatActivityAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.GroupActivityListInfo;
import com.quarevex.member.bean.GroupEntity;
import com.quarevex.member.bean.PersonalInfo;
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
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences the lint check that flags a fragment having the constructor with an argument below.
 */
@SuppressLint("ValidFragment")
public class MineActivityFragment extends EaseBaseFragment implements RecyclerItemOnClickListener{
    private static final String TAG = "ActivityRecord";
    /**
     * Intent extra key under which a tapped row's activity id is handed to DetailsActivty.
     */
    public final static String MODELID = "modelid";

    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.txtName)
    TextView txtName;

    /**
     * One-based page index sent as "page"; onResume and refresh set it to 1, load-more moves it
     * forward, and getLoadData moves it back on failure.
     */
    private int pageNumber = 1;
    /**
     * Sent as "pageSize" in every request from both loaders, so each page holds at most 10 rows.
     */
    private static final int PAGE_SIZE = 10;
    private CreatActivityAdapter adapter;

    /**
     * Rebuilt from scratch on each request, so it only ever holds the body of the most recent one.
     */
    private HashMap<String, Object> params;
    private PersonalInfo personalInfo;
    private String type;

    /**
     * The adapter is built on this exact list, so rows are added and cleared in place and then
     * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing the
     * old one.
     */
    private List<GroupActivityListInfo> dataList = new ArrayList<>();
    private List<GroupActivityListInfo> historyList = new ArrayList<>();
    private ArrayList<GroupEntity> groups = new ArrayList<>();

    private Unbinder unbinder;

    public MineActivityFragment() {
    }

    @SuppressLint("ValidFragment")
    public MineActivityFragment(String type) {
        this.type = type;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_mine_activity, container, false);
            // Views must be bound before initView and initListener touch them; the Unbinder is
            // kept so onDestroyView can release them.
            unbinder = ButterKnife.bind(this, view);
            initView();
            initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting again from page 1 makes getData clear dataList before it adds rows, so coming
        // back to the screen does not duplicate rows.
        pageNumber = 1;
        getData();
    }

    @Override
    protected void setUpView() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels in-flight requests tagged with this fragment, then unbinds; unbinding sets the
        // bound views to null, which the callbacks' recyclerView null checks depend on.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }

    private void initListener(){
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The reload runs on the main thread 2000 ms after the pull, through a Handler
                // created on that thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The view may have been destroyed during the delay.
                        if (recyclerView == null) {
                            return;
                        }
                        // Clearing and notifying before the request empties the list while it
                        // reloads, and the request then asks for page 1.
                        pageNumber = 1;
                        if (dataList != null){
                            dataList.clear();
                        }
                        adapter.notifyDataSetChanged();
                        getData();
                    }

                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (recyclerView == null) {
                            return;
                        }
                        // pageNumber moves forward before the request is sent. getLoadData steps it
                        // back when the request fails, so the next scroll asks for the same page; an
                        // empty page keeps it. For example, after pages 1 and 2 are shown, the next
                        // scroll asks for page 3.
                        pageNumber++;
                        getLoadData();
                    }

                }, 2000);
            }

        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void initView(){
        // Row taps come back to OnItemClickLinstener on this fragment.
        adapter = new CreatActivityAdapter(getContext(), dataList);
        adapter.setOnItemLinener(this);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshProgressStyle(17);
        recyclerView.setLoadingMoreProgressStyle(17);
    }

    /**
     * Loads the first page: it builds the body for the current type, posts it as JSON, and on
     * success replaces dataList or shows the empty view with a message.
     */
    private void getData() {
        String url = "";
        // Only "create" adds a nested model map, for example {"activityType":"M"}; "participate"
        // sends only the account, token, page and pageSize.
        if (type.equals("create")) {
            url = "/ldd/activity/activityListByCityIdOrMemberId";
            params = new HashMap<>();
            HashMap<String, Object> map = new HashMap<>();
            map.put("activityType", "M");
            params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
            params.put("token", SharedPreferencesUtil.getInstance().getToken());
            params.put("page", pageNumber);
            params.put("pageSize", PAGE_SIZE);
            params.put("model", map);
        } else if (type.equals("participate")) {
            url = "/ldd/activity/findActivityListByMemberId";
            params = new HashMap<>();
            params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
            params.put("token", SharedPreferencesUtil.getInstance().getToken());
            params.put("page", pageNumber);
            params.put("pageSize", PAGE_SIZE);
        }
        // A network state of -1 is handled as offline: a toast is shown and the refresh spinner is
        // stopped without sending a request.
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
            recyclerView.refreshComplete();
        } else {
            PostRequest<String> request = OkGo.<String>post(ApiUtil.getUrl(url)).tag(this)
                    .upJson(JsonHelper.toJSONString(params));
            request.execute(new StringCallback() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onSuccess(Response<String> response) {
                    // Both indicators are stopped whatever the outcome, because the same callback
                    // serves onResume and pull-to-refresh.
                    if (recyclerView != null) {
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                    if (type.equals("create")){
                        Log.i(TAG, "发布活动：" + response.body().toString());
                    }else {
                        Log.i(TAG, "参与活动：" + response.body().toString());
                    }

                    // The body is parsed twice: errorInfo and respInfo are read as strings and
                    // parsed again. An errorCode of "1" means success, "10004" logs the member
                    // out, and any other code only shows errorMessage.
                    if (response.code() == 200) {
                        Map map = JsonHelper.parseObject(response.body(), Map.class);
                        Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                        Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                        String success = MapUtil.getString(errorMap, "errorCode", "");
                        String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                        if (success.equals("1")) {
                            if (recyclerView == null) {
                                return;
                            }
                            List<GroupActivityListInfo> mapList = new ArrayList<>();
                            // Rows sit under respInfo.activityList.list; if a level is missing,
                            // MapUtil returns "" and mapList may come back null, which the check
                            // below treats as an empty page.
                            Map activityMap = JsonHelper.parseObject(MapUtil.getString(respMap, "activityList", ""), Map.class);
                            mapList = JsonHelper.parseArray(MapUtil.getString(activityMap, "list", ""), GroupActivityListInfo.class);
                            // Only page 1 replaces the rows; getData called with a higher page
                            // would add to them instead.
                            if (pageNumber == 1) {
                                dataList.clear();
                            }
                            if (mapList != null && mapList.size() > 0){
                                // Show the list again if an earlier load left the empty view visible
                                llNoData.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < mapList.size(); i++){
                                    dataList.add(mapList.get(i));
                                }
                                adapter.notifyDataSetChanged();
                            }else {
                                llNoData.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                // The empty message changes only for "create" when getIscommunity
                                // returns "0"; every other case shows the generic message.
                                if (SharedPreferencesUtil.getInstance().getIscommunity().equals("0") && type.equals("create")){
                                    txtName.setText("您未加入小区，暂无圈内活动");
                                }else {
                                    txtName.setText("暂时没有活动");
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else if (success.equals("10004")) {
                            ToastUtils.showShort(errorMessage);
                            // ProjectUtil.outLogin receives the server's message together with the
                            // host activity.
                            ProjectUtil.outLogin(getActivity(), errorMessage);
                        } else {
                            ToastUtils.showShort(errorMessage);
                        }
                    }
                }
                // On failure the indicators stop and the current rows and pageNumber stay as they
                // were.
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    if (recyclerView != null) {
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                }
            });
        }
    }

    /**
     * Loads the next page with the same body as getData, but appends rows, never shows the empty
     * view, and undoes the pageNumber increment when the request is not sent or does not succeed.
     */
    private void getLoadData() {
        String url = "";
        if (type.equals("create")) {
            url = "/ldd/activity/activityListByCityIdOrMemberId";
            params = new HashMap<>();
            HashMap<String, Object> map = new HashMap<>();
            map.put("activityType", "M");
            params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
            params.put("token", SharedPreferencesUtil.getInstance().getToken());
            params.put("page", pageNumber);
            params.put("pageSize", PAGE_SIZE);
            params.put("model", map);
        } else if (type.equals("participate")){
            url = "/ldd/activity/findActivityListByMemberId";
            params = new HashMap<>();
            params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
            params.put("token", SharedPreferencesUtil.getInstance().getToken());
            params.put("page", pageNumber);
            params.put("pageSize", PAGE_SIZE);
        }
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
            // No request was sent, so the page is stepped back, for example from 3 to 2, and the
            // next scroll asks for 3 again.
            pageNumber--;
            recyclerView.loadMoreComplete();
        } else{
            PostRequest<String> request = OkGo.<String>post(ApiUtil.getUrl(url)).tag(this).upJson(JsonHelper.toJSONString(params));
            request.execute(new StringCallback() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onSuccess(Response<String> response) {
                    if (recyclerView != null) {
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                    if (type.equals("create")){
                        Log.i(TAG, "发布活动：" + response.body().toString());
                    }else {
                        Log.i(TAG, "参与活动：" + response.body().toString());
                    }
                    if (response.code() == 200) {
                        Map map = JsonHelper.parseObject(response.body(), Map.class);
                        Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                        Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                        String success = MapUtil.getString(errorMap, "errorCode", "");
                        String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                        if (success.equals("1")) {
                            List<GroupActivityListInfo> mapList = new ArrayList<>();
                            Map activityMap = JsonHelper.parseObject(MapUtil.getString(respMap, "activityList", ""), Map.class);
                            mapList = JsonHelper.parseArray(MapUtil.getString(activityMap, "list", ""), GroupActivityListInfo.class);
                            // An empty page leaves the rows as they are and keeps the empty view
                            // hidden.
                            if (mapList != null && mapList.size() > 0){
                                for (int i = 0; i < mapList.size(); i++){
                                    dataList.add(mapList.get(i));
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else if (success.equals("10004")) {
                            ToastUtils.showShort(errorMessage);
                            ProjectUtil.outLogin(getActivity(), errorMessage);
                        } else {
                            ToastUtils.showShort(errorMessage);
                            // Only this error branch steps the page back; the "10004" branch above
                            // leaves pageNumber unchanged.
                            pageNumber--;
                        }
                    }
                }
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // A transport or HTTP failure also steps the page back so the same page is
                    // asked for again.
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
    public void OnItemClickLinstener(View itemVie, int postion, Object obj) {
        Intent inten = new Intent(getActivity(), DetailsActivty.class);
        // The position is used directly as an index into dataList, and the id is passed as a
        // string under MODELID.
        inten.putExtra(MODELID, String.valueOf(dataList.get(postion).getId()));
        startActivity(inten);
    }
}
