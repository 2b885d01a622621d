/*
 * Lets the user pick a community in a city. The city comes from the "city" extra, from location
 * when that extra is empty, or later from SwitchCityActivity. Each city change and each edit of
 * the key word runs search, and its newest successful answer replaces the community list and
 * redraws the rows. Tapping a row hands that community, or a new one built from the key word, to
 * deliver. deliver returns it with result code 100 and closes the screen.
 */
package com.quarevex.member.activity.my;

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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quarevex.member.R;
import com.quarevex.member.activity.other.SwitchCityActivity;
import com.quarevex.member.bean.CityModel;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.MyListview;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 选择小区：按城市和关键字查小区；选中的小区（或按关键字新加的小区）连同 districtName、mapUid 交回调用页。
 * SearchMapActivity is the same search with its own layout and its own way of handing the community on.
 */
@RuntimePermissions
public class SelectCommunityActivity extends BaseActivity {
    /**
     * Result code set on the intent returned with a chosen community.
     */
    private static final int RESULT_CODE_MAP = 100;
    /**
     * Used as the request code for SwitchCityActivity and also as the result code that screen must
     * answer with.
     */
    private static final int REQUEST_CODE_CITY = 101;

    public TextView textCurrentCity;
    public TextView textChangeCity;
    public AutoCompleteTextView keyWord;
    public MyListview listview;
    public Button btnBack;
    public TextView txtTitle;
    RelativeLayout rlChangeCity;

    private String city = "";
    /**
     * Holds the last accepted search answer. Its order is the row order, which select relies on.
     */
    private final List<CityModel> communities = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AMapLocationClient locationClient;
    /**
     * Grows by one per search and never resets; the callback compares against it to drop stale
     * answers.
     */
    private int searches;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent();
        adapter = new ArrayAdapter<>(this, R.layout.util_spinner_item, new ArrayList<String>());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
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
                // Every edit, including clearing the field, sends a new search.
                search();
            }
        });
        // A city from the caller skips location entirely. With none, locate runs the permission
        // check, and the located city then starts the first search.
        city = getIntent().getStringExtra("city");
        if (TextUtils.isEmpty(city)) {
            locate();
        } else {
            setCity(city);
        }
    }

    /**
     * Runs before the adapter and listeners are attached, so an override must still leave listview
     * and keyWord set.
     */
    protected void setContent() {
        setContentView(R.layout.activity_select_community);
        ButterKnife.bind(this);
        txtTitle.setText("选择小区");
    }

    protected void locate() {
        SelectCommunityActivityPermissionsDispatcher.showLocationWithPermissionCheck(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    /**
     * The only place a city change triggers a search, whether the city came from the intent, from
     * location or from the city picker.
     */
    private void setCity(String name) {
        city = name;
        textCurrentCity.setText(name);
        search();
    }

    /**
     * Lists the communities of the city whose name contains the key word. Only the latest search's answer is
     * shown: a key stroke sends a search, and an earlier one's answer may land later.
     */
    private void search() {
        // Typing "a" then "ab" sends searches 1 and 2. If answer 1 arrives after search 2 was
        // sent, asked is 1 and searches is 2, so that answer is dropped.
        final int asked = ++searches;
        HashMap<String, Object> model = new HashMap<>();
        model.put("cityName", city);
        model.put("keyWord", keyWord.getText().toString().trim());
        ProviderFactory.getInstance().search_communityInfo(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), "1", "20", model, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (asked == searches) {
                            searchCallback.onSuccess(response);
                        }
                    }
                });
    }

    /** The rows, then "add" for a key word that is not a listed community. */
    private void showList() {
        List<String> rows = new ArrayList<>();
        boolean listed = false;
        String word = keyWord.getText().toString().trim();
        // Rows follow the communities' order, so row i is community i.
        for (CityModel community : communities) {
            rows.add(community.getCommunityName() + "  " + community.getDistrictName());
            // The add row is offered only when no name matches the trimmed word exactly. For
            // example, with a row for "Park" and the word "Par", an add row for "Par" follows.
            listed |= community.getCommunityName().equals(word);
        }
        if (!TextUtils.isEmpty(word) && !listed) {
            rows.add("添加新小区：" + word);
        }
        adapter.clear();
        adapter.addAll(rows);
    }

    private void select(int position) {
        CityModel point;
        // Any position past the communities is the add row, which showList always puts last.
        if (position < communities.size()) {
            point = communities.get(position);
        } else {
            // A new community carries only its name, the current city and the add flag.
            point = new CityModel();
            point.setCommunityName(keyWord.getText().toString().trim());
            point.setCityName(city);
            point.setAdd(true);
        }
        deliver(point);
    }

    protected void deliver(CityModel point) {
        Intent intent = new Intent();
        // An added community has no district or map id yet, so both extras are empty strings.
        intent.putExtra("districtName", point.isAdd() ? "" : point.getDistrictName());
        intent.putExtra("mapUid", point.isAdd() ? "" : point.getMapUid());
        // The cast needs CityModel to be Serializable at run time; otherwise it throws
        // ClassCastException.
        intent.putExtra("point", (java.io.Serializable) point);
        setResult(RESULT_CODE_MAP, intent);
        finish();
    }

    private StringCallback searchCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            // Other HTTP codes leave the list as it was and show no message.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map error = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map resp = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                // Error code "1" means the list came back; any other code shows the server's
                // message.
                if (MapUtil.getString(error, "errorCode", "").equals("1")) {
                    List<CityModel> list = JsonHelper.parseArray(MapUtil.getString(resp, "communityList", ""), CityModel.class);
                    communities.clear();
                    // A missing list is treated as empty. The rows are still redrawn, so the add
                    // row can appear.
                    if (list != null) {
                        communities.addAll(list);
                    }
                    showList();
                } else {
                    ToastUtils.showShort(MapUtil.getString(error, "errorMessage", ""));
                }
            }
        }
    };

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                goBack();
                break;
            case R.id.rl_ChangeCity:
            case R.id.textChangeCity:
                // Both the city row and its text open the picker, and its answer arrives in
                // onActivityResult.
                startActivityForResult(new Intent(this, SwitchCityActivity.class), REQUEST_CODE_CITY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only an answer to the picker that carries result code 101 and a non-empty
        // "addr"; anything else keeps the current city.
        if (requestCode == REQUEST_CODE_CITY && resultCode == REQUEST_CODE_CITY && data != null
                && !TextUtils.isEmpty(data.getStringExtra("addr"))) {
            setCity(data.getStringExtra("addr"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the generated dispatcher call showLocation once the permission is
        // granted.
        SelectCommunityActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /** Without a city from the caller, the located one is used. */
    @NeedsPermission({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    protected void showLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    // Stopping at the first fix sets the city once, so later fixes do not re-run
                    // the search.
                    locationClient.stopLocation();
                    setCity(aMapLocation.getCity());
                } else {
                    // A failure does not stop the client, and the success branch above is the only
                    // place it is stopped.
                    textCurrentCity.setText("定位失败");
                }
            }
        });
        locationClient.startLocation();
    }

    @OnShowRationale({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    protected void showRationaleForLocation(final PermissionRequest request) {
        // The dialog cannot be dismissed by tapping outside it. The user must either allow, which
        // resumes the request, or deny, which cancels it.
        new AlertDialog.Builder(this).setPositiveButton(R.string.button_allow, (dialog, which) -> request.proceed())
                .setNegativeButton(R.string.button_deny, (dialog, which) -> request.cancel()).setCancelable(false)
                .setMessage(R.string.permission_location_rationale).show();
    }
}
