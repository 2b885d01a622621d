/*
 * Shows one category of news, chosen by the "id" argument, as a paged ListView inside a
 * pull-to-refresh layout. Each page request goes through ProviderFactory with a 1-based page
 * number, PAGE_SIZE and the model map. The callback unpacks the server's errorInfo and respInfo
 * objects and, on success, posts the news JSON as a TaskEvent on the default EventBus. The
 * main-thread subscriber parses that JSON into NewModel rows, appends them to the adapter and uses
 * the page size to decide whether more pages exist. Pull-down refresh empties the adapter and
 * starts again from page 1, pull-up loading picks the next page from the row count, and a row tap
 * opens DetailActivity.
 */
package com.quarevex.member.activity.steward;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.NewsAdapter;
import com.quarevex.member.bean.BaseReturn;
import com.quarevex.member.bean.NewModel;
import com.quarevex.member.event.TaskEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.android.fragment.BaseFragment;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.util.JsonUtil;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsFragment extends BaseFragment {
    private static final String TAG = "NewsFragment";

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    private Unbinder unbinder;

    private String mNewsTypeId;

    private static final int PAGE_SIZE = 10;

    /**
     * 1-based page index sent to the server. onRefresh resets it to 1 and onLoadMore
     * sets it to the page after the rows already shown.
     */
    private int pageNumber = 1;

    /**
     * Set by each delivered page. It starts true so the first load-more is allowed; once false,
     * onLoadMore shows the no-more-data toast instead of sending.
     */
    private boolean hasMore = true;

    /**
     * Request parameters sent with every page; the only entry is the category id under "id".
     */
    private HashMap<String, Object> model = new HashMap<>();
    private NewsAdapter adapter = null;
    /**
     * Rows are only appended here, so replacing the list relies on onRefresh having cleared the
     * adapter first. A page of 10 rows keeps hasMore true, while 7 rows, an empty array or JSON
     * that parses to null sets it false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {

        if (event.getCommand().equals(TaskEvent.LDD_NEWS_LIST_TYPE_FRAGMENT)) {

            List<NewModel> dataList = JsonUtil.toArray(event.getMessage().toString(), new TypeToken<ArrayList<NewModel>>() {
            }.getType());

            boolean isListNoData = adapter.getCount() == 0;
            if (dataList != null && dataList.size() > 0) {
                adapter.addDatas(dataList);
            }

            // 判断是否还有更多数据
            hasMore = (dataList != null && dataList.size() == PAGE_SIZE);

        }
    }

    /**
     * Any HTTP status other than 200 is ignored. errorCode "1" means success and forwards the news
     * string. "10004" shows the message and opens the login screen. Any other code, including a
     * missing one read as "", only shows the message.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            if(response.code()==200) {
                Log.i("NewsFragment", "" + response.body().toString());
                // errorInfo and respInfo are read out as strings and parsed again as separate JSON
                // objects, with "" passed as the default when a key is absent.
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")) {
                    EventBus.getDefault().post(new TaskEvent(TaskEvent.LDD_NEWS_LIST_TYPE_FRAGMENT, MapUtil.getString(respMap, "news", "")));
                } else if (success.equals("10004")) {
                    ToastUtil.showToast(getActivity(), errorMessage);
                    LoginActivity.show(getActivity());
                } else {
                    ToastUtil.showToast(getActivity(), errorMessage);
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an "id" argument. It is put into the request map once
        // here and reused by every later request.
        mNewsTypeId = getArguments().getString("id");
        model.put("id", mNewsTypeId);
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Pauses Glide image loads while the list flings and resumes them once it stops, so images
        // load only when the list is at rest; a finger-driven scroll changes nothing. Exceptions
        // from Glide are printed and swallowed so scrolling goes on.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        try {
                            if (getContext() != null) {
                                Glide.with(getContext()).resumeRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    //是当用户由于之前划动屏幕并抬起手指，滚动条还在滚动的状态
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        try {
                            if (getContext() != null) {
                                Glide.with(getContext()).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // 时屏幕处于滚动状态
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHandler();

        // The first page is requested only after viewHandler has created the adapter, because the
        // event handler appends to it.
        ProviderFactory.getInstance().home_local_newlist(pageNumber + "", PAGE_SIZE + "", model, callback);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; the bound views must not be
        // touched after this.
        unbinder.unbind();
    }

    private void viewHandler() {

        adapter = new NewsAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row is cast to NewModel to get both the id and the tid that
                // DetailActivity.show needs.
                BaseReturn data = (BaseReturn) adapter.getItem(position);
                DetailActivity.show(getActivity(), ((NewModel) data).getId(),((NewModel) data).getTid());
            }
        });

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);

        // bottom
        BallPulseView footview = new BallPulseView(getActivity());
        footview.setAnimatingColor(0xFFFFAB00);
        refresh.setBottomView(footview);

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The refresh header closes after a fixed two seconds, whether or not the server
                // has answered.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);

                pageNumber = 1;
                // The adapter is emptied before page 1 is requested. The list stays empty until
                // the answer arrives, and remains empty if the request fails.
                adapter.clearDatas();
                ProviderFactory.getInstance().home_local_newlist(pageNumber + "", PAGE_SIZE + "", model, callback);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // hasMore reflects only the most recent delivered page. After one short page,
                // loading stays off until a refresh delivers a full page.
                if (hasMore) {
                    // The page number follows the rows already shown, so a page that failed is
                    // asked for again. After pages 1 and 2 have loaded, this asks for "3".
                    pageNumber = adapter.getCount() / PAGE_SIZE + 1;
                    ProviderFactory.getInstance().home_local_newlist(pageNumber + "", PAGE_SIZE + "", model, callback);
                } else {
                    ToastUtil.showToast(getActivity(), R.string.info_no_data_over);
                }
            }
        });

    }
}
