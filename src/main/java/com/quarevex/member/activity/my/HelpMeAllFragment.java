/*
 * Shows a paged list of the member's help items, requested with reqType "1", inside a
 * pull-to-refresh layout. Replies and list updates travel through EventBus. The callback posts the
 * item list string under COMM_HELP_ME_LIST_1, and onEventMainThread parses and shows it.
 * COMM_HELP_ME_LIST_R1 resets to page 1 and starts a new request; onResume, pull-down refresh and
 * a tap on the empty view all post it, while pull-up asks for the next page as long as hasMore
 * holds. pageNumber, hasMore and listData are shared by the event handler, the refresh listener
 * and the callback, which steps pageNumber back when a page request fails.
 */
package com.quarevex.member.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.adapter.NeighborhoodHelpMeAdapter;
import com.quarevex.member.bean.HelpItemListModel;
import com.quarevex.member.event.HelpEvent;
import com.quarevex.member.im.util.ToastUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @功能:我的帮帮全部列表
 */
public class HelpMeAllFragment extends BaseFragment {
    private static final String TAG = "HelpMeAllFragment";
    /**
     * Rows asked for per request; a reply holding exactly this many rows is taken to mean another
     * page may follow.
     */
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.llNoData)
    RelativeLayout llNoData;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.txtName)
    TextView txtName;
    private Unbinder unbinder;
    private CustomDialog progressDialog;
    /**
     * Page most recently requested, starting at 1; load-more raises it before sending, and failed
     * replies lower it again.
     */
    private int pageNumber = 1;
    /**
     * Recomputed from the size of each parsed page; load-more sends no request while it is false.
     */
    private boolean hasMore = true;
    /**
     * First handed to the adapter as its backing list, and later reassigned to each parsed page
     * before that page is appended.
     */
    private List<HelpItemListModel> listData = new ArrayList<>();
    private NeighborhoodHelpMeAdapter helpAdapter = null;
    /**
     * Request body reused for every list request; initView puts reqType "1" into it before
     * onResume can send the first request.
     */
    private HashMap<String, Object> model = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_me_all, container,
                false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 each time the fragment becomes visible, through the R1 branch of the
        // subscriber below.
        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_HELP_ME_LIST_R1));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings so the bound views are not referenced after the view
        // hierarchy is gone.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BaseProjectEvent event) {
        // Only this fragment's two commands are acted on; other commands, such as the audit list's
        // LIST_2 and R2, pass through without effect.
        if (event.getCommand().equals(HelpEvent.COMM_HELP_ME_LIST_1)) {
            Object obj = event.getMessage();
            // The message is the helpItemList string posted by the callback; if parsing returns
            // null, listData stays as the cleared list.
            List<HelpItemListModel> list = JsonHelper.parseArray(obj.toString(), HelpItemListModel.class);
            listData.clear();
            if (list != null) {
                // A successful parse replaces the field with the new page. A null parse leaves it
                // empty.
                listData = list;
            }
            // A first page replaces the rows shown, so two replies to page 1 don't double them.
            if (pageNumber == 1) {
                helpAdapter.setNewData(new ArrayList<HelpItemListModel>());
            }
            // Checked after a first page has emptied the adapter, so on page 1 an empty reply
            // shows the no-data view; on later pages the adapter still holds rows, and an empty
            // page changes nothing on screen.
            boolean isListNoData = false;
            if (helpAdapter.getItemCount() == 0) {
                isListNoData = true;
            }
            if (listData != null && listData.size() > 0) {
                rv.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                refresh.setVisibility(View.VISIBLE);
                // Appends to the earlier pages' rows. A first page was emptied above.
                helpAdapter.addData(listData);
            } else {
                // listData为空
                if (isListNoData) {
                    refresh.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
            // For example, 10 rows set hasMore to true and 7 rows set it to false, which ends
            // load-more; a reply that fails to parse leaves size 0 and also stops paging.
            hasMore = listData.size() == PAGE_SIZE;
        } else if (event.getCommand().equals(HelpEvent.COMM_HELP_ME_LIST_R1)) {
            // Clearing the list and handing it to the adapter empties the screen before page 1 is
            // requested again.
            listData.clear();
            helpAdapter.setNewData(listData);
            // Reset so the page-1 reply replaces the rows instead of being appended to them.
            pageNumber = 1;
            ProviderFactory.getInstance().help_memberhelplist(SharedPreferencesUtil.getInstance().getToken(),SharedPreferencesUtil.getInstance().getAccount(), "" + pageNumber, "" + PAGE_SIZE, model, helpListCallback);
        }
    }

    private void initView() {
        model.put("reqType", "1");
        progressDialog = new CustomDialog(getActivity(), R.style.dialog);
        //list为标志数据的集合，Adapter为自定义adapter
        helpAdapter = new NeighborhoodHelpMeAdapter(R.layout.itme_neighborhood_help_me, listData);
        //是否打开加载动画
        helpAdapter.openLoadAnimation();
        //加载前3项不加载动画
        helpAdapter.setNotDoAnimationCount(3);
        rv.setAdapter(helpAdapter);
        //可设置 layoutManager
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        helpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A null item opens nothing; otherwise the detail screen receives the item's id
                // and the flag "1".
                HelpItemListModel itemListModel = (HelpItemListModel) baseQuickAdapter.getItem(i);
                if (itemListModel != null) {
                    NeighborhoodHelpMeDetailActivity.show(getActivity(), itemListModel.getId(), "1");
                }
            }
        });
        //refreshLayout
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        BallPulseView footview = new BallPulseView(getActivity());
        footview.setAnimatingColor(Color.parseColor("#ffAB00"));
        refresh.setBottomView(footview);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The refresh indicator closes after a fixed 2000 ms, whether or not the reply has
                // arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                // Pull-down uses the same R1 path as onResume, so both reset to page 1 in the same
                // way.
                EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_HELP_ME_LIST_R1));
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // When hasMore is false, the gesture only shows the footer animation until the
                // timer closes it.
                if (hasMore) {
                    // pageNumber is raised before sending, for example from 1 to 2; if this
                    // request fails, the callback drops it back to 1 so the next pull asks for
                    // page 2 again.
                    ProviderFactory.getInstance().help_memberhelplist(SharedPreferencesUtil.getInstance().getToken(),SharedPreferencesUtil.getInstance().getAccount(), "" + (++pageNumber), "" + PAGE_SIZE, model, helpListCallback);
                }
            }
        });
    }

    private StringCallback helpListCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
            // Undoes the load-more increment; page 1 is never lowered, so the number cannot reach
            // 0.
            if (pageNumber > 1) {
                pageNumber--;
            }
        }

        @Override
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            Log.i(TAG,"我的帮帮全部"+response.body().toString());
            // Replies with a status other than 200 get no toast and no page rollback here.
            if (response.code() == 200) {
                Map result = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo and respInfo are JSON strings nested inside the body, so each one is
                // parsed a second time.
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(result, "errorInfo", ""), Map.class);
                Map respInfo = JsonHelper.parseObject(MapUtil.getString(result, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                switch (errorCode) {
                    case "1": {
                        // 更新UI
                        String helpItemList = MapUtil.getString(respInfo, "helpItemList", "");
                        // The list is not shown here; it is posted as a string, and
                        // onEventMainThread parses it on the main thread.
                        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_HELP_ME_LIST_1, helpItemList));
                        break;
                    }
                    case "10004": {
                        // Session code 10004 calls outLogin and shows the message, and leaves
                        // pageNumber as it is.
                        ProjectUtil.outLogin(getActivity(), errorMessage);
                        ToastUtil.showToast(getActivity(), errorMessage);
                        break;
                    }
                    default:
                        // Any other code means the page was not delivered, so a load-more
                        // increment is rolled back as in onError.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        ToastUtil.showToast(getActivity(), errorMessage);
                        break;
                }
            }
        }
    };

    @OnClick(R.id.llNoData)
    public void onViewClicked() {
        // Tapping the no-data view retries from page 1 through the same R1 reset path.
        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_HELP_ME_LIST_R1));
    }
}
