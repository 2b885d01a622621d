/*
 * Lists the user's activity bill entries in a pull-to-refresh list, fetched ten at a time from
 * activity_walletDetail. Each request goes through helpListCallback, which unwraps the JSON reply
 * and posts the row array as a HelpEvent. onEventMainThread then parses it, replaces or appends
 * rows in the adapter and switches between the list and the empty view. pageNumber and hasMore are
 * shared by the refresh listener, onResume, the empty-view click and both callback paths, so they
 * move together: reset to 1 before a reload, raised before a load-more request, lowered again when
 * a request fails.
 */
package com.quarevex.member.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.BillActivityAdapter;
import com.quarevex.member.bean.ActivityBillBean;
import com.quarevex.member.event.HelpEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.taldevo.util.android.fragment.BaseFragment;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillActivityFragment extends BaseFragment {

    /**
     * Rows requested per page; a reply holding exactly this many rows is what signals that another
     * page may exist.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 1-based index of the last page requested, sent as a string with each call.
     */
    private int pageNumber = 1;
    /**
     * Set from the size of each reply; while false, a pull-up still shows its footer but sends no
     * request.
     */
    private boolean hasMore = true;
    private HashMap<String,Object> cityMap = new HashMap<>();
    /**
     * Holds only the rows of the most recent reply; the adapter keeps the accumulated rows.
     */
    private List<ActivityBillBean> listData = new ArrayList<>();
    private BillActivityAdapter activityAdapter = null;
    private CustomDialog progressDialog;
    private Unbinder unbinder;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    /**
     * Handles every walletDetail reply, but only forwards data through EventBus and never touches
     * the list views itself.
     */
    private StringCallback helpListCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
            // Steps back the page raised by onLoadMore, so the next pull-up asks for the same page
            // again. For example, a failed request for page 3 leaves pageNumber at 2 and the retry
            // asks for 3. Page 1 never goes lower.
            if (pageNumber > 1) {
                pageNumber--;
            }
        }

        @Override
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            Log.i("BillActivityFragment", response.body().toString());
            // A reply with any other HTTP status only closes the dialog and changes nothing else.
            if (response.code() == HttpURLConnection.HTTP_OK){
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo and respInfo arrive as nested JSON, so each is parsed again from its
                // string form; a missing key falls back to the "" default passed to MapUtil.
                Map errorMap  = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap  = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // errorCode "1" is success; "10004" ends the session through ProjectUtil.outLogin
                // and then shows the server's message; any other code only shows the message.
                if (success.equals("1")){
                    // Rows here sit one level deeper than in the order bill reply, under
                    // respInfo.page.list, and are passed on as an unparsed JSON string.
                    Map pageMap = JsonHelper.parseObject(MapUtil.getString(respMap, "page", ""), Map.class);
                    EventBus.getDefault().post(new HelpEvent(HelpEvent.BILL_ACTIVITY_LIST,MapUtil.getString(pageMap, "list", "")));
                }else if(success.equals("10004")){
                    ProjectUtil.outLogin(getActivity(),errorMessage);
                    ToastUtils.showShort(errorMessage);
                }else{
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill, container, false);
        // Keeps the Unbinder so onDestroyView can release the views bound here.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the list only once the view exists, since rv and refresh are bound in
        // onCreateView.
        initView();
    }

    private void initView(){
        progressDialog = new CustomDialog(getActivity(), R.style.dialog);
        // The adapter starts out on listData, but later replies reach it through addData and
        // setNewData rather than through changes to listData.
        activityAdapter = new BillActivityAdapter(R.layout.item_wallet, listData);
        activityAdapter.openLoadAnimation();
        // The first three rows are shown without the load animation.
        activityAdapter.setNotDoAnimationCount(3);
        rv.setAdapter(activityAdapter);
        rv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        activityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            }

        });
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);

        BallPulseView footview = new BallPulseView(getActivity());
        footview.setAnimatingColor(0xFFFFAB00);
        refresh.setBottomView(footview);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
                                         @Override
                                         public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                                             // The spinner is closed after a fixed two seconds,
                                             // whether or not the reply has come back.
                                             new Handler().postDelayed(new Runnable() {
                                                 public void run() {
                                                     refreshLayout.finishRefreshing();
                                                 }

                                             }, 2000);
                                             // Clears the rows and resets to page 1 before
                                             // sending, so the reply is handled as a first page
                                             // and replaces what was shown.
                                             listData.clear();
                                             activityAdapter.setNewData(listData);
                                             pageNumber = 1;
                                             ProviderFactory.getInstance().activity_walletDetail(SharedPreferencesUtil.getInstance().getAccount(),SharedPreferencesUtil.getInstance().getToken(),"" + pageNumber,PAGE_SIZE + "", "ANDROID",helpListCallback);
                                         }

                                         @Override
                                         public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                                             new Handler().postDelayed(new Runnable() {
                                                 public void run() {
                                                     refreshLayout.finishLoadmore();
                                                 }

                                             }, 2000);
                                             // ++pageNumber raises the page before it is sent;
                                             // after page 1, for example, the call asks for "2".
                                             // helpListCallback.onError lowers it again if the
                                             // call fails.
                                             if (hasMore) {
                                                 ProviderFactory.getInstance().activity_walletDetail(SharedPreferencesUtil.getInstance().getAccount(),SharedPreferencesUtil.getInstance().getToken(),"" + (++pageNumber),PAGE_SIZE + "", "ANDROID",helpListCallback);
                                             }
                                         }
                                     }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the fragment resumes, so coming back to the tab shows
        // fresh data. Without a login, no request is sent and the empty view takes the place of
        // the list.
        if (ProjectUtil.isLogin()){
            listData.clear();
            activityAdapter.setNewData(listData);
            pageNumber = 1;
            cityMap.put("status","paid");
            ProviderFactory.getInstance().activity_walletDetail(SharedPreferencesUtil.getInstance().getAccount(),SharedPreferencesUtil.getInstance().getToken(),"" + pageNumber,PAGE_SIZE + "", "ANDROID",helpListCallback);
        }else{
            llNoData.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; a new view gets fresh bindings
        // when onCreateView runs again.
        unbinder.unbind();
    }

    /**
     * Runs on the main thread for every BaseProjectEvent and acts only on BILL_ACTIVITY_LIST, so
     * events meant for other screens pass through untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(HelpEvent.BILL_ACTIVITY_LIST)) {
            Object obj = event.getMessage();
            // A null result and an empty result are handled the same way: listData ends up as an
            // empty list.
            List<ActivityBillBean> list = JsonHelper.parseArray(obj.toString(), ActivityBillBean.class);
            if (list != null && list.size() > 0) {
                listData.clear();
                listData = list;
            } else {
                listData = new ArrayList<>();
            }
            // A first page replaces the rows shown, so two replies to page 1 don't double them.
            if (pageNumber == 1) {
                activityAdapter.setNewData(new ArrayList<ActivityBillBean>());
            }
            // Checked after the page-1 reset, so it is true on a first page and false when earlier
            // pages are already shown.
            boolean isListNoData = false;
            if (activityAdapter.getItemCount() == 0) {
                isListNoData = true;
            }

            // An empty later page leaves the shown rows and views as they are, while an empty
            // first page hides the list and shows the empty view.
            if (listData != null && listData.size() > 0) {
                refresh.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                activityAdapter.addData(listData);
            } else if (isListNoData) {
                refresh.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
            assert listData != null;
            // For example, 10 rows keep hasMore true, while 7 or 0 rows set it false and stop
            // load-more requests until a later reply sets it again.
            hasMore = listData.size() == PAGE_SIZE;
        }
    }

    @OnClick({R.id.llNoData})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llNoData:
                // Retries with the current pageNumber, which is 1 after a resume or refresh.
                ProviderFactory.getInstance().activity_walletDetail(SharedPreferencesUtil.getInstance().getAccount(),SharedPreferencesUtil.getInstance().getToken(),"" + pageNumber,PAGE_SIZE + "", "ANDROID",helpListCallback);
                break;
            case R.id.btnInfo:
                NeighborhoodHelpMeActivity.show(getActivity());
                break;
            default:
                break;
        }
    }
}
