/*
 * Collects the building, unit, door number and optional label for a community address chosen
 * earlier, then either hands it back to a bill screen or submits it to the server as a new or
 * updated service address. On creation it reads the mode and a CityModel from the intent, fills
 * the form and requests the building options. The success callback stores those options in
 * buildingUnitList, which the building picker reads when spniner is tapped. Each text field
 * carries a watcher that strips emoji, and most also upper-case input. The confirm button
 * validates the form and either posts an AddressEvent (BILL mode) or sends a field map; the server
 * reply closes this screen and SelectAddressActivity.instance on error code "1".
 */
package com.quarevex.member.activity.steward;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.bean.AccountMyReturn;
import com.quarevex.member.bean.CityModel;
import com.quarevex.member.event.AddressEvent;
import com.quarevex.member.event.UserEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailedAddressActivity extends BaseActivity {

    private static final String TAG = "SelectCommunityActivity";

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.textCity)
    TextView textCity;
    @BindView(R.id.textCommunity)
    TextView textCommunity;
    @BindView(R.id.txtCommunity)
    TextView txtCommunity;
    @BindView(R.id.textCommunityName)
    TextView textCommunityName;
    @BindView(R.id.textAddress1)
    EditText textAddress1;
    @BindView(R.id.textAddress2)
    EditText textAddress2;
    @BindView(R.id.btnNextStep)
    Button btnNextStep;
    @BindView(R.id.spniner)
    TextView spniner;

    @BindView(R.id.rl_label)
    RelativeLayout rlLabel;

    @BindView(R.id.tv_danyuan)
    TextView tvDanyuan;
    @BindView(R.id.et_danyuan)
    EditText etDanyuan;

    @BindView(R.id.ll_danyuan)
    LinearLayout llDanyuan;
    @BindView(R.id.ic_danyuan)
    ImageView icDanyuan;
    @BindView(R.id.tv_shi)
    TextView tvShi;
    @BindView(R.id.et_label)
    EditText etLabel;


    //地址
    private List<String> buildingUnitList = new ArrayList<>();
    /**
     * Replaced by respInfo.buildingUnit2ndList when the init request succeeds; buildingUnitList
     * above is replaced the same way and must be non-empty before the building picker opens.
     */
    private List<String> danyuanList = new ArrayList<>();


    /**
     * Comes from the "itmeCityModel" parcelable extra and is dereferenced at once in viewHandler.
     * In BILL mode buildNum is written back into it before it is posted.
     */
    private CityModel itmeCityModel = null;
    private String[] arr;
    /**
     * Intent extra "type": "BILL", "ADD", or any other value for update. It must be non-null
     * because it is compared with equals.
     */
    private String type;
    /**
     * Sent as "opeType" on submit; left null in BILL mode, which never submits.
     */
    private String opeType;
    /**
     * Set from picker selections: option type 1 writes buildingUnit and any other type writes
     * buildingUnit2nd. Submission reads the form fields, not these.
     */
    private String buildingUnit = "";//几号楼
    private String buildingUnit2nd = "";//几单元

    /**
     * Progress dialog shown before the submit request and dismissed in both onError and onSuccess
     * of updateDataCallback.
     */
    private CustomDialog dialog = null;

    /**
     * Closes the screen when the user-select close command is posted; the subscriber is delivered
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(UserEvent.COMMAND_USER_SELECT_CLOSE)) {
            this.goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_detailed_address);
        ButterKnife.bind(this);
        // viewHandler must run after binding because it writes into the bound views; the request
        // that follows fetches the building options asynchronously.
        viewHandler();
        //获取认证地址初始化
        ProviderFactory.getInstance().home_memberaddrinit(
                SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(),
                initAddressCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void viewHandler() {
        type = getIntent().getStringExtra("type");
        dialog = new CustomDialog(this, R.style.dialog);
        this.txtTitle.setText("完善服务地址");
        this.itmeCityModel = getIntent().getParcelableExtra("itmeCityModel");
        this.textCity.setText(itmeCityModel.getCityName());
        this.textCommunity.setText(itmeCityModel.getAddr() + itmeCityModel.getCommunityName());
        textCommunityName.setText(itmeCityModel.getCommunityName());
        // BILL hides the label row, since the label is only validated and sent on submission. ADD
        // leaves the fields blank. Update pre-fills them from the model and labels the button for
        // saving.
        if (type.equals("BILL")) {
            rlLabel.setVisibility(View.GONE);
            btnNextStep.setText("确定");
        } else if (type.equals("ADD")) {
            rlLabel.setVisibility(View.VISIBLE);
            opeType = "ADD";
            btnNextStep.setText("确定");
        } else {
            rlLabel.setVisibility(View.VISIBLE);
            opeType = "UPDATE";
            etLabel.setText(itmeCityModel.getLabel());
            textAddress1.setText(itmeCityModel.getBuildingNo());
            spniner.setText(itmeCityModel.getBuildingUnitName());
            etDanyuan.setText(itmeCityModel.getBuildingUnit());
            textAddress2.setText(itmeCityModel.getDoorplate());
            btnNextStep.setText("保存");

        }
        ProjectUtil.setEtFilter(etLabel);
        etLabel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Detaching the watcher while upper-casing stops setText from re-entering this
                // method endlessly; the cursor is then moved to the end. Example: typing "a"
                // leaves "A" with the cursor after it.
                etLabel.removeTextChangedListener(this);
                etLabel.setText(s.toString().toUpperCase());
                if (s.toString().length() > 0) {
                    etLabel.setSelection(s.toString().length());
                }
                etLabel.addTextChangedListener(this);

                // inputStr covers only the newly inserted range; count 0 means a deletion, which
                // needs no check.
                CharSequence inputStr = s.subSequence(start, start + count);
                if (count == 0) {
                    return;
                }
                if (isEmojiCharacter(inputStr)) {
                    ToastUtils.showShort("无法输入表情");
                    // This setText runs with the watcher attached, so the cleaned text comes back
                    // as one insertion starting at 0 and is checked again. With no emoji left, it
                    // reaches the branch that moves the cursor to the end.
                    etLabel.setText(removeEmoji(s));
                } else {
                    etLabel.setSelection(etLabel.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etDanyuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same upper-case pattern as the label field, so a unit typed as "b" is stored as
                // "B".
                etDanyuan.removeTextChangedListener(this);
                etDanyuan.setText(s.toString().toUpperCase());
                if (s.toString().length() > 0) {
                    etDanyuan.setSelection(s.toString().length());
                }
                etDanyuan.addTextChangedListener(this);

                CharSequence inputStr = s.subSequence(start, start + count);
                if (count == 0) {
                    return;
                }
                if (isEmojiCharacter(inputStr)) {
                    ToastUtils.showShort("无法输入表情");
                    etDanyuan.setText(removeEmoji(s));
                } else if (!ProjectUtil.isBuildNum(s.toString().trim())) {
                    ToastUtils.showShort("请输入数字、字母");
                    etDanyuan.setText(s.subSequence(0, start));
                } else {
                    etDanyuan.setSelection(etDanyuan.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                // Typing "0" into an empty field clears it at once. A pasted "01" is kept, because
                // the whole text is then longer than one character.
                if (s.toString().length() == 1 && inputStr.equals("0")) {
                    s.clear();
                }
            }
        });
        textAddress1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The building number follows the same upper-case, emoji and isBuildNum rules as
                // the unit field, with its own warning text.
                textAddress1.removeTextChangedListener(this);
                textAddress1.setText(s.toString().toUpperCase());
                if (s.toString().length() > 0) {
                    textAddress1.setSelection(s.toString().length());
                }
                textAddress1.addTextChangedListener(this);
                CharSequence inputStr = s.subSequence(start, start + count);
                if (count == 0) {
                    return;
                }
                if (isEmojiCharacter(inputStr)) {
                    ToastUtils.showShort("无法输入表情");
                    textAddress1.setText(removeEmoji(s));
                } else if (!ProjectUtil.isBuildNum(s.toString().trim())) {
                    ToastUtils.showShort("无法输入此特殊字符");
                    textAddress1.setText(s.subSequence(0, start));
                } else {
                    textAddress1.setSelection(textAddress1.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                if (s.toString().length() == 1 && inputStr.equals("0")) {
                    s.clear();
                }
            }
        });
        textAddress2.addTextChangedListener(new TextWatcher() {
            @Override
            @SuppressLint("LongLogTag")
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i(TAG, "beforeTextChanged" + s);
            }

            @Override
            @SuppressLint("LongLogTag")
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The door number is neither upper-cased nor checked with isBuildNum; only emoji
                // are removed, so other characters pass.
                Log.i(TAG, "onTextChanged" + s);
                CharSequence inputStr = s.subSequence(start, start + count);
                if (count == 0) {
                    return;
                }
                if (isEmojiCharacter(inputStr)) {
                    ToastUtils.showShort("无法输入表情");
                    textAddress2.setText(removeEmoji(s));
                } else {
                    textAddress2.setSelection(textAddress2.getText().toString().length());
                }
            }

            @Override
            @SuppressLint("LongLogTag")
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 过滤emoji 或者其他非文字类型的字符
     */
    private String removeEmoji(CharSequence source) {
        // Builds a copy that keeps each char isEmojiCharacter accepts. Java chars are UTF-16
        // units, so both surrogate halves of a supplementary character are dropped; example: "A"
        // followed by a surrogate pair becomes "A".
        String disstr = "";
        for (int i = 0; i < source.length(); i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                disstr = disstr + codePoint;
            }
        }
        return disstr;
    }

    /**
     * Returns true as soon as any char in the sequence is judged emoji; an empty sequence gives
     * false.
     */
    private boolean isEmojiCharacter(CharSequence inputStr) {
        for (int i = 0; i < inputStr.length(); i++) {
            char codePoint = inputStr.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // A char counts as emoji when it falls outside every listed range: 0x0, tab, line feed,
        // carriage return, 0x20–0xD7FF except 0x263A, and 0xE000–0xFFFD. Surrogate units
        // 0xD800–0xDFFF, which encode supplementary characters such as most emoji, therefore
        // return true, as do 0xFFFE and 0xFFFF.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && (codePoint != 0x263A)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    @OnClick({2131820982, 2131821073, 2131821109, 2131821111})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id among back, confirm and the building picker.
        switch (view.getId()) {
            case R.id.btnBack:
                this.finish();
                break;
            case R.id.btnNextStep: {
                String label = etLabel.getText().toString().trim();//标签
                String buildingNo = textAddress1.getText().toString().trim();  //楼号
                String doorplate = textAddress2.getText().toString().trim();   //门号
                String buildingUnit = etDanyuan.getText().toString().trim();   //单元号
                String buildingUnitName = spniner.getText().toString().trim(); //几栋
                // Stays empty in BILL mode when no building number was typed, and that empty value
                // is still written to the model.
                String buildNum = "";
                //账单明细   设置   buildNum
                if (type.equals("BILL")) {
                    if (!TextUtils.isEmpty(buildingNo)) {
                        if (TextUtils.isEmpty(buildingUnit)) {
                            // Example: building "5", picker text "B", unit "2" and door "301" give
                            // "5B2单元301"; with the unit empty they give "5B301".
                            buildNum = buildingNo + buildingUnitName + doorplate;
                        } else {
                            buildNum = buildingNo + buildingUnitName + buildingUnit + "单元" + doorplate;
                        }

                    }
                    itmeCityModel.setBuildNum(buildNum);
                    EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_SERVER_ADDRESS_CITY, itmeCityModel));
                    // SelectAddressActivity.instance must still be alive here, since both screens
                    // are closed together.
                    SelectAddressActivity.instance.finish();
                    this.finish();
                } else {
                    // Checks stop at the first failure with a toast: the label must be present and
                    // at most four characters, and the building number must be present and
                    // accepted by isBuildNum. The door number must be present, while the unit
                    // field may be empty.
                    if (TextUtils.isEmpty(label)) {
                        ToastUtil.showToast(this, "请输入标签名称");
                        return;
                    }
                    if (label.length() > 4) {
                        ToastUtil.showToast(this, "标签不能超过4个字");
                        return;
                    }
                    if (TextUtils.isEmpty(buildingNo)) {
                        ToastUtil.showToast(this, "请输入楼栋号");
                        return;
                    }
                    if (!ProjectUtil.isBuildNum(buildingNo)) {
                        Toast.makeText(getApplicationContext(), "楼栋号只能输入数字、字母或-号", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (TextUtils.isEmpty(doorplate)) {
                        ToastUtil.showToast(this, "请输入门牌号");
                        return;
                    }

                    HashMap<String, Object> modelMap = new HashMap<String, Object>();
                    modelMap.put("label", label);
                    modelMap.put("id", itmeCityModel.getId());
                    modelMap.put("cityName", itmeCityModel.getCityName());
                    modelMap.put("addrName", itmeCityModel.getCommunityName());
                    // "addr" joins the street address and community name exactly as the community
                    // text view shows them.
                    modelMap.put("addr", itmeCityModel.getAddr() + itmeCityModel.getCommunityName());
                    modelMap.put("addrLongitude", itmeCityModel.getAddrLongitude());
                    modelMap.put("addrLatitude", itmeCityModel.getAddrLatitude());
                    modelMap.put("buildingNo", buildingNo);
                    modelMap.put("buildingUnitName", buildingUnitName);
                    modelMap.put("buildingUnit", buildingUnit);
                    modelMap.put("doorplate", doorplate);
                    modelMap.put("opeType", opeType);
                    dialog.show();
                    Log.i(TAG, "modelMap:" + modelMap.toString());
                    //提交地址
                    ProviderFactory.getInstance().member_addPushOrderAddr(
                            SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(),
                            "AND",
                            modelMap,
                            updateDataCallback);


                }
                break;
            }
            case R.id.spniner:
                // Until the init request succeeds the list is still empty, so the tap does
                // nothing.
                if (buildingUnitList.size() != 0) {
                    initCustomOptionPicker(buildingUnitList, spniner, 1);  //获取栋地址
                    pvCustomOptions.show();
                }

                break;
        }
    }

    private OptionsPickerView pvCustomOptions;

    /**
     * Builds a new picker over the given list on each call. The chosen string goes into textView,
     * and also into buildingUnit when type is 1, otherwise into buildingUnit2nd. This type
     * parameter shadows the activity's type field.
     */
    private void initCustomOptionPicker(List<String> list, final TextView textView, final int type) {
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = list.get(options1);
                textView.setText(tx);
                if (type == 1) {
                    buildingUnit = tx;
                } else {
                    buildingUnit2nd = tx;
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the current wheel position to the select listener
                        // above before the picker closes. Cancel only closes it and leaves the
                        // text unchanged.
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
                .isDialog(false)//是否开启模拟dialog
                .setTextColorCenter(0xFFFFAB00)
                .setDividerColor(0xFFFFAB00)
                .build();
        pvCustomOptions.setPicker(list);
    }


    /**
     * Handles the submit reply. Only HTTP 200 bodies are parsed; errorInfo and respInfo arrive as
     * nested JSON strings and are parsed a second time.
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
            dialog.dismiss();
            if (response.code() == 200) {
                Log.i(TAG, "地址认证：" + response.body().toString());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                AccountMyReturn amr = JsonHelper.parseObject(MapUtil.getString(respMap, "member"), AccountMyReturn.class);
                // Error code "1" means saved: both address screens close and the server message is
                // shown. "10004" shows the message and signs the user out through
                // ProjectUtil.outLogin. Any other code only shows the message.
                if (success.equals("1")) {
                    SelectAddressActivity.instance.finish();
                    DetailedAddressActivity.this.finish();
                    ToastUtils.showShort(errorMessage);
                } else if (success.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(DetailedAddressActivity.this, errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }

    };


    //初始化地址获取地址
    private StringCallback initAddressCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "认证地址" + response.body().toString());
            // Parses the same errorInfo/respInfo envelope as the submit reply, again only for HTTP
            // 200.
            if (response.code() == 200) {
                Logger.getLogger(response.body());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")) {

                    // Replacing buildingUnitList here is what lets a tap on spniner open the
                    // picker. An AddressEvent then announces that the options have loaded.
                    buildingUnitList = JsonHelper.parseArray(MapUtil.getString(respMap, "buildingUnitList"), String.class);
                    danyuanList = JsonHelper.parseArray(MapUtil.getString(respMap, "buildingUnit2ndList"), String.class);
                    EventBus.getDefault().post(new AddressEvent(AddressEvent.COMM_ADDRESS_INFORMATION_SELECT));

                } else if (success.equals("10004")) {
                    ToastUtils.showShort(errorMessage);
                    ProjectUtil.outLogin(DetailedAddressActivity.this, errorMessage);
                } else {
                    ToastUtil.showToast(DetailedAddressActivity.this, errorMessage);
                }

            }

        }

    };


}
