/*
 * Lists notices of type PROPERTY in pages of 10, with pull-to-refresh and load-more. Every request
 * goes through notify_notifylist with the shared notifyCallBack, which stores a successful page in
 * dataList and posts COMMAND_NOTICE_PROPERTY_LIST so that updata appends it to the adapter on the
 * main thread. onResume and pull-to-refresh reset pageNumber to 1 and post NOTICE_PROPERTY, whose
 * handler clears the adapter and fetches that page. Load-more increments pageNumber before its
 * request, and failures step it back through rollbackPage. viewHandler creates the adapter and
 * sets the request filter, so it must run before any of these events arrive.
 */
package com.quarevex.member.activity.steward;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.NoticeListAdapter;
import com.quarevex.member.bean.NotifyModel;
import com.quarevex.member.event.TopicListEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.android.fragment.BaseFragment;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropertyFragment extends BaseFragment {
    private Unbinder unbinder;

    public PropertyFragment() {
    }

    private NoticeListAdapter adapter = null;
    /**
     * Used both as the requested page size and, in updata, to decide whether another page may
     * exist.
     */
    private final int PAGE_SIZE = 10;   // 每页大小
    /**
     * One-based page index; raised before a load-more request and lowered again if that request
     * fails.
     */
    private int pageNumber = 1;
    /**
     * Holds only the most recently received page; the accumulated rows live in the adapter.
     */
    private ArrayList<NotifyModel> dataList;
    /**
     * 是否有更多
     */
    private boolean hasMore = true;
    /**
     * Request body reused for every page; viewHandler puts the "type" filter into it once.
     */
    private HashMap<String, Object> model = new HashMap<>();

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // Refresh path: the adapter is emptied before the request, so page 1 replaces the old rows
        // instead of being appended.
        if (event.getCommand().equals(TopicListEvent.NOTICE_PROPERTY)) {
            adapter.clearDatas();
            ProviderFactory.getInstance().notify_notifylist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, String.valueOf(pageNumber), String.valueOf(PAGE_SIZE), notifyCallBack);
        } else if (event.getCommand().equals(TopicListEvent.COMMAND_NOTICE_PROPERTY_LIST)) {
            updata();
        }
    }

    private void updata() {
        boolean isListNoData = false;
        // Checked before adding rows, so the empty placeholder appears only when the list was
        // empty and the new page is empty too; an empty later page leaves existing rows and the
        // placeholder unchanged.
        if (adapter.getCount() == 0) {
            isListNoData = true;
        }
        if (dataList != null && dataList.size() > 0) {
            adapter.addDatas(dataList);
            llNoData.setVisibility(View.GONE);
        } else {
            if (isListNoData) {
                llNoData.setVisibility(View.VISIBLE);
            }
        }
        // A full page means more may follow: 10 rows gives true, 7 gives false; a last page of
        // exactly 10 costs one extra request that comes back empty.
        hasMore = dataList != null && dataList.size() == PAGE_SIZE;
    }

    private void rollbackPage() {
        // Keeps the page index from falling below 1.
        if (pageNumber > 1) {
            pageNumber = pageNumber - 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_property, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here because it needs the views bound in onCreateView.
        viewHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming always reloads from the first page.
        pageNumber = 1;
        EventBus.getDefault().post(new TopicListEvent(TopicListEvent.NOTICE_PROPERTY));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    private void viewHandler() {
        llNoData.setVisibility(View.GONE);
        // Filter sent with every list request from this fragment.
        model.put("type", "PROPERTY");
        adapter = new NoticeListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // dataList stays null until the first successful response; the clicked row is
                // taken from the adapter's accumulated data, so position matches what is shown.
                if (dataList != null) {
                    NewsDetailActivity.show(getActivity(), adapter.getDatas().get(position));
                }
            }
        });
        //下拉刷新
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The refresh indicator closes after a fixed 2000 ms, independent of when the
                // response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                pageNumber = 1;
                EventBus.getDefault().post(new TopicListEvent(TopicListEvent.NOTICE_PROPERTY));
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // When the last page was short, no request is sent and a toast says there is no
                // more data.
                if (hasMore) {
                    pageNumber = pageNumber + 1;
                    ProviderFactory.getInstance().notify_notifylist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, String.valueOf(pageNumber), String.valueOf(PAGE_SIZE), notifyCallBack);
                } else {
                    ToastUtil.showToast(getActivity(), R.string.info_no_data_over);
                }
            }
        });
    }

    /**
     * Shared by refresh and load-more; every failure branch calls rollbackPage so a later
     * load-more retries the same page.
     */
    private StringCallback notifyCallBack = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            rollbackPage();
        }

        @Override
        public void onSuccess(Response<String> response) {
            // A non-200 reply is treated like an error and only rolls the page back.
            if (response.code() == 200) {
                String body = response.body();
                Map map = JsonHelper.parseObject(body, Map.class);
                Map errorInfoMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String code = MapUtil.getString(errorInfoMap, "errorCode", "");
                String error = MapUtil.getString(errorInfoMap, "errorMessage", "");
                if (code.equals("1")) {
                    Map resultMap = JsonHelper.parseObject(MapUtil.getString(respInfoMap, "bizNotifyInfo", ""), Map.class);
                    // The page comes from respInfo.bizNotifyInfo.list; posting the event hands it
                    // to updata on the main thread.
                    dataList = (ArrayList<NotifyModel>) JsonHelper.parseArray(MapUtil.getString(resultMap, "list", ""), NotifyModel.class);
                    EventBus.getDefault().post(new TopicListEvent(TopicListEvent.COMMAND_NOTICE_PROPERTY_LIST));
                } else if (code.equals("10004")) {//账号过期
                    rollbackPage();
                    ToastUtil.showToast(getActivity(), error);
                    LoginActivity.show(getActivity());
                } else {
                    rollbackPage();
                    ToastUtil.showToast(getActivity(), error);
                }
            } else {
                rollbackPage();
            }
        }
    };
}
