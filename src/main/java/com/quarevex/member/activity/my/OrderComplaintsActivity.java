/*
 * Lists the member's complaint orders in a pull-to-refresh list, loading them page by page from
 * ProviderFactory.order_complaintlist with the status filter ORDER_INVALID. Reloads go through the
 * event bus: onResume and pull-to-refresh post ORDER_COMPLAINT_NEW, and onEventMainThread answers
 * it by resetting pageNumber to 1, clearing the adapter and requesting the first page. Load-more
 * requests the next page while hasMore holds. orderAllCallback parses each reply and either hands
 * the rows to updateUi or steps pageNumber back through rollbackPage, so pageNumber tracks the
 * last page actually shown. Tapping a row opens the order detail screen.
 */
package com.quarevex.member.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.quarevex.member.activity.steward.OrderOnGoingDetailActivity;
import com.quarevex.member.adapter.OrderComplaintAdapter;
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

/*投诉订单页面*/
public class OrderComplaintsActivity extends BaseActivity {
    private static final String TAG = "OrderComplaintsActivity";
    private CustomDialog progressDialog;

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.txtInfo)
    TextView txtInfo;

    private static final int PAGE_SIZE = 10; // 每页数据
    /**
     * One-based number of the page last requested; load-more raises it before sending and
     * rollbackPage lowers it when the request fails.
     */
    private int pageNumber = 1;
    /**
     * Stays true until a page comes back with fewer than PAGE_SIZE rows; load-more sends no
     * request while it is false.
     */
    private boolean hasMore = true;
    private OrderComplaintAdapter adapter = null;
    private ArrayList<NewsModel> dataList = new ArrayList<>();
    /**
     * Request parameters sent with every list request; viewHandler puts the status filter here
     * once.
     */
    private HashMap<String,Object> model = new HashMap<>();
    private HashMap<String,Object> modelCacle = null;
    private HashMap<String,Object> modelFinish = null;
    private String phone,name;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // Only ORDER_COMPLAINT_NEW triggers a reload; ORDER_COMPLAINT and other commands are
        // ignored. The adapter is created in viewHandler during onCreate, which has to happen
        // before this runs.
        if(!event.getCommand().equals(OrderEvent.ORDER_COMPLAINT)){
            if(event.getCommand().equals(OrderEvent.ORDER_COMPLAINT_NEW)){//从第一页重新加载
                pageNumber=1;
                adapter.clearDatas();
                ProviderFactory.getInstance().order_complaintlist(SharedPreferencesUtil.getInstance().getAccount(),
                        SharedPreferencesUtil.getInstance().getToken(), "" + pageNumber, "" + PAGE_SIZE, model, orderAllCallback);
            }
        }
    }

    // adapter的监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SuppressLint("LongLogTag")
        public void onClick(final View v) {

        }
    };

    private PopupWindowFunction popupCallPhone = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            // Hyphens are stripped before dialing, for example "12-34" becomes "1234".
            AndroidUtil.callPhone(OrderComplaintsActivity.this, OrderComplaintsActivity.this.phone.replace("-", ""));
        }
    };


    private OrderDialogPopup dialogPopup = null;

    // 加载投诉订单
    private StringCallback orderAllCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // A failed request undoes the page increment made by load-more, so the same page is
            // asked for again next time.
            rollbackPage();
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Log.i(TAG,"投诉订单："+response.body().toString());
                // The reply carries errorInfo and respInfo as nested JSON, each parsed from its
                // string form, with an empty string used when a key is missing.
                Map<String, Object> receiveFather = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, Object> errorInfo = JsonHelper.parseObject(MapUtil.getString(receiveFather, "errorInfo", ""), Map.class);
                Map<String, Object> respInfo = JsonHelper.parseObject(MapUtil.getString(receiveFather, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                // Code "1" means success, and the rows sit in respInfo.page.list.
                if (errorCode.equals("1")) {
                    Map<String, Object> b1Map = JsonHelper.parseObject(MapUtil.getString(respInfo, "page", ""), Map.class);
                    List<NewsModel> list = (ArrayList<NewsModel>) JsonHelper.parseArray(MapUtil.getString(b1Map, "list", ""), NewsModel.class);
                    updateUi(list);
                } else if (errorCode.equals("10004")) {
                    rollbackPage();
                    ToastUtils.showShort(errorMessage);
                    LoginActivity.show(OrderComplaintsActivity.this);
                } else {
                    rollbackPage();
                    ToastUtils.showShort(errorMessage);
                }

            } else {
                rollbackPage();
            }
        }
    };

    private void rollbackPage() {
        // The page number never drops below 1; a failed load of page 3 sets it back to 2, and a
        // failed first-page reload leaves it at 1.
        if (pageNumber > 1) {
            pageNumber--;
        }
    }

    private void updateUi( List<NewsModel> list) {
        boolean isListNoData = false;
        // Checked before any new rows are added, so the empty view appears only when the adapter
        // was already empty and the reply had no rows; a load-more that returns nothing keeps the
        // existing rows visible.
        if (adapter.getCount() == 0) {
            isListNoData = true;
        }

        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // Page 1 replaces the adapter contents and later pages append to them.
            if (pageNumber == 1) {
                adapter.setDatas(list);
            } else {
                adapter.addDatas(list);
            }
            // For example, a full page of 10 rows keeps hasMore true, while 7 rows sets it false
            // and stops further load-more requests.
            hasMore = list.size() == PAGE_SIZE;

        } else if (isListNoData) {
            llNoData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complaints);
        ButterKnife.bind(this);

        viewHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting the reload event on every resume, the first start included, restarts the list at
        // page 1 each time the screen comes to the foreground.
        EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_COMPLAINT_NEW));
    }

    private void viewHandler() {
        txtTitle.setText("投诉订单");
        model.put("status","ORDER_INVALID");
        llNoData.setVisibility(View.GONE);

        adapter = new OrderComplaintAdapter(this, onClickListener);
        listView.setAdapter(adapter);

        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        BallPulseView footview = new BallPulseView(this);
        footview.setAnimatingColor(0xffffAB00);
        refresh.setBottomView(footview);
        LoadingView loadingView = new LoadingView(this);
        refresh.setBottomView(loadingView);

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The refresh spinner closes after a fixed 2000 ms, whatever happens to the
                // request.
                final Handler handlerRefresh = new Handler();
                handlerRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);

                EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_COMPLAINT_NEW));
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                final Handler handlerLoadMore = new Handler();
                handlerLoadMore.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);

                // When hasMore is false only the 2000 ms timer runs, so the footer spinner closes
                // without any request being sent.
                if (hasMore) {
                    // The pre-increment sends the next page number. pageNumber advances before the
                    // response arrives and steps back if the request fails.
                    ProviderFactory.getInstance().order_complaintlist(SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(), "" + (++pageNumber), "" + PAGE_SIZE, model, orderAllCallback);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position maps directly to the adapter item; its id and an orderType of 1
                // are passed to the detail activity.
                NewsModel bean = (NewsModel)adapter.getItem(position);
                Intent intent = new Intent(OrderComplaintsActivity.this,OrderOnGoingDetailActivity.class);
                intent.putExtra("id",bean.getId());
                intent.putExtra("orderType",1);
                startActivity(intent);
            }
        });
    }

    /*跳转*/
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OrderComplaintsActivity.class);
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
