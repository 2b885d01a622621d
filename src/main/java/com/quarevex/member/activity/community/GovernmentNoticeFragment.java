/*
 * Shows a paged list of notices filtered by type "GOV", with pull-to-refresh and load-more. Every
 * fetch goes through ProviderFactory's community_notification using the account and token from
 * SharedPreferencesUtil. The shared orderAllCallback parses one page into noticeBeanArrayList and
 * posts an event, and the event handler then appends that page through updateUi. Resume and
 * pull-to-refresh both post the reset event, which returns to page 1, clears the adapter and
 * fetches again. viewHandler must run before any event arrives, because it creates the adapter and
 * adds the filter to the request map.
 */
package com.quarevex.member.activity.community;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.NoticAdapter;
import com.quarevex.member.bean.NoticeBean;
import com.quarevex.member.event.NoticeEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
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

/**
 * 政府通知
 */

public class GovernmentNoticeFragment extends BaseFragment {
    private static final String TAG = "PublicNoticeFragment";
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    private Unbinder unbinder;
    private NoticAdapter adapter = null;
    /**
     * A page holding exactly PAGE_SIZE items means more may follow. The requests ask for pages of
     * the same size.
     */
    private static final int PAGE_SIZE=10;
    /**
     * One-based page index. Load-more pre-increments it before requesting, and onError rolls it
     * back.
     */
    private int pageNumber = 1;
    /**
     * Recomputed from each page's size in updateUi; while false, load-more sends no request.
     */
    private boolean hasMore = true;

    /**
     * Holds only the last page received; the adapter accumulates the full list.
     */
    private ArrayList<NoticeBean> noticeBeanArrayList = new ArrayList<>();

    /**
     * Request filter map sent with every fetch; viewHandler adds the type entry.
     */
    private HashMap<String, Object> model = new HashMap<>();
    private  HashMap<String, Object> modelCacle=null;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // Posted by the callback after a successful parse, so the page is appended on the main
        // thread.
        if (event.getCommand().equals(NoticeEvent.COOM_NOTIFI_4)) {
            updateUi();
        }else if (event.getCommand().equals(NoticeEvent.COOM_NOTIFI_4_NEW)) {
            // Reset path: rows are cleared before the refetch, so page 1 replaces the old list
            // instead of being appended to it.
            pageNumber = 1;
            adapter.clearDatas();

            ProviderFactory.getInstance().community_notification(SharedPreferencesUtil.getInstance().getAccount(),//
                    SharedPreferencesUtil.getInstance().getToken(), "" + pageNumber, "" + PAGE_SIZE, model,
                    orderAllCallback);
        }

    }

    private void updateUi() {
        boolean isListNoData;
        // Emptiness is recorded before appending, so the no-data view appears only when nothing
        // was shown before and the new page is also empty; an empty page 3 keeps the earlier rows
        // visible.
        if (adapter.getCount() == 0) {
            isListNoData = true;
        } else {
            isListNoData = false;
        }
        if (noticeBeanArrayList != null && noticeBeanArrayList.size() > 0) {
            llNoData.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.addDatas(noticeBeanArrayList);
        } else {
            if (isListNoData){
                llNoData.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

        }
        // A full page of 10 sets hasMore to true; a page of 7 sets it to false, and it stays false
        // until a later response recomputes it.
        hasMore = noticeBeanArrayList != null && noticeBeanArrayList.size() ==PAGE_SIZE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_notice, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 through the same event path that pull-to-refresh uses.
        EventBus.getDefault().post(
                new NoticeEvent(NoticeEvent.COOM_NOTIFI_4_NEW));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void viewHandler() {
        // Filter value sent with every request from this fragment.
        model.put("type","GOV");
        llNoData.setVisibility(View.GONE);
        adapter = new NoticAdapter(getActivity(), onClickListener);
        listView.setAdapter(adapter);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        BallPulseView footview = new BallPulseView(getActivity());
        footview.setAnimatingColor(0xffFFAB00);
        refresh.setBottomView(footview);//加载更多视图
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            //刷新
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The spinner closes on a fixed 2-second timer, regardless of when the request
                // completes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //结束下拉刷新...
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                EventBus.getDefault().post(
                        new NoticeEvent(NoticeEvent.COOM_NOTIFI_4_NEW));
            }
            //加载更多
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //结束加载更多
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // The pre-increment makes this request ask for the next page and keeps that
                // number; onError undoes it if the request fails.
                if (hasMore) {
                    ProviderFactory.getInstance().community_notification(SharedPreferencesUtil.getInstance().getAccount(),//
                            SharedPreferencesUtil.getInstance().getToken(), "" + ++pageNumber, "" + PAGE_SIZE,
                            model,
                            orderAllCallback);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DetailsNoticeActivity.show(getActivity(), (NoticeBean) adapter.getItem(i));
            }
        });
    }

    private StringCallback orderAllCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "公共通知：" + response.body().toString());
            if (response.code() == 200) {
                // errorInfo and respInfo arrive as nested JSON strings and are parsed in turn; the
                // notice array sits under respInfo.bizNotifyInfo.list.
                Map<String, String> map = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, String> errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), //
                        Map.class);
                Map<String, Object> respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), //
                        Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                // "1" is success; "10004" passes the activity and message to ProjectUtil.outLogin
                // and then toasts the message; any other code only toasts it.
                if (errorCode.equals("1")) {
                    Map<String, String> stringListMap = JsonHelper.parseObject(MapUtil.getString(respInfo,//
                            "bizNotifyInfo", ""), //
                            Map.class);
                    noticeBeanArrayList = (ArrayList<NoticeBean>) JsonHelper.parseArray(
                            MapUtil.getString(stringListMap, "list", ""), NoticeBean.class);

                    Log.i(TAG, "noticeBeanArrayList：" +String.valueOf(noticeBeanArrayList));

                    // The UI update is routed through the event bus to the main-thread handler
                    // rather than done here.
                    EventBus.getDefault().post(
                            new NoticeEvent(NoticeEvent.COOM_NOTIFI_4));
                } else if (errorCode.equals("10004")) {
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                    ToastUtils.showShort(errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }

        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Rolls back the pre-increment so the next load-more retries the same page, never
            // going below 1. For example, if page 3 fails, pageNumber drops back to 2 and the next
            // load-more asks for 3 again.
            if (pageNumber > 1) {
                pageNumber--;
            }
        }
    };


    /**
     * Handed to the adapter, but it does nothing; row taps are handled by the list's item listener
     * instead.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };
}
