/*
 * Lists the counties that the caller passes in as a JSON string and, on a tap, opens
 * LocationCommunityActivity with the chosen county added to the province and city from the intent.
 * viewHandler parses the extra into countyList and posts a display event, which the sticky
 * main-thread subscriber answers by giving countyList to the adapter. No request is made here. The
 * progress dialog is shown at start and dismissed only when the JSON extra is present. close()
 * posts a sticky close event, which the subscriber answers with goBack.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarevex.member.R;
import com.quarevex.member.adapter.Address1Adapter;
import com.quarevex.member.event.AddressEvent;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.CustomProgressDialog;
import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationCountyActivity extends  BaseActivity {

	private static final String TAG = "LocationCountyActivity";

	@BindView(R.id.btnBack)
	Button btnBack;
	@BindView(R.id.listView)
	ListView listView;
	@BindView(R.id.txtTitle)
	TextView txtTitle;

	/**
	 * Each entry keeps "city" as the display name and "key" as the county id, copied from the JSON
	 * items' fields of the same names.
	 */
	private List<Map<String, Object>> countyList = new ArrayList<>();
	private Address1Adapter adapter = null;

	private String cityId = "";
	private String city_name = "";
	private String province_name = "";
	private String provinceId = "";
	private CustomProgressDialog progressDialog = null;

	private static final String PROVINCE_ID = "provinceId";
	private static final String PROVINCE_NAME = "provinceName";
	private static final String CITY_ID = "city_id";
	private static final String CITY_NAME = "city_name";
	private static final String JSON_COUNTY = "json_county";

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseProjectEvent event) {
		if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_COUNTY) ) {
			adapter.setDatas(countyList);
		}else if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_COUNTY_CLOSE) ) {
			goBack();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_county);
		ButterKnife.bind(this);
		viewHandler();
	}

	private void viewHandler() {
		progressDialog = new CustomProgressDialog(this);
		// Shown before parsing; if the JSON extra is absent nothing below dismisses it and no
		// display event is posted.
		progressDialog.show();

		adapter = new Address1Adapter(this);
		listView.setAdapter(adapter);

		txtTitle.setText("选择县");

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationCountyActivity.this.goBack();
			}
		});

		provinceId = getIntent().getStringExtra(PROVINCE_ID);
		province_name = getIntent().getStringExtra(PROVINCE_NAME);
		cityId = getIntent().getStringExtra(CITY_ID);
		city_name = getIntent().getStringExtra(CITY_NAME);

		if (getIntent().getStringExtra(JSON_COUNTY) != null) {
			List<Map> list = JsonHelper.parseArray(getIntent().getStringExtra(JSON_COUNTY),Map.class);
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					HashMap<String, Object> tempHashMap = new HashMap<>();
					HashMap<String, Object> itemHashMap = (HashMap<String, Object>) list.get(i);

					android.util.Log.d(TAG, "onSuccess: " + itemHashMap);

					// toString is called on both fields, so every JSON item must carry "city" and
					// "key" or parsing stops with an exception.
					tempHashMap.put("city", itemHashMap.get("city").toString());
					tempHashMap.put("key", itemHashMap.get("key").toString());
					countyList.add(tempHashMap);
				}
			}
			progressDialog.dismiss();
			// Posting the event, not calling the adapter directly, routes the display through the
			// main-thread subscriber, the same as the other location screens.
			EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_COUNTY));
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i indexes countyList, the list given to the adapter; the county's "key"
				// and "city" become the county id and name.
				if (countyList != null && countyList.size() > 0) {
					LocationCommunityActivity.show(LocationCountyActivity.this,
							provinceId,
							province_name,
							cityId,
							city_name,
							countyList.get(i).get("key").toString(),
							countyList.get(i).get("city").toString());
				}
			}
		});
	}


	/**
	 * countyList is a JSON array string, not a list, e.g. [{"city":"name","key":"id"}], stored
	 * under JSON_COUNTY for viewHandler to parse.
	 */
	public static void show(Context context,
							String pro_id, String pro_name,
							String city_id, String city_name,
							String countyList) {
		Intent intent = new Intent();
		intent.putExtra(PROVINCE_ID, pro_id);
		intent.putExtra(PROVINCE_NAME, pro_name);
		intent.putExtra(CITY_ID, city_id);
		intent.putExtra(CITY_NAME, city_name);
		intent.putExtra(JSON_COUNTY, countyList);
		intent.setClass(context, LocationCountyActivity.class);
		context.startActivity(intent);
	}

	public static void close() {
		EventBus.getDefault().postSticky(new AddressEvent(AddressEvent.COMM_ADDRESS_COUNTY_CLOSE));
	}
}
