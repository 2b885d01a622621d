/*
 * Lets the user add a new community under a province, city and county chosen earlier, then moves
 * on to LocationSaveActivity with the community the server created. show() packs the region ids,
 * names and a building-unit list into Intent extras, and viewHandler() reads them back into fields
 * when the screen is created. Save posts the typed name with the region ids through
 * ProviderFactory, and updateAvatarCallback parses the reply and either opens the next screen or
 * shows the error. Other screens close this one through the static close(), which posts an
 * EventBus event that onEventMainThread turns into goBack().
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarevex.member.R;
import com.quarevex.member.event.AddressEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择地址下面的新增小区数据
 */
public class AlterCmmunityActivity extends BaseActivity {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.edtInputName)
    EditText edtInputName;

    /**
     * Extra keys shared by show() and viewHandler(); the writer and the reader must use the same
     * string, or the field comes back null.
     */
    private static final String PROVINCE_ID = "provinceId", PROVINCE_NAME = "provinceName";
    private static final String CITY_ID = "city_id", CITY_NAME = "city_name";
    private static final String COUNTY_ID = "county_id", COUNTY_NAME = "county_name";
    private static final String BUILDINGUNITLIST = "buildingUnitList_id";

    /**
     * Passed through untouched from show() to LocationSaveActivity.show(); viewHandler() replaces
     * this empty list with the extra, which is null if the caller passed null.
     */
    private ArrayList<String> buildingUnitList = new ArrayList<>();

    /**
     * These start as "", but viewHandler() overwrites the region fields with getStringExtra, which
     * gives null for a missing extra.
     */
    private String city_name = "";
    private String cityId = "";
    private String province_name = "";
    private String provinceId = "";
    private String county_name = "";
    private String countyId = "";
    private String community_name = "";
    private String communityId = "";
    private String buildingUnit = "";
    /**
     * Holds the text read from the input box at the last save press; it is sent as the community
     * name.
     */
    private String account = "";

    /**
     * Handles the add-community reply. The body is JSON whose "errorInfo" and "respInfo" values
     * are themselves JSON strings, so each is parsed a second time into its own map.
     */
    private StringCallback updateAvatarCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            ToastUtil.showToast(AlterCmmunityActivity.this, R.string.gg_fw_network_error);
        }

        @Override
        public void onSuccess(Response<String> response) {
            // Only HTTP 200 is parsed; any other status shows the same generic network error toast
            // as onError.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // errorCode "1" means the community was created, and respInfo then carries an
                // "addrCommunity" object with "id" and "communityName".
                if (success.equals("1")) {
                    Map addrCommunityMap = JsonHelper.parseObject(MapUtil.getString(respMap, "addrCommunity", ""), Map.class);
                    // The new community's id and name come from the server's reply, not from the
                    // typed text, while the region values from the Intent are forwarded unchanged;
                    // this screen is not finished here and stays until close() or back.
                    LocationSaveActivity.show(AlterCmmunityActivity.this, provinceId, province_name, cityId, city_name, countyId, county_name, MapUtil.getString(addrCommunityMap, "id"), MapUtil.getString(addrCommunityMap, "communityName"), buildingUnitList);

                } else if (success.equals("10004")) {
                    ToastUtil.showToast(AlterCmmunityActivity.this, errorMessage);
                    ProjectUtil.outLogin(AlterCmmunityActivity.this, errorMessage);
                } else {
                    ToastUtil.showToast(AlterCmmunityActivity.this, errorMessage);
                }
            } else {
                ToastUtil.showToast(AlterCmmunityActivity.this, R.string.gg_fw_network_error);
            }
        }
    };

    /**
     * Receives every BaseProjectEvent on the main thread, but only the command posted by close()
     * closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_COMMUNITY_CLOSE_1)) {
            goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_cmmunity);
        ButterKnife.bind(this);

        viewHandler();
    }

    private void viewHandler() {
        // Read from the extras that show() writes; opening this activity some other way leaves
        // these null.
        provinceId = getIntent().getStringExtra(PROVINCE_ID);
        province_name = getIntent().getStringExtra(PROVINCE_NAME);
        cityId = getIntent().getStringExtra(CITY_ID);
        city_name = getIntent().getStringExtra(CITY_NAME);
        countyId = getIntent().getStringExtra(COUNTY_ID);
        county_name = getIntent().getStringExtra(COUNTY_NAME);

        buildingUnitList = getIntent().getStringArrayListExtra(BUILDINGUNITLIST);
        txtTitle.setText("新增小区");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account = edtInputName.getText().toString();
                // Empty input sends nothing and shows no message; any other text is sent exactly
                // as typed, spaces included.
                if (!account.equals("") && account != null) {
                    HashMap<String, Object> model = new HashMap<>();
                    // Keys of the add-community request body; the county id goes under
                    // "districtId".
                    model.put("provinceId", provinceId);//省id
                    model.put("cityId", cityId);//市id
                    model.put("districtId", countyId);//县id
                    model.put("communityName", account);//小区名称
                    // Account and token are read from SharedPreferencesUtil at click time, and the
                    // reply is delivered to updateAvatarCallback.
                    ProviderFactory.getInstance().home_personalinfo_addcommunity(SharedPreferencesUtil.getInstance().getAccount()
                            , SharedPreferencesUtil.getInstance().getToken()
                            , model, updateAvatarCallback);
                }
            }
        });
    }

    /**
     * Static, so a screen with no reference to this activity can still close it by posting the
     * event that onEventMainThread handles.
     */
    public static void close() {
        EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_COMMUNITY_CLOSE_1));
    }


    /**
     * Entry point for this screen: every region id and name travels as a string extra and the unit
     * list as a string ArrayList extra.
     */
    public static void show(Context context, String provinceId, String provinceName, String cityId, String cityName, String countyId, String countyName, ArrayList<String> buildingUnitList) {
        Intent intent = new Intent();
        intent.putExtra(PROVINCE_ID, provinceId);
        intent.putExtra(PROVINCE_NAME, provinceName);
        intent.putExtra(CITY_ID, cityId);
        intent.putExtra(CITY_NAME, cityName);
        intent.putExtra(COUNTY_ID, countyId);
        intent.putExtra(COUNTY_NAME, countyName);
        intent.putStringArrayListExtra(BUILDINGUNITLIST, buildingUnitList);
        intent.setClass(context, AlterCmmunityActivity.class);
        context.startActivity(intent);
    }
}
