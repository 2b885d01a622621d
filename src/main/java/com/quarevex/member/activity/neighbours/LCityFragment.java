/*
 * Shows a paged, pull-to-refresh list of same-city activities, requesting pages of ten of activity
 * type "T" with the stored token and account. onResume and pull-to-refresh reset pageNumber to 1,
 * empty dataList and call getData; load-more advances pageNumber and calls getMoreData, which
 * appends. Both callbacks unwrap the same JSON envelope, append the parsed LCityModel items to
 * dataList and notify the adapter. pageNumber and dataList are the state these loaders share, and
 * tapping an item opens its details by id.
 */
package com.quarevex.member.activity.neighbours;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.LCityAdapter;
import com.quarevex.member.bean.LCityModel;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.RecyclerItemOnClickListener;
import com.quarevex.member.util.recyclerinterface.util.LogUtil;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LCityFragment extends EaseBaseFragment implements RecyclerItemOnClickListener {
    private static final String TAG = "LCityFragment";
    /**
     * Intent extra key under which the tapped activity's id is sent to DetailsActivty; the value
     * is always a String.
     */
    public static final String MODELID = "modelid";
    private Unbinder unbinder;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    private LCityAdapter adapter;
    /**
     * One-based page index sent with each request: reset to 1 by onResume and pull-to-refresh,
     * raised by load-more and lowered again only by a failed load-more.
     */
    private int pageNumber = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Holds every loaded item across pages; with PAGE_SIZE 10, after page 1 and one load-more it
     * holds up to 20 items, and item clicks index into it.
     */
    private List<LCityModel> dataList = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lcity, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new LCityAdapter(getActivity(), dataList);
        // Registers this fragment as the item click receiver, so taps land in
        // OnItemClickLinstener.
        adapter.setOnItemLinener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshProgressStyle(17);
        recyclerView.setLoadingMoreProgressStyle(
                17);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound views are null, which is why the network callbacks check
        // recyclerView before touching views.
        unbinder.unbind();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView() {

    }

    @Override
    protected void setUpView() {
        // Both listeners defer their work by 2000 ms through a Handler, so the indicator shows for
        // at least that long before any request starts.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Refresh repeats the onResume reset: back to page 1, clear the list and
                        // notify before reloading, so stale rows vanish while the request runs.
                        pageNumber = 1;
                        if (dataList != null) {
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
                    @Override
                    public void run() {
                        // The page is incremented before the request and decremented again on error,
                        // so the next load-more asks for the same page again.
                        pageNumber++;
                        getMoreData();
                    }
                }, 2000);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from DetailsActivty, so the list is always
        // rebuilt from page 1 rather than kept.
        pageNumber = 1;
        if (dataList != null) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        getData();
    }

    private void getData() {
        // Raw map carrying the activity type filter "T" alongside the positional page arguments,
        // which are sent as strings.
        HashMap xmlDataMap = new HashMap();
        xmlDataMap.put("activityType", "T");
        ProviderFactory.getInstance().city_activity(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), "" + pageNumber, "" + PAGE_SIZE, xmlDataMap, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Stops both indicators first, whatever the outcome; the null check covers replies
                // that arrive after onDestroyView.
                if (recyclerView != null) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
                // Non-200 responses are dropped without a toast and without any change to the
                // list.
                if (response.code() == 200) {

                    Map dataMap = JsonHelper.parseObject(response.body(), Map.class);
                    Log.i(TAG, "同城活动：" + response.body().toString());
                    // The body is an envelope whose errorInfo and respInfo fields are each parsed
                    // again as JSON objects; errorCode "1" means success.
                    Map errorInfoMap = JsonHelper.parseObject(MapUtil.getString(dataMap, "errorInfo", ""), Map.class);
                    Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(dataMap, "respInfo", ""), Map.class);
                    String errorCode = MapUtil.getString(errorInfoMap, "errorCode", "");
                    String errorMessage = MapUtil.getString(errorInfoMap, "errorMessage", "");
                    LogUtil.getLog(new Gson().toJson(dataMap));
                    if (errorCode.equals("1")) {
                        if (recyclerView == null) {
                            return;
                        }
                        llNoData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        List<LCityModel> dataAry = new ArrayList<>();
                        // Items sit two levels down, at respInfo.activityList.list.
                        Map imActivityModelLis = JsonHelper.parseObject(MapUtil.getString(respInfoMap, "activityList", ""), Map.class);
                        List<LCityModel> dataAry2 = JsonHelper.parseArray(MapUtil.getString(imActivityModelLis, "list", ""), LCityModel.class);
                        // getData only runs for page 1, so an empty list here swaps the recycler
                        // for the no-data view; otherwise the items are appended.
                        if (dataAry2 != null && dataAry2.size() > 0) {
                            for (int i = 0; i < dataAry2.size(); i++) {
                                dataList.add(dataAry2.get(i));
                            }
                            adapter.notifyDataSetChanged();
                            recyclerView.refreshComplete();
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Code 10004 also calls ProjectUtil.outLogin with the message; every other
                        // non-success code only shows the message as a toast.
                        if (errorCode.equals("10004")) {
                            ToastUtils.showShort(errorMessage);
                            ProjectUtil.outLogin(getActivity(), errorMessage);
                        } else {
                            ToastUtils.showShort(errorMessage);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed first-page load leaves the list as it was cleared before the request,
                // with both indicators stopped.
                super.onError(response);
                Log.i(TAG, "同城活动：出错了");
                if (recyclerView != null) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Same request and envelope as getData, but for the page already advanced by onLoadMore, and
     * it only appends.
     */
    private void getMoreData() {
        HashMap xmlDataMap = new HashMap();
        xmlDataMap.put("activityType", "T");
        ProviderFactory.getInstance().city_activity(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), "" + pageNumber, "" + PAGE_SIZE, xmlDataMap, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (recyclerView != null) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }

                Log.i(TAG, "同城活动：" + response.body().toString());
                // A non-200 status, like a non-success code, leaves pageNumber advanced, since
                // only onError steps it back.
                if (response.code() == 200) {

                    Map dataMap = JsonHelper.parseObject(response.body(), Map.class);
                    Log.i(TAG, "同城活动：" + response.body().toString());
                    Map errorInfoMap = JsonHelper.parseObject(MapUtil.getString(dataMap, "errorInfo", ""), Map.class);
                    Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(dataMap, "respInfo", ""), Map.class);
                    String errorCode = MapUtil.getString(errorInfoMap, "errorCode", "");
                    String errorMessage = MapUtil.getString(errorInfoMap, "errorMessage", "");
                    LogUtil.getLog(new Gson().toJson(dataMap));
                    if (errorCode.equals("1")) {
                        if (recyclerView == null) {
                            return;
                        }
                        llNoData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        List<LCityModel> dataAry = new ArrayList<>();
                        Map imActivityModelLis = JsonHelper.parseObject(MapUtil.getString(respInfoMap, "activityList", ""), Map.class);
                        List<LCityModel> dataAry2 = JsonHelper.parseArray(MapUtil.getString(imActivityModelLis, "list", ""), LCityModel.class);
                        // An empty later page leaves the existing rows and the no-data view as
                        // they are, unlike getData.
                        if (dataAry2 != null && dataAry2.size() > 0) {
                            for (int i = 0; i < dataAry2.size(); i++) {
                                dataList.add(dataAry2.get(i));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (errorCode.equals("10004")) {
                            ToastUtils.showShort(errorMessage);
                            ProjectUtil.outLogin(getActivity(), errorMessage);
                        } else {
                            ToastUtils.showShort(errorMessage);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.i(TAG, "同城活动：出错了");
                if (recyclerView != null) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
                pageNumber--;
            }
        });
    }

    @Override
    public void OnItemClickLinstener(View view, int postion, Object obj) {
        Intent inten = new Intent(getActivity(), DetailsActivty.class);
        // The adapter's position is used directly as the index into dataList.
        inten.putExtra(MODELID, String.valueOf(dataList.get(postion).getId()));
        startActivity(inten);
    }
}
