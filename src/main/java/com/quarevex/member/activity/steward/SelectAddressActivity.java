/*
 * Lists, for one city, the communities matching the typed key word, with the handed-in spot as the
 * first row when there is one. The city comes from that spot, or otherwise from a location fix
 * taken after the permission check. setCity then runs a search, and so does each edit of the key
 * word. searchCallback rebuilds rows and the adapter in the same order, so a tapped position maps
 * straight to its CityModel, which select passes on. A reply of 10004 signs the member out.
 */
package com.quarevex.member.activity.steward;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quarevex.member.R;
import com.quarevex.member.bean.CityModel;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 选择服务地址: the spot handed in ("cityModel", from the map or the address being changed) and the
 * communities of its city matching the key word; the chosen one goes to DetailedAddressActivity with the
 * same "type" (ADD, CHANGE or BILL), which closes this screen through {@link #instance} when done.
 */
@RuntimePermissions
public class SelectAddressActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this instance.
     */
    public static SelectAddressActivity instance;

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.textCurrentCity)
    TextView textCurrentCity;
    @BindView(R.id.keyWord)
    EditText keyWord;
    @BindView(R.id.listview)
    ListView listview;

    private String type;
    /**
     * May be null. When present, it is the first row of every result and the source of the fields
     * that select keeps.
     */
    private CityModel cityModel;
    /**
     * Empty until a city is known, and sent to the search as it is.
     */
    private String city = "";
    /**
     * Parallel to the adapter's strings: index i in both refers to the same community.
     */
    private final List<CityModel> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        ButterKnife.bind(this);
        instance = this;
        txtTitle.setText("选择服务地址");
        type = getIntent().getStringExtra("type");
        cityModel = getIntent().getParcelableExtra("cityModel");
        // Starts empty; searchCallback fills it.
        adapter = new ArrayAdapter<>(this, R.layout.util_spinner_item, new ArrayList<String>());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(rows.get(position));
            }
        });
        keyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change of the key word sends a new search for the current city.
                search();
            }
        });
        // A spot with a city name is searched at once; otherwise the city comes from a location
        // fix.
        if (cityModel != null && !TextUtils.isEmpty(cityModel.getCityName())) {
            setCity(cityModel.getCityName());
        } else {
            SelectAddressActivityPermissionsDispatcher.showLocationWithPermissionCheck(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Releases the client created by showLocation, if there is one.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    private void setCity(String name) {
        city = name;
        textCurrentCity.setText(name);
        search();
    }

    private void search() {
        // The key word is trimmed, so spaces alone search the same as an empty word.
        HashMap<String, Object> model = new HashMap<>();
        model.put("cityName", city);
        model.put("keyWord", keyWord.getText().toString().trim());
        ProviderFactory.getInstance().search_communityInfo(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), "1", "20", model, searchCallback);
    }

    /** A community chosen for an address being changed keeps that address's id, label and door. */
    private void select(CityModel item) {
        // A reference check. Tapping the handed-in row itself sends it unchanged, while any other
        // row takes the six fields from it. With no spot handed in, rows are sent as the server
        // returned them.
        if (cityModel != null && item != cityModel) {
            item.setId(cityModel.getId());
            item.setLabel(cityModel.getLabel());
            item.setBuildingNo(cityModel.getBuildingNo());
            item.setBuildingUnitName(cityModel.getBuildingUnitName());
            item.setBuildingUnit(cityModel.getBuildingUnit());
            item.setDoorplate(cityModel.getDoorplate());
        }
        Intent intent = new Intent(this, DetailedAddressActivity.class);
        intent.putExtra("type", type);
        // The cast selects the Parcelable overload of putExtra. The key must match the one the
        // receiver reads, spelling included.
        intent.putExtra("itmeCityModel", (android.os.Parcelable) item);
        startActivity(intent);
    }

    private StringCallback searchCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Map map = JsonHelper.parseObject(response.body(), Map.class);
            Map error = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
            Map resp = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
            String errorCode = MapUtil.getString(error, "errorCode", "");
            if (errorCode.equals("1")) {
                List<CityModel> list = JsonHelper.parseArray(MapUtil.getString(resp, "communityList", ""), CityModel.class);
                // The handed-in spot is added first again on every reply, so it stays at position
                // 0.
                rows.clear();
                List<String> names = new ArrayList<>();
                if (cityModel != null) {
                    rows.add(cityModel);
                }
                if (list != null) {
                    rows.addAll(list);
                }
                for (CityModel row : rows) {
                    // The row text is the name, two spaces, then the address or nothing; for
                    // example, name A with no address gives "A  ".
                    names.add(row.getCommunityName() + "  " + (TextUtils.isEmpty(row.getAddr()) ? "" : row.getAddr()));
                }
                adapter.clear();
                adapter.addAll(names);
            } else if (errorCode.equals("10004")) {
                // 10004 ends the session through ProjectUtil.outLogin, passing the server's
                // message.
                ProjectUtil.outLogin(SelectAddressActivity.this, MapUtil.getString(error, "errorMessage", ""));
            } else {
                ToastUtils.showShort(MapUtil.getString(error, "errorMessage", ""));
            }
        }
    };

    @OnClick(R.id.btnBack)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SelectAddressActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /** Without a spot from the caller, the located city is searched. */
    @NeedsPermission({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void showLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // On a fix the city is set, which runs a search; on failure only the label
                // changes.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    setCity(aMapLocation.getCity());
                } else {
                    textCurrentCity.setText("定位失败");
                }
            }
        });
        locationClient.startLocation();
        // Searches at once with the current city, which is empty before the fix, so the list fills
        // without waiting for it.
        search();
    }

    @OnShowRationale({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void showRationaleForLocation(final PermissionRequest request) {
        // The dialog cannot be cancelled, so the user must choose; each button either resumes or
        // cancels the pending request.
        new AlertDialog.Builder(this).setPositiveButton(R.string.button_allow, (dialog, which) -> request.proceed())
                .setNegativeButton(R.string.button_deny, (dialog, which) -> request.cancel()).setCancelable(false)
                .setMessage("需要定位权限来查找附近的小区").show();
    }
}
