/*
 * Lets the user pick a residential community in a county, or add a new one, and then opens
 * LocationSaveActivity with the full province, city, county and community choice. Each onResume
 * posts a search event, which the sticky subscriber answers by clearing all lists and requesting
 * the county's communities. The response fills communityList, filters it by the query text into
 * searchList, and posts a display event that hands searchList to the adapter. Typing in the query
 * box filters again the same way. The clear button opens a popup whose entered name is sent to
 * create a community; on success the save screen opens with the new id. close() posts a sticky
 * close event, which the subscriber answers with goBack.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.adapter.Address1Adapter;
import com.quarevex.member.event.AddressEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.popup.InputNewDistrictPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.CustomProgressDialog;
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

public class LocationCommunityActivity extends BaseActivity {

	/**
	 * Log tag used only by the debug line in viewHandler.
	 */
	private static final String TAG = "LocationSaveActivity";

	@BindView(R.id.btnBack)
	Button btnBack;
	@BindView(R.id.txtTitle)
	TextView txtTitle;
	@BindView(R.id.listView)
	ListView listView;

	/**
	 * Every loaded community as a map with "city" holding the community name and "key" holding its
	 * id; searchList is the filtered subset the adapter shows and the item-click handler indexes,
	 * and it can be the same object as communityList.
	 */
	public List<Map<String, Object>> communityList = new ArrayList<>();
	public List<Map<String, Object>> searchList = new ArrayList<>();
	/**
	 * Building units from the latest list response, passed to LocationSaveActivity; it is only
	 * appended to, so it relies on the search handler clearing it before each reload.
	 */
	private ArrayList<String> buildingUnitList = new ArrayList();
	/**
	 * Request parameters for the community list; viewHandler sets only "districtId" from the
	 * county id extra.
	 */
	private HashMap<String, Object> model = new HashMap<>();
	private Address1Adapter adapter = null;

	@BindView(R.id.query)
	EditText query;
	@BindView(R.id.search_clear)
	Button searchClear;

	private InputNewDistrictPopup inputPopup;
	private String cityId = "";
	private String city_name = "";
	private String provinceId = "";
	private String province_name = "";
	private String countyId = "";
	private String county_name = "";
	private String add = "";

	private static final String PROVINCE_ID = "provinceId";
	private static final String PROVINCE_NAME = "provinceName";
	private static final String CITY_ID = "city_id";
	private static final String CITY_NAME = "city_name";
	private static final String COUNTY_ID = "county_id";
	private static final String COUNTY_NAME = "county_name";

	/**
	 * Message text from the response's "communityAddCntMsg", handed to the add-community popup.
	 */
	private String hit;

	private CustomProgressDialog progressDialog = null;
	/**
	 * Sticky and on the main thread, so adapter changes are safe here even when posted from the
	 * text watcher or a network callback.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseProjectEvent event) {
		if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_COMMUNITY) ) {
			adapter.setDatas(searchList);
		}else if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_COMMUNITY_CLOSE) ) {
			goBack();
		}else if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_COMMUNITY_SEARCH) ) {
			// Clearing every list and both strings before the request keeps a second resume from
			// appending duplicate communities and building units to the previous results.
			progressDialog.show();
			buildingUnitList.clear();
			searchList.clear();
			communityList.clear();
			adapter.clearDatas();
			hit = "";
			add = "";
			ProviderFactory.getInstance().home_personalinfo_memberaddrcommunity(SharedPreferencesUtil.getInstance().getAccount(),
					SharedPreferencesUtil.getInstance().getToken(),
					model,
					memberaddrcommunityCallback);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_community);
		ButterKnife.bind(this);
		viewHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting the search command, not calling the request directly, sends every reload through
		// the same clear-then-fetch path, and it runs each time the screen returns to the
		// foreground.
		EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_COMMUNITY_SEARCH));
	}
	private void viewHandler() {
		adapter = new Address1Adapter(this);
		listView.setAdapter(adapter);

		txtTitle.setText("选择小区");

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationCommunityActivity.this.goBack();
			}
		});

		progressDialog = new CustomProgressDialog(this);

				// getStringExtra returns null for a missing extra, so these ids can be null and
				// are passed on unchanged.
				provinceId = getIntent().getStringExtra(PROVINCE_ID);
				province_name = getIntent().getStringExtra(PROVINCE_NAME);

				cityId = getIntent().getStringExtra(CITY_ID);
				city_name = getIntent().getStringExtra(CITY_NAME);

				countyId = getIntent().getStringExtra(COUNTY_ID);
				county_name = getIntent().getStringExtra(COUNTY_NAME);
				model.put("districtId", countyId);

				android.util.Log.d(TAG, "viewHandler: " + provinceId + "--------" + cityId + "----------" + countyId);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i indexes searchList, which is the list last given to the adapter, so
				// the tapped row and the passed id and name match.
				if (searchList != null && searchList.size() > 0) {
					LocationSaveActivity.show(LocationCommunityActivity.this,
							provinceId,
							province_name,
							cityId,
							city_name,
							countyId,
							county_name,
							searchList.get(i).get("key").toString(),
							searchList.get(i).get("city").toString(),
							buildingUnitList);
				}
			}
		});



		searchClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup receives the server message, the current query text and
				// inputPopupWindowFunction, which gets the name the user enters.
				inputPopup = new InputNewDistrictPopup(LocationCommunityActivity.this, hit, query.getText().toString(),inputPopupWindowFunction);
				inputPopup.showPopupWindow();
			}
		});

		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Filtering is a case-sensitive substring test on the name: query "Park" keeps
				// "Green Park" but drops "park view"; an empty query restores the whole
				// communityList.
				if (!s.toString().equals("")) {
					List<Map<String, Object>> tempList = new ArrayList<>();
					for (int i = 0; i < communityList.size(); i++) {
						if (communityList.get(i).get("city").toString().indexOf(s.toString()) != -1) {
							tempList.add(communityList.get(i));
						}
					}
					searchList = tempList;
				} else {
					searchList = communityList;
				}
				EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_COMMUNITY));
			}
		});
	}

	/**
	 * Runs with the popup's input, cast to String; a name is sent only when it has at least three
	 * characters, so "ab" is ignored and "abc" is sent. The local model shadows the field so the
	 * list parameters stay unchanged.
	 */
	private PopupWindowFunction inputPopupWindowFunction = new PopupWindowFunction() {
		@Override
		public void popupWinFunction(Object objectData) {
			String account = (String)objectData;
			if (!account.equals("")&&account.length() > 2) {
				HashMap<String, Object> model=new HashMap<>();
				model.put("provinceId", provinceId);
				model.put("cityId", cityId);
				model.put("districtId", countyId);
				model.put("communityName", account);
				ProviderFactory.getInstance().home_personalinfo_addcommunity(SharedPreferencesUtil.getInstance().getAccount(),
						SharedPreferencesUtil.getInstance().getToken(),
						model,
						newCmmunityCallback);
			}
		}
	};

	/***
	 * 获取小区列表
	 */
	private StringCallback memberaddrcommunityCallback = new StringCallback() {
		@Override
		public void onError(Response<String> response) {
			super.onError(response);
			LocationCommunityActivity.this.progressDialog.dismiss();
		}

		@Override
		public void onSuccess(Response<String> response) {
			// The dialog is dismissed before any parsing, so it closes on every HTTP outcome.
			LocationCommunityActivity.this.progressDialog.dismiss();
			if (response.code() == 200) {
				// The body nests two JSON strings, "errorInfo" and "respInfo", each parsed again;
				// errorCode "1" is success, "10004" logs the member out, and any other code shows
				// its message.
				Map map = JsonHelper.parseObject(response.body(), Map.class);
				Map error = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
				Map resp = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

				String errorCode = MapUtil.getString(error, "errorCode", "");
				String errorMessage = MapUtil.getString(error, "errorMessage", "");
				if (errorCode.equals("1")) {
					JSONArray array = JsonHelper.parseArray(MapUtil.getString(resp, "buildingUnitList", ""));
					for (int i = 0; i < array.size(); i++) {
						buildingUnitList.add(array.get(i).toString());
					}

					hit = MapUtil.getString(resp, "communityAddCntMsg", "");
					List<Map> list = JsonHelper.parseArray(MapUtil.getString(resp, "addrCommunityList", ""),Map.class);
					// With no "addrCommunityList", no display event is posted and the adapter
					// stays empty, as the search handler cleared it.
					if (list != null) {
						for (int i = 0; i < list.size(); i++) {
							HashMap<String, Object> tempHashMap = new HashMap<>();
							tempHashMap.put("city", list.get(i).get("communityName").toString());
							tempHashMap.put("key", list.get(i).get("id").toString());
							communityList.add(tempHashMap);
						}
						// The current query text is applied again, so text typed while the request
						// was running still filters the fresh results.
						searchList = communityList;
						String text = query.getText().toString();
						if (!text.equals("")) {
							List<Map<String, Object>> tempList = new ArrayList<>();
							for (int i = 0; i < communityList.size(); i++) {
								if (communityList.get(i).get("city").toString().indexOf(text) != -1) {
									tempList.add(communityList.get(i));
								}
							}
							searchList = tempList;
						}
						EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_COMMUNITY));
					}
				} else if (errorCode.equals("10004")) {
					ProjectUtil.outLogin(LocationCommunityActivity.this,errorMessage);
				} else {
					ToastUtils.showShort(errorMessage);
				}
			} else {
				// Any non-200 status shows the generic network error toast.
				ToastUtils.showShort(R.string.gg_fw_network_error);
			}
		}
	};
	/***
	 * 创建新的社区
	 */
	private StringCallback newCmmunityCallback = new StringCallback() {
		@Override
		public void onError(Response<String> response) {
			super.onError(response);
			ToastUtils.showShort(R.string.gg_fw_network_error);
		}

		@Override
		public void onSuccess(Response<String> response) {
			// The status and errorCode handling matches the list callback, except that errorCode
			// "10004" shows the message as a toast before logging out.
			if (response.code() == 200) {
				Map map = JsonHelper.parseObject(response.body(), Map.class);
				Map error = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
				Map resp = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

				String errorCode = MapUtil.getString(error, "errorCode", "");
				String errorMessage = MapUtil.getString(error, "errorMessage", "");
				if (errorCode.equals("1")) {
					// The new community's "id" and "communityName" take the place of a tapped list
					// row when opening the save screen.
					Map addrCommunity = JsonHelper.parseObject(MapUtil.getString(resp, "addrCommunity", ""), Map.class);
					LocationSaveActivity.show(LocationCommunityActivity.this,
							provinceId,
							province_name,
							cityId,
							city_name,
							countyId,
							county_name,
							MapUtil.getString(addrCommunity, "id"),
							MapUtil.getString(addrCommunity, "communityName"),
							buildingUnitList);
				} else if (errorCode.equals("10004")) {
					ToastUtils.showShort(errorMessage);
					ProjectUtil.outLogin(LocationCommunityActivity.this,errorMessage);
				} else {
					ToastUtils.showShort(errorMessage);
				}
			} else {
				ToastUtils.showShort(R.string.gg_fw_network_error);
			}
		}
	};

	/**
	 * Stores the six values under the same keys that viewHandler reads back.
	 */
	public static void show(Context context,
							String pro_id, String pro_name,
							String city_id, String city_name,
							String county_id, String county_name) {
		Intent intent = new Intent();
		intent.putExtra(PROVINCE_ID, pro_id);
		intent.putExtra(PROVINCE_NAME, pro_name);
		intent.putExtra(CITY_ID, city_id);
		intent.putExtra(CITY_NAME, city_name);
		intent.putExtra(COUNTY_ID, county_id);
		intent.putExtra(COUNTY_NAME, county_name);
		intent.setClass(context, LocationCommunityActivity.class);
		context.startActivity(intent);
	}

	public static void close() {
		// Sticky, so EventBus keeps this event and also delivers it to subscribers that register
		// later.
		EventBus.getDefault().postSticky(new AddressEvent(AddressEvent.COMM_ADDRESS_COMMUNITY_CLOSE));
	}
}
