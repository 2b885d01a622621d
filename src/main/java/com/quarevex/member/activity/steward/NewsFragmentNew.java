/*
 * Shows one category of news, chosen by the "id" argument, as a paged RecyclerView inside a
 * pull-to-refresh layout. ProviderFactory fetches a page, a successful answer posts the news JSON
 * as a TaskEvent on the default EventBus, and the main-thread subscriber parses it and adds the
 * rows to a MessageListAdapter built over dataList. Paging here is counter-based: load-more raises
 * pageNumber before sending, and the error callback lowers it again. Refresh does not empty the
 * list at once; it sets the refreshing flag, and the next delivered page clears dataList before
 * its rows are added.
 */
package com.quarevex.member.activity.steward;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.MessageListAdapter;
import com.quarevex.member.bean.BaseReturn;
import com.quarevex.member.bean.NewModel;
import com.quarevex.member.event.TaskEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.recyclerinterface.OnRecyclerItemClickListener;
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

public class NewsFragmentNew extends BaseFragment {
    private static final String TAG = "NewsFragmentNew";

    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    private Unbinder unbinder;

    private String mNewsTypeId;

    private static final int PAGE_SIZE = 10;

    /**
     * 1-based page of the latest request. onRefresh resets it to 1, onLoadMore raises it before
     * sending, and onError lowers it.
     */
    private int pageNumber = 1;

    private boolean hasMore = true;

    /**
     * Set by onRefresh and cleared by whichever comes first: the next delivered page, which then
     * empties dataList, or a failed request.
     */
    private boolean refreshing = false;

    private HashMap<String, Object> model = new HashMap<>();
    private MessageListAdapter adapter = null;

    /**
     * The list handed to the adapter at construction; the event handler clears this same list
     * during a refresh.
     */
    private List<NewModel> dataList = new ArrayList<>();
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {

        if (event.getCommand().equals(TaskEvent.LDD_NEWS_LIST_TYPE_FRAGMENT)) {

            // The first answer after a pull-down refresh clears the list. onRefresh clears nothing
            // itself, so this is the only clearing step.
            if(refreshing){
                refreshing = false;
                dataList.clear();
            }

            List<NewModel> pageList = JsonUtil.toArray(event.getMessage().toString(), new TypeToken<ArrayList<NewModel>>() {
            }.getType());

            boolean isListNoData = adapter.getItemCount() == 0;
            if (pageList != null && pageList.size() > 0) {
                // Only a non-empty page triggers the redraw. A page of 10 rows keeps hasMore true,
                // while 4 rows or none set it false.
                adapter.addData(pageList);
                adapter.notifyDataSetChanged();
            }

            // 判断是否还有更多数据
            hasMore = (pageList != null && pageList.size() == PAGE_SIZE);

        }
    }

    /**
     * Only HTTP 200 answers are read. errorCode "1" forwards respInfo's news string as a
     * TaskEvent, "10004" shows the message and opens login, and any other code only shows the
     * message. A code other than "1" leaves pageNumber and refreshing unchanged.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            if(response.code()==200) {
                Log.i("NewsFragmentNew", "" + response.body().toString());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo and respInfo are nested JSON strings that are parsed a second time
                // into maps, with "" passed as the default when a key is absent.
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
            // A failed page is asked for again by the next load-more.
            if (pageNumber > 1) {
                // For example, if page 3 fails, the counter steps back to 2, so the next load-more
                // asks for "3" again. Page 1 never goes below 1.
                pageNumber--;
            }
            // After a failed refresh, pageNumber is 1, so the next load-more asks for "2" and
            // appends it to the rows still shown.
            refreshing = false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an "id" argument. It is put into the request map once
        // here and reused by every later request.
        mNewsTypeId = getArguments().getString("id");
        model.put("id", mNewsTypeId);
        View view = inflater.inflate(R.layout.fragment_news2, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHandler();

        // The first page is requested only after viewHandler has created the adapter that the
        // event handler adds to.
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
        // The adapter is built over dataList, the same list the event handler clears during a
        // refresh. LinearLayoutManager lays the rows out vertically.
        adapter = new MessageListAdapter(dataList);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
        listView.addOnItemTouchListener(new OnRecyclerItemClickListener(listView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The holder's position picks the row, which is cast to NewModel for the id and
                // tid that DetailActivity.show needs.
                BaseReturn data = (BaseReturn) adapter.getItem(vh.getPosition());
                DetailActivity.show(getActivity(), ((NewModel) data).getId(),((NewModel) data).getTid());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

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
                // The event handler clears the list before the new page is added.
                pageNumber = 1;
                refreshing = true;
                ProviderFactory.getInstance().home_local_newlist(pageNumber + "", PAGE_SIZE + "", model, callback);

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The footer closes after a fixed two seconds, whether or not the page has
                // arrived.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // hasMore comes from the last delivered page only. After a short page, loading
                // stays off until a refresh brings a full page.
                if (hasMore) {
                    // The page number is raised before sending and stepped back if the request
                    // fails. After pages 1 and 2, this requests "3".
                    ProviderFactory.getInstance().home_local_newlist((++pageNumber) + "", PAGE_SIZE + "", model, callback);
                } else {
                    ToastUtil.showToast(getActivity(), R.string.info_no_data_over);
                }
            }
        });

    }
}
