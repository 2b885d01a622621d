/*
 * Shows a paged list of after-sales orders with status ORDER_EVALUATION, fetched ten at a time
 * through ProviderFactory. Each page-one load goes through an OrderEvent with command
 * AFTER_SALES_3_NEW. onResume and pull-to-refresh post it, and onEventMainThread resets
 * pageNumber, clears the adapter and requests page one. Load-more raises pageNumber and sends its
 * request directly. Both paths share orderAllCallback, which parses the JSON reply and passes the
 * rows to updateUi. pageNumber and hasMore are state shared by these paths, and viewHandler must
 * run before any event or reply is handled because it creates the adapter and puts the status
 * filter into model.
 */
package com.quarevex.member.activity.aftersales;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.AfterSalesAdapter;
import com.quarevex.member.bean.AfterSalesModel;
import com.quarevex.member.event.OrderEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.popup.OrderDialogPopup;
import com.taldevo.util.android.fragment.BaseFragment;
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

public class AfterSales3Fragment extends BaseFragment {
    private static final String TAG = "AfterSales3Fragment";
    /**
     * Rows asked for per page; a reply with exactly this many rows is taken to mean another page
     * may follow.
     */
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.activityBase)
    RelativeLayout activityBase;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    private Unbinder unbinder;
    private AfterSalesAdapter adapter = null;


    /**
     * Page number of the latest request, starting at 1; load-more raises it before sending, and a
     * failed request lowers it back so the same page is asked for next time.
     */
    private int pageNumber = 1;// 当前请求列表页码
    /**
     * Only load-more reads this; it is set from the size of each non-empty reply.
     */
    private boolean hasMore = true;//是否还有下一页
    private String name, phone;
    private OrderDialogPopup dialogPopup;
    private ArrayList<AfterSalesModel> dataList = new ArrayList<>();
    /**
     * Query parameters sent with every list request; viewHandler adds the status filter before the
     * first request goes out.
     */
    private HashMap<String, Object> model = new HashMap<>();
    private HashMap<String, Object> modelCacle = new HashMap<>();
    private HashMap<String, Object> modelFinish = new HashMap<>();

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };


    /**
     * 刷新列表事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // The handler checks the command, so only this tab's reload command sends a request and
        // other commands are ignored.
        if (event.getCommand().equals(OrderEvent.AFTER_SALES_3)) {

        } else if (event.getCommand().equals(OrderEvent.AFTER_SALES_3_NEW)) {
            // The page goes back to one before the rows are cleared, so when the reply arrives
            // updateUi replaces the rows instead of appending to them.
            pageNumber = 1;
            adapter.clearDatas();
            ProviderFactory.getInstance().after_sales_orderlist(SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(),
                    "" + pageNumber,
                    "" + PAGE_SIZE,
                    model,
                    orderAllCallback);
        }
    }

    /**
     * 刷新列表
     */
    private void updateUi(List<AfterSalesModel> list) {
        // A reply can arrive after onDestroyView has unbound the views; listView is then null and
        // the reply is dropped.
        if (listView == null) {
            return;
        }
        // Read before any new rows are applied, so it tells whether an earlier page is still on
        // screen.
        boolean isListNoData = adapter.getCount() == 0;
        // A non-empty page shows the list and sets hasMore: 10 rows gives true, while 7 rows gives
        // false and the next pull-up sends no request.
        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);

            // Page one replaces the rows and later pages append them; after a load-more to page 2,
            // for example, ten new rows join the ten already shown.
            if (pageNumber == 1) {
                adapter.setDatas(list);
            } else {
                adapter.addDatas(list);
            }

            //是否有下一页的标记
            hasMore = (list.size() == PAGE_SIZE);
        } else {
            // An empty or null list shows the no-data view only when no rows are on screen, so an
            // empty later page leaves the earlier rows visible.
            if (isListNoData) {
                listView.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain the four ids bound above; ButterKnife.bind fills those fields
        // from this view.
        View view = inflater.inflate(R.layout.fragment_property, container, false);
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

        // The list reloads from page one each time the fragment resumes, using the same event as
        // the refresh gesture.
        EventBus.getDefault().post(new OrderEvent(OrderEvent.AFTER_SALES_3_NEW));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is why updateUi checks listView before
        // using it.
        unbinder.unbind();
    }

    /**
     * view设置
     */
    private void viewHandler() {
        //要查询的订单状态为待评价
        model.put("status", "ORDER_EVALUATION");


        // Hidden until a reply shows that the list is empty.
        llNoData.setVisibility(View.GONE);
        // The adapter is only created here, so the event handler and updateUi depend on
        // onViewCreated having run first.
        adapter = new AfterSalesAdapter(getActivity(), onClickListener);
        listView.setAdapter(adapter);


        SinaRefreshView headView = new SinaRefreshView(getActivity());
        headView.setArrowResource(R.drawable.arrow);
        headView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headView);


        BallPulseView footview = new BallPulseView(getActivity());
        footview.setAnimatingColor(0xffFFAB00);
        refresh.setBottomView(footview);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The refresh spinner closes on a fixed 2000 ms timer, not when the reply comes
                // back.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);

                // Refresh posts the event instead of calling the provider, so it goes through the
                // same page and row reset as onResume.
                EventBus.getDefault().post(new OrderEvent(OrderEvent.AFTER_SALES_3_NEW));
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);

                // When hasMore is false no request is sent and only the timer ends the spinner.
                // Otherwise ++pageNumber raises the page before sending (1 becomes 2), and the
                // callbacks lower it again if the request fails.
                if (hasMore) {
                    ProviderFactory.getInstance().after_sales_orderlist(SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(),
                            "" + (++pageNumber),
                            "" + PAGE_SIZE,
                            model,
                            orderAllCallback);
                }
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This local model hides the query-map field of the same name inside the listener.
                AfterSalesModel model = (AfterSalesModel) adapter.getItem(position);

                Intent intent = new Intent(getActivity(), AfterSalesDetailActivity.class);
                intent.putExtra("orderAftersalesId", model.getId());
                intent.putExtra("id", model.getVendorOrderModel().getId());
                // The status extra is fixed for each tab; this tab sends EVALUATION_DETAIL.
                intent.putExtra("status", "EVALUATION_DETAIL");
                startActivity(intent);
            }
        });

    }

    /**
     * 售后列表回调
     */
    private StringCallback orderAllCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // A failed load-more moves the page back, for example from 3 to 2, so the next pull-up
            // asks for page 3 again; the page never drops below 1.
            if (pageNumber > 1) {
                pageNumber--;
            }
            ToastUtils.showShort(R.string.gg_fw_network_error);
        }

        @Override
        public void onSuccess(Response<String> response) {

            Log.i(TAG, "售后评价：" + response.body().toString());
            // Only HTTP 200 bodies are examined; errorInfo and respInfo arrive as nested JSON
            // strings and are parsed one by one.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfoMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);

                Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                String resultStatus = MapUtil.getString(errorInfoMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfoMap, "errorMessage", "");
                // Any errorCode other than 1 undoes a load-more increment in the same way onError
                // does.
                if (!resultStatus.equals("1") && pageNumber > 1) {
                    pageNumber--;
                }
                if (resultStatus.equals("1")) {
                    // The rows sit at respInfo.page.list, and each level is parsed from its string
                    // form.
                    String listStr = MapUtil.getString(respInfoMap, "page", "");
                    Map listMap = JsonHelper.parseObject(listStr, Map.class);
                    String listStr1 = MapUtil.getString(listMap, "list", "");
                    List<AfterSalesModel> list = JsonHelper.parseArray(listStr1, AfterSalesModel.class);


                    updateUi(list);

                } else if (resultStatus.equals("10004")) {
                    // errorCode 10004 is handled apart from other failures: after the toast, the
                    // message and the activity go to ProjectUtil.outLogin.
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(getActivity(), errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };
}
