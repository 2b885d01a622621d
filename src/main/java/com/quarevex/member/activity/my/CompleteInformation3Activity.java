/*
 * Collects and saves a member's home address: city, district, community, building number, unit,
 * secondary building number and unit, and door number. On creation it requests the stored address
 * and option lists, then passes EventBus commands to fill the views and to fetch the districts
 * open in the shown city. Picker activities and option wheels write the same shared fields
 * (districtName, mapUid, addr, coordinates, buildingUnit). Saving checks the inputs in a fixed
 * order and posts them. On success it refreshes the IM profile and room list in parallel and
 * finishes only after both have reported.
 */
package com.quarevex.member.activity.my;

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
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.other.SwitchCityActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.AccountMyReturn;
import com.quarevex.member.bean.CityModel;
import com.quarevex.member.bean.MemberAddrModel;
import com.quarevex.member.event.AddressEvent;
import com.quarevex.member.event.CommunityEvent;
import com.quarevex.member.im.bean.User;
import com.quarevex.member.im.bean.message.MucRoom;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.db.dao.OnCompleteListener;
import com.quarevex.member.im.db.dao.UserDao;
import com.quarevex.member.im.helper.LoginHelper;
import com.quarevex.member.im.sp.UserSp;
import com.quarevex.member.im.ui.base.BaseMainIMActivity;
import com.quarevex.member.im.ui.groupchat.RoomFragment;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.volley.ArrayResult;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.Result;
import com.quarevex.member.im.volley.StringJsonArrayRequest;
import com.quarevex.member.im.volley.StringJsonObjectRequest;
import com.quarevex.member.provider.ProviderFactory;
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
 * 完善地址
 */
@RuntimePermissions
public class CompleteInformation3Activity extends BaseMainIMActivity implements AdapterView.OnItemSelectedListener {
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnNextStep)
    Button btnNextStep;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.textAddress)
    TextView textAddress;
    @BindView(R.id.textAddress1)
    EditText textAddress1;
    @BindView(R.id.textAddress2)
    EditText textAddress2;
    @BindView(R.id.textCommunity)
    EditText textCommunity;
    @BindView(R.id.txtCommunity)
    TextView txtCommunity;
    @BindView(R.id.textChangeCity)
    TextView textChangeCity;
    @BindView(R.id.spniner)
    TextView spniner;
    @BindView(R.id.spninerCounty)
    TextView spninerCounty;
    @BindView(R.id.tv_shi)
    TextView tvShi;
    @BindView(R.id.rl_ChangeCity)
    RelativeLayout rlChangeCity;
    @BindView(R.id.ll_select_county)
    LinearLayout llSelectCounty;
    /**
     * Holds the closing popup built in endDownload; its callback finishes the activity.
     */
    private LoginFailedDialogPopup loginFailedDialogPopup;
    private Handler mHandler;
    private String mLoginUserId;
    private RoomFragment mRoomFragment;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ivGoLocation)
    ImageView ivGoLocation;
    @BindView(R.id.tv_tip_message)
    TextView tvTipMessage;
    @BindView(R.id.iv_pull)
    ImageView ivPull;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private LoginFailedDialogPopup failedDialogPopup = null;
    private CustomProgressDialog progressDialog = null;
    /**
     * Shown while the save runs; dismissed on save errors and in endDownload once download results
     * arrive.
     */
    private CustomDialog dialog = null;

    private static final String TAG = "CompleteInformation3Activity";
    /**
     * The community picker uses 100 for both the request and the result code, and onActivityResult
     * requires both to match.
     */
    private static final int REQUEST_CODE_MAP = 100;
    private static final int RESULT_CODE_MAP = 100;

    /**
     * Screen mode from the intent extra "type", defaulting to 0: 3 completes missing data, 1 takes
     * the community name from the intent address, and any other value runs as an address change.
     */
    private int type;
    /**
     * The city switch uses 101 for both codes, kept apart from the picker's 100.
     */
    private static final int REQUEST_CODE_CITY = 101;
    private static final int RESULT_CODE_CITY = 101;

    private OptionsPickerView pvCustomOptions;
    /**
     * Stored address from the init response; it stays null until that response arrives, and the
     * SELECT handler fills nothing while it is null.
     */
    private MemberAddrModel addrModel = null;

    /**
     * Option lists are replaced wholesale by server responses; the building-unit and district
     * pickers open only when their list is non-empty.
     */
    private List<String> buildingUnitList = new ArrayList<>();
    private List<String> danyuanList = new ArrayList<>();
    private List<String> districtList = new ArrayList<>();

    /**
     * Only "T" lets the community picker open; any other value shows the not-yet-open toast.
     */
    private String citycStatus;//城市状态
    private String city = "";
    private String addr = "";
    private String buildingUnit = "";
    /**
     * Coordinates and addr come from the community picker or the stored address and are sent
     * unchanged when saving.
     */
    private String addrLongitude = "";
    private String addrLatitude = "";
    private String cityName = "";
    private String districtName = "";
    /**
     * Empty for a community the user typed in; set only when a known community is picked.
     */
    private String mapUid = "";
    /**
     * Sent as addrType: "0" in mode 3, "1" otherwise, and "1" again after any successful save.
     */
    private String addrType = "1";
    private String streetName;//街道名称
    private String memberAddrSaveMsg;//信息未保存提示语
    private String memberAddrChangeMsg;//信息保存成功提示
    /**
     * Read from the intent extra memberaddrbean; used in mode 1 and by setData.
     */
    private MemberAddrModel memberAddrBean;//保存修改住址信息
    private String bulidingNo2nd;//楼幢号2
    private String buildingUnit2nd;//单元名称2

    /**
     * Runs on the main thread, and because it is sticky, the last event of this type posted before
     * registration is also delivered. COMM_ADDRESS_CITY applies a picked community,
     * COMM_ADDRESS_INFORMATION_SELECT fills the form from the init response, and
     * COMM_ADDRESS_INFORMATION_COUNTY requests districts for the city shown in textAddress. Other
     * commands are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("LongLogTag")
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_CITY)) {
            Object obj = event.getMessage();
            // The message is cast directly, so a COMM_ADDRESS_CITY event must carry a CityModel or
            // null.
            CityModel point = (CityModel) obj;
            if (point != null) {
                if (!TextUtils.isEmpty(point.getCommunityName())) {
                    textCommunity.setText(point.getCommunityName());
                }
                addrLongitude = point.getAddrLongitude();
                addrLatitude = point.getAddrLatitude();
                streetName = point.getStreetName();
                // The street address and community name are joined with no separator, e.g. addr
                // "No. 5 Road" and community "Garden" give "No. 5 RoadGarden". A null or empty
                // addr leaves addr empty even when a community name exists.
                if (point.getAddr() != null && !point.getAddr().equals("")) {
                    addr = point.getAddr() + point.getCommunityName();
                } else {
                    addr = "";
                }
                // A known community (isAdd false) brings its own district and mapUid, so the
                // county selector hides and the community field locks; taps then reopen the picker
                // instead of editing. A new community clears mapUid and districtName and unlocks
                // the field, so a county must be picked before saving.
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

            // Defaults buildingUnit to the first server option, so a save made without opening the
            // picker still sends a unit.
            if (buildingUnitList != null && buildingUnitList.size() > 0) {
                ArrayAdapter<String> buildingUnitAdapter = new ArrayAdapter<>(this, R.layout.util_spinner_item, buildingUnitList);
                spniner.setText(buildingUnitList.get(0));
                buildingUnit = buildingUnitList.get(0);
            }

            if (danyuanList != null && danyuanList.size() > 0) {
                tvDanyuan.setText(danyuanList.get(0));
                // A single option leaves nothing to choose, so the arrow hides; the ll_danyuan
                // click also opens the picker only for more than one option.
                if (danyuanList.size() == 1) {
                    icDanyuan.setVisibility(View.GONE);
                } else {
                    icDanyuan.setVisibility(View.VISIBLE);
                }
            }

            if (addrModel != null) {

                if (!TextUtils.isEmpty(addrModel.getCityName())) {
                    textAddress.setText(addrModel.getCityName());
                }

                // The district request reads the city from textAddress, so it has to be posted
                // after the city name is written above.
                EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_INFORMATION_COUNTY));
                // Mode 1 takes the community name from the intent's address rather than from the
                // server copy.
                if (type == 1) {
                    textCommunity.setText(memberAddrBean.getCommunityName());
                } else {
                    textCommunity.setText(addrModel.getCommunityName());
                }

                textAddress1.setText(addrModel.getBulidingNo());
                etDanyuan.setText(addrModel.getBulidingNo2nd());
                // A stored secondary unit overrides the first-option default set earlier in this
                // branch.
                if (!TextUtils.isEmpty(addrModel.getBuildingUnit2nd())) {
                    tvDanyuan.setText(addrModel.getBuildingUnit2nd());
                }

                textAddress2.setText(addrModel.getDoorplateNo());

                // With no stored unit the view falls back to the first option, matching the
                // default given to buildingUnit above.
                if (TextUtils.isEmpty(addrModel.getBuildingUnit())) {
                    if (buildingUnitList != null && buildingUnitList.size() > 0) {
                        spniner.setText(buildingUnitList.get(0));
                    }
                } else {
                    spniner.setText(addrModel.getBuildingUnit());
                }

                // String.valueOf gives the text form of the coordinates that the save request
                // sends.
                addrLongitude = String.valueOf(addrModel.getAddrLongitude());
                addrLatitude = String.valueOf(addrModel.getAddrLatitude());
                cityName = addrModel.getCityName();
                addr = addrModel.getAddr();

                // An absent district leaves districtName empty, which makes the save button ask
                // for a county first.
                if (!TextUtils.isEmpty(addrModel.getDistrictName())) {
                    districtName = addrModel.getDistrictName();
                } else {
                    districtName = "";
                }

            }
        } else if (event.getCommand().equals(AddressEvent.COMM_ADDRESS_INFORMATION_COUNTY)) {
            // The district request is keyed only by the trimmed city text currently on screen.
            HashMap<String, Object> modelMap = new HashMap<>();
            modelMap.put("cityName", textAddress.getText().toString().trim());
            ProviderFactory.getInstance().home_memberaddrdistrict(
                    SharedPreferencesUtil.getInstance().getAccount(),//
                    SharedPreferencesUtil.getInstance().getToken(),//
                    modelMap,//
                    new StringCallback() {
                        @Override
                        @SuppressLint("LongLogTag")
                        public void onSuccess(Response<String> response) {
                            Log.i(TAG, "请求获取区县" + response.body().toString());
                            if (response.code() == 200) {
                                // The body nests errorInfo and respInfo as JSON strings, so each
                                // is parsed a second time; missing keys are read with an empty
                                // default.
                                Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);
                                Map<String, Object> errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                Map<String, Object> respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                                String code = MapUtil.getString(errorMap, "errorCode", "");
                                String errorMsg = MapUtil.getString(errorMap, "errorMessage", "");
                                // Code 1 replaces districtList, records citycStatus and stores
                                // districtCodes under openDistrict. Code 10004 shows the message
                                // and logs out. Other codes and non-200 responses change nothing.
                                if (code.equals("1")) {
                                    districtList = JsonHelper.parseArray(MapUtil.getString(respMap, "cityList"), String.class);
                                    citycStatus = MapUtil.getString(respMap, "citycStatus", "");
                                    SharedPreferencesUtil.getInstance().setString("openDistrict", MapUtil.getString(respMap, "districtCodes", ""));
                                } else if (code.equals("10004")) {
                                    ToastUtil.showToast(CompleteInformation3Activity.this, errorMsg);
                                    ProjectUtil.outLogin(CompleteInformation3Activity.this, errorMsg);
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
     * type is read before viewHandler because viewHandler picks the mode from it. Binding must
     * come first as well, since viewHandler configures the bound views. The dispatcher then calls
     * showLocation when permission is held, or showRationaleForLocation when an explanation is
     * due.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_information3);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        viewHandler();
        CompleteInformation3ActivityPermissionsDispatcher.showLocationWithPermissionCheck(this);
    }

    /**
     * The keyboard is hidden for every bound click before the switch. et_danyuan is bound but has
     * no case, so clicking it only hides the keyboard.
     */
    @SuppressLint("LongLogTag")
    @OnClick({R.id.btnBack, R.id.btnNextStep, R.id.rl_ChangeCity, R.id.spninerCounty, R.id.ivGoLocation,
            R.id.spniner, R.id.ll_danyuan, R.id.et_danyuan})
    public void onViewClicked(View view) {
        //手动隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            // Checks run in this order and stop at the first failure with a toast: a county
            // chosen, a community name of at least two characters (one character is refused), a
            // building number accepted by ProjectUtil.isBuildNum, then a door number.
            case R.id.btnNextStep://保存修改信息
                if (!TextUtils.isEmpty(districtName)) {
                    if (!textCommunity.getText().toString().equals("")) {
                        if (textCommunity.getText().toString().length() > 1) {
                            if (!textAddress1.getText().toString().equals("")) {
                                if (!ProjectUtil.isBuildNum(textAddress1.getText().toString())) {
                                    Toast.makeText(getApplicationContext(), "楼栋号只能输入数字、字母或-号", Toast.LENGTH_LONG).show();
                                } else {
                                    if (!textAddress2.getText().toString().equals("")) {
                                        HashMap<String, Object> modelMap = new HashMap<>();
                                        if (TextUtils.isEmpty(mapUid)) {
                                            mapUid = "";
                                        }
                                        // The secondary building number and unit are read from the
                                        // views at save time; a unit label without its building
                                        // number is sent empty.
                                        bulidingNo2nd = etDanyuan.getText().toString().trim();
                                        buildingUnit2nd = tvDanyuan.getText().toString().trim();

                                        if (TextUtils.isEmpty(bulidingNo2nd)) {
                                            buildingUnit2nd = "";
                                        }
                                        if (TextUtils.isEmpty(streetName)) {
                                            streetName = "";
                                        }
                                        modelMap.put("mapUid", mapUid);
                                        modelMap.put("cityName", textAddress.getText().toString().trim());//所在城市
                                        modelMap.put("communityName", textCommunity.getText().toString());//小区名
                                        modelMap.put("addr", addr);//详细地址
                                        modelMap.put("addrLongitude", addrLongitude);//地址获取到的经度
                                        modelMap.put("addrLatitude", addrLatitude);//地址获取到的纬度
                                        modelMap.put("buildingNo", textAddress1.getText().toString());//楼栋号
                                        modelMap.put("buildingUnit", buildingUnit);//单元号
                                        modelMap.put("doorplate", textAddress2.getText().toString());//门牌号
                                        modelMap.put("districtName", districtName);//区县名称
                                        modelMap.put("addrType", addrType);//地址类型，1变更地址
                                        modelMap.put("bulidingNo2nd", bulidingNo2nd);//楼栋号2
                                        modelMap.put("buildingUnit2nd", buildingUnit2nd);//单元名称2
                                        modelMap.put("streetName", streetName);//街道名称
                                        modelMap.put("versionChangeType", "139");
                                        // The dialog stays up through the request and the IM
                                        // downloads that follow a successful save.
                                        dialog.show();
                                        Log.i(TAG, "modelMap:" + modelMap.toString());
                                        // The response is handled by updateDataCallback.
                                        ProviderFactory.getInstance().member_regaddr(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), "AND", modelMap, updateDataCallback);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "请选输入门牌号", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "请输入楼栋号", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "小区名不能少于两个字", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请先选择小区", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请先选择区县", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rl_ChangeCity:
                // Changing city invalidates the district and community, so both are cleared before
                // SwitchCityActivity opens; its result arrives under REQUEST_CODE_CITY.
                llSelectCounty.setVisibility(View.GONE);
                textCommunity.setText("");
                spninerCounty.setText("请选择区县");
                districtName = "";
                Intent intent2 = new Intent(this, SwitchCityActivity.class);
                startActivityForResult(intent2, REQUEST_CODE_CITY);
                break;
            case R.id.spninerCounty:
                // Does nothing until the district request has filled districtList.
                if (districtList.size() != 0) {
                    initCustomOptionPicker(districtList, spninerCounty, 2);
                    pvCustomOptions.show();
                }
                break;

            case R.id.ivGoLocation:
                // Needs a city on screen and citycStatus "T" from the latest district response;
                // otherwise the city is reported as not yet open.
                if (!TextUtils.isEmpty(textAddress.getText().toString().trim())) {
                    if ("T".equals(citycStatus)) {
                        Intent intent = new Intent(this, SelectCommunityActivity.class);
                        intent.putExtra("city", textAddress.getText().toString().trim());
                        startActivityForResult(intent, REQUEST_CODE_MAP);
                    } else {
                        ToastUtil.showToast(this, textAddress.getText().toString() + "暂未开放，敬请期待！");
                    }
                } else {
                    ToastUtils.showShort("请选择城市");
                }
                break;
            case R.id.spniner:
                if (buildingUnitList.size() != 0) {
                    initCustomOptionPicker(buildingUnitList, spniner, 1);
                    pvCustomOptions.show();
                }
                break;
            // Opens only for more than one secondary unit, matching the arrow that hides for a
            // single option.
            case R.id.ll_danyuan:
                if (danyuanList.size() > 1) {
                    initCustomOptionPicker(danyuanList, tvDanyuan, 3);
                    pvCustomOptions.show();
                }

                break;
        }
    }

    //门牌号长度不超过五位，仅允许汉字、字母和数字
    private InputFilter typeFilter1 = new InputFilter() {

        // Tests only the inserted text, not the whole field. The entire insertion must be CJK
        // ideographs, ASCII letters or digits, or it is discarded: pasting "12A" is kept, but
        // "12-" is dropped whole. Null keeps the insertion. A deletion has an empty source, fails
        // the pattern and returns "", which still lets the deletion through.
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Pattern p = Pattern.compile("^[\\u4E00-\\u9FA5A-Za-z0-9]+$");
            Matcher m = p.matcher(source.toString());
            if (!m.matches()) return "";
            return null;
        }
    };

    //仅允许不以0开头的数字
    private InputFilter typeFilter2 = new InputFilter() {

        // Same per-insertion test against a digit pattern whose first digit must be 1 to 9; an
        // inserted "12" is kept and "05" is dropped.
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Pattern p = Pattern.compile("^([1-9][0-9]*){1,3}$");
            Matcher m = p.matcher(source.toString());
            if (!m.matches()) return "";
            return null;
        }
    };

    /**
     * Configures dialogs, filters and watchers and chooses the mode from type. It ends by
     * requesting the stored address; everything the form shows afterwards comes through
     * initAddressCallback.
     */
    private void viewHandler() {
        memberAddrBean = (MemberAddrModel) getIntent().getSerializableExtra("memberaddrbean");
        dialog = new CustomDialog(CompleteInformation3Activity.this, R.style.dialog);
        progressDialog = new CustomProgressDialog(CompleteInformation3Activity.this, "定位中");
        btnInfo.setText("保存");
        btnInfo.setVisibility(View.GONE);
        // Filters run in array order, so an insertion must pass typeFilter1 before the length
        // filter caps the door number at five characters.
        textAddress2.setFilters(new InputFilter[]{typeFilter1, new InputFilter.LengthFilter(5)});
        textCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(textAddress.getText().toString().trim())) {
                    // A tap reopens the picker only while the field is locked to a picked
                    // community; an unlocked field is being typed into.
                    if (!textCommunity.isFocusable()) {
                        if ("T".equals(citycStatus)) {
                            Intent intent = new Intent(CompleteInformation3Activity.this, SelectCommunityActivity.class);
                            intent.putExtra("city", textAddress.getText().toString().trim());
                            startActivityForResult(intent, REQUEST_CODE_MAP);
                        } else {
                            ToastUtil.showToast(CompleteInformation3Activity.this, textAddress.getText().toString() + "暂未开放，敬请期待！");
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // The watcher detaches before setText because setText fires onTextChanged again
                // and would recurse without end. After upper-casing, the cursor moves to the end.
                textAddress1.removeTextChangedListener(this);
                textAddress1.setText(charSequence.toString().toUpperCase());
                if (charSequence.toString().length() > 0) {
                    textAddress1.setSelection(charSequence.toString().length());
                }
                textAddress1.addTextChangedListener(this);
                // input is just the newly inserted run from start to start+count; a count of 0
                // means a deletion, which skips the checks.
                CharSequence input = charSequence.subSequence(start, start + count);
                if (count != 0) {
                    // An emoji in the insertion removes every flagged char from the whole text.
                    // These setText calls run with the watcher attached again, so the new text
                    // passes through this method once more.
                    if (isEmojiCharacter(input)) {
                        ToastUtils.showShort("无法输入表情");
                        textAddress1.setText(removeEmoji(charSequence));
                    } else {
                        // When the whole text fails isBuildNum, everything from the insertion
                        // point on is dropped; e.g. typing "#" after "12" leaves "12".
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
                String s = editable.toString();
                //只输入了0时清空
                if (editable.toString().length() == 1 && s.equals("0")) {
                    editable.clear();
                }
            }
        });
        // Follows the same steps as the textAddress1 watcher, with its own message for rejected
        // characters.
        etDanyuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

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
                String s = editable.toString();
                //只输入了0时清空
                if (editable.toString().length() == 1 && s.equals("0")) {
                    editable.clear();
                }
            }
        });
        textAddress2.addTextChangedListener(new TextWatcher() {
            @SuppressLint("LongLogTag")
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i(TAG, "beforeTextChanged" + charSequence);
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.i(TAG, "onTextChanged" + charSequence);
                // Door numbers get only the emoji check here, since typeFilter1 already limits
                // which characters can be inserted.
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
        // Mode 3 completes missing data with addrType "0". Any other mode, including the 0 that
        // show(Context) leads to, changes the address with addrType "1".
        if (type == 3) {
            addrType = "0";
            txtTitle.setText("完善住址信息");
        } else {
            addrType = "1";
            txtTitle.setText("变更住址");
        }

        rlChangeCity.setVisibility(View.GONE);
        //请求初始化
        ProviderFactory.getInstance().home_memberaddrinit(
                SharedPreferencesUtil.getInstance().getAccount(),//
                SharedPreferencesUtil.getInstance().getToken(),//
                initAddressCallback);

    }

    /**
     * 去除特殊字符或表情
     */
    private String removeEmoji(CharSequence source) {
        // Keeps each char that isEmojiCharacter(char) does not flag, so both halves of a surrogate
        // pair are removed.
        String str = "";
        for (int i = 0; i < source.length(); i++) {
            if (!isEmojiCharacter(source.charAt(i))) {
                str += source.charAt(i);
            }
        }
        return str;
    }

    /**
     * 判断是否有表情
     */
    private boolean isEmojiCharacter(CharSequence source) {
        // Returns on the first flagged char; an empty sequence yields false.
        boolean hasChar = false;
        for (int i = 0; i < source.length(); i++) {
            if (isEmojiCharacter(source.charAt(i))) {
                hasChar = true;
                return hasChar;
            }
        }
        return hasChar;
    }

    /**
     * Flags any char outside the listed ranges: control chars other than NUL, tab, LF and CR; the
     * surrogate range 0xD800 to 0xDFFF; 0x263A; and 0xFFFE to 0xFFFF. Characters above 0xFFFF are
     * stored as surrogate pairs, so each half is flagged. For example 'A' (0x41) passes, while
     * U+1F600, stored as 0xD83D 0xDE00, is flagged twice.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0)
                || (codePoint == 0x9)
                || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && (codePoint != 0x263A))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    /**
     * Fills city and community from the intent's address, shows the change message, then asks for
     * that city's districts. memberAddrBean must be non-null.
     */
    private void setData() {
        textAddress.setText(memberAddrBean.getCityName());
        textCommunity.setText(memberAddrBean.getCommunityName());
        tvTipMessage.setText(memberAddrChangeMsg);
        EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_INFORMATION_COUNTY));

    }

    /**
     * On code 1 it stores the address model, both unit lists and both messages, then posts
     * COMM_ADDRESS_INFORMATION_SELECT so onEventMainThread fills the form from these fields. Code
     * 10004 logs out, other codes show their message, and non-200 responses do nothing.
     */
    private StringCallback initAddressCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "认证地址" + response.body().toString());
            if (response.code() == 200) {
                Logger.getLogger(response.body());
                Map<String, Object> m = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, Object> errorInfo = JsonHelper.parseObject(MapUtil.getString(m, "errorInfo", ""), Map.class);
                Map<String, Object> resultInfo = JsonHelper.parseObject(MapUtil.getString(m, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                if (errorCode.equals("1")) {
                    addrModel = JsonHelper.parseObject(MapUtil.getString(resultInfo, "memberAddr"), MemberAddrModel.class);
                    buildingUnitList = JsonHelper.parseArray(MapUtil.getString(resultInfo, "buildingUnitList"), String.class);
                    danyuanList = JsonHelper.parseArray(MapUtil.getString(resultInfo, "buildingUnit2ndList"), String.class);
                    //成功修改住址后的提示语
                    memberAddrChangeMsg = MapUtil.getString(resultInfo, "memberAddrChangeMsg", "");
                    //修改住址未保存提示语
                    memberAddrSaveMsg = MapUtil.getString(resultInfo, "memberAddrSaveMsg", "");
                    // Mode 3 stores the unsaved-changes message but keeps the tip hidden; other
                    // modes show the change message.
                    if (type == 3) {
                        tvTipMessage.setText(memberAddrSaveMsg);
                        tvTipMessage.setVisibility(View.GONE);
                    } else {
                        tvTipMessage.setText(memberAddrChangeMsg);
                        tvTipMessage.setVisibility(View.VISIBLE);
                    }
                    EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_INFORMATION_SELECT));
                } else if (errorCode.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(CompleteInformation3Activity.this, errorMessage);
                } else {
                    ToastUtil.showToast(CompleteInformation3Activity.this, errorMessage);
                }
            }
        }
    };

    /**
     * Code 1 stores the review status, family id and community flags, tells the community index to
     * reload, and refreshes IM data with the dialog still up. Code 10004 logs out. Other codes
     * close the dialog and show the message in a popup whose callback does nothing.
     */
    private StringCallback updateDataCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            //保存个人信息到本地
            if (response.code() == 200) {
                Log.i(TAG, "地址认证：" + response.body().toString());
                Map<String, Object> m = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, Object> errorInfo = JsonHelper.parseObject(MapUtil.getString(m, "errorInfo", ""), Map.class);
                Map<String, Object> resultInfo = JsonHelper.parseObject(MapUtil.getString(m, "respInfo", ""), Map.class);
                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                // The member object is parsed before the code check but read only in the code 1
                // branch.
                AccountMyReturn mine = JsonHelper.parseObject(MapUtil.getString(resultInfo, "member"), AccountMyReturn.class);
                if (errorCode.equals("1")) {

                    // After a successful save, further saves from this screen are sent as changes.
                    addrType = "1";
                    SharedPreferencesUtil.getInstance().setString("infoReviewStatus", mine.getInfoReviewStatus());//信息审核状态

                    SharedPreferencesUtil.getInstance().setString("memberFamilyId", mine.getMemberFamilyId());


                    SharedPreferencesUtil.getInstance().setString("isCommunity", "1");
                    SharedPreferencesUtil.getInstance().setString("addrReviewStatus", "");
                    EventBus.getDefault().post(new CommunityEvent(CommunityEvent.COMM_LOCAL_LIVEINDEX));

                    // The downloads are asynchronous. The activity finishes from the popup that
                    // endDownload shows once both have a result.
                    refreshIMData();
                } else if (errorCode.equals("10004")) {
                    dialog.dismiss();
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(CompleteInformation3Activity.this, errorMessage);
                } else {
                    dialog.dismiss();
                    failedDialogPopup = new LoginFailedDialogPopup(CompleteInformation3Activity.this, 0, "很抱歉!", errorMessage, new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {

                        }
                    });
                    failedDialogPopup.showPopupWindow();
                }
            }
        }
    };


    /**
     * Each request code needs its matching result code (100 or 101); any other result is ignored.
     */
    @Override
    @SuppressLint("LongLogTag")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MAP && resultCode == RESULT_CODE_MAP) {
            // The picker may return districtName, mapUid and a CityModel point. The point sets the
            // community name, coordinates, street and addr in the same way as COMM_ADDRESS_CITY.
            Bundle datas = data.getExtras();
            if (datas != null) {
                String name = datas.getString("districtName");
                String map_Uid = datas.getString("mapUid");
                CityModel point = (CityModel) datas.getSerializable("point");
                if (point != null) {

                    textCommunity.setText(point.getCommunityName());
                    addrLongitude = point.getAddrLongitude();
                    addrLatitude = point.getAddrLatitude();
                    streetName = point.getStreetName();
                    if (point.getAddr() != null && !point.getAddr().equals("")) {
                        addr = point.getAddr() + point.getCommunityName();
                    } else {
                        addr = "";
                    }
                }
                // A non-empty district marks a known community: the county selector hides and the
                // field locks. Otherwise mapUid is cleared and the field unlocks for typing, while
                // districtName keeps its earlier value.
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

        } else if (requestCode == REQUEST_CODE_CITY && resultCode == RESULT_CODE_CITY) {
            // Shows the chosen city and requests its districts again.
            textAddress.setText(data.getStringExtra("addr"));
            EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_INFORMATION_COUNTY));
        }

    }

    /**
     * Maps the selected position into districtList or buildingUnitList according to the id of the
     * view passed in; any other id is ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (view.getId()) {
            case R.id.spninerCounty:
                districtName = districtList.get(i);
                break;
            case R.id.spniner:
                buildingUnit = buildingUnitList.get(i);
                break;
            default:
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Starts the screen without a type extra, so type is 0 and the screen runs as an address
     * change.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CompleteInformation3Activity.class);
        context.startActivity(intent);
    }

    /**
     * 初始化定位
     *
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this);
        // The option is built before it is applied, and the listener set next receives the
        // location results.
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 开始定位
     *
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     *
     */
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     *
     */
    private void destroyLocation() {
        // Does nothing when no client exists. It nulls both fields, so a second call is a no-op;
        // onDestroy relies on this.
        if (null != locationClient) {
            // 释放定位客户端
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption() {
        // Asks for a single high-accuracy fix with address data, a 30-second network timeout and
        // cached results allowed.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//不优先使用gps
        mOption.setHttpTimeOut(30000);//网络请求超时时间30秒
        mOption.setInterval(2000);//定位间隔2秒
        mOption.setNeedAddress(true);//返回逆地理地址信息
        mOption.setOnceLocation(true);//单次定位
        mOption.setOnceLocationLatest(false);//不等待wifi刷新
        // setLocationProtocol is static, so the HTTP choice applies to every client in the
        // process, not only to this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//网络请求使用HTTP协议
        mOption.setSensorEnable(false);//不使用传感器
        mOption.setWifiScan(true); //开启wifi扫描
        mOption.setLocationCacheEnable(true); //使用缓存定位
        return mOption;
    }

// ------------------------定位权限--------------------------//

    /**
     * 将权限请求结果交给生成的权限管理方法处理。
     *
     * @param requestCode    requestCode，权限请求的识别码
     * @param permissions    用户授权返回的权限数组
     * @param grantResults   得到授权的权限结果
     *
     */
    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passing the result on to the generated dispatcher lets showLocation run after the user
        // grants permission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CompleteInformation3ActivityPermissionsDispatcher.onRequestPermissionsResult(
                this, requestCode, grantResults);
    }

    /**
     * 地理位置权限被允许时调用
     *
     */
    @NeedsPermission({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void showLocation() {
    }

    /**
     * 定位监听
     *
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
        }
    };

    /**
     * 需要向用户说明权限用途时调用
     *
     */
    @OnShowRationale({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void showRationaleForLocation(PermissionRequest request) {
        // Uses the location rationale text for the shared dialog.
        showRationaleDialog(R.string.permission_location_rationale, request);
    }

    /**
     * 地理位置权限检测提醒弹框
     *
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        // Back presses and outside taps cannot close the dialog, so the user must choose: proceed
        // asks for permission again, and cancel ends the request.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.button_allow,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int which) {
                                request.proceed();
                            }
                        })
                .setNegativeButton(R.string.button_deny,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int which) {
                                request.cancel();
                            }
                        })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

///////////////////////////////////////////////////////////////////////////////
// 弹出的控件
//////////////////////////////////////////////////////////////////////////////
    @BindView(R.id.ic_danyuan)
    ImageView icDanyuan;
    @BindView(R.id.tv_danyuan)
    TextView tvDanyuan;
    @BindView(R.id.et_danyuan)
    EditText etDanyuan;

    /**
     * 显示自定义条件
     *
     */
    private void initCustomOptionPicker(final List<String> list,final TextView tv,final int type) {
        // 条件选择器初始化，自定义布局
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            // Each call builds a fresh picker into pvCustomOptions, and only the finish button
            // triggers this selection callback.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = list.get(options1);
                tv.setText(tx);

                // The type parameter hides the field of the same name: 1 writes buildingUnit, 2
                // writes districtName, and any other value (3 is passed for the secondary unit)
                // writes buildingUnit2nd.
                if (type == 1) {
                    buildingUnit = tx;
                } else if (type == 2) {
                    districtName = tx;
                }else {
                    buildingUnit2nd = tx;
                }

            }
        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout must provide tv_finish and iv_cancel. Finish calls
                        // returnData, which reports the current wheel position to onOptionsSelect,
                        // then closes; cancel closes without selecting.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                .setTextColorCenter(0xFFFFAB00)
                .setDividerColor(0xFFFFAB00)
                .build();
        // The list is set after build. The click handlers read the pvCustomOptions field when
        // clicked, so they always act on the most recently built picker.
        pvCustomOptions.setPicker(list);//添加数据源

    }

///////////////////////////////////////////////////////////////////////////////
// 刷新IM的数据
//////////////////////////////////////////////////////////////////////////////
    private int user_info_download_status = 0;
    /**
     * Each download moves from STATUS_NO_RESULT to STATUS_FAILED or STATUS_SUCCESS; endDownload
     * waits until neither status is STATUS_NO_RESULT.
     */
    private int room_download_status = 0;
    private final int STATUS_NO_RESULT = 0;
    private final int STATUS_FAILED = 1;
    private final int STATUS_SUCCESS = 2;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client; destroyLocation ignores a client that was never created.
        destroyLocation();
    }

    @SuppressLint("LongLogTag")
    private void refreshIMData() {
        // The update flag stays cleared until both downloads succeed in endDownload. mLoginUserId
        // and mHandler must be set before startDownload, because downloadRoom passes both to
        // FriendDao.addRooms.
        UserSp.getInstance(this).setUpdate(false);
        mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
        Log.i(TAG, "mLoginUserId:" + mLoginUserId);
        mHandler = new Handler();
        startDownload();
    }

    private void startDownload() {
        // Only downloads that have not yet succeeded are reset and restarted, so a repeated call
        // skips work that already succeeded.
        if ((user_info_download_status != STATUS_SUCCESS)) {
            user_info_download_status = STATUS_NO_RESULT;
            downloadUserInfo();
        }
        if ((room_download_status != STATUS_SUCCESS)) {
            room_download_status = STATUS_NO_RESULT;
            downloadRoom();
        }

    }

    @SuppressLint("LongLogTag")
    private void endDownload() {
        Log.i(TAG, "user_info_download_status：" + user_info_download_status);
        Log.i(TAG, "room_download_status：" + room_download_status);
        // Nothing is shown until both results are in; the first result to arrive only dismisses
        // the progress dialog.
        if ((user_info_download_status != STATUS_NO_RESULT) && (room_download_status != STATUS_NO_RESULT)) {
            //任一下载失败时不重新登录
            if ((user_info_download_status == STATUS_FAILED) || (room_download_status == STATUS_FAILED)) {
                // Both outcomes show the same popup, since the address was already saved, and the
                // popup's callback finishes the activity.
                dialog.dismiss();
                loginFailedDialogPopup = new LoginFailedDialogPopup(this, 1, "温馨提示", "住址变更成功！", new PopupWindowFunction() {
                    @Override
                    public void popupWinFunction(Object objectData) {
                        finish();
                    }
                });
                loginFailedDialogPopup.showPopupWindow();
            } else {
                // Only when both downloads succeed is the user data marked updated and the login
                // broadcast sent.
                UserSp.getInstance(this).setUpdate(true);
                // 发送登录广播
                LoginHelper.broadcastLogin(mContext);
                dialog.dismiss();
                loginFailedDialogPopup = new LoginFailedDialogPopup(this, 1, "温馨提示", "住址变更成功！", new PopupWindowFunction() {
                    @Override
                    public void popupWinFunction(Object objectData) {
                        finish();
                    }
                });
                loginFailedDialogPopup.showPopupWindow();
            }
        } else {

            dialog.dismiss();

        }
    }

    /**
     * Fetches the profile with the stored access token. Success needs both a valid result and a
     * database update returning true, and only then replaces the in-memory login user. Every path
     * sets the status and calls endDownload.
     */
    private void downloadUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        StringJsonObjectRequest<User> request = new StringJsonObjectRequest<>(mConfig.USER_GET_URL,
                new com.android.volley.Response.ErrorListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        Log.i(TAG, "个人资料失败user_info_download_status：" + user_info_download_status);
                        user_info_download_status = STATUS_FAILED;
                        endDownload();
                    }
                }, new StringJsonObjectRequest.Listener<User>() {
            @Override
            public void onResponse(ObjectResult<User> result) {
                boolean bResult = false;
                if (Result.defaultParser(mContext, result, true)) {
                    User user = result.getData();
                    bResult = UserDao.getInstance().updateByUser(user);

                    if (bResult) {
                        MyApplication.getInstance().mLoginUser = user;
                    }
                }
                if (bResult) {
                    user_info_download_status = STATUS_SUCCESS;
                } else {
                    user_info_download_status = STATUS_FAILED;
                }
                endDownload();
            }
        },
                User.class, params);
        addDefaultRequest(request);
    }

    @SuppressLint("LongLogTag")
    private void downloadRoom() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        // Asks for page index 0 with at most 200 rooms in one response.
        params.put("type", "0");
        params.put("pageIndex", "0");
        params.put("pageSize", "200");
        Log.i(TAG, "result:" + mConfig.ROOM_LIST_HIS);
        StringJsonArrayRequest<MucRoom> request = new StringJsonArrayRequest<>(mConfig.ROOM_LIST_HIS,
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        room_download_status = STATUS_FAILED;
                        endDownload();

                    }
                }, new StringJsonArrayRequest.Listener<MucRoom>() {

            @Override
            public void onResponse(ArrayResult<MucRoom> result) {

                boolean bResult = Result.defaultParser(mContext, result, true);
                if (bResult) {
                    // The rooms are saved asynchronously with mHandler, and the status turns to
                    // success only in the completion callback; a failed parse ends the download as
                    // failed at once.
                    FriendDao.getInstance().addRooms(mHandler, mLoginUserId, result.getData(), new OnCompleteListener() {
                        @Override
                        public void onCompleted() {
                            room_download_status = STATUS_SUCCESS;
                            endDownload();
                        }
                    });
                } else {
                    room_download_status = STATUS_FAILED;
                    endDownload();
                }
            }
        },
                MucRoom.class, params);
        addDefaultRequest(request);
    }

}
