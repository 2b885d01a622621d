/*
 * Shows and edits the signed-in member's profile. One request in onCreate loads the profile and
 * the option tables; the reply becomes label lists and current ids, then a PERSONALINFO_INDEX
 * event fills the views. Pickers, popups and the career and occupation screens change the id and
 * name fields, with career and occupation choices arriving as events, while avatar choices come
 * back through onActivityResult and are uploaded at once. The finish button validates and submits
 * everything; on success the values go to shared preferences, and an occupation change from the
 * server triggers a reload of the chat user record and group list before the screen closes.
 */
package com.quarevex.member.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;
import com.quarevex.member.R;
import com.quarevex.member.activity.other.ImageChooseActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.event.MyEvent;
import com.quarevex.member.im.bean.User;
import com.quarevex.member.im.bean.message.MucRoom;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.db.dao.OnCompleteListener;
import com.quarevex.member.im.db.dao.UserDao;
import com.quarevex.member.im.helper.LoginHelper;
import com.quarevex.member.im.sp.UserSp;
import com.quarevex.member.im.ui.base.BaseMainIMActivity;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.volley.ArrayResult;
import com.quarevex.member.im.volley.ObjectResult;
import com.quarevex.member.im.volley.Result;
import com.quarevex.member.im.volley.StringJsonArrayRequest;
import com.quarevex.member.im.volley.StringJsonObjectRequest;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.util.MaxTextLengthFilter;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.InputNamePopup;
import com.quarevex.member.widget.popup.InputPopup;
import com.quarevex.member.widget.popup.ListPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.CircleImageView;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.java.type.DatetimeUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息
 */
public class PersonalInformationActivity extends BaseMainIMActivity {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    /**
     * Real name input. The submit check requires it to be non-empty, Chinese per
     * ProjectUtil.isChinese and at least two characters long, and it is sent as realname.
     */
    @BindView(R.id.textMyName)
    EditText textMyName;
    @BindView(R.id.textSetAccount)
    TextView textSetAccount;
    @BindView(R.id.textXinbie)
    TextView textXinbie;
    @BindView(R.id.textBirthday)
    TextView textBirthday;
    @BindView(R.id.textHunfou)
    TextView textHunfou;
    @BindView(R.id.textXueli)
    TextView textXueli;
    @BindView(R.id.textFamily)
    TextView textFamily;
    /**
     * Nickname input. It is only length-filtered and is sent as nickname without further checks.
     */
    @BindView(R.id.textName)
    EditText textName;
    @BindView(R.id.txtHangYe)
    TextView txtHangYe;
    @BindView(R.id.txtZhiYe)
    TextView txtZhiYe;

    private String account = "";//用户账号
    private String avatarPath = "";//用户头像
    private String nickname = "";//用户昵称
    private String realname = "";
    /**
     * Remaining occupation changes. It is computed when the occupation button is pressed and read
     * again later by the confirmation dialog's callback, so it must stay a field rather than a
     * local.
     */
    private int number;
    /**
     * Message text for the occupation confirmation dialog, built from groupNames and the change
     * counts.
     */
    private String s;


    private String familyRole = "";//家庭角色
    private String familyRole_id = "";//家庭角色id
    /**
     * Kept in yyyyMMdd form, the form sent to the server; the label shows the same date as
     * yyyy-MM-dd.
     */
    private String birthday = "";//生日
    private String hangye_name = "";//行业名
    /**
     * Comma-joined career ids such as "3,7", sent as careerIds; filled from memberCareerList on
     * load and from the COMM_SELECT_HANG_YE_ID event afterwards.
     */
    private String hangye_id = "";//行业id
    private String xingbie_name = "";//性别名
    private String xingbie_id = "";//性别id
    private String hunfou_name = "";//婚否名
    private String hunfou_id = "";//婚否id
    private String xueli_name = "";//学历名
    private String xueli_id = "";//学历id
    /**
     * Comma-joined occupation ids sent as occupationIds; filled from occupationList on load and
     * from the COMM_SELECT_ZHI_YE_ID event afterwards.
     */
    private String zhiye_id = "";//职业id
    private String zhiye_name;//职业名
    /**
     * Raw JSON text of sysCareerList from the load reply, passed unparsed to the career screen.
     */
    private String list = "";

    private InputPopup inputPopup = null;
    private InputNamePopup inputNamePopup = null;
    private ListPopup mListPopup;
    private DialogPopup dialogPopup;
    private TimePickerView pvTime = null;
    /**
     * Captured when the activity is created and used as "now", both for the birthday picker's
     * upper bound and for the future-date check.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Parsed parts of the load reply. memberInfoMap supplies birthday, realname and the current
     * sex, marital and education keys; memberMap supplies avatar, login name, nickname, family
     * role and the occupation change count.
     */
    private HashMap<String, Object> memberInfoMap = new HashMap<String, Object>();
    private HashMap<String, Object> memberMap = new HashMap<String, Object>();
    private HashMap<String, Object> memberAddrMap = new HashMap<String, Object>();
    private HashMap<String, Object> dataMap = new HashMap<String, Object>();
    private HashMap<String, Object> imGroupMap = new HashMap<String, Object>();
    private HashMap<String, Object> maritalMap = new HashMap<String, Object>();
    private HashMap<String, Object> sexMap = new HashMap<String, Object>();
    /**
     * These two are static so the static helpers education() and familyRole() can read them; a
     * load in any instance replaces what every instance sees.
     */
    private static HashMap<String, Object> educationMap = new HashMap<String, Object>();
    private static HashMap<String, Object> familyRoleMap = new HashMap<String, Object>();
    /**
     * Display labels for the pickers, appended in the order of their option maps. A chosen label
     * is turned back into its key by scanning the matching map.
     */
    private ArrayList<String> xingBieList = new ArrayList<>();
    private ArrayList<String> hunFouList = new ArrayList<>();
    private ArrayList<String> xueliList = new ArrayList<>();
    private ArrayList<String> familyRoleList = new ArrayList<>();
    /**
     * Lists of maps carrying careerId/careerName and occupationId/occupationName. The event
     * handler joins them into the comma-separated id and name fields.
     */
    private List<Map> memberCareerList = new ArrayList<>();
    private List<Map> occupationList = new ArrayList<>();
    /**
     * Non-empty when the member already belongs to an occupation group; this makes the occupation
     * button show a confirmation dialog first.
     */
    private String groupNames;
    /**
     * Both counts arrive as strings and are parsed with Integer.parseInt when the occupation
     * button is pressed.
     */
    private String occupationChangeCnt;
    private String occupationMaxChangeCnt;

    /**
     * Rebuilt every time a picker opens. The submit listener reads this field, so it always refers
     * to the most recently built picker.
     */
    private OptionsPickerView pvCustomOptions;
    private CustomDialog progressDialog;
    private static final String TAG = "PersonalInformationActi";
    /**
     * Picker kind keys passed to initCustomOptionPicker and bindEvent. TAG_1 updates sex, TAG_2
     * family role, TAG_3 marital status and TAG_4 education.
     */
    private static final String TAG_1 = "0x01";
    private static final String TAG_2 = "0x02";
    private static final String TAG_3 = "0x03";
    private static final String TAG_4 = "0x04";


    /**
     * Request and result codes are compared in pairs in onActivityResult, and a branch runs only
     * when both values match.
     */
    private static final int REQUEST_CODE_ACCOUNT = 100;
    private static final int REQUEST_CODE_NICKNAME = 101;
    private static final int REQUEST_CODE_BUSINESS = 102;
    private static final int REQUEST_CODE_SEX = 103;
    private static final int REQUEST_CODE_MARRIAGE = 104;
    private static final int REQUEST_CODE_EDUCATION = 105;
    private static final int REQUEST_CODE_PHOTO = 106;
    private static final int REQUEST_CODE_OCCUPATION = 107;

    private static final int RESULT_CODE_ACCOUNT = 100;
    private static final int RESULT_CODE_NICKNAME = 101;
    private static final int RESULT_CODE_BUSINESS = 102;
    private static final int RESULT_CODE_SEX = 103;
    private static final int RESULT_CODE_MARRIAGE = 104;
    private static final int RESULT_CODE_EDUCATION = 105;
    private static final int RESULT_CODE_PHOTO = 106;
    private static final int RESULT_CODE_OCCUPATION = 107;

    /**
     * Holds the same value, 106, as REQUEST_CODE_PHOTO. For an image choice, the result code alone
     * (106 or 110) tells a local file from a preset image URL.
     */
    private static final int REQUEST_CODE_SYSTEM = 106;
    private static final int RESULT_CODE_SYSTEM = 110;



    /**
     * Starts this screen from any context with an explicit intent and no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalInformationActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife binding must come before viewHandler, which writes into the bound views. The
        // load request uses the stored account and token, and its reply drives the rest of the
        // setup through personalinfoIndexCallback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        ButterKnife.bind(this);
        viewHandler();
        ProviderFactory.getInstance().home_personalinfo_index(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), personalinfoIndexCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void viewHandler() {
        // Creates the progress dialog shared by every request on this screen, then sets the title
        // bar texts and builds the birthday picker.
        progressDialog = new CustomDialog(this, R.style.dialog);
        txtTitle.setText("个人信息");
        btnInfo.setText("完成");
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 is January. The picker opens at 1990-01-01
        // and cannot go earlier than 1917-01-01.
        selectedDate.set(1990, 0, 1);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1917, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // The upper bound is the day stored in the calendar field, i.e. the day this screen
        // opened, so later dates are not offered.
        endDate.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Stored as yyyyMMdd for the request. For example, 5 March 1992 becomes "19920305"
                // and is displayed as "1992-03-05".
                birthday = DatetimeUtil.datetimeToString(date, "yyyyMMdd");
                Date date1 = calendar.getTime();
                // Compares the picked date with the creation-time calendar value and refuses to
                // show any later date.
                if (date.compareTo(date1) > 0) {
                    ToastUtil.showToast(PersonalInformationActivity.this, "生日不能选择未来时间");
                } else {
                    textBirthday.setText(DatetimeUtil.formatDate(birthday, "yyyyMMdd", "yyyy-MM-dd"));
                }

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setTextColorCenter(0xFFFFAB00)
                .setDividerColor(0xFFFFAB00)
                .setContentSize(21)
                .setBackgroundId(0xFFFFFF)
                .setDecorView(null)
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(0xFFFFAB00)
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .build();
        // Input filters cap the nickname at 9 and the real name at 16, as measured by
        // MaxTextLengthFilter.
        textName.setFilters(new InputFilter[]{new MaxTextLengthFilter(9)});
        textMyName.setFilters(new InputFilter[]{new MaxTextLengthFilter(16)});
    }

    @OnClick({R.id.btnBack, R.id.btnInfo, R.id.ivAvatar, R.id.btnBirthday, R.id.btnXingBie,
            R.id.btnFamily,R.id.btnHangye, R.id.btnZhiYe, R.id.btnHunFou, R.id.btnXueLi})
    public void onViewClicked(View view) {
        // Closes any soft keyboard opened by the two name fields, so it does not cover the picker
        // or popup about to appear.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnInfo:
                // Checks run in a fixed order and stop at the first failure with a toast: real
                // name, then birthday, sex, family role, career, occupation, marital status and
                // education. Nothing is sent until every check passes.
                if (TextUtils.isEmpty(textMyName.getText().toString().trim())) {
                    ToastUtil.showToast(PersonalInformationActivity.this, "请输入姓名");
                    break;
                }
                if (!ProjectUtil.isChinese(textMyName.getText().toString().trim())) {
                    ToastUtil.showToast(PersonalInformationActivity.this, "请输入汉字姓名");
                    break;
                }
                // A trimmed one-character name such as "李" is rejected. Length counts UTF-16
                // units, so any two Chinese characters pass.
                if(textMyName.getText().toString().trim().length()<=1){
                    ToastUtil.showToast(PersonalInformationActivity.this, "姓名不能少于2个字");
                    break;
                }
                if (TextUtils.isEmpty(birthday)) {
                    ToastUtil.showToast(PersonalInformationActivity.this, "请输入出生年月");
                    break;
                }
                // The id fields are set either from the loaded profile or from a picker; an empty
                // id means no choice exists yet.
                if (TextUtils.isEmpty(xingbie_id)) {
                    ToastUtil.showToast(PersonalInformationActivity.this, "请输入性别");
                    break;
                }
                if (TextUtils.isEmpty(familyRole_id)) {
                    ToastUtil.showToast(PersonalInformationActivity.this, "请输入家庭角色");
                    break;
                }
                if (TextUtils.isEmpty(hangye_id)) {
                    ToastUtil.showToast(PersonalInformationActivity.this, "请输入行业");
                    break;
                }
                if (TextUtils.isEmpty(zhiye_id)) {
                    ToastUtil.showToast(PersonalInformationActivity.this, "请输入职业");
                    break;
                }
                if (TextUtils.isEmpty(hunfou_id)) {
                    ToastUtil.showToast(PersonalInformationActivity.this, "请输入婚否");
                    break;
                }
                if (TextUtils.isEmpty(xueli_id)) {
                    ToastUtil.showToast(PersonalInformationActivity.this, "请输入学历");
                    break;
                }
                // Keys are the server's field names. Ids are the map keys chosen in the pickers,
                // careerIds and occupationIds may be comma-joined lists, and avatarPath holds what
                // the last avatar upload returned, or "".
                HashMap<String, Object> model = new HashMap<>();
                model.put("nickname", textName.getText().toString().trim());
                model.put("realname", textMyName.getText().toString().trim());
                model.put("sex", xingbie_id);
                model.put("familyRole", familyRole_id);
                model.put("birthday", birthday);
                model.put("maritalStatus", hunfou_id);
                model.put("careerIds", hangye_id);
                model.put("education", xueli_id);
                model.put("occupationIds", zhiye_id);
                model.put("avatarPath", avatarPath);
                Log.i(TAG, "model：" + model.toString());
                // The dialog stays up until updatememberinfoCallback dismisses it, or, after an
                // occupation change, until endDownload does.
                progressDialog.show();
                ProviderFactory.getInstance().home_personalinfo_updatememberinfo(SharedPreferencesUtil.
                        getInstance().getAccount(), SharedPreferencesUtil.
                        getInstance().getToken(), model, updatememberinfoCallback);
                break;
            case R.id.ivAvatar:
                Intent imageIntent = new Intent(this, ImageChooseActivity.class);
                // The chooser gets type 1; its result returns through onActivityResult under
                // request code 106.
                imageIntent.putExtra("type", 1);
                startActivityForResult(imageIntent, REQUEST_CODE_PHOTO);
                break;
            case R.id.btnBirthday:
                pvTime.show();
                break;
            case R.id.btnXingBie:
                // Each picker opens only after the load reply has filled its label list, so before
                // that the button does nothing.
                if (xingBieList != null && !xingBieList.isEmpty()) {
                    initCustomOptionPicker(xingBieList, textXinbie, TAG_1, "");
                    pvCustomOptions.show();
                }
                break;
            case R.id.btnFamily:
                if (familyRoleList != null && !familyRoleList.isEmpty()) {
                    // This picker alone gets a title line; the other pickers pass an empty title.
                    initCustomOptionPicker(familyRoleList, textFamily, TAG_2, "请选择您与户主的关系");
                    pvCustomOptions.show();
                }
                break;
            case R.id.btnHangye:
                // The career screen receives the raw career list plus the current names and ids.
                // It is started without a result request, so its choice comes back through the
                // COMM_SELECT_HANG_YE events.
                if (list!= null) {
                    Intent businessIntent = new Intent(PersonalInformationActivity.this,BusinessActivity.class);
                    businessIntent.putExtra("list",list);
                    businessIntent.putExtra("selectListName",hangye_name);
                    businessIntent.putExtra("selectListId",hangye_id);
                    startActivity(businessIntent);
                }
                break;
            case R.id.btnZhiYe:
                // Three cases. With no occupation shown, the chooser opens with no preselection.
                // With an occupation but no group, it opens with the current names and ids. With a
                // group, a confirmation dialog comes first.
                if(TextUtils.isEmpty(txtZhiYe.getText())){
                    startActivity(new Intent(this, ChooseaOccupationActivity.class));
                }else{
                    if(TextUtils.isEmpty(groupNames)){
                        Intent occupationIntent = new Intent(PersonalInformationActivity.this,ChooseaOccupationActivity.class);
                        occupationIntent.putExtra("selectListName",zhiye_name);
                        occupationIntent.putExtra("selectListId",zhiye_id);
                        startActivity(occupationIntent);
                    }else{
                        // Example: a max of "3" and a count of "1" give 2, and the dialog offers
                        // the change. A max of "3" and a count of "3" give 0, the message says the
                        // limit is reached, and confirming does nothing.
                        number = Integer.parseInt(occupationMaxChangeCnt) - Integer.parseInt(occupationChangeCnt);
                        if (number > 0){
                            s = "您已经在" + groupNames + "职业圈子，变更职业后将退出原圈子。您只剩”" + number + "“次变更圈子的机会，是否确定变更";
                        }else {
                            s = "您已经在" + groupNames + "职业圈子," + "变更次数超过" + occupationMaxChangeCnt + "次，无法再变更职业";
                        }
                        dialogPopup = new DialogPopup(this, s, new PopupWindowFunction() {
                            @Override
                            public void popupWinFunction(Object object) {
                                // Confirmation opens the chooser only while changes remain;
                                // otherwise the dialog is purely informative.
                                if (number > 0){
                                    Intent intent = new Intent(PersonalInformationActivity.this,ChooseaOccupationActivity.class);
                                    intent.putExtra("selectListName",zhiye_name);
                                    intent.putExtra("selectListId",zhiye_id);
                                    startActivity(intent);
                                }
                            }
                        });
                        dialogPopup.showPopupWindow();
                    }
                }

                break;
            case R.id.btnHunFou:
                if (hunFouList != null && !hunFouList.isEmpty()) {
                    initCustomOptionPicker(hunFouList, textHunfou, TAG_3, "");
                    pvCustomOptions.show();
                }
                break;
            case R.id.btnXueLi:
                if (xueliList != null && !xueliList.isEmpty()) {
                    Log.i(TAG, "xueliList:" + xueliList.toString());
                    initCustomOptionPicker(xueliList, textXueli, TAG_4, "");
                    pvCustomOptions.show();
                }
                break;
        }
    }


    /**
     * Handles the reply to the profile submit. On success it stores the new values locally and
     * either closes the screen or hands off to refreshIMData when the server reports an occupation
     * change.
     */
    private StringCallback updatememberinfoCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
        }

        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "更新个人信息：" + response.body());
            // Only HTTP 200 is parsed. The body holds errorInfo and respInfo as JSON text, and
            // each is parsed a second time into its own map.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // errorCode "1" means success; respInfo.data carries the server's copy of the
                // saved fields.
                if (success.equals("1")) {
                    MobclickAgent.onEventObject(PersonalInformationActivity.this, "3_3", null);
                    dataMap = (HashMap<String, Object>) JsonHelper.parseObject(MapUtil.getString(respMap,
                            "data", ""), Map.class);
                    String occupationChange = MapUtil.getString(dataMap, "occupationChange", "");
                    // After an occupation change the dialog stays up, and refreshIMData closes the
                    // screen once the chat data reload ends. Otherwise the dialog is dismissed
                    // here and the screen finishes below.
                    if ("1".equals(occupationChange)) {
                        refreshIMData();
                    } else {
                        progressDialog.dismiss();
                    }
                    // This runs before the new real name is saved below, so an empty stored name
                    // marks a first completion and selects the first toast; swapping the order
                    // would always show the second one.
                    if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("realname", ""))) {
                        ToastUtil.showToast(PersonalInformationActivity.this, "完善信息成功");
                    } else {
                        ToastUtil.showToast(PersonalInformationActivity.this, "修改信息成功");
                    }
                    // Nickname and real name come from the input fields; sex and avatar come from
                    // the server's returned data.
                    SharedPreferencesUtil.getInstance().setString("nickname", textName.getText().toString());
                    SharedPreferencesUtil.getInstance().setString("realname", textMyName.getText().toString());
                    SharedPreferencesUtil.getInstance().setString("sex", MapUtil.getString(dataMap, "sex", ""));
                    SharedPreferencesUtil.getInstance().setString("avatar", MapUtil.getString(dataMap, "avatarPath", ""));
                    if (!"1".equals(occupationChange)) {
                        finish();
                    }
                }else if (success.equals("10004")) {
                    progressDialog.dismiss();
                    ToastUtil.showToast(PersonalInformationActivity.this, errorMessage);
                    LoginActivity.show(PersonalInformationActivity.this);
                } else {
                    progressDialog.dismiss();
                    ToastUtil.showToast(PersonalInformationActivity.this,errorMessage);
                }
            }else {
                // Any non-200 status shows the generic network error string.
                progressDialog.dismiss();
                ToastUtil.showToast(PersonalInformationActivity.this, R.string.gg_fw_network_error);
            }
        }
    };

    /**
     * Handles the single load request sent from onCreate. It builds the picker lists, finds the
     * member's current choice in each option map, stores the raw career and occupation data, and
     * finally posts an event so the views are filled on the main thread.
     */
    private StringCallback personalinfoIndexCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
        }

        @Override
        public void onSuccess(Response<String> response) {
            // Dismissed first so every branch below, including the error ones, leaves no dialog
            // showing.
            progressDialog.dismiss();
            Log.i(TAG, "个人信息:" + response.body().toString());
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                switch (success) {
                    case "1":
                        // Each part of respInfo is JSON text and is parsed separately; a missing
                        // part parses from the default "".
                        memberInfoMap = (HashMap<String, Object>) JsonHelper.parseObject(MapUtil.getString(respMap,
                                "memberInfo", ""), Map.class);
                        memberMap = (HashMap<String, Object>) JsonHelper.parseObject(MapUtil.getString(respMap,
                                "member", ""), Map.class);
                        memberAddrMap = (HashMap<String, Object>) JsonHelper.parseObject(MapUtil.getString(respMap,
                                "memberAddr", ""), Map.class);
                        educationMap = (HashMap<String, Object>) JsonHelper.parseObject(MapUtil.getString(respMap,
                                "educationMap", ""), Map.class);
                        imGroupMap = (HashMap<String, Object>)JsonHelper.parseObject(MapUtil.
                                getString(respMap, "imGroupModel", ""), Map.class);
                        // These three values drive the occupation button's confirmation dialog.
                        groupNames = MapUtil.getString(imGroupMap, "groupNames","");
                        occupationChangeCnt = MapUtil.getString(memberMap, "occupationChangeCnt","");
                        occupationMaxChangeCnt = MapUtil.getString(respMap, "occupationMaxChangeCnt", "");
                        // education() returns educationMap sorted by key in descending string
                        // order, so the labels appear in that order. The same loop picks the entry
                        // whose key equals the member's stored education as the current id and
                        // name.
                        Map<String, Object> mapEducation = education(educationMap);
                        if (mapEducation != null) {
                            for (Map.Entry<String, Object> entry : mapEducation.entrySet()) {
                                xueliList.add(String.valueOf(entry.getValue()));
                                if (MapUtil.getString(memberInfoMap, "education", "").equals(entry.getKey())) {
                                    xueli_id = entry.getKey();
                                    xueli_name = String.valueOf(entry.getValue());
                                }
                            }
                        }
                        // Marital and sex options are iterated straight from their HashMaps, so
                        // their label order is whatever the map yields.
                        maritalMap = (HashMap<String, Object>) JsonHelper.parseObject(MapUtil.getString(respMap,
                                "maritalMap", ""), Map.class);
                        if (maritalMap != null) {
                            for (Map.Entry<String, Object> entry : maritalMap.entrySet()) {
                                hunFouList.add(String.valueOf(entry.getValue()));
                                if (MapUtil.getString(memberInfoMap, "maritalStatus", "").equals(entry.getKey())) {
                                    hunfou_id = entry.getKey();
                                    hunfou_name = String.valueOf(entry.getValue());
                                }
                            }
                        }
                        sexMap = (HashMap<String, Object>) JsonHelper.parseObject(MapUtil.getString(respMap,
                                "sexMap", ""), Map.class);
                        if (sexMap != null) {
                            for (Map.Entry<String, Object> entry : sexMap.entrySet()) {
                                xingBieList.add(String.valueOf(entry.getValue()));
                                if (MapUtil.getString(memberInfoMap, "sex", "").equals(entry.getKey())) {
                                    xingbie_id = entry.getKey();
                                    xingbie_name = String.valueOf(entry.getValue());
                                }
                            }
                        }
                        // Family roles get the same descending key sort as education. The current
                        // role is matched against memberMap, not memberInfoMap.
                        familyRoleMap = (HashMap<String, Object>) JsonHelper.parseObject(MapUtil.getString(respMap,
                                "familyRoleMap", ""), Map.class);
                        Map<String, Object> mapfamilyRole = familyRole(familyRoleMap);
                        if (mapfamilyRole != null) {
                            for (Map.Entry<String, Object> entry : mapfamilyRole.entrySet()) {
                                familyRoleList.add(String.valueOf(entry.getValue()));
                                if (MapUtil.getString(memberMap, "familyRole", "").equals(entry.getKey())) {
                                    familyRole_id = entry.getKey();
                                    familyRole = String.valueOf(entry.getValue());
                                }
                            }
                        }
                        // Kept as raw text because it is only passed on to the career screen.
                        list = MapUtil.getString(respMap,"sysCareerList","");
                        memberCareerList = JsonHelper.parseArray(MapUtil.getString(respMap,
                                "memberCareerList", ""),Map.class);
                        occupationList = JsonHelper.parseArray(MapUtil.getString(respMap,
                                "occupationList", ""),Map.class);
                        // Posted last, after every list and id above is set, because the event
                        // handler reads them to fill the views.
                        EventBus.getDefault().post(new MyEvent(MyEvent.PERSONALINFO_INDEX));
                        break;
                    // For "10004" no message is shown; any other code shows the server's message.
                    case "10004":
                        break;
                    default:
                        ToastUtil.showToast(PersonalInformationActivity.this,errorMessage);
                        break;
                }
            }else {
                ToastUtil.showToast(PersonalInformationActivity.this, R.string.gg_fw_network_error);
            }
        }
    };


    /**
     * Handles the reply to either avatar upload, local file or preset image. It stores the
     * returned avatar path, which the next profile submit sends.
     */
    private StringCallback updateAvatarCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            progressDialog.dismiss();
        }

        @Override
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // The path is read before the errorCode check, so it takes whatever respInfo
                // holds, falling back to "" when absent.
                avatarPath = MapUtil.getString(respMap, "avatarPath", "");
                if (!success.equals("1")) {
                    Toast.makeText(getApplicationContext(), "头像选择失败，请重新选择！", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Builds a fresh options picker over list each time a picker button is pressed. The chosen
     * label goes into textView, and the switch on type updates the matching id and name fields.
     */
    private void initCustomOptionPicker(final List<String> list, final TextView textView, final String type, final String title) {

        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the wheel index into list, so tx is exactly the label the member
                // stopped on.
                String tx = list.get(options1);
                textView.setText(tx);
                switch (type) {
                    case TAG_1:
                        // Reverse lookup from label to key. Example: with a map of
                        // {"1":"A","2":"B"}, choosing "B" sets the id to "2". If two keys share a
                        // label, the last match in iteration order wins.
                        if (tx != null && !tx.equals("")) {
                            for (Map.Entry<String, Object> entry : sexMap.entrySet()) {
                                if (tx.equals(entry.getValue())) {
                                    xingbie_id = entry.getKey();

                                }
                            }
                            xingbie_name = tx;
                        }
                        break;
                    case TAG_2:
                        if (tx != null && !tx.equals("")) {
                            for (Map.Entry<String, Object> entry : familyRoleMap.entrySet()) {
                                if (tx.equals(entry.getValue())) {
                                    familyRole_id = entry.getKey();

                                }
                            }
                            familyRole = tx;
                        }
                        break;
                    case TAG_3:
                        if (tx != null && !tx.equals("")) {
                            for (Map.Entry<String, Object> entry : maritalMap.entrySet()) {
                                if (tx.equals(entry.getValue())) {
                                    hunfou_id = entry.getKey();

                                }
                            }
                            hunfou_name = tx;
                        }
                        break;
                    case TAG_4:
                        if (tx != null && !tx.equals("")) {
                            for (Map.Entry<String, Object> entry : educationMap.entrySet()) {
                                if (tx.equals(entry.getValue())) {
                                    xueli_id = entry.getKey();

                                }
                            }
                            xueli_name = tx;
                        }
                        break;
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // Views come from the custom picker layout. The title is set from the argument, so
                // an empty title leaves that line blank.
                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                TextView tvtitle = (TextView) v.findViewById(R.id.tv_title);
                tvtitle.setText(title);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires onOptionsSelect with the current wheel position;
                        // dismissing afterwards closes the picker.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the picker, leaving the ids and labels unchanged.
                        pvCustomOptions.dismiss();
                    }
                });
            }
        }).isDialog(false).setTextColorCenter(0xFFFFAB00)
                .setDividerColor(0xFFFFAB00)
                .build();
        // Loads the labels into the single wheel; index positions match list, which is what
        // onOptionsSelect relies on.
        pvCustomOptions.setPicker(list);
    }

    /**
     * List-popup variant of the same selection: one row per label, then the same label-to-key
     * lookup as the options picker, updating the label view directly.
     */
    public void bindEvent(final List<String> list, final String type) {
        ListPopup.Builder builder = new ListPopup.Builder(this);
        for (int i = 0; i < list.size(); i++) {
            builder.addItem(list.get(i));
        }
        mListPopup = builder.build();
        mListPopup.showPopupWindow();
        mListPopup.setOnListPopupItemClickListener(new ListPopup.OnListPopupItemClickListener() {
            @Override
            public void onItemClick(int what, String itme) {
                switch (type) {
                    case TAG_1:
                        // An empty or null item changes nothing and leaves the popup open; a real
                        // item updates the id, name and label and then closes it.
                        if (itme != null && !itme.equals("")) {
                            for (Map.Entry<String, Object> entry : sexMap.entrySet()) {
                                if (itme.equals(entry.getValue())) {
                                    xingbie_id = entry.getKey();

                                }
                            }
                            xingbie_name = itme;
                            textXinbie.setText(xingbie_name);
                            mListPopup.dismiss();
                        }
                        break;
                    case TAG_2:
                        if (itme != null && !itme.equals("")) {
                            for (Map.Entry<String, Object> entry : familyRoleMap.entrySet()) {
                                if (itme.equals(entry.getValue())) {
                                    familyRole_id = entry.getKey();

                                }
                            }
                            familyRole = itme;
                            textFamily.setText(familyRole);
                            mListPopup.dismiss();
                        }
                        break;
                    case TAG_3:
                        if (itme != null && !itme.equals("")) {
                            for (Map.Entry<String, Object> entry : maritalMap.entrySet()) {
                                if (itme.equals(entry.getValue())) {
                                    hunfou_id = entry.getKey();

                                }
                            }
                            hunfou_name = itme;
                            textHunfou.setText(hunfou_name);
                            mListPopup.dismiss();
                        }
                        break;
                    case TAG_4:
                        if (itme != null && !itme.equals("")) {
                            for (Map.Entry<String, Object> entry : educationMap.entrySet()) {
                                if (itme.equals(entry.getValue())) {
                                    xueli_id = entry.getKey();

                                }
                            }
                            xueli_name = itme;
                            textXueli.setText(xueli_name);
                            mListPopup.dismiss();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == REQUEST_CODE_ACCOUNT) && (resultCode == RESULT_CODE_ACCOUNT)) {
        } else if (requestCode == REQUEST_CODE_NICKNAME && resultCode == RESULT_CODE_NICKNAME) {
        } else if (requestCode == REQUEST_CODE_BUSINESS && resultCode == RESULT_CODE_BUSINESS) {
            // The name and id fields take the returned values either way, but the label changes
            // only when both are non-empty.
            Bundle data1 = data.getExtras();
            hangye_name = data1.getString("name");
            hangye_id = data1.getString("id");
            if (hangye_name != null && !hangye_name.equals("") && hangye_id != null && !hangye_id.equals("")) {
                txtHangYe.setText(hangye_name);
            }
        } else if (requestCode == REQUEST_CODE_OCCUPATION && resultCode == RESULT_CODE_OCCUPATION) {
        } else if ((requestCode == REQUEST_CODE_SEX) && (resultCode == RESULT_CODE_SEX)) {
        } else if ((requestCode == REQUEST_CODE_MARRIAGE) && (resultCode == RESULT_CODE_MARRIAGE)) {
        } else if ((requestCode == REQUEST_CODE_EDUCATION) && (resultCode == RESULT_CODE_EDUCATION)) {
        } else if ((requestCode == REQUEST_CODE_PHOTO) && (resultCode == RESULT_CODE_PHOTO)) {
            // A local image from the chooser. The preview loads straight from its file path before
            // the upload reply arrives, and the file is then sent with the stored account and
            // token.
            TImage image = (TImage) data.getExtras().getSerializable("image");
            if (image != null) {
                Glide.with(this).load(new File(image.getOriginalPath())).into(ivAvatar);
                progressDialog.show();
                ProviderFactory.getInstance().home_memberheadportraitfile(SharedPreferencesUtil.
                                getInstance().getAccount(), SharedPreferencesUtil.
                                getInstance().getToken(), image.getOriginalPath(),
                        updateAvatarCallback);
            }
        } else if ((requestCode == REQUEST_CODE_SYSTEM) && (resultCode == RESULT_CODE_SYSTEM)) {
            // A preset image returned as a URL under "image". It is previewed from the URL and
            // sent as avatarPath; both branches report through updateAvatarCallback.
            String url = data.getStringExtra("image");
            HashMap<String, Object> model = new HashMap<>();
            model.put("avatarPath", url);
            if (url != null) {
                Glide.with(this).load(url).into(ivAvatar);
                progressDialog.show();
                ProviderFactory.getInstance().memberHeadPortraitSys(SharedPreferencesUtil.
                                getInstance().getAccount(), SharedPreferencesUtil.
                                getInstance().getToken(), model,
                        updateAvatarCallback);
            }
        }
    }

    /**
     * Copies the static educationMap into a TreeMap sorted by key in descending string order.
     * Example: keys "1", "9" and "10" come out as "9", "10", "1", because strings compare
     * character by character.
     */
    public static Map<String, Object> education(Map<String, Object> maritalMap) {
        Map<String, Object> maritalMap1 = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return obj2.compareTo(obj1);
            }
        });
        for (String key : educationMap.keySet()) {
            maritalMap1.put(key, educationMap.get(key));
        }
        return maritalMap1;
    }

    /**
     * Same descending-key copy as education(), but over the static familyRoleMap.
     */
    public static Map<String, Object> familyRole(Map<String, Object> maritalMap) {
        Map<String, Object> maritalMap1 = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return obj2.compareTo(obj1);
            }
        });
        for (String key : familyRoleMap.keySet()) {
            maritalMap1.put(key, familyRoleMap.get(key));
        }
        return maritalMap1;
    }


// 刷新im的推送资料
    private String mLoginUserId;
    /**
     * Created in refreshIMData and handed to FriendDao.addRooms together with its completion
     * callback.
     */
    private Handler mHandler;

    /**
     * Three-state result for each download: no reply yet, failed, or succeeded.
     */
    private final int STATUS_NO_RESULT = 0;
    private final int STATUS_FAILED = 1;
    private final int STATUS_SUCCESS = 2;
    /**
     * These persist across calls, so startDownload fetches only the parts that have not already
     * succeeded.
     */
    private int user_info_download_status = STATUS_NO_RESULT;
    private int room_download_status = STATUS_NO_RESULT;

    @SuppressLint("LongLogTag")
    private void refreshIMData() {
        // Set to false first and back to true only when both downloads succeed, so a failed
        // refresh leaves the flag cleared.
        UserSp.getInstance(this).setUpdate(false);
        mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
        Log.i(TAG, "mLoginUserId:" + mLoginUserId);
        mHandler = new Handler();
        startDownload();
    }


    /**
     * Sends the user and room requests in parallel, resetting each status to "no reply" first so
     * endDownload waits for both replies.
     */
    private void startDownload() {
        if (user_info_download_status != STATUS_SUCCESS) {
            user_info_download_status = STATUS_NO_RESULT;
            downloadUserInfo();                               // 下载用户信息
        }
        if (room_download_status != STATUS_SUCCESS) {
            room_download_status = STATUS_NO_RESULT;
            downloadRoom();                                   // 下载群列表
        }
    }

    @SuppressLint("LongLogTag")
    private void endDownload() {
        Log.i(TAG, "user_info_download_status：" + user_info_download_status);
        // Returns until both requests have answered, whichever order they arrive in.
        if (user_info_download_status == STATUS_NO_RESULT || room_download_status == STATUS_NO_RESULT) {
            return;
        }
        // Any failure closes the dialog and the screen without setting the update flag back to
        // true.
        if (user_info_download_status == STATUS_FAILED ||
                room_download_status == STATUS_FAILED) {
            progressDialog.dismiss();
            finish();
            return;
        }

        // 成功了
        UserSp.getInstance(this).setUpdate(true);
        // After both succeed, the login broadcast is sent and the screen closes.
        LoginHelper.broadcastLogin(mContext);
        progressDialog.dismiss();
        finish();
    }

    /**
     * 下载用户信息
     */
    private void downloadUserInfo() {
        // Requests the current user with the application's access token. The reply passes through
        // Result.defaultParser before being stored.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        StringJsonObjectRequest<User> request = new StringJsonObjectRequest<>(mConfig.USER_GET_URL,
                new com.android.volley.Response.ErrorListener() {
                    @SuppressLint("LongLogTag")
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showErrorNet(mContext);
                        Log.i(TAG, "个人资料失败user_info_download_status：" + user_info_download_status);
                        user_info_download_status = STATUS_FAILED;
                        endDownload();
                    }
                },
                new StringJsonObjectRequest.Listener<User>() {
                    public void onResponse(ObjectResult<User> result) {
                        boolean success = false;
                        // Success requires both a parsed reply and a successful
                        // UserDao.updateByUser. Only then is the in-memory login user replaced;
                        // any other outcome counts as failure.
                        if (Result.defaultParser(mContext, result, true)) {
                            User user = result.getData();
                            success = UserDao.getInstance().updateByUser(user);
                            if (success) {
                                MyApplication.getInstance().mLoginUser = user;
                            }
                        }
                        if (success) {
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
        // Requests the room list with the access token: type "0", page index "0", page size "200".
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("type", "0");
        params.put("pageIndex", "0");
        params.put("pageSize", "200");
        Log.i(TAG, "result:" + mConfig.ROOM_LIST_HIS);
        StringJsonArrayRequest<MucRoom> request = new StringJsonArrayRequest<>(mConfig.ROOM_LIST_HIS,
                new com.android.volley.Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showErrorNet(mContext);
                        room_download_status = STATUS_FAILED;
                        endDownload();
                    }
                },
                new StringJsonArrayRequest.Listener<MucRoom>() {
                    public void onResponse(ArrayResult<MucRoom> result) {
                        // Rooms are saved through FriendDao.addRooms for the logged-in user id.
                        // Success is recorded only in its completion callback, so endDownload
                        // waits until the storage has finished.
                        if (Result.defaultParser(mContext, result, true)) {
                            FriendDao.getInstance().addRooms(mHandler, mLoginUserId, result.getData(),
                                    new OnCompleteListener() {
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

    /**
     * Receives project events on the main thread. PERSONALINFO_INDEX fills every view from the
     * load reply; the other four commands carry career and occupation choices as comma-terminated
     * strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(MyEvent.PERSONALINFO_INDEX)) {
            // A non-empty avatarPath from memberMap is loaded as the avatar; otherwise the bundled
            // default head image is shown.
            if (!MapUtil.getString(memberMap, "avatarPath").equals("")) {
                Glide.with(this).load(MapUtil.getString(memberMap, "avatarPath")).into(ivAvatar);
            } else {
                Glide.with(this).load(R.mipmap.user_head).into(ivAvatar);
            }
            textSetAccount.setText(MapUtil.getString(memberMap, "loginName", ""));
            textXinbie.setText(xingbie_name);
            textHunfou.setText(hunfou_name);
            textXueli.setText(xueli_name);
            textFamily.setText(familyRole);
            nickname = MapUtil.getString(memberMap, "nickname", "");
            textName.setText(nickname);
            // Birthday is restored in yyyyMMdd form, so the submit check passes without reopening
            // the picker.
            birthday = MapUtil.getString(memberInfoMap, "birthday", "");
            textBirthday.setText(DatetimeUtil.formatDate(birthday, "yyyyMMdd", "yyyy-MM-dd"));
            realname = MapUtil.getString(memberInfoMap, "realname", "");
            textMyName.setText(realname);
            // Joins each career's id and name with trailing commas. Example: careers 3 "A" and 7
            // "B" give "3,7," and "A,B,". Cutting the last character leaves "3,7" and "A,B".
            if (memberCareerList != null && memberCareerList.size() > 0) {
                StringBuilder id = new StringBuilder();
                StringBuilder name = new StringBuilder();
                for (int i = 0; i < memberCareerList.size(); i++){
                    id.append(memberCareerList.get(i).get("careerId").toString()).append(",");
                    name.append(memberCareerList.get(i).get("careerName").toString()).append(",");
                }
                hangye_id = id.substring(0, id.length()-1);
                hangye_name = name.substring(0, name.length()-1);
                txtHangYe.setText(hangye_name);
            }else {
                txtHangYe.setText("");
            }

            // Same join for occupations. The name is shown and the ids feed occupationIds; with no
            // occupations the label is cleared and the old values are kept.
            if (occupationList != null && occupationList.size() > 0) {
                StringBuilder id = new StringBuilder();
                StringBuilder name = new StringBuilder();
                for (int i = 0; i < occupationList.size(); i++){
                    id.append(occupationList.get(i).get("occupationId").toString()).append(",");
                    name.append(occupationList.get(i).get("occupationName").toString()).append(",");
                }
                zhiye_name = name.substring(0, name.length()-1);
                txtZhiYe.setText(zhiye_name);
                zhiye_id = id.substring(0, id.length()-1);
            }else {
                txtZhiYe.setText("");
            }


        }else if (event.getCommand().equals(MyEvent.COMM_SELECT_ZHI_YE)){
            // The message is a comma-terminated name list such as "X,Y,", and dropping the last
            // character gives "X,Y". Only the name and label change here; the ids arrive in their
            // own event.
            String n = (String) event.getMessage();
            zhiye_name = n.substring(0, n.length()-1);
            txtZhiYe.setText(zhiye_name);

        }else if (event.getCommand().equals(MyEvent.COMM_SELECT_ZHI_YE_ID)){
            // Splits the id string and rejoins only the non-empty parts. Example: "5,,8," splits
            // to "5", "", "8" (Java drops the trailing empty piece), giving zhiye_id "5,8". If no
            // piece is non-empty, zhiye_id keeps its old value.
            String obj = event.getMessage().toString();
            if(obj != null && !obj.equals("")){
                String[] objList = obj.split(",");
                if(objList.length > 0){
                    List list = Arrays.asList(objList);
                    StringBuilder hId = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        if(!list.get(i).equals("")){
                            hId.append(list.get(i).toString()).append(",");
                            zhiye_id = hId.substring(0, hId.length()-1);
                        }
                    }
                }
            }

        }else if (event.getCommand().equals(MyEvent.COMM_SELECT_HANG_YE_ID)){
            // Drops the trailing separator from the career id list, for example "3,7," becomes
            // "3,7". An empty message clears the ids.
            String n = (String) event.getMessage();
            if(!TextUtils.isEmpty(n)){
                hangye_id = n.substring(0, n.length()-1);
            }else{
                hangye_id = "";
            }

        }else if (event.getCommand().equals(MyEvent.COMM_SELECT_HANG_YE)){
            // Same trim for the career names. The label is always updated, so an empty message
            // clears it.
            String n = (String) event.getMessage();
            if(!TextUtils.isEmpty(n)){
                hangye_name = n.substring(0, n.length()-1);
            }else{
                hangye_name = "";
            }

            txtHangYe.setText(hangye_name);
        }
    }


}
