/*
 * Shows a province list and a hot-city grid loaded by one member-city request, and lets the user
 * pick a province or jump straight to a city's county step. onCreate binds the views, and
 * viewHandler shows a progress dialog and wires the adapters and click listeners, before the
 * request is sent. The callback fills provinceList and hotList and then posts an AddressEvent. The
 * subscriber receives that event on the main thread and hands the lists to the adapters. The
 * hot-city grid and the located-city label both find their city by scanning each province's nested
 * "cities" JSON. close() posts a sticky event that makes this screen go back.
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

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.adapter.AddressAdapter;
import com.quarevex.member.adapter.AddressHotAdapter;
import com.quarevex.member.event.AddressEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.CustomProgressDialog;
import com.taldevo.util.android.view.MyGridView;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationProvinceActivity extends BaseActivity {

    private static final String TAG = "LocationProvinceActivit";

    /**
     * Raw lists of Map rows: province rows carry "key", "state" and a "cities" JSON string, and
     * hot rows carry "name". Both start empty, so a tap before the response arrives scans zero
     * rows and does nothing.
     */
    private List provinceList = new ArrayList();
    private List hotList = new ArrayList();

    @BindView(R.id.txtCity)
    TextView txtCity;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.gridview)
    MyGridView gridview;


    private AddressAdapter adapter = null;
    private AddressHotAdapter hotAdapter = null;

    /**
     * Created and shown in viewHandler before the request is sent, and dismissed on every outcome
     * of the callback, including errors and non-200 codes.
     */
    private CustomProgressDialog dialog = null;
    //省份数据
    private StringCallback membercityCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @Override
        public void onSuccess(Response<String> response) {
            // A non-200 response only dismisses the dialog and shows no message.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo and respInfo are JSON strings nested inside the body, so each one is
                // parsed a second time. A missing key gives "" as the value to parse.
                Map errorInfoMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfoMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfoMap, "errorMessage", "");

                // Only errorCode "1" loads data; any other code shows errorMessage in a toast.
                if (errorCode.equals("1")) {
                    // When update is "T", the server's city list is used and cached together with
                    // its updateTime. Otherwise the province list is reparsed from the cached
                    // "updatee" JSON. hotList is always taken from the response.
                    if (MapUtil.getString(respInfoMap, "update", "").equals("T")) {
                        provinceList = JsonHelper.parseArray(MapUtil.getString(respInfoMap, "cityList", ""), Map.class);
                        hotList = JsonHelper.parseArray(MapUtil.getString(respInfoMap, "hotCity", ""), Map.class);
                        SharedPreferencesUtil.getInstance().setString("updatetime", MapUtil.getString(respInfoMap, "updateTime", ""));
                        SharedPreferencesUtil.getInstance().setString("updatee", respInfoMap.get("cityList").toString());
                        dialog.dismiss();
                        // The lists are not given to the adapters here; the posted event reaches
                        // onEventMainThread, which does that on the main thread.
                        EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_PROVINCE));
                    } else {
                        provinceList = JsonHelper.parseArray(SharedPreferencesUtil.getInstance().getString("updatee"), Map.class);
                        hotList = JsonHelper.parseArray(MapUtil.getString(respInfoMap, "hotCity", ""), Map.class);
                        dialog.dismiss();
                        EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_PROVINCE));
                    }
                } else {
                    dialog.dismiss();
                    ToastUtils.showShort(errorMessage);
                }
            } else {
                dialog.dismiss();
            }
        }
    };

    /**
     * Declared sticky, so besides live posts it also receives the latest sticky event of a
     * matching type when it registers. This is how a close event posted through close() reaches
     * this screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_PROVINCE)) {
            // A null or empty list leaves that adapter's current rows in place.
            if (provinceList != null && provinceList.size() > 0) {
                adapter.setDatas(provinceList);
            }
            if (hotList != null && hotList.size() > 0) {
                hotAdapter.setDatas(hotList);
            }
        } else if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_PROVINCE_CLOSE)) {
            goBack();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_province);
        ButterKnife.bind(this);

        // viewHandler must run before the request, because it creates the dialog and adapters that
        // the callback and the subscriber use.
        viewHandler();
        //省份数据
        ProviderFactory.getInstance().home_personalinfo_membercity(membercityCallback);

    }

    private void viewHandler() {

        dialog = new CustomProgressDialog(this);

        dialog.show();

        txtTitle.setText("选择省份");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        adapter = new AddressAdapter(this);
        listView.setAdapter(adapter);

        hotAdapter = new AddressHotAdapter(LocationProvinceActivity.this);
        gridview.setAdapter(hotAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes provinceList directly, which lines up with the adapter
                // because the adapter was given this same list. The next step receives the
                // province key, the state name and the raw cities JSON string.
                LocationCityActivity.show(LocationProvinceActivity.this, MapUtil.getString((Map) provinceList.get(position), "key"), MapUtil.getString((Map) provinceList.get(position), "state"), MapUtil.getString((Map) provinceList.get(position), "cities"));
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reparses every province's cities JSON on each tap and opens the county step for
                // each city whose "city" equals the tapped hot row's "name". It passes the
                // province key and state plus the city's key, name and areas JSON. When nothing
                // matches, the tap does nothing.
                for (int i = 0; i < provinceList.size(); i++) {
                    List list = JsonHelper.parseArray(MapUtil.getString((Map) provinceList.get(i), "cities", ""), Map.class);
                    if (list != null && list.size() > 0) {
                        List<Map<String, Object>> cityList = list;
                        for (int j = 0; j < cityList.size(); j++) {
                            if (MapUtil.getString((Map) hotList.get(position), "name").equals(MapUtil.getString(cityList.get(j), "city"))) {
                                LocationCountyActivity.show(LocationProvinceActivity.this, MapUtil.getString((Map) provinceList.get(i), "key"),
                                        MapUtil.getString((Map) provinceList.get(i), "state"), MapUtil.getString(cityList.get(j), "key"), MapUtil.getString(cityList.get(j), "city"),
                                        MapUtil.getString(cityList.get(j), "areas"));
                            }
                        }
                    }

                }

            }
        });

        // The "location" preference holds the located city name. When it is empty, the label shows
        // a fixed failure text instead.
        final String locationCity = SharedPreferencesUtil.getInstance().getString("location", "");
        if (!locationCity.equals("")) {
            txtCity.setText(locationCity);
        } else {
            txtCity.setText("定位失败");
        }

        txtCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same scan as the hot-city grid, but it matches on the located city name captured
                // when the view was set up.
                for (int i = 0; i < provinceList.size(); i++) {
                    List list = JsonHelper.parseArray(MapUtil.getString((Map) provinceList.get(i), "cities", ""), Map.class);
                    if (list != null && list.size() > 0) {
                        List<Map<String, Object>> cityList = list;
                        for (int j = 0; j < cityList.size(); j++) {
                            if (locationCity.equals(MapUtil.getString(cityList.get(j), "city"))) {
                                LocationCountyActivity.show(LocationProvinceActivity.this, MapUtil.getString((Map) provinceList.get(i), "key"),
                                        MapUtil.getString((Map) provinceList.get(i), "state"), MapUtil.getString(cityList.get(j), "key"), MapUtil.getString(cityList.get(j), "city"),
                                        MapUtil.getString(cityList.get(j), "areas"));
                            }
                        }
                    }

                }
            }
        });

    }


    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LocationProvinceActivity.class);
        context.startActivity(intent);
    }

    public static void close() {
        // Posted sticky, so the close command is still delivered to a subscriber that registers
        // after the post. LocationSaveActivity calls this after a successful save.
        EventBus.getDefault().postSticky(new AddressEvent(AddressEvent.COMM_ADDRESS_PROVINCE_CLOSE));
    }
}
