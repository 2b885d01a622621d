/*
 * Shows a pull-to-refresh, paged list of public notices and opens a detail screen for a tapped
 * row. Requests go out with an empty model map. onResume and pull-down post COOM_NOTIFI_1_NEW; its
 * handler resets to page 1, clears the adapter and calls community_notification. On success the
 * callback keeps the parsed page in noticeBeanArrayList and posts COOM_NOTIFI_1, and that
 * command's handler runs updateUi to append the page and work out hasMore. Pull-up reuses the same
 * callback with the next page number, so the callback, the event handler and the refresh listener
 * all read and change pageNumber, hasMore and noticeBeanArrayList.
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

public class PublicNoticeFragment extends BaseFragment {

    private static final String TAG = "PublicNoticeFragment";
    /**
     * Page size sent with each request and compared against the returned row count to decide
     * whether another page may exist.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    private Unbinder unbinder;

    private NoticAdapter adapter = null;
    /**
     * One-based page of the last request, raised by load-more and lowered again by onError.
     */
    private int pageNumber = 1;
    private boolean hasMore = true;

    /**
     * Replaced by each successful response with just that page's rows; the adapter holds the
     * accumulated list.
     */
    private ArrayList<NoticeBean> noticeBeanArrayList = new ArrayList<>();
    //列表的网络请求
    private HashMap<String, Object> model = new HashMap<>();
    private HashMap<String, Object> modelCacle = null;

    private StringCallback orderAllCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // A failed load-more gives its page back so the next attempt asks for it again.
            if (pageNumber > 1) {
                pageNumber--;
            }
            ToastUtils.showShort(R.string.gg_fw_network_error);
        }

        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "公共通知：" + response.body().toString());
            // Any HTTP code other than 200 is dropped with no message and no list change.
            if (response.code() == 200) {
                Map response1 = JsonHelper.parseObject(response.body(), Map.class);
                // Both nested fields arrive as JSON strings and are parsed again; an absent key
                // parses from an empty string.
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(response1, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(response1, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                if (errorCode.equals("1")) {//请求成功
                    Map bizNotifyInfo = JsonHelper.parseObject(MapUtil.getString(respInfo, "bizNotifyInfo", ""), Map.class);
                    noticeBeanArrayList = (ArrayList) JsonHelper.parseArray(MapUtil.getString(bizNotifyInfo, "list", ""), NoticeBean.class);
                    Log.i(TAG, "noticeBeanArrayList：" + noticeBeanArrayList);
                    // The parsed page reaches the adapter only through this event, whose
                    // subscriber runs on the main thread.
                    EventBus.getDefault().post(new NoticeEvent(NoticeEvent.COOM_NOTIFI_1));
                } else if (errorCode.equals("10004")) {
                    // For code 10004 the server message goes to ProjectUtil.outLogin and is then
                    // shown; other failure codes just show it.
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                    ToastUtils.showShort(errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };

    /**
     * Handles this list's two commands on the main thread and ignores events carrying any other
     * command.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BaseProjectEvent event) {
        if (event.getCommand().equals(NoticeEvent.COOM_NOTIFI_1)) {
            //更新列表
            updateUi();
        } else if (event.getCommand().equals(NoticeEvent.COOM_NOTIFI_1_NEW)) {
            // Page 1 is set before the request so the following load-more asks for page 2, and the
            // adapter is emptied so updateUi's empty check can show the no-data view.
            pageNumber = 1;
            adapter.clearDatas();
            ProviderFactory.getInstance().community_notification(SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(), "" + pageNumber, "" + PAGE_SIZE, model, orderAllCallback);
        }
    }

    private void updateUi() {
        //更新列表数据适配器
        boolean isListNoData = adapter.getCount() == 0;
        // isListNoData was read before appending: an empty load-more page leaves existing rows
        // showing, while an empty reload with no rows switches to the no-data view.
        if (noticeBeanArrayList != null && noticeBeanArrayList.size() > 0) {
            llNoData.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.addDatas(noticeBeanArrayList);
        } else {
            //无数据
            if (isListNoData) {
                llNoData.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
        // Example: 10 returned rows keep hasMore true; 4 rows, none, or a null list make it false,
        // which stops further load-more requests.
        hasMore = noticeBeanArrayList != null && noticeBeanArrayList.size() == PAGE_SIZE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_public_notice, container, false);
        // Binding here must precede onViewCreated, because viewHandler then sets up the bound
        // views.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the list from page 1.
        EventBus.getDefault().post(new NoticeEvent(NoticeEvent.COOM_NOTIFI_1_NEW));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void viewHandler() {
        // Nothing is put into model here, so requests from this fragment send an empty map.
        llNoData.setVisibility(View.GONE);
        adapter = new NoticAdapter(getActivity(), onClickListener);
        listView.setAdapter(adapter);

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);

        BallPulseView footview = new BallPulseView(getActivity());
        footview.setAnimatingColor(0xffFFAB00);
        refresh.setBottomView(footview);

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Refreshing is ended by a fixed 2000 ms timer, not by the request's callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);

                EventBus.getDefault().post(new NoticeEvent(NoticeEvent.COOM_NOTIFI_1_NEW));
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);

                // ++pageNumber moves to the next page before the request, for example from 1 to 2;
                // with hasMore false no request is sent and the footer just closes after 2000 ms.
                if (hasMore) {
                    ProviderFactory.getInstance().community_notification(SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(), "" + (++pageNumber), "" + PAGE_SIZE, model, orderAllCallback);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped adapter item is cast to NoticeBean and passed to the detail screen.
                DetailsNoticeActivity.show(getActivity(), (NoticeBean) adapter.getItem(position));
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };
}
