/*
 * Final step of address entry. Through intent extras it receives the province, city, county and
 * community ids and names plus a list of building units. The user types a building number and a
 * door number and picks a unit, and the screen submits them. show() packs the extras that
 * viewHandler reads back under the same keys. The save click builds the request model and a
 * display address. On errorCode "1", the callback closes this screen and posts close events to the
 * four earlier steps. It then posts the address as a sticky save event.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarevex.member.R;
import com.quarevex.member.event.AddressEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：保存地址界面
 */
public class LocationSaveActivity extends BaseActivity {

    private static final String TAG = "LocationSaveActivity";

    /**
     * Extra keys shared by show() and viewHandler(); each value must be written and read with the
     * same constant.
     */
    private static final String PROVINCE_ID = "provinceId";
    private static final String PROVINCE_NAME = "province_name";
    private static final String CITY_ID = "city_id";
    private static final String CITY_NAME = "city_name";
    private static final String COUNTY_ID = "county_id";
    private static final String COUNTY_NAME = "county_name";
    private static final String COMMUNITY_ID = "community_id";
    private static final String COMMUNITY_NAME = "community_name";
    private static final String BUILDINGUNITLIST = "buildingUnitList_id";

    /**
     * Replaced by the intent's list in viewHandler. It backs the spinner and is indexed by spinner
     * position.
     */
    private ArrayList<String> buildingUnitList = new ArrayList<>();
    private String city_name = "";
    private String cityId = "";
    private String province_name = "";
    private String provinceId = "";
    private String county_name = "";
    private String countyId = "";
    private String community_name = "";
    private String communityId = "";
    /**
     * Set only by the spinner's selection callback, so it stays "" if no item is ever selected.
     */
    private String buildingUnit = "";
    /**
     * Written by the save click and read by the callback, so it holds the address of the latest
     * submission.
     */
    private String address = "";

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    TextView btnInfo;
    @BindView(R.id.textAddress1)
    EditText textAddress1;
    @BindView(R.id.textAddress2)
    EditText textAddress2;
    @BindView(R.id.spniner)
    Spinner spniner;

    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            // Transport errors and non-200 responses both end in the same network-error toast.
            super.onError(response);
            ToastUtil.showToast(LocationSaveActivity.this, R.string.gg_fw_network_error);
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfoMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respInfoMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

                String errorCode = MapUtil.getString(errorInfoMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfoMap, "errorMessage", "");
                if (errorCode.equals("1")) {
                    // This screen finishes first. Each close() then posts a sticky close event to
                    // an earlier step. Last, the address is posted sticky so that a screen
                    // registering later still receives it.
                    goBack();
                    LocationCommunityActivity.close();
                    LocationCountyActivity.close();
                    LocationCityActivity.close();
                    LocationProvinceActivity.close();
                    EventBus.getDefault().postSticky(new AddressEvent(AddressEvent.COMM_ADDRESS_INFORMATION_SAVE, address));
                } else {
                    ToastUtil.showToast(LocationSaveActivity.this, errorMessage);
                }
            } else {
                ToastUtil.showToast(LocationSaveActivity.this, R.string.gg_fw_network_error);
            }
        }
    };

    //过滤楼号数据
    private InputFilter typeFilter1 = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Checks only the inserted chunk: it must consist entirely of ideographs in the
            // U+4E00–U+9FA5 range, ASCII letters or digits. Returning "" drops the whole chunk and
            // null keeps it. A deletion has an empty source and so fails the match, but the "" it
            // gets back is the same as its replacement, so the deletion still goes ahead.
            Pattern p = Pattern.compile("^[\\u4E00-\\u9FA5A-Za-z0-9]+$");
            Matcher m = p.matcher(source.toString());
            if (!m.matches()) return "";
            return null;
        }
    };
    //过滤门牌号数据
    private InputFilter typeFilter2 = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Keeps a chunk only if the text it would produce is all digits with a nonzero first
            // digit, e.g. "12" but not "05". The {1,3} does not bound length because [0-9]* takes
            // any tail; the LengthFilter does that.
            Pattern p = Pattern.compile("^([1-9][0-9]*){1,3}$");
            // Builds the text the field would hold after the edit from three parts: dest before
            // dstart, the new chunk, and dest after dend. For example, typing "0" after "12" gives
            // "120", which passes, while typing "0" into an empty field gives "0", which is
            // dropped.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            Matcher m = p.matcher(result);
            if (!m.matches()) return "";
            return null;
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_SAVE)) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_save);
        ButterKnife.bind(this);

        viewHandler();
    }

    private void viewHandler() {
        // Reads back the values show() stored under the same keys.
        provinceId = getIntent().getStringExtra(PROVINCE_ID);
        province_name = getIntent().getStringExtra(PROVINCE_NAME);
        cityId = getIntent().getStringExtra(CITY_ID);
        city_name = getIntent().getStringExtra(CITY_NAME);
        communityId = getIntent().getStringExtra(COMMUNITY_ID);
        community_name = getIntent().getStringExtra(COMMUNITY_NAME);
        countyId = getIntent().getStringExtra(COUNTY_ID);
        county_name = getIntent().getStringExtra(COUNTY_NAME);
        buildingUnitList = getIntent().getStringArrayListExtra(BUILDINGUNITLIST);

        btnInfo.setText("保存");
        txtTitle.setText("保存地址");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // The closed spinner uses the app's item layout and the open list uses the platform
        // dropdown layout; both read from buildingUnitList.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(LocationSaveActivity.this, R.layout.util_spinner_item, buildingUnitList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spniner.setAdapter(adapter);
        spniner.setVisibility(View.VISIBLE);

        spniner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                buildingUnit = buildingUnitList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The filters run in array order: the character filter first, then LengthFilter caps each
        // field at 10 characters.
        textAddress1.setFilters(new InputFilter[]{typeFilter1, new InputFilter.LengthFilter(10)});
        textAddress2.setFilters(new InputFilter[]{typeFilter2, new InputFilter.LengthFilter(10)});

        Log.d(TAG, "viewHandler: " + provinceId + "--------" + cityId + "----------" + countyId);

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submits only when both fields are non-empty; otherwise the click does nothing
                // and shows nothing.
                if (!textAddress1.getText().toString().equals("") && !textAddress2.getText().toString().equals("")) {
                    HashMap<String, Object> model = new HashMap<>();
                    model.put("provinceId", provinceId);
                    model.put("cityId", cityId);
                    // The county id is sent under the key "districtId".
                    model.put("districtId", countyId);
                    model.put("communityId", communityId);
                    model.put("buildingNo", textAddress1.getText().toString());
                    model.put("buildingUnit", buildingUnit);
                    model.put("doorplate", textAddress2.getText().toString());

                    // The four names, the building number, the unit and the door number are joined
                    // with no separators and a fixed suffix is added. For example, names P, C, D
                    // and M with building "5", unit "U" and door "12" give "PCDM5U12" followed by
                    // the suffix.
                    address = province_name + city_name + county_name + community_name + textAddress1.getText().toString() + buildingUnit + textAddress2.getText().toString() + "号";

                    // The request is sent with the account and token stored in preferences, and
                    // its result goes to callback.
                    ProviderFactory.getInstance().home_personalinfd_addbuildingdoorplate(SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(), model, callback);
                }


            }
        });
    }

    /**
     * listString becomes the spinner's choices, and the other arguments are the ids and names
     * shown and submitted by the screen.
     */
    public static void show(Context context, String provinceId, String province_name, String city_id, String city_name,
                            String county_id, String county_name, String community_id, String community_name,
                            ArrayList<String> listString) {
        Intent intent = new Intent();
        intent.putExtra(PROVINCE_ID, provinceId);
        intent.putExtra(PROVINCE_NAME, province_name);
        intent.putExtra(CITY_ID, city_id);
        intent.putExtra(CITY_NAME, city_name);
        intent.putExtra(COUNTY_ID, county_id);
        intent.putExtra(COUNTY_NAME, county_name);
        intent.putExtra(COMMUNITY_ID, community_id);
        intent.putExtra(COMMUNITY_NAME, community_name);
        intent.putStringArrayListExtra(BUILDINGUNITLIST, listString);
        intent.setClass(context, LocationSaveActivity.class);
        context.startActivity(intent);
    }
}
