/*
 * Shows a paged list of public notices with pull-to-refresh and load-more, driven by EventBus
 * events the fragment posts to itself. Resuming or pulling down posts a reload event. That event's
 * handler empties the adapter and requests page 1, while reaching the bottom requests the next
 * page directly. Every request reports to one shared callback. On success it stores the parsed
 * page in dataList and posts a second event, whose handler appends that page to the adapter.
 * pageNumber, hasMore and dataList are shared across these steps.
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

import com.blankj.utilcode.util.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.NoticeListAdapter;
import com.quarevex.member.bean.NotifyModel;
import com.quarevex.member.event.TopicListEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.android.fragment.BaseFragment;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.CustomProgressDialog;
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
	private NoticeListAdapter adapter = null;
	@BindView(R.id.listView)
	ListView listView;
	@BindView(R.id.llNoData)
	LinearLayout llNoData;
	@BindView(R.id.refresh)
	TwinklingRefreshLayout refresh;

	private final int PAGE_SIZE = 10;
	private int pageNumber = 1;
	private boolean hasMore = true;
	private HashMap<String, Object> model = new HashMap<String, Object>();
	/**
	 * Holds only the latest page parsed by the callback, since the adapter accumulates the pages;
	 * it stays null until the first successful response, which also gates item clicks.
	 */
	private ArrayList<NotifyModel> dataList;
	private CustomProgressDialog progressDialog = null;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseProjectEvent event) {
		switch (event.getCommand()) {
		// Clears the adapter, resets pageNumber to 1 and then fetches that page. Both onResume
		// and pull-to-refresh post this.
		case TopicListEvent.NOTICE_PROPERTY1:
			adapter.clearDatas();
			pageNumber = 1;
			progressDialog.show();
			ProviderFactory.getInstance().notify_notifylist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, String.valueOf(pageNumber), String.valueOf(PAGE_SIZE), notifyCallBack);
			break;
		// Posted by notifyCallBack only after a response with errorCode "1", so dataList has just
		// been replaced when updata reads it.
		case TopicListEvent.COMMAND_NOTICE_PROPERTY_LIST1:
			updata();
			break;
		}
	}

	private void updata() {
		// 列表
		final boolean isListNoData = adapter.getCount() == 0;
		if (dataList != null && dataList.size() > 0) {
			adapter.addDatas(dataList);
			llNoData.setVisibility(View.GONE);
		} else if (isListNoData) {
			llNoData.setVisibility(View.VISIBLE);
		}
		// Only a full page implies more may follow: 10 items of PAGE_SIZE 10 leaves hasMore true,
		// 4 items makes it false; when the total is an exact multiple of 10, one more load-more
		// returns an empty page before hasMore turns false.
		hasMore = dataList != null && dataList.size() == PAGE_SIZE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_public_notice, container, false);
		ButterKnife.bind(this, view);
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
		EventBus.getDefault().post(new TopicListEvent(TopicListEvent.NOTICE_PROPERTY1));
	}

	private void viewHandler() {
		progressDialog = new CustomProgressDialog(getActivity());
		llNoData.setVisibility(View.GONE);
		// Every fetch sends this map as its model, carrying type PUBLIC.
		model.put("type", "PUBLIC");
		adapter = new NoticeListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The tapped notice is taken from the adapter's accumulated list, since dataList
				// holds only the latest page.
				if (dataList != null) {
					NewsDetailActivity.show(getActivity(),adapter.getDatas().get(position));
				}
			}
		});

		final SinaRefreshView headerView = new SinaRefreshView(getActivity());
		headerView.setArrowResource(R.drawable.arrow);
		headerView.setTextColor(0xFF745D5C);
		refresh.setHeaderView(headerView);
		final LoadingView loadingView = new LoadingView(getActivity());
		refresh.setBottomView(loadingView);
		refresh.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
				Handler handle = new Handler();
				// The spinner closes on a fixed 2000 ms timer, not when the response arrives.
				handle.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.finishRefreshing();//停止刷新
					}
				}, 2000);

				pageNumber = 1;
				EventBus.getDefault().post(new TopicListEvent(TopicListEvent.NOTICE_PROPERTY1));
			}

			@Override
			public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
				Handler handle = new Handler();
				handle.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.finishLoadmore();//停止加载
					}
				}, 2000);
				// Without a further page no request is sent and a toast is shown; load-more never
				// shows the progress dialog, though the callback dismisses it anyway.
				if (hasMore) {
					// The pre-increment asks for the next page (1 becomes 2). A failed request
					// steps pageNumber back.
					ProviderFactory.getInstance().notify_notifylist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), model, String.valueOf(++pageNumber), String.valueOf(PAGE_SIZE), notifyCallBack);
				} else {
					ToastUtils.showShort(R.string.info_no_data_over);
				}
			}
		});

	}

	private StringCallback notifyCallBack = new StringCallback() {
		@Override
		public void onError(Response<String> response) {
			super.onError(response);
			progressDialog.dismiss();
			// The guard keeps pageNumber at 1 or above: a failed first-page fetch leaves it at 1,
			// while a failed load of page 3 returns it to 2 so the next load-more asks for page 3
			// again.
			if (pageNumber > 1) {
				pageNumber--;
			}
		}

		@Override
		public void onSuccess(Response<String> response) {
			progressDialog.dismiss();
			if (response.code() == 200) {
				// Only HTTP 200 bodies are parsed; errorInfo and respInfo arrive as nested JSON
				// strings, each parsed again into its own map.
				Map map = JsonHelper.parseObject(response.body(), Map.class);
				Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
				Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
				String errorCode = MapUtil.getString(errorMap, "errorCode", "");
				String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
				// Code "1" is success, with the notices under respInfo.bizNotifyInfo.list; code
				// "10004" shows the server message and opens the login screen, and any other code
				// only shows the message.
				if (errorCode.equals("1")) {
					Map bizNotifyInfoMap = JsonHelper.parseObject(MapUtil.getString(respMap, "bizNotifyInfo", ""), Map.class);
					dataList = (ArrayList<NotifyModel>) JsonHelper.parseArray(MapUtil.getString(bizNotifyInfoMap, "list", ""), NotifyModel.class);
					EventBus.getDefault().post(new TopicListEvent(TopicListEvent.COMMAND_NOTICE_PROPERTY_LIST1));
				} else if (errorCode.equals("10004")) {
					ToastUtils.showShort(errorMessage);
					LoginActivity.show(getActivity());
				} else {
					ToastUtils.showShort(errorMessage);
				}
			}
		}
	};

}
