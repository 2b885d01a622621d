/*
 * Lists the member's saved service addresses and lets them be deleted, edited or added. onResume
 * and pull-to-refresh both call initData. initData fetches page 1, replaces the contents of
 * cityModels (the same list the adapter draws) and records whether adding is allowed. Delete asks
 * for confirmation, sends a DELETE request and reloads on success. Edit and add open
 * SelectAddressActivity with type CHANGE or ADD, and coming back here runs onResume's reload.
 */
package com.quarevex.member.activity.steward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevex.member.R;
import com.quarevex.member.adapter.QuickAddressLookupAdapter2;
import com.quarevex.member.bean.AccountMyReturn;
import com.quarevex.member.bean.CityModel;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServerAddressManageActivity extends BaseActivity {

	@BindView(R.id.smartRefreshLayout)
	SmartRefreshLayout smartRefreshLayout;
	@BindView(R.id.btnBack)
	Button btnBack;
	@BindView(R.id.txtTitle)
	TextView txtTitle;
	@BindView(R.id.txtInfo)
	TextView txtInfo;
	@BindView(R.id.llNoData)
	LinearLayout llNoData;
	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;

	private int PAGE_SIZE=10;
	/**
	 * pageNumber is never changed in this class, so each fetch asks for the first 10 addresses
	 * only, matching the disabled load-more.
	 */
	private int pageNumber=1;

	private CustomDialog dialog = null;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseProjectEvent event){
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_address_manage);
		ButterKnife.bind(this);
		initView();
	}

	/**
	 * Starts true, so adding is allowed until a successful load sets it from respInfo.ableAdd.
	 */
	private boolean ableAdd = true;

	private void initView(){
		dialog = new CustomDialog(this, R.style.dialog);
		txtTitle.setText("常用服务地址");
		txtInfo.setVisibility(View.VISIBLE);
		txtInfo.setText("添加");
		smartRefreshLayout.setEnableLoadmore(false);
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Closes the refresh header after 2000 ms whatever the request's outcome.
				refreshlayout.finishRefresh(2000);
				initData();
			}
		});

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerview.setLayoutManager(linearLayoutManager);
		cityModels = new ArrayList<>();
		addressLookupAdapter2 = new QuickAddressLookupAdapter2(R.layout.item_serveraddr_manage, cityModels);
		recyclerview.setAdapter(addressLookupAdapter2);
		addressLookupAdapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
				switch (view.getId()) {
					case R.id.tv_delete:
						// Captured before the popup opens, so a reload of cityModels while the
						// popup is showing cannot change which address is deleted.
						final Object addrId = cityModels.get(position).getId();
						DialogPopup dialogPopup = new DialogPopup(ServerAddressManageActivity.this, "是否确认删除地址", new PopupWindowFunction() {
							@Override
							public void popupWinFunction(Object objectData) {

								HashMap<String, Object> modelMap = new HashMap<>();
								// The id is read from cityModels when the user taps delete, using the
								// position tapped in the list.
								modelMap.put("id", addrId);
								modelMap.put("opeType", "DELETE");
								ProviderFactory.getInstance().member_addPushOrderAddr(SharedPreferencesUtil.getInstance().getAccount(),
										SharedPreferencesUtil.getInstance().getToken(), "AND", modelMap, new StringCallback() {
											@Override
											public void onSuccess(Response<String> response) {
												dialog.dismiss();
												if (response.code() == 200) {
													Map map = JsonHelper.parseObject(response.body(), Map.class);
													Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
													Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
													String errorCode = MapUtil.getString(errorMap, "errorCode", "");
													String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
													AccountMyReturn amr = JsonHelper.parseObject(MapUtil.getString(respMap, "member"), AccountMyReturn.class);
													// On success the list is reloaded from the server
													// instead of dropping the row locally; the server's
													// message is toasted for every error code.
													if (errorCode.equals("1")) {
														//删除成功，刷新列表
														initData();
														ToastUtils.showShort(errorMessage);
													} else if (errorCode.equals("10004")) {
														ToastUtils.showShort(errorMessage);
														ProjectUtil.outLogin(ServerAddressManageActivity.this, errorMessage);
													} else {
														ToastUtils.showShort(errorMessage);
													}
												}
											}
										});
							}
						});
						dialogPopup.showPopupWindow();
						break;
					case R.id.tv_change:
						Intent intent = new Intent(ServerAddressManageActivity.this, SelectAddressActivity.class);
						// The cast needs CityModel to be Parcelable; the edit screen receives the
						// whole model under cityModel together with type CHANGE.
						intent.putExtra("cityModel", (Parcelable) cityModels.get(position));
						intent.putExtra("type", "CHANGE");
						startActivity(intent);
						break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}


	private ArrayList<CityModel> cityModels;
	private QuickAddressLookupAdapter2 addressLookupAdapter2;

	private void initData(){
		HashMap<String, Object> model = new HashMap<>();
		ProviderFactory.getInstance().search_pushOrderAddr(
				SharedPreferencesUtil.getInstance().getToken(),
				SharedPreferencesUtil.getInstance().getAccount(),
				"" + pageNumber,
				"" + PAGE_SIZE,
				model,
				new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						if (response.code() == 200) {
							Map map = JsonHelper.parseObject(response.body(), Map.class);
							Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
							Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
							String errorCode = MapUtil.getString(errorMap, "errorCode", "");
							String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
							if (errorCode.equals("1")) {

								// Cleared before parsing so each successful load replaces the list
								// instead of appending; the adapter was built on this same list
								// object, so entries are copied into it rather than assigning a
								// new list.
								cityModels.clear();
								List<CityModel> cityModelList= JsonHelper.parseArray(MapUtil.getString(respMap,"list",""),CityModel.class);
								ableAdd = MapUtil.getBoolean(respMap, "ableAdd");
								// An empty or missing list hides the RecyclerView and shows the
								// no-data view.
								if(cityModelList != null && cityModelList.size() > 0){
									recyclerview.setVisibility(View.VISIBLE);
									llNoData.setVisibility(View.GONE);
									for (CityModel cityModel : cityModelList) {
										cityModels.add(cityModel);
									}
									addressLookupAdapter2.notifyDataSetChanged();
								}else{
									recyclerview.setVisibility(View.GONE);
									llNoData.setVisibility(View.VISIBLE);
								}
							} else if (errorCode.equals("10004")) {
								ProjectUtil.outLogin(ServerAddressManageActivity.this, errorMessage);
								ToastUtils.showShort(errorMessage);
							} else {
								ToastUtils.showShort(errorMessage);
							}
						}
					}
		});
	}

	@OnClick({R.id.btnBack, R.id.btnInfo})
	public void onViewClicked(View view){
		switch (view.getId()){
			case R.id.btnBack:
				ServerAddressManageActivity.this.finish();
				break;
			case R.id.btnInfo:
				//添加地址
				if(ableAdd){
					Intent intent = new Intent(ServerAddressManageActivity.this, SelectAddressActivity.class);
					intent.putExtra("type", "ADD");
					startActivity(intent);
				}else{
					// The limit shown is the number of addresses currently loaded, e.g. 5 loaded
					// addresses gives a limit of 5.
					ToastUtil.showToast(ServerAddressManageActivity.this, "最多添加" + cityModels.size() + "个，建议修改服务地址");
				}
				break;
		}
	}
}
