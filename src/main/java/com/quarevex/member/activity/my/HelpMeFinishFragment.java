/*
 * Shows a paged list of help items fetched with request type "3", refreshed by pull-down and
 * extended by pull-up. Requests go through ProviderFactory with helpListCallback. On success the
 * callback does not touch the views; it posts a COMM_HELP_ME_LIST_4 event carrying the item JSON,
 * and onEventMainThread parses it and fills the adapter. A COMM_HELP_ME_LIST_R4 event, posted on
 * view creation, pull-down and icon taps, clears the list and restarts at page 1. pageNumber,
 * hasMore and listData are shared by the listeners, the callback and the subscriber, and initView
 * must run before any event arrives because the subscriber uses helpAdapter.
 */
package com.quarevex.member.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
 * 服务完成
 */
public class HelpMeFinishFragment extends BaseFragment {
	
	@BindView(R.id.imgIcon)
	ImageView imgIcon;
	@BindView(R.id.txtName)
	TextView txtName;
	@BindView(R.id.llNoData)
	RelativeLayout llNoData;
	/**
	 * Created in initView and dismissed on every reply, success or error.
	 */
	private CustomDialog progressDialog;
	private Unbinder unbinder;
	@BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * The page last requested, starting at 1; pull-up increments it before sending, and a failed
     * request decrements it back, never below 1.
     */
    private int pageNumber = 1;
    private final static int PAGE_SIZE = 10;
    /**
     * True when the last page came back full, which is the only case in which pull-up asks for
     * another page.
     */
    private boolean hasMore = true;

    /**
     * Rows from the most recent reply; the adapter is built on this list, and the subscriber
     * reassigns it to each parsed page.
     */
    private List<HelpItemListModel> listData = new ArrayList<>();
    private NeighborhoodHelpMeAdapter helpAdapter = null;
    /**
     * Extra request parameters; initView puts reqType "4" here, while the in-progress fragment
     * uses "3".
     */
    private HashMap<String, Object> model = new HashMap<>();
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent msg) {
    	
    	// Runs on the main thread for every project event; only this fragment's two list commands
    	// are handled and others fall through.
    	if (msg.getCommand().equals(HelpEvent.COMM_HELP_ME_LIST_4)) {
			Object m = msg.getMessage();
			// The message is the helpItemList JSON string from the callback; a null parse result
			// leaves listData empty.
			List<HelpItemListModel> modelList = JsonHelper.parseArray(m.toString(), HelpItemListModel.class);
			listData.clear();
			if (modelList != null) {
				listData = modelList;
			}
			// A first page replaces the rows shown, so two replies to page 1 don't double them.
			if (pageNumber == 1) {
				helpAdapter.setNewData(new ArrayList<HelpItemListModel>());
			}
			
			// Counted after the optional reset, so on page 1 this is true and an empty reply shows
			// the no-data panel, while an empty later page keeps the rows already shown.
			boolean isListNoData = helpAdapter.getItemCount() == 0;
			if (listData != null && listData.size() > 0) {
				rv.setVisibility(View.VISIBLE);
				llNoData.setVisibility(View.GONE);
				refresh.setVisibility(View.VISIBLE);
				helpAdapter.addData(listData);
			} else {
				if (isListNoData) {
					refresh.setVisibility(View.GONE);
					llNoData.setVisibility(View.VISIBLE);
				}
			}
			
			// A full page means more may follow: 10 rows gives true, while 7 or 0 rows gives false
			// and pull-up stops requesting.
			hasMore = listData.size() == PAGE_SIZE;
			
		} else if(msg.getCommand().equals(HelpEvent.COMM_HELP_ME_LIST_R4)){
			// Refresh empties the list, resets to page 1 and requests it; the reply comes back
			// through helpListCallback as a COMM_HELP_ME_LIST_4 event.
			listData.clear();
			helpAdapter.setNewData(listData);
			pageNumber = 1;
			// Page number and size go out as strings, together with the stored token, the account
			// and the reqType map.
			ProviderFactory.getInstance().help_memberhelplist(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), "" + pageNumber, PAGE_SIZE + "", model, helpListCallback);
		}
    	
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help_me_finish, container, false);

        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        // Posting the refresh command, rather than calling the request here, loads page 1 through
        // the same path as pull-down.
        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_HELP_ME_LIST_R4));
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    private void initView() {
    	
    	model.put("reqType", "4");
    	
    	progressDialog=new CustomDialog(getActivity(), R.style.dialog);
    	
    	// The adapter starts on the empty listData, so nothing shows until the first reply is
    	// handled.
    	helpAdapter = new NeighborhoodHelpMeAdapter(R.layout.itme_neighborhood_help_me, listData);
        helpAdapter.openLoadAnimation();
        // Rows at positions below 3 skip the load animation.
        helpAdapter.setNotDoAnimationCount(3);

        
        rv.setAdapter(helpAdapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        helpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Opens the detail screen for the tapped item by its id, passing "1" as the extra
                // argument; a null item does nothing.
                HelpItemListModel model = (HelpItemListModel) baseQuickAdapter.getItem(i);
                if (model != null) {
                	NeighborhoodHelpMeDetailActivity.show(getActivity(), model.getId(),"1");
                }
            }
        });

        helpAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            	HelpItemListModel model = (HelpItemListModel)adapter.getItem(position);
            }
        });
        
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
                // The refresh header stops after a fixed 2000 ms, whether or not the reply has
                // arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
                EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_HELP_ME_LIST_R4));
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
                // pageNumber is incremented before the call, so page 2 is requested after page 1;
                // when hasMore is false nothing is sent and only the timer ends the load
                // indicator.
                if (hasMore) {
                	ProviderFactory.getInstance().help_memberhelplist(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), ++pageNumber + "", PAGE_SIZE + "", model, helpListCallback);
                }
            }
        });
    }
    
    private StringCallback helpListCallback = new StringCallback() {

		@Override
		public void onError(Response<String> response) {
			super.onError(response);
			progressDialog.dismiss();
			// Undoes the increment made by pull-up so the next pull-up asks for the same page
			// again; page 1 stays 1.
			if (pageNumber > 1) {
				pageNumber--;
			}
		}

		@Override
		public void onSuccess(Response<String> response) {
			progressDialog.dismiss();
			// Only HTTP 200 is inspected; errorInfo and respInfo are JSON strings nested in the
			// body and are parsed in a second step, as empty strings when absent.
			if (response.code() == 200) {
				Map<String,Object> rMap = JsonHelper.parseObject(response.body(), Map.class);
				Map<String, Object> errorInfo = JsonHelper.parseObject(MapUtil.getString(rMap, "errorInfo", ""), Map.class);
				
				Map<String, Object> respInfo = JsonHelper.parseObject(MapUtil.getString(rMap, "respInfo", ""), Map.class);
				
				String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
				
				String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
				
				// errorCode "1" forwards the item list as an event, "10004" goes to
				// ProjectUtil.outLogin with the server message, and any other code is handled like
				// a failed request.
				switch (errorCode) {
				
				case "1":
					
					// Posting rather than updating the views here means the list is filled by
					// onEventMainThread on the main thread.
					EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_HELP_ME_LIST_4, MapUtil.getString(respInfo, "helpItemList", "")));
					
					break;
				case "10004":
					
					ProjectUtil.outLogin(getActivity(), errorMessage);
					
					ToastUtil.showToast(getActivity(),errorMessage);
					
					break;
					
				default:
					// Steps back as onError does: after page 3 fails, the counter returns to 2.
					if (pageNumber > 1) {
						pageNumber--;
					}
					ToastUtil.showToast(getActivity(),errorMessage);
					break;
				}
			}
		}
	};

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; the bound views must not be used
        // after this.
        unbinder.unbind();
    }
    
    @OnClick(R.id.imgIcon)
	public void onViewClicked() {
		// Tapping the icon reloads from page 1 through the refresh command.
		EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_HELP_ME_LIST_R4));
	}
    
}
