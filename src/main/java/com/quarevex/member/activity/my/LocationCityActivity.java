/*
 * Lists the cities of one province and passes the chosen city on to the county screen. show() puts
 * the province id, the province name and the city list, as a JSON string, into the intent.
 * viewHandler reads them back, parses the JSON into cityList and posts an AddressEvent, which
 * makes the event handler hand the list to the adapter. Tapping a row opens LocationCountyActivity
 * with that city's fields, and the static close() posts a sticky event that makes this screen go
 * back.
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

/**
 * 选择城市
 */
public class LocationCityActivity extends BaseActivity {
    private static final String TAG = "LocationCityActivity";
    /**
     * Intent extra keys shared by show() and viewHandler, so both sides read and write the same
     * names.
     */
    private static final String PROVINCE_NAME = "provinceName";
    private static final String PROVINCE_ID = "provinceId";
    private static final String JSON_CITY = "jsonCity";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Each entry is one parsed JSON object; the click handler reads its key, city and areas
     * fields.
     */
    private List<Map<String, Object>> cityList = new ArrayList<Map<String, Object>>();
    private Address1Adapter adapter = null;
    private String provinceId = "";
    private String province_name = "";
    private CustomProgressDialog progressDialog = null;

    /**
     * Because the subscription is sticky, the close event posted sticky by close() also reaches
     * this subscriber if it registers after the post.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // COMM_ADDRESS_CITY refreshes the adapter from cityList, and COMM_ADDRESS_CITY_CLOSE
        // leaves the screen.
        if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_CITY)) {
            adapter.setDatas(cityList);
        } else if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_CITY_CLOSE)) {
            goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_city);
        ButterKnife.bind(this);
        viewHandler();
    }

    private void viewHandler() {
        // The progress dialog is shown before the intent data is read and is dismissed once the
        // city list has been parsed.
        progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        txtTitle.setText("选择城市");
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        adapter = new Address1Adapter(this);
        listView.setAdapter(adapter);

        provinceId = getIntent().getStringExtra(PROVINCE_ID);
        province_name = getIntent().getStringExtra(PROVINCE_NAME);

        // The list is only parsed, and the dialog only dismissed, when the intent carries the
        // JSON_CITY extra.
        if (getIntent().getStringExtra(JSON_CITY) != null) {
            List<Map> list = JsonHelper.parseArray(getIntent().getStringExtra(JSON_CITY), Map.class);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Map<String, Object> map1 = new HashMap<>();
                    Map<String, Object> city = list.get(i);
                    // Each parsed object is added to cityList unchanged, in JSON order.
                    cityList.add(city);
                }
            }
            progressDialog.dismiss();
            // The adapter is filled through the event handler rather than directly here.
            EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_CITY));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped city's key, name and areas are passed on as strings, with areas
                // serving as the next screen's list source.
                LocationCountyActivity.show(LocationCityActivity.this,
                        provinceId,
                        province_name,
                        cityList.get(position).get("key").toString(),
                        cityList.get(position).get("city").toString(),
                        cityList.get(position).get("areas").toString());
            }
        });
    }

    /**
     * @Description 界面跳转
     */
    public static void show(Context context, String provinceId, String province_name, String jsonCity) {
        Intent intent = new Intent();
        intent.putExtra(PROVINCE_ID, provinceId);
        intent.putExtra(PROVINCE_NAME, province_name);
        intent.putExtra(JSON_CITY, jsonCity);
        intent.setClass(context, LocationCityActivity.class);
        context.startActivity(intent);
    }

    /**
     * @Description 地址界面关闭
     */
    public static void close() {
        // Posted sticky so that a LocationCityActivity subscribed to sticky events receives it and
        // goes back.
        EventBus.getDefault().postSticky(new AddressEvent(AddressEvent.COMM_ADDRESS_CITY_CLOSE));
    }
}
