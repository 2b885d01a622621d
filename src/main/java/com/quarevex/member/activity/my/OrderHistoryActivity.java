/*
 * Shows a paged, pull-to-refresh list of orders fetched from the order list service with a status
 * filter of ORDER_INVALID, plus a phone-call popup that needs the CALL_PHONE permission. Each
 * resume or pull-down posts a COOM_ORDER_HISTORY_NEW event, and the EventBus handler answers it by
 * resetting to page 1, clearing the adapter and requesting the first page. Replies go through
 * orderAllCallback, which parses the nested errorInfo and respInfo JSON, passes the page list to
 * updateUi and steps pageNumber back on an error code. Load-more increments pageNumber and applies
 * a reply only if no later request has moved the page since.
 */
package com.quarevex.member.activity.my;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.OrderHistoryAdapter;
import com.quarevex.member.bean.NewsModel;
import com.quarevex.member.event.OrderEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.OrderDialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.AndroidUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class OrderHistoryActivity extends BaseActivity {
	private final static String TAG = "OrderHistoryActivity";
	/**
	 * A page that returns exactly this many items leaves hasMore true; a shorter page sets it
	 * false.
	 */
	private final static int PAGE_SIZE = 10;

	@BindView(R.id.btnBack)
    Button btnBack;
	@BindView(R.id.txtTitle)
	TextView txtTitle;
	@BindView(R.id.btnInfo)
	Button btnInfo;
	@BindView(R.id.txtInfo)
	TextView txtInfo;
	@BindView(R.id.listView)
	ListView listView;
	@BindView(R.id.llNoData)
	LinearLayout llNoData;

	@BindView(R.id.refresh)
	TwinklingRefreshLayout refresh;

	/**
	 * 1-based page last requested; load-more increments it before sending, and the error paths
	 * step it back so the next load-more retries the same page.
	 */
	private int pageNumber = 1;
	private boolean hasMore = true;
	private OrderHistoryAdapter adapter = null;
	private ArrayList<NewsModel> dataList = new ArrayList<NewsModel>();
	/**
	 * Request parameters sent with every list call; viewHandler puts status=ORDER_INVALID here
	 * before the first request.
	 */
	private HashMap<String, Object> model = new HashMap<String, Object>();

	private HashMap<String, Object> modelCacle = null;
	private HashMap<String, Object> modelFinish = null;

	private CustomDialog progressDialog;

	private OrderDialogPopup dialogPopup = null;
	private String phone, name;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		@SuppressLint("LongLogTag")
		public void onClick(View v) {

		}
	};

	/**
	 * COOM_ORDER_HISTORY, which orderAllCallback posts after each successful page, lands in the
	 * empty first branch, so that broadcast does not start another load.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseProjectEvent event) {
		if (event.getCommand().equals(OrderEvent.COOM_ORDER_HISTORY)) {
		} else if (event.getCommand().equals(OrderEvent.COOM_ORDER_HISTORY_NEW)) {
			pageNumber = 1;
			// Clearing first makes adapter.getCount() zero, so updateUi shows llNoData if page 1
			// comes back empty.
			adapter.clearDatas();
			ProviderFactory.getInstance().order_orderlist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), pageNumber + "", "" + PAGE_SIZE, model, orderAllCallback);
		}
	}

	/**
	 * Handles page-1 replies, and load-more replies that are still current. Only HTTP 200 bodies
	 * are parsed, and errorInfo and respInfo are JSON strings that are parsed a second time.
	 */
	private StringCallback orderAllCallback = new StringCallback() {
		@Override
		public void onSuccess(Response<String> response) {
			boolean isSuccess = (response.code() == 200);
			if (isSuccess) {
				Log.i(TAG, "历史订单：" + response.body().toString());

				Map m = JsonHelper.parseObject(response.body(), Map.class);
				Map errorInfo = JsonHelper.parseObject(MapUtil.getString(m, "errorInfo", ""), Map.class);
				Map respInfo = JsonHelper.parseObject(MapUtil.getString(m, "respInfo", ""), Map.class);
				String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
				String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
				// Only errorCode "1" reads the item array, found under respInfo.page.list; "10004"
				// also opens LoginActivity after the toast.
				if (errorCode.equals("1")) {
					Map listMap = JsonHelper.parseObject(MapUtil.getString(respInfo, "page", ""), Map.class);
					ArrayList<NewsModel> list = (ArrayList<NewsModel>) JsonHelper.parseArray(MapUtil.getString(listMap, "list", ""), NewsModel.class);
					updateUi(list);

					EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_HISTORY));
				} else if (errorCode.equals("10004")) {
					// Undoes a load-more increment; Math.max keeps page-1 requests at 1, so 3
					// becomes 2 but 1 stays 1.
					pageNumber = Math.max(1, pageNumber - 1);
					ToastUtils.showShort(errorMessage);
					LoginActivity.show(OrderHistoryActivity.this);
				} else {
					pageNumber = Math.max(1, pageNumber - 1);
					ToastUtils.showShort(errorMessage);
				}
			}
		}

		@Override
		public void onError(Response<String> response) {
			super.onError(response);
		}

	};

	/**
	 * The empty check is taken before the adapter changes, so an empty later page leaves the list
	 * and hasMore as they are. Example: page 1 with 10 items replaces the data and keeps hasMore
	 * true, and page 2 with 4 items is appended and sets hasMore false.
	 */
	private void updateUi(List<NewsModel> list) {
		boolean isListNoData = (adapter.getCount() == 0);// 是否是第一次加载
		if (list != null && list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			llNoData.setVisibility(View.GONE);
			if (pageNumber == 1) {
				adapter.setDatas(list);
			} else {
				adapter.addDatas(list);
			}
			hasMore = list.size() == PAGE_SIZE;
		} else {
			if (isListNoData) {
				llNoData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_history);

		ButterKnife.bind(this);
		viewHandler();

	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_HISTORY_NEW));
	}

	/**
	 * Runs from onCreate after ButterKnife.bind, so every view is set; it must run before the
	 * first resume because the event handler uses adapter.
	 */
	private void viewHandler() {
		txtTitle.setText("历史订单");
		model.put("status", "ORDER_INVALID");

		llNoData.setVisibility(View.GONE);

		adapter = new OrderHistoryAdapter(this, onClickListener);
		listView.setAdapter(adapter);

		SinaRefreshView headerView = new SinaRefreshView(this);
		headerView.setArrowResource(R.drawable.arrow);
		headerView.setTextColor(0xff745D5C);
		refresh.setHeaderView(headerView);

		BallPulseView footview = new BallPulseView(this);
		footview.setAnimatingColor(0xffffab00);
		refresh.setBottomView(footview);

		LoadingView loadingView = new LoadingView(this);
		refresh.setBottomView(loadingView);
		refresh.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
				// The spinner closes after a fixed 2000 ms, whatever happens to the request.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.finishRefreshing();
					}
				}, 2000);
				EventBus.getDefault().post(new OrderEvent(OrderEvent.COOM_ORDER_HISTORY_NEW));
			}

			@Override
			public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.finishLoadmore();
					}
				}, 2000);
				if (hasMore) {
					// requestPage records this request's page so the wrappers can tell whether
					// pageNumber has moved since. Example: at page 2 this asks for 3, and if a
					// refresh resets pageNumber to 1 before the reply, 1 != 3 and the reply is
					// dropped.
					final int requestPage = ++pageNumber;
					ProviderFactory.getInstance().order_orderlist(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), requestPage + "", "" + PAGE_SIZE, model, new StringCallback() {
						@Override
						public void onSuccess(Response<String> response) {
							if (pageNumber == requestPage) {
								orderAllCallback.onSuccess(response);
							}
						}

						@Override
						public void onError(Response<String> response) {
							// Only the still-current request undoes its increment, so a stale
							// failure cannot lower a page set by a newer request.
							if (pageNumber == requestPage) {
								pageNumber--;
							}
							orderAllCallback.onError(response);
						}
					});
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	@Override
	@SuppressLint("NeedOnRequestPermissionsResult")
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The dispatcher opens the call popup when its CALL_PHONE request code comes back granted.
		OrderHistoryActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	private PopupWindowFunction popupCallPhone = new PopupWindowFunction() {
		@Override
		public void popupWinFunction(Object objectData) {
			// Hyphens are removed before dialing, e.g. "12-34" becomes "1234".
			AndroidUtil.callPhone(OrderHistoryActivity.this, phone.replace("-", ""));
		}
	};

	/**
	 * 申请拨打电话的权限
	 */
	@NeedsPermission(Manifest.permission.CALL_PHONE)
	void showCallPhone() {
		dialogPopup = new OrderDialogPopup(this, name, phone, popupCallPhone);
		dialogPopup.showPopupWindow();
	}

	@OnShowRationale(Manifest.permission.CALL_PHONE)
	void showRationaleForCallPhone(PermissionRequest request) {
		showRationaleDialog(R.string.permission_call_phone_rationale, request);
	}

	/**
	 * The dialog can't be dismissed without a choice: allow calls request.proceed(), which asks
	 * the system again, and deny calls request.cancel().
	 */
	private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
		new AlertDialog.Builder(this)
				.setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(@NonNull DialogInterface dialog, int which) {
						request.proceed();
					}
				})
				.setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(@NonNull DialogInterface dialog, int which) {
						request.cancel();
					}
				})
				.setCancelable(false)
				.setMessage(messageResId)
				.show();
	}

	/**
	 * 跳转OrderHistoryActivity访问方式
	 *
	 * @param context
	 */
	public static void show(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, OrderHistoryActivity.class);
		context.startActivity(intent);
	}

	@OnClick({R.id.btnBack, R.id.btnInfo})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnInfo:

				break;
		}
	}
}
