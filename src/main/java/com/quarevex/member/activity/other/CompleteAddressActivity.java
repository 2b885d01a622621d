/*
 * Collects a member's home community address and submits it to the server. On create it reads an
 * optional address bean from the intent, wires input filters and watchers, requests address
 * defaults, and asks for location permission so a one-shot location can fill the city. A city,
 * whether located or picked in SwitchCityActivity, posts COMM_ADDRESS_INFORMATION_COUNTY, which
 * fetches that city's districts and open status. Choosing a community in SelectCommunityActivity
 * fills coordinates, street and district, or makes the field typeable and shows the district
 * picker. Fields such as districtName, mapUid and addr are written by events, results and pickers
 * and read when next step is pressed.
 */
package com.quarevex.member.activity.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.SelectCommunityActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.AccountMyReturn;
import com.quarevex.member.bean.CityModel;
import com.quarevex.member.bean.MemberAddrModel;
import com.quarevex.member.event.AddressEvent;
import com.quarevex.member.event.UserEvent;
import com.quarevex.member.im.ui.base.BaseMainIMActivity;
import com.quarevex.member.im.ui.groupchat.RoomFragment;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectEvent;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.util.EditTextUtils;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.LoginFailedDialogPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.CustomProgressDialog;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 设置小区页面
 */
@RuntimePermissions
public class CompleteAddressActivity extends BaseMainIMActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Sticky subscriber run on the main thread, so it can also receive an event posted before it
     * subscribed. It branches on the event's command string, and commands it does not recognise
     * are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("LongLogTag")
    public void onEventMainThread(BaseProjectEvent event) {
        // Applies a community chosen elsewhere, carried as a CityModel. This mirrors the map
        // branch of onActivityResult but also clears districtName when a new community is added.
        if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_CITY)) {
            Object obj = event.getMessage();
            // The message must be a CityModel or null; any other type throws ClassCastException
            // here.
            CityModel point = (CityModel) obj;
            if (point != null) {
                // An empty community name leaves whatever the field already shows.
                if (!TextUtils.isEmpty(point.getCommunityName())) {
                    textCommunity.setText(point.getCommunityName());
                }
                addrLongitude = point.getAddrLongitude();
                addrLatitude = point.getAddrLatitude();

                streetName = point.getStreetName();
                // A null or empty addr becomes "", so the submitted map never carries a null addr.
                if (point.getAddr() != null && !point.getAddr().equals("")) {
                    addr = point.getAddr();
                } else {
                    addr = "";
                }

                // An existing community (isAdd false) brings its district. The district row is
                // hidden and the text field is made unfocusable, which makes the click listener in
                // viewHandler open the selector on tap. A new community clears district and
                // mapUid, shows the district picker and lets the user type; next step then refuses
                // until a district is picked.
                if (!point.isAdd()) {

                    llSelectCounty.setVisibility(View.GONE);
                    districtName = point.getDistrictName();
                    mapUid = point.getMapUid();
                    textCommunity.setFocusable(false);
                    textCommunity.setFocusableInTouchMode(false);
                    Log.i(TAG, "onActivityResult" + districtName + "---" + mapUid);
                } else {
                    mapUid = "";
                    llSelectCounty.setVisibility(View.VISIBLE);
                    districtName = "";
                    textCommunity.setFocusableInTouchMode(true);
                    textCommunity.setFocusable(true);
                    textCommunity.requestFocus();
                }
            }
        } else if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_INFORMATION_SELECT)) {

            // Posted by initAddressCallback once the building lists arrive. It preselects the
            // first building, so buildingUnit is non-empty whenever the list is.
            if (buildingUnitList != null && buildingUnitList.size() > 0) {
                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(CompleteAddressActivity.this, R.layout.util_spinner_item, buildingUnitList);
                spniner.setText(buildingUnitList.get(0));
                buildingUnit = buildingUnitList.get(0);
            }

            if (danyuanList != null && danyuanList.size() > 0) {
                tvDanyuan.setText(danyuanList.get(0));
                // With a single unit option there is nothing to choose, so the arrow is hidden;
                // the ll_danyuan click also opens no picker unless the list has more than one
                // entry.
                if (danyuanList.size() == 1) {
                    icDanyuan.setVisibility(View.GONE);
                }else {
                    icDanyuan.setVisibility(View.VISIBLE);
                }
            }

        } else if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_INFORMATION_COUNTY)) {
            // Requests the districts of whatever city textAddress shows. It runs after location,
            // after a city pick, after a community from another city, and at create time if the
            // city text is not empty.
            HashMap<String, Object> modelMap = new HashMap<>();
            modelMap.put("cityName", textAddress.getText().toString().trim());
            ProviderFactory.getInstance().home_memberaddrdistrict(SharedPreferencesUtil.getInstance().getAccount(),
                    SharedPreferencesUtil.getInstance().getToken(), modelMap, new StringCallback() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i(TAG, "请求获取区县" + response.body().toString());
                            // Only HTTP 200 is parsed; any other code is dropped without feedback.
                            if (response.code() == 200) {
                                Map map = JsonHelper.parseObject(response.body(), Map.class);
                                // The reply is an envelope whose errorInfo and respInfo entries
                                // are themselves JSON strings, so each is parsed a second time.
                                // errorCode "1" means success.
                                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                                String success = MapUtil.getString(errorMap, "errorCode", ""); //判断正常否返回 1
                                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");//返回提示

                                if (success.equals("1")) {
                                    // districtList is replaced by this city's list, and
                                    // citycStatus "T" later decides whether the community selector
                                    // may open.
                                    districtList = JsonHelper.parseArray(MapUtil.getString(respMap, "cityList"), String.class);
                                    citycStatus = MapUtil.getString(respMap, "citycStatus", "");
                                    // The city's districtCodes string is kept in preferences under
                                    // "openDistrict".
                                    SharedPreferencesUtil.getInstance().setString("openDistrict", MapUtil.getString(respMap, "districtCodes", ""));
                                } else if (success.equals("10004")) {
                                    // errorCode 10004 clears the login via ProjectUtil.outLogin,
                                    // opens the login page and shows the server's message.
                                    ProjectUtil.outLogin(CompleteAddressActivity.this);

                                    LoginActivity.show(CompleteAddressActivity.this);
                                    ToastUtil.showToast(CompleteAddressActivity.this, errorMessage);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });

        }
    }

    /**
     * onActivityResult acts only when both the request code and the result code match, so
     * SelectCommunityActivity must return 100 and SwitchCityActivity 101.
     */
    private static final int REQUEST_CODE_MAP = 100;
    private static final int RESULT_CODE_MAP = 100;
    private static final int REQUEST_CODE_CITY = 101;
    private static final int RESULT_CODE_CITY = 101;

    private static final String TAG = "CompleteInformation3Activity";

    //控件
    @BindView(R.id.ll_select_county)
    LinearLayout llSelectCounty;
    /**
     * Shows the chosen building; tapping it opens a wheel picker over buildingUnitList.
     */
    @BindView(R.id.spniner)
    TextView spniner;
    @BindView(R.id.spninerCounty)
    TextView spninerCounty;
    /**
     * Limited by viewHandler to Chinese characters, letters and digits, at most five characters.
     */
    @BindView(R.id.textAddress2)
    EditText textAddress2;//小区

    @BindView(R.id.textAddress1)
    EditText textAddress1; //楼栋号


    @BindView(R.id.tv_danyuan)
    TextView tvDanyuan; //几单元

    @BindView(R.id.iv_pull)
    ImageView ivPull;

    @BindView(R.id.et_danyuan)
    EditText etDanyuan; //几号

    @BindView(R.id.ic_danyuan)
    ImageView icDanyuan; //右边图片

    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @BindView(R.id.textCommunity)
    EditText textCommunity;


    /**
     * The city name shown here is read back as the city for the district request, the community
     * selector and the submitted cityName.
     */
    @BindView(R.id.textAddress)
    TextView textAddress;
    @BindView(R.id.tv_shi)
    TextView tvShi;

    @BindView(R.id.ivGoLocation)
    ImageView ivGoLocation;

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.btnInfo)
    Button btnInfo;

    @BindView(R.id.btnNextStep)
    Button btnNextStep;
    @BindView(R.id.rl_ChangeCity)
    RelativeLayout rlChangeCity;

    @BindView(R.id.txtCommunity)
    TextView txtCommunity;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.textChangeCity)
    TextView textChangeCity;

    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.tv_tip_message)
    TextView tvTipMessage;

    /**
     * Read from the "type" intent extra; it is 0 when the page is opened through show().
     */
    private int type;

    //地图声明
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Starts the page without extras, so type is 0 and memberAddrBean is null.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CompleteAddressActivity.class);
        context.startActivity(intent);
    }

    private LoginFailedDialogPopup loginFailedDialogPopup;
    private LoginFailedDialogPopup failedDialogPopup = null;
    private String mLoginUserId;
    private CustomProgressDialog progressDialog = null;
    private CustomDialog dialog = null;
    private OptionsPickerView pvCustomOptions;
    /**
     * Unit text, set by the type-3 picker and re-read from tvDanyuan on next step.
     */
    private String buildingUnit2nd;
    /**
     * Number text taken from etDanyuan on next step; when it is empty the unit is cleared as well.
     */
    private String bulidingNo2nd;

    /**
     * 点击事件处理，先隐藏输入法
     *
     * @param view 控件
     */
    @SuppressLint("LongLogTag")
    @OnClick({R.id.btnBack, R.id.btnNextStep, R.id.rl_ChangeCity, R.id.spninerCounty, R.id.ivGoLocation, R.id.spniner,
            R.id.ll_danyuan, R.id.btnInfo})
    public void onViewClicked(View view) {
        //隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard first so a picker or toast is not covered by it.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        switch (view.getId()) {
            case R.id.spniner: //楼栋号
                // Relies on buildingUnitList being non-null; it starts as an empty list and is
                // replaced by the init response.
                if (buildingUnitList.size() != 0) {
                    // The last argument tells the picker which field receives the choice: 1
                    // building, 2 district, 3 (any other value) unit.
                    initCustomOptionPicker(buildingUnitList, spniner, 1);
                    pvCustomOptions.show();
                }

                break;
            case R.id.ll_danyuan: //几单元
                // A picker opens only when there are at least two units; a single unit is already
                // shown by the select event.
                if(danyuanList.size() > 1){
                    initCustomOptionPicker(danyuanList, tvDanyuan, 3);
                    pvCustomOptions.show();
                }
                break;
            case R.id.spninerCounty: //区县
                // The list exists only after the county request for the current city has
                // succeeded.
                if (districtList != null && districtList.size() != 0) {
                    initCustomOptionPicker(districtList, spninerCounty, 2);
                    pvCustomOptions.show();
                }
                break;
            case R.id.btnBack:
                // Goes to the login page without finishing this activity.
                LoginActivity.show(CompleteAddressActivity.this);
                break;
            case R.id.btnNextStep: //下一步

                // Checks run in order: a district, then a non-empty community, then a community
                // name of at least two characters. For example "A" has length 1 and is rejected
                // with the two-character message.
                if (TextUtils.isEmpty(districtName)) {
                    Toast.makeText(getApplicationContext(), "请先选择区县", Toast.LENGTH_LONG).show();
                    return;
                }

                if (textCommunity.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请先选择小区", Toast.LENGTH_LONG).show();
                    return;
                }
                if (textCommunity.getText().toString().length() <= 1) {
                    Toast.makeText(getApplicationContext(), "小区名不能少于两个字", Toast.LENGTH_LONG).show();
                    return;
                }

                HashMap<String, Object> modelMap = new HashMap<>();
                // mapUid and streetName can arrive null from a CityModel or from intent extras, so
                // they are reduced to "" before going into the request map.
                if (TextUtils.isEmpty(mapUid)) {
                    mapUid = "";
                }

                bulidingNo2nd = etDanyuan.getText().toString().trim();

                buildingUnit2nd = tvDanyuan.getText().toString().trim();
                // Without a number the unit is cleared as well, so a unit is never kept on its
                // own.
                if (TextUtils.isEmpty(bulidingNo2nd)) {

                    buildingUnit2nd = "";
                }


                if (TextUtils.isEmpty(streetName)) {
                    streetName = "";
                }

                // Only these eight keys are sent; the request result arrives in
                // updateDataCallback.
                modelMap.put("mapUid", mapUid);

                modelMap.put("cityName", textAddress.getText().toString().trim());
                modelMap.put("communityName", textCommunity.getText().toString());
                modelMap.put("addr", addr);
                modelMap.put("addrLongitude", addrLongitude);
                modelMap.put("addrLatitude", addrLatitude);
                modelMap.put("districtName", districtName);
                modelMap.put("streetName", streetName);

                // The dialog stays up until updateDataCallback dismisses it.
                dialog.show();
                Log.i(TAG, "modelMap:" + modelMap.toString());
                ProviderFactory.getInstance().regMemberCommunity(SharedPreferencesUtil.getInstance().getAccount(),
                        SharedPreferencesUtil.getInstance().getToken(), modelMap, updateDataCallback);


                break;
            case R.id.rl_ChangeCity: // 选择城市
                // Switching city clears the community and district and locks the field; the new
                // city comes back through onActivityResult with REQUEST_CODE_CITY.
                llSelectCounty.setVisibility(View.GONE);
                textCommunity.setText("");
                spninerCounty.setText("请选择区县");
                textCommunity.setFocusable(false);
                textCommunity.setFocusableInTouchMode(false);
                districtName = "";
                Intent intent2 = new Intent(CompleteAddressActivity.this, SwitchCityActivity.class);
                startActivityForResult(intent2, REQUEST_CODE_CITY);
                break;
            case R.id.ivGoLocation:

                // Same gate as the community field's click listener: a city must be present and
                // its citycStatus must be "T". Otherwise the user sees a "not yet open" or "choose
                // a city" message.
                if (!TextUtils.isEmpty(textAddress.getText().toString().trim())) {
                    if ("T".equals(citycStatus)) {
                        Intent intent = new Intent(CompleteAddressActivity.this, SelectCommunityActivity.class);
                        intent.putExtra("city", textAddress.getText().toString().trim());
                        startActivityForResult(intent, REQUEST_CODE_MAP);
                    } else {
                        ToastUtil.showToast(CompleteAddressActivity.this, textAddress.getText().toString() + "暂未开放，敬请期待！");
                    }
                } else {
                    ToastUtils.showShort("请选择城市");
                }

                break;

            default:
                break;
        }
    }

    /**
     * Required by AdapterView.OnItemSelectedListener; a cleared selection changes nothing.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    //下拉选择回调
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Branches on the clicked item's view id and writes the chosen district or building from
        // the list at that position.
        switch (view.getId()) {
            case R.id.spninerCounty:
                districtName = districtList.get(position);
                break;

            case R.id.spniner:
                buildingUnit = buildingUnitList.get(position);
                break;
            default:
                break;

        }
    }

    //判断是否正确输入纯数字+字母（文字）
    private InputFilter typeFilter1 = new InputFilter() {

        // Matches the whole inserted text against Chinese ideographs, ASCII letters and digits. If
        // any character fails, returning "" drops the entire insertion; null keeps it. Pasting
        // "A1-" is therefore rejected whole, while "A1" passes. A deletion has an empty source,
        // which fails the + pattern, but "" is what a deletion inserts anyway.
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Pattern p = Pattern.compile("^[\\u4E00-\\u9FA5A-Za-z0-9]+$");
            Matcher m = p.matcher(source.toString());
            if (!m.matches()) {
                return "";
            }
            return null;
        }

    };
    //判断是否正确数字
    private InputFilter typeFilter2 = new InputFilter() {

        // Accepts digits whose first digit is 1 to 9; length is not bounded because [0-9]* is
        // unbounded. For example "120" passes and "012" is rejected.
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Pattern p = Pattern.compile("^([1-9][0-9]*){1,3}$");
            Matcher m = p.matcher(source.toString());
            if (!m.matches()) {
                return "";
            }
            return null;
        }

    };

    //填写地址
    private StringCallback initAddressCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onSuccess(Response<String> response) {
            // Logs the body before the status code is checked.
            Log.i(TAG, "认证地址" + response.body().toString());
            if (response.code() == 200) {
                Logger.getLogger(response.body());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", ""); //判断正常否返回 1
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");//返回提示

                if (success.equals("1")) {

                    // Stores the member address model and the building and unit lists from
                    // respInfo. It then posts the select event, whose handler fills the first
                    // building and unit into the views.
                    addrModel = JsonHelper.parseObject(MapUtil.getString(respMap, "memberAddr"), MemberAddrModel.class);
                    buildingUnitList = JsonHelper.parseArray(MapUtil.getString(respMap, "buildingUnitList"), String.class);
                    danyuanList = JsonHelper.parseArray(MapUtil.getString(respMap, "buildingUnit2ndList"), String.class);

                    // Both messages default to "". memberAddrChangeMsg is what setData shows as
                    // the tip.
                    memberAddrChangeMsg = MapUtil.getString(respMap, "memberAddrChangeMsg", "");
                    memberAddrSaveMsg = MapUtil.getString(respMap, "memberAddrSaveMsg", "");

                    EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_INFORMATION_SELECT));

                } else if (success.equals("10004")) {
                    // 10004 shows the message and clears the login; other error codes only show
                    // the message.
                    ToastUtil.showToast(CompleteAddressActivity.this, errorMessage);
                    ProjectUtil.outLogin(CompleteAddressActivity.this, errorMessage);
                } else {
                    ToastUtil.showToast(CompleteAddressActivity.this, errorMessage);
                }
            }


        }
    };


    /**
     * Filled from the "memberaddrbean" intent extra in viewHandler and read by setData; it is null
     * when opened through show().
     */
    private MemberAddrModel memberAddrBean;
    private MemberAddrModel addrModel = null;
    /**
     * These lists start empty rather than null, so size checks in onViewClicked work before any
     * server reply.
     */
    private List<String> buildingUnitList = new ArrayList<>();
    private List<String> danyuanList = new ArrayList<>();
    private List<String> districtList = new ArrayList<>();
    private String city = "";
    private String addr = "";
    private String buildingUnit = "";
    private String addrLongitude = "";
    private String addrLatitude = "";
    private String cityName = "";
    private String districtName = "";
    private String mapUid = "";
    /**
     * Starts at "1", becomes "0" in viewHandler, and returns to "1" after a successful submit.
     */
    private String addrType = "1";
    /**
     * Null until a district reply arrives; comparisons put the literal first ("T".equals), so null
     * reads as "not open".
     */
    private String citycStatus;
    private String streetName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before viewHandler touches them. The location client
        // and the progress dialog must exist before the permission dispatcher calls showLocation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_information3_new);
        ButterKnife.bind(this);
        MyApplication.addDestoryActivity(this, "CompleteAddressActivity");
        type = this.getIntent().getIntExtra("type", 0);//类型
        initLocation();
        viewHandler();
        // The district request starts here only if the layout already shows a city; otherwise it
        // waits for location or a city pick.
        if (!TextUtils.isEmpty(textAddress.getText().toString().trim())) {
            EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_INFORMATION_COUNTY));
        }
        //地图sdk运行时加载权限
        CompleteAddressActivityPermissionsDispatcher.showLocationWithPermissionCheck(this);
    }

    private Handler mHandler;
    private RoomFragment mRoomFragment;

    /**
     * 完善信息
     */
    private void viewHandler() {
        // May be null, as when the page is opened through show().
        memberAddrBean = (MemberAddrModel) this.getIntent().getSerializableExtra("memberaddrbean");
        // dialog covers the submit request; progressDialog covers the location lookup started by
        // showLocation.
        dialog = new CustomDialog(this, R.style.dialog);
        progressDialog = new CustomProgressDialog(this, "定位中");

        btnInfo.setText("保存");
        btnInfo.setVisibility(View.GONE);

        tvTipMessage.setText("您填写的家庭地址可获得200.00元物业缴费资金,一个地址只能领取一次。只有正确填写才能最终使用这笔资金。");

        // typeFilter1 runs before the five-character LengthFilter, so a rejected insertion never
        // counts toward the length.
        textAddress2.setFilters(new InputFilter[]{typeFilter1, new InputFilter.LengthFilter(5)});

        // When the field is unfocusable (a listed community was chosen or the city was reset), a
        // tap opens the community selector. When a new community is being typed, the tap just
        // places the cursor.
        textCommunity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(textAddress.getText().toString().trim())) {
                    if (!textCommunity.isFocusable()) {

                        if ("T".equals(citycStatus)) {
                            Intent intent = new Intent(CompleteAddressActivity.this, SelectCommunityActivity.class);
                            intent.putExtra("city", textAddress.getText().toString().trim());
                            startActivityForResult(intent, REQUEST_CODE_MAP);
                        } else {
                            ToastUtil.showToast(CompleteAddressActivity.this, textAddress.getText().toString() + "暂未开放，敬请期待！");
                        }
                    }
                } else {
                    ToastUtils.showShort("请选择城市");
                }


            }
        });

        EditTextUtils.editWatcher(textAddress2, new EditTextUtils.EditTextChanged() {
            @Override
            public void beforeTextChanged() {

            }
        });


        textAddress1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // The watcher is removed around setText because setText fires onTextChanged again
                // and would recurse. Lowercase is forced to upper, so typing "a1" becomes "A1".
                textAddress1.removeTextChangedListener(this);
                textAddress1.setText(charSequence.toString().toUpperCase());
                if (charSequence.toString().length() > 0) {
                    textAddress1.setSelection(charSequence.toString().length());
                }
                textAddress1.addTextChangedListener(this);


                // Only the newly inserted characters are checked for emoji; count 0 means a
                // deletion and skips all checks.
                CharSequence input = charSequence.subSequence(start, start + count);

                if (count != 0) {
                    // An emoji anywhere in the insertion strips every emoji from the whole text,
                    // not only the new ones.
                    if (isEmojiCharacter(input)) {
                        ToastUtils.showShort("无法输入表情");
                        textAddress1.setText(removeEmoji(charSequence));
                    } else {

                        // ProjectUtil.isBuildNum judges the whole trimmed text. On failure the
                        // text is cut to what came before the insertion point. For example, typing
                        // "#" after "12" (start 2) leaves "12".
                        if (!ProjectUtil.isBuildNum(charSequence.toString().trim())) {
                            ToastUtils.showShort("无法输入此特殊字符");
                            textAddress1.setText(charSequence.subSequence(0, start));
                        } else {
                            textAddress1.setSelection(textAddress1.getText().toString().length());
                        }


                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // A lone "0" is cleared, so the field cannot start with zero; "10" is kept because
                // its length is 2.
                if (editable.toString().length() == 1 && text.equals("0")) {
                    editable.clear();
                }
            }
        });


        // Same uppercasing, emoji and isBuildNum handling as the building number field, with its
        // own failure message.
        etDanyuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                etDanyuan.removeTextChangedListener(this);
                etDanyuan.setText(charSequence.toString().toUpperCase());
                if (charSequence.toString().length() > 0) {
                    etDanyuan.setSelection(charSequence.toString().length());
                }
                etDanyuan.addTextChangedListener(this);


                CharSequence input = charSequence.subSequence(start, start + count);

                if (count != 0) {
                    if (isEmojiCharacter(input)) {
                        ToastUtils.showShort("无法输入表情");
                        etDanyuan.setText(removeEmoji(charSequence));
                    } else {

                        if (!ProjectUtil.isBuildNum(charSequence.toString().trim())) {
                            ToastUtils.showShort("请输入数字、字母");
                            etDanyuan.setText(charSequence.subSequence(0, start));
                        } else {
                            etDanyuan.setSelection(etDanyuan.getText().toString().length());
                        }


                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (editable.toString().length() == 1 && text.equals("0")) {
                    editable.clear();
                }
            }
        });


        // This field only strips emoji and moves the cursor to the end; typeFilter1 already
        // restricts its characters, so there is no uppercasing or pattern check here.
        textAddress2.addTextChangedListener(new TextWatcher() {
            @SuppressLint("LongLogTag")
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Log.i(TAG, "beforeTextChanged" + charSequence);
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.i(TAG, "onTextChanged" + charSequence);

                CharSequence input = charSequence.subSequence(start, start + count);

                if (count != 0) {
                    if (isEmojiCharacter(input)) {
                        ToastUtils.showShort("无法输入表情");
                        textAddress2.setText(removeEmoji(charSequence));
                    } else {
                        textAddress2.setSelection(textAddress2.getText().toString().length());
                    }
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Marks the address as not yet saved. The init request that follows returns the building
        // lists and tip messages to initAddressCallback.
        addrType = "0";


        txtTitle.setText("填写小区信息");

        //获取地址初始化信息
        ProviderFactory.getInstance().home_memberaddrinit(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), initAddressCallback);

    }

    /**
     * 去除表情字符
     */
    private String removeEmoji(CharSequence source) {
        // Copies each char that is not flagged, so both halves of a surrogate pair are dropped.
        // For example "A" followed by an emoji stored as two chars gives "A".
        String s = "";
        for (int i = 0; i < source.length(); i++) {
            char codePoint = source.charAt(i);
            //只保留非表情字符
            if (!isEmojiCharacter(codePoint)) {
                s += codePoint;
            }
        }
        return s;
    }

    /**
     * Returns true at the first flagged char; empty input returns false.
     */
    private boolean isEmojiCharacter(CharSequence input) {
        boolean result = false;
        for (int i = 0; i < input.length(); i++) {
            if (isEmojiCharacter(input.charAt(i))) {
                result = true;
                return result;
            }
        }
        return result;
    }


    /**
     * 判断字符是否为表情字符
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // A char is kept only in the listed XML-style ranges, with 0x263A excluded. Since a char
        // is at most 0xFFFF, characters beyond that reach this test as surrogate halves in 0xD800
        // to 0xDFFF, which fall outside every kept range and so count as emoji. Control chars
        // other than tab, LF and CR, and 0xFFFE and 0xFFFF, count as well.
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && (codePoint != 0x263A)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    /**
     * Filled by initAddressCallback from respInfo, with "" as the default.
     */
    private String memberAddrChangeMsg;
    private String memberAddrSaveMsg;

    /**
     * 设置显示
     */
    private void setData() {
        // Needs a non-null memberAddrBean, and needs the init reply if the tip is to be non-empty.
        textAddress.setText(memberAddrBean.getCityName());
        textCommunity.setText(memberAddrBean.getCommunityName());
        //加载提示语
        tvTipMessage.setText(memberAddrChangeMsg);
    }


    /**
     * 响应startActivityForResult
     */
    @Override
    @SuppressLint("LongLogTag")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MAP
                && resultCode == RESULT_CODE_MAP) {
            String name;
            String map_Uid;
            // When the result code matches, data is assumed non-null; a null intent would throw
            // here.
            Bundle datas = data.getExtras();
            if (datas != null) { // 获取返回的位置信息
                name = datas.getString("districtName");
                map_Uid = datas.getString("mapUid");
                CityModel point = (CityModel) datas.getSerializable("point");
                if (point != null) {
                    // A community of another city (the list can switch cities) brings its city and that
                    // city's districts.
                    if (!TextUtils.isEmpty(point.getCityName())
                            && !point.getCityName().equals(textAddress.getText().toString().trim())) {
                        textAddress.setText(point.getCityName());
                        EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_INFORMATION_COUNTY));
                    }
                    // The community name is set even when it is null or empty, unlike the event
                    // handler, which keeps the old text in that case.
                    textCommunity.setText(point.getCommunityName());
                    addrLongitude = point.getAddrLongitude();
                    addrLatitude = point.getAddrLatitude();

                    streetName = point.getStreetName();
                    if (point.getAddr() != null && !point.getAddr().equals("")) {
                        addr = point.getAddr();
                    } else {
                        addr = "";
                    }

                }

                // A returned district locks the field the same way an existing community does in
                // onEventMainThread. Without one, the field becomes typeable and the district
                // picker shows, but districtName keeps its previous value here rather than being
                // cleared.
                if (name != null && !name.equals("")) {
                    llSelectCounty.setVisibility(View.GONE);
                    districtName = name;
                    mapUid = map_Uid;
                    textCommunity.setFocusable(false);
                    textCommunity.setFocusableInTouchMode(false);
                    Log.i(TAG, "onActivityResult" + name + "---" + map_Uid);
                } else {
                    mapUid = "";
                    llSelectCounty.setVisibility(View.VISIBLE);
                    textCommunity.setFocusableInTouchMode(true);
                    textCommunity.setFocusable(true);
                    textCommunity.requestFocus();
                }
            }
        }
        // SwitchCityActivity returns the city name under "addr". An empty name blanks the city and
        // starts no district request.
        if (requestCode == REQUEST_CODE_CITY && resultCode == RESULT_CODE_CITY) {
            Bundle datas = data.getExtras();
            assert datas != null;
            cityName = datas.getString("addr");

            if (!TextUtils.isEmpty(cityName)) {
                textAddress.setText(cityName);
                EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_INFORMATION_COUNTY));
            } else {
                textAddress.setText("");
            }

        }
    }

    /**
     * 认证信息修改结果
     */
    private StringCallback updateDataCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            // Error replies close the loading dialog without any message to the user.
            super.onError(response);
            dialog.dismiss();
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Log.i(TAG, "地址认证：" + response.body().toString());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");

                // member is parsed before errorCode is checked but is used only in the success
                // branch.
                AccountMyReturn accountMyData = JsonHelper
                        .parseObject(MapUtil.getString(respMap, "member"),
                                AccountMyReturn.class);

                if (success.equals("1")) {
                    // Saves infoReviewStatus to preferences and sends analytics event "1_2"
                    // through MobclickAgent.
                    addrType = "1";
                    SharedPreferencesUtil.getInstance().setString("infoReviewStatus", accountMyData.getInfoReviewStatus());
                    MobclickAgent.onEventObject(CompleteAddressActivity.this, "1_2", null);
                    // The first completion is recorded by an empty complete_information. It sets
                    // "Y", posts BASE_MAIN_IM_LOGIN and opens the success page with the community
                    // name. Later saves only clear is_affirm.
                    if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("complete_information", ""))) {
                        SharedPreferencesUtil.getInstance().setString("complete_information", "Y");
                        dialog.dismiss();
                        EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_LOGIN));
                        Intent intent = new Intent(CompleteAddressActivity.this, SelectCommunitySuccessActivity.class);
                        intent.putExtra("community", textCommunity.getText().toString());
                        startActivity(intent);
                    } else {
                        dialog.dismiss();
                        SharedPreferencesUtil.getInstance().setString("is_affirm", "");
                    }

                } else if (success.equals("10004")) {
                    dialog.dismiss();
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(CompleteAddressActivity.this, errorMessage);
                } else {
                    dialog.dismiss();
                    // Other error codes show the server message in a popup whose callback does
                    // nothing.
                    failedDialogPopup = new LoginFailedDialogPopup(CompleteAddressActivity.this, 0, "很抱歉!", errorMessage, new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {
                        }
                    });
                    failedDialogPopup.showPopupWindow();
                }
            }
        }
    };


    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A fix with error code 0 gives the city and posts COMMAND_USER_SELECT_CITY_TO. A
            // failed or null result puts the failure text in place of the city.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) { //可在其中解析amapLocation获取相应内容。
                    progressDialog.dismiss();
                    city = aMapLocation.getCity();
                    EventBus.getDefault().post(new UserEvent(UserEvent.COMMAND_USER_SELECT_CITY_TO));
                } else {
                    progressDialog.dismiss();
                    //定位失败
                    city = "定位失败";
                }
            } else {
                city = "定位失败";
            }

            // The city text is written, and districts requested, in every case, including the
            // failure text.
            textAddress.setText(city);
            EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_INFORMATION_COUNTY));
        }
    };


    // 定位初始化
    private void initLocation() {
        //创建定位客户端
        locationClient = new AMapLocationClient(this);
        //获取默认定位客户端参数
        locationOption = getDefaultOption();
        //设置定位客户端参数
        locationClient.setLocationOption(locationOption);
        //定位监听
        locationClient.setLocationListener(locationListener);
    }

    // 定位开始
    private void startLocation() {
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    // 定位停止
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    // 定位销毁
    private void destroyLocation() {
        // The null guard makes a second call harmless; the fields are nulled so later location
        // calls are not made on a destroyed client.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    // 默认的定位参数
    private AMapLocationClientOption getDefaultOption() {
        // Once-location mode means each startLocation yields a single callback, so the interval
        // only matters in continuous mode.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(true);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // setLocationProtocol is static, so it applies to every AMapLocationClient in the process,
        // not just this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }


    //添加上权限动态申请处理，并且在实现类文件中添加申请处理的代码:
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the PermissionsDispatcher-generated class, which calls showLocation
        // when the permissions are granted.
        CompleteAddressActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * Runs only once a location permission is granted; with both refused, the city stays empty
     * until chosen by hand.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocation() {
        progressDialog.show();
        startLocation();
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationaleForLocation(PermissionRequest request) {
        // Shown when the system says a rationale is due before asking again.
        showRationaleDialog(R.string.permission_location_rationale, request);
    }

    /**
     * 显示权限申请理由
     *
     * @param messageResId 权限申请理由
     * @param request      PermissionRequest
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        // Not cancelable, so the user must press allow, which re-requests, or deny, which abandons
        // the request.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    /**
     * 根据内容生成一个options的滚轮选择器
     * param list 选择的内容
     */
    private void initCustomOptionPicker(List<String> list, TextView textView, int type) {//条件选择器初始化，自定义布局
        /**
         * 注意事项：
         * 自定义布局中，id为 optionspicker 或者 timepicker 的布局以及其子控件必须要有，否则会报空指针.
         */
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            // Only the first wheel is used; options1 indexes the list passed in when the picker
            // was built.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = list.get(options1);
                textView.setText(tx);
                // The type code routes the choice: 1 to buildingUnit, 2 to districtName, and any
                // other value to buildingUnit2nd.
                if (type == 1) {
                    buildingUnit = tx;
                } else if (type == 2) {
                    districtName = tx;
                } else {
                    buildingUnit2nd = tx;
                }

            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout must contain tv_finish and iv_cancel, or findViewById
                        // returns null and setting the listener throws.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the current wheel position to
                                // onOptionsSelect before the picker closes; cancel closes it
                                // without delivering anything.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .isDialog(false)

                .setTextColorCenter(0xffffab00) //设置选中项文字颜色
                .setDividerColor(0xffffab00)

                .build();
        // A fresh single-level picker is built on every tap, replacing pvCustomOptions, so it
        // always reflects the list as it is now.
        pvCustomOptions.setPicker(list);//添加数据


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in initLocation.
        destroyLocation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the login page and returns false without calling super, so the default back
        // handling in onKeyDown is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            //返回登录页面
            LoginActivity.show(CompleteAddressActivity.this);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

}
