/*
 * A screen for publishing or editing a help post with a title, content, up to four uploaded
 * images, a delivery scope, an optional contact phone and a validity period. Images picked or shot
 * through TakePhoto land in takeSuccess, which posts an EventBus event. The event handler uploads
 * each image, and each server path that comes back is added to imgviewlist and shown in a
 * RecyclerView grid. Submitting checks every field, maps the image paths into four fixed slots and
 * calls the create or edit endpoint, depending on the "isedit" intent extra. All server replies
 * share one envelope: errorCode "1" means success and "10004" forces logout.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.ToastUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.quarevex.member.R;
import com.quarevex.member.adapter.RecyclerFootetAdapter;
import com.quarevex.member.bean.HelpDetailModel;
import com.quarevex.member.event.HelpEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.TakephotoUtil;
import com.quarevex.member.util.recyclerinterface.RecyclerItemOnClickListener;
import com.quarevex.member.widget.AffirmPopup;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.InputPhonePopup;
import com.quarevex.member.widget.popup.ListPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends TakePhotoActivity so the picker results arrive through the takeSuccess, takeFail and
 * takeCancel overrides at the bottom of the class.
 */
public class ReleaseHelpActivity extends TakePhotoActivity {

    private static final String TAG = "ReleaseHelpActivity";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.btnTargets)
    Button btnTargets;
    @BindView(R.id.textTargets)
    TextView textTargets;
    @BindView(R.id.btnValidTime)
    Button btnValidTime;
    @BindView(R.id.textValidTime)
    TextView textValidTime;
    @BindView(R.id.btnContact)
    Button btnContact;
    @BindView(R.id.etFeedbackTitle)
    EditText etFeedbackTitle;
    @BindView(R.id.etFeedback)
    EditText etFeedback;
    @BindView(R.id.btnImageTake)
    Button btnImageTake;
    @BindView(R.id.btnImageChoose)
    Button btnImageChoose;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnBackCancel)
    FrameLayout btnBackCancel;
    @BindView(R.id.viewLayout)
    LinearLayout viewLayout;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtFeedback)
    TextView txtFeedback;
    private TakePhoto takePhoto;
    /**
     * Holds the most recent batch returned by the picker, replaced wholesale on each takeSuccess,
     * until the event handler uploads it.
     */
    private ArrayList<TImage> images = new ArrayList<>();
    /**
     * Maximum number of images per post; it caps both the picker count and the footer's add
     * button.
     */
    private int limit = 4;
    /**
     * Set to true and not reassigned in this class, so gallery picks always go through the
     * cropping branch.
     */
    private boolean isCropYes = true;
    /**
     * Server paths of uploaded images in display order; index 0 to 3 maps directly to itemPicPath0
     * to itemPicPath3 on submit.
     */
    private ArrayList<String> imgviewlist = new ArrayList<>();
    private Uri imageUri;
    /**
     * One progress dialog shared by submission and image uploads.
     */
    private CustomDialog dialog;

    /**
     * Server scope code ("COMMUNITY" or "CITY"); empty means nothing chosen yet and blocks
     * submission.
     */
    private String scopeType = "";
    /**
     * Label of the form "N天" whose first character becomes validDays on submit; empty blocks
     * submission.
     */
    private String validTime = "";
    // 0x01: 投放范围  0x02: 有效时间
    private static final String TAG_1 = "0x01";
    private static final String TAG_2 = "0x02";
    /**
     * Rebuilt by initCustomOptionPicker each time the scope or time button is tapped.
     */
    private OptionsPickerView pvCustomOptions;
    @BindView(R.id.tb_default)
    ToggleButton tbDefault;
    @BindView(R.id.textContact)
    EditText textContact;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private String phone = "";

    private InputPhonePopup inputPopup = null;
    private FamilyPopup familyPopup;
    /**
     * Set by the grid item click just before the delete popup opens, and read by
     * popupWindowFunction when the user confirms.
     */
    private int delete_image_postion;
    private RecyclerFootetAdapter adapter;

    private ListPopup mListPopup;

    private ArrayList<String> scopeList = new ArrayList<>();
    private ArrayList<String> timeList = new ArrayList<>();

    private TImage imageUrl;
    /**
     * Number of image uploads still awaiting a reply; the dialog closes when it falls to zero or
     * below.
     */
    private int uploadCount = 0;

    private AffirmPopup affirmPopup = null;

    /**
     * Null when the screen is opened through show(), which passes no extras.
     */
    private HelpDetailModel detailModel;
    /**
     * 1 selects edit mode (prefilled fields, edit endpoint); any other value, including the
     * default 0, means a new post.
     */
    private int isedit;
    private String cont = "";

    // 监听图片删除按钮
    private PopupWindowFunction popupWindowFunction = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            // The path is read here, before the local removal below shifts the list indices. The
            // server deletion runs asynchronously, and the local list is updated without waiting
            // for its reply.
            ProviderFactory.getInstance().sharecon_removeossfile("helpFile/", imgviewlist.get(delete_image_postion), new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Log.d(TAG, "onSuccess: " + response.body());
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });
            // After removal the footer may show again, since fewer than four images remain, and
            // the posted event makes the adapter redraw.
            imgviewlist.remove(delete_image_postion);
            IsShow();
            EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_FILE_IMGE));
        }
    };

    /**
     * A single listener shared by all buttons. Before dispatching, every click (even Back)
     * prepares a fresh timestamped temp file URI for camera capture, reapplies the compression and
     * album options to takePhoto, and hides the keyboard.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A new millisecond-stamped file per click keeps successive captures from overwriting
            // each other.
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            imageUri = Uri.fromFile(file);

            // 压缩配置
            TakephotoUtil.configCompress(takePhoto, 102400, 800, 600, false, true, true);

            // 相册配置
            TakephotoUtil.configTakePhotoOption(takePhoto, true, false);
            // 关闭软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Uses the window token of the footer view held in the view field, which getFooterView
            // sets during onCreate, before any click can arrive.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            switch (v.getId()) {
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.btnInfo:
                    // Checks run in this order, and the first one that fails shows a toast and
                    // stops submission: title, content, at least one image, scope, phone only when
                    // the toggle is on, then validity time.
                    if (etFeedbackTitle.getText().toString().equals("")) {
                        Toast.makeText(ReleaseHelpActivity.this, "请输入标题", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (etFeedback.getText().toString().equals("")) {
                        Toast.makeText(ReleaseHelpActivity.this, "请输入内容", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (imgviewlist == null || imgviewlist.size() <= 0) {
                        Toast.makeText(ReleaseHelpActivity.this, "请上传图片", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (scopeType == null || scopeType.equals("")) {
                        Toast.makeText(ReleaseHelpActivity.this, "请选择投放范围", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A contact number is required only when the toggle is on; when it is off,
                    // "mobile" is sent as an empty string below.
                    if (tbDefault.isChecked() && TextUtils.isEmpty(textContact.getText().toString().trim())) {
                        Toast.makeText(ReleaseHelpActivity.this, "请输入联系电话", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (validTime == null || validTime.equals("")) {
                        Toast.makeText(ReleaseHelpActivity.this, "请选择有效时间", Toast.LENGTH_LONG).show();
                        return;
                    }

                    HashMap<String, Object> model = new HashMap<>();
                    model.put("itemTitle", etFeedbackTitle.getText().toString());
                    model.put("itemContent", etFeedback.getText().toString());
                    model.put("itemPicPath0", imgviewlist.get(0));
                    // The server expects four fixed slots, so unused ones are sent as empty
                    // strings. For example, with two images, slots 0 and 1 get paths and slots 2
                    // and 3 are "". Sizes outside 1 to 4 leave slots 1 to 3 unset.
                    switch (imgviewlist.size()) {
                        case 1:
                            model.put("itemPicPath1", "");
                            model.put("itemPicPath2", "");
                            model.put("itemPicPath3", "");
                            break;
                        case 2:
                            model.put("itemPicPath1", imgviewlist.get(1));
                            model.put("itemPicPath2", "");
                            model.put("itemPicPath3", "");
                            break;
                        case 3:
                            model.put("itemPicPath1", imgviewlist.get(1));
                            model.put("itemPicPath2", imgviewlist.get(2));
                            model.put("itemPicPath3", "");
                            break;
                        case 4:
                            model.put("itemPicPath1", imgviewlist.get(1));
                            model.put("itemPicPath2", imgviewlist.get(2));
                            model.put("itemPicPath3", imgviewlist.get(3));
                            break;
                    }
                    model.put("scopeType", scopeType);
                    if (tbDefault.isChecked()) {
                        model.put("mobile", textContact.getText().toString().trim());
                    } else {
                        model.put("mobile", "");
                    }

                    // Takes only the first character of the label, e.g. "7天" gives "7"; this works
                    // because timeList only offers 1 to 7 days, all single digits.
                    model.put("validDays", validTime.substring(0, 1));


                    // Dismissed by updateCallback on either success or error.
                    dialog.show();
                    // Edit mode adds the existing post's id and uses the edit endpoint; otherwise
                    // the same map goes to the create endpoint.
                    if (isedit == 1) {
                        model.put("id", detailModel.getId());
                        ProviderFactory.getInstance().help_editsubhelp(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), model, updateCallback);
                    } else {
                        ProviderFactory.getInstance().help_subhelp(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), model, updateCallback);
                    }

                    break;
                case R.id.btnBackCancel:
                case R.id.btnCancel:
                    // Both the backdrop and the cancel button close the image-source chooser
                    // overlay.
                    btnBackCancel.setVisibility(View.GONE);
                    break;
                case R.id.btnImageTake:
                    // The camera writes to the imageUri prepared at the top of this click.
                    takePhoto.onPickFromCapture(imageUri);
                    break;
                case R.id.btnImageChoose:
                    // Requests only the remaining slots; e.g. with one image already uploaded the
                    // picker allows up to three more. Nothing happens when the list is full.
                    if ((limit - imgviewlist.size()) > 0) {
                        if (isCropYes) {
                            takePhoto.onPickMultipleWithCrop(limit - imgviewlist.size(), TakephotoUtil.getCropOptions(false, true, 800, 600, true));
                        } else {
                            takePhoto.onPickMultiple(limit - imgviewlist.size());
                        }
                    }
                    break;

                case R.id.btnTargets:
                    // The same picker object serves both lists; it is rebuilt with this list and
                    // this label each time.
                    initCustomOptionPicker(scopeList, textTargets);
                    pvCustomOptions.show();
                    break;
                case R.id.btnValidTime:
                    initCustomOptionPicker(timeList, textValidTime);
                    pvCustomOptions.show();
                    break;
            }
        }
    };
    /**
     * The grid's footer "add image" view, assigned by getFooterView and toggled by IsShow.
     */
    private View view;
    /**
     * Handles the reply to create or edit. On errorCode "1" the screen closes, "10004" logs the
     * user out with the server message, and any other code shows the message.
     */
    private StringCallback updateCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @Override
        public void onSuccess(Response<String> response) {
            dialog.dismiss();
            // Non-200 replies are dropped silently; the dialog has already been dismissed.
            if (response.code() != 200) return;

            Map map = JsonHelper.parseObject(response.body(), Map.class);

            // errorInfo and respInfo arrive as JSON strings nested inside the body, so each is
            // parsed a second time into its own map.
            Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
            Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

            String success = MapUtil.getString(errorMap, "errorCode", "");
            String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");

            switch (success) {
                case "1":
                    finish();
                    break;

                case "10004":
                    ProjectUtil.outLogin(ReleaseHelpActivity.this, errorMessage);
                    break;

                default:
                    ToastUtil.showToast(ReleaseHelpActivity.this, errorMessage);
                    break;
            }
        }
    };
    /**
     * Handles the reply to each single-image upload; several of these can be in flight at once,
     * one per picked image.
     */
    private StringCallback updateAvatarCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Decrementing first means the dialog closes only when the last outstanding upload has
            // replied, whether it succeeded or failed.
            if (--uploadCount <= 0) dialog.dismiss();
            ToastUtil.showToast(ReleaseHelpActivity.this, "图片上传失败");
            // Appends imageUrl, the last image of the batch, back onto images.
            images.add(imageUrl);
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (--uploadCount <= 0) dialog.dismiss();
            if (response.code() != 200) return;

            Map map = JsonHelper.parseObject(response.body(), Map.class);

            Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
            Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

            String success = MapUtil.getString(errorMap, "errorCode", "");
            String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");

            switch (success) {
                case "1":
                    // The uploaded file's server path is read from respInfo; an empty path adds
                    // nothing.
                    String itemPicPath0 = MapUtil.getString(respMap, "path");
                    if (itemPicPath0 == null || itemPicPath0.equals(""))
                        return;
                    // The stored path is what submission later sends, and the event refreshes the
                    // adapter.
                    imgviewlist.add(itemPicPath0);
                    IsShow();
                    EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_FILE_IMGE));
                    break;
                case "10004":
                    ProjectUtil.outLogin(ReleaseHelpActivity.this, errorMessage);
                    break;

                default:
                    ToastUtil.showToast(ReleaseHelpActivity.this, errorMessage);
                    break;
            }
        }
    };

    /**
     * Fetches the initial help data at startup and stores HelpCurMonthCnt into cont; error codes
     * are handled the same way as the other callbacks.
     */
    private StringCallback initCallback = new StringCallback() {

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() != 200) return;

            Map map = JsonHelper.parseObject(response.body(), Map.class);

            Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
            Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);

            String success = MapUtil.getString(errorMap, "errorCode", "");
            String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");

            switch (success) {
                case "1":
                    cont = MapUtil.getString(respMap, "HelpCurMonthCnt");
                    break;
                case "10004":
                    ProjectUtil.outLogin(ReleaseHelpActivity.this, errorMessage);
                    break;

                default:
                    ToastUtil.showToast(ReleaseHelpActivity.this, errorMessage);
                    break;
            }
        }
    };

    /**
     * Runs on the main thread, so it may touch views. COMM_FILE, posted by takeSuccess, starts
     * uploads of the picked batch. COMM_FILE_IMGE, posted after an upload succeeds or an image is
     * deleted, redraws the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(HelpEvent.COMM_FILE)) {
            if (images != null && images.size() > 0)
                for (int i = 0; i < images.size(); i++) {
                    // All uploads start at once and share one dialog, which closes once the last
                    // reply arrives. imageUrl ends up holding the last image in the batch.
                    uploadCount++;
                    dialog.show();
                    imageUrl = images.get(i);
                    ProviderFactory.getInstance().help_helpfile(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), images.get(i).getOriginalPath(), updateAvatarCallback);
                }

            // Closes the image-source chooser once uploads have been started.
            btnBackCancel.setVisibility(View.GONE);
        } else if (event.getCommand().equals(HelpEvent.COMM_FILE_IMGE)) {
            // Passes the shared list, so the adapter shows whatever imgviewlist currently holds.
            if (imgviewlist != null && imgviewlist.size() >= 0)
                adapter.setList(imgviewlist);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化屏幕的参数
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Android requires window features to be requested before setContentView, and ButterKnife
        // can only bind after the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_release_help);
        ButterKnife.bind(this);
        // Registered before viewHandler, so events posted from then on reach onEventMainThread;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        viewHandler();
        // Starts the initial data request; its result is handled by initCallback.
        ProviderFactory.getInstance().help_inithelp(SharedPreferencesUtil.getInstance().getToken(),SharedPreferencesUtil.getInstance().getAccount(),initCallback);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        System.gc();
    }

    /**
     * Reads the launch extras, fills the scope and time option lists, wires the listeners, builds
     * the five-column image grid with its footer, and in edit mode prefills the form through
     * setData.
     */
    private void viewHandler() {
        adapter = new RecyclerFootetAdapter(this, imgviewlist);
        detailModel = (HelpDetailModel) getIntent().getSerializableExtra("detailModel");
        isedit = getIntent().getIntExtra("isedit", 0);



        // Prefills the phone stored in preferences; in edit mode setData later overwrites it with
        // the post's own mobile.
        textContact.setText(SharedPreferencesUtil.getInstance().getString("phone", ""));

        takePhoto = getTakePhoto();
        dialog = new CustomDialog(this, R.style.dialog);

        txtTitle.setText("发布帮帮");
        btnInfo.setText("发布");
        scopeList.add("本小区");
        scopeList.add("本市");
        // Produces "1天" to "7天", the single-digit labels that submission slices.
        for (int i = 0; i < 7; i++) {
            timeList.add((i + 1) + "天");
        }

        btnBack.setOnClickListener(onClickListener);
        btnInfo.setOnClickListener(onClickListener);
        btnValidTime.setOnClickListener(onClickListener);
        btnTargets.setOnClickListener(onClickListener);
        btnContact.setOnClickListener(onClickListener);
        btnImageTake.setOnClickListener(onClickListener);
        btnImageChoose.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        btnBackCancel.setOnClickListener(onClickListener);

        // The contact field is shown only while the toggle is on, matching the rule that the phone
        // is required and sent only then.
        tbDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    textContact.setVisibility(View.VISIBLE);
                } else {
                    textContact.setVisibility(View.GONE);
                }
            }
        });
        // 定义一个网格布局，5列
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        // Every cell takes one of the five columns, so images and the footer fill the row left to
        // right.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 每个Item占用1格
                return 1;
            }
        });
        recyclerview.setLayoutManager(layoutManager);
        // This adapter replaces the one created at the start of this method and is the one
        // attached to the grid.
        adapter = new RecyclerFootetAdapter(this, imgviewlist);
        // The footer opens the image-source chooser while fewer than limit images exist; otherwise
        // it shows a "max 4 images" toast.
        View footerView = getFooterView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (limit > imgviewlist.size()) {
                    btnBackCancel.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort("最多上传4张图片");
                }
            }
        });
        adapter.setFooterView(footerView);
        //设置Adapter
        recyclerview.setAdapter(adapter);
        // Tapping an image records its position and asks for confirmation; confirming runs
        // popupWindowFunction to delete it.
        adapter.setOnItemLinener(new RecyclerItemOnClickListener() {
            @Override
            public void OnItemClickLinstener(View view, int postion, Object obj) {
                delete_image_postion = postion;
                familyPopup = new FamilyPopup(ReleaseHelpActivity.this, R.string.delete_image_message, popupWindowFunction);
                familyPopup.showPopupWindow();
            }
        });


        // The title changes even without a detail model, but fields are only prefilled when one
        // was passed.
        if (isedit == 1) {
            txtTitle.setText("编辑帮帮");
            if (detailModel != null) {
                setData();
            }

        }

    }

    /**
     * Copies the existing post into the form. Scope codes other than CITY or COMMUNITY leave
     * scopeType empty, so the user must pick a scope again before submitting.
     */
    private void setData() {
        etFeedbackTitle.setText(detailModel.getItemTitle());
        etFeedback.setText(detailModel.getItemContent());
        switch (detailModel.getScopeType()) {
            case "CITY":
                textTargets.setText("本市");
                scopeType = "CITY";
                break;
            case "COMMUNITY":
                textTargets.setText("本小区");
                scopeType = "COMMUNITY";
                break;
        }

        textContact.setText(detailModel.getMobile());

        // Stored in the same "N天" form as the picker labels, so the first-character slice on
        // submit still yields N.
        validTime = detailModel.getValidDays() + "天";
        textValidTime.setText(detailModel.getValidDays() + "天");

        Log.i(TAG, "detailModel:" + detailModel.getItemPicPath0());
        // Empty slots are skipped while order is kept, so the grid and the resubmitted slots stay
        // in sequence.
        if (!TextUtils.isEmpty(detailModel.getItemPicPath0())) {
            imgviewlist.add(detailModel.getItemPicPath0());
        }
        if (!TextUtils.isEmpty(detailModel.getItemPicPath1())) {
            imgviewlist.add(detailModel.getItemPicPath1());
        }
        if (!TextUtils.isEmpty(detailModel.getItemPicPath2())) {
            imgviewlist.add(detailModel.getItemPicPath2());
        }
        if (!TextUtils.isEmpty(detailModel.getItemPicPath3())) {
            imgviewlist.add(detailModel.getItemPicPath3());
        }

        IsShow();
        adapter.setList(imgviewlist);
    }

    /**
     * Hides the add-image footer once four images exist and shows it again below that.
     */
    private void IsShow() {
        if (imgviewlist.size() >= 4) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private View getFooterView(View.OnClickListener listener) {
        // Also stores the footer in the view field, which IsShow and the keyboard-hiding call
        // depend on.
        view = getLayoutInflater().inflate(R.layout.item_release_help_foor, recyclerview, false);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * Builds a single-level picker over list that writes the chosen label into textView. The
     * selection decides which field it sets by its text: the two scope labels set scopeType, and
     * anything else counts as a time label. For example, picking "3天" stores "3天天", and submission
     * still reads "3" from it.
     */
    private void initCustomOptionPicker(List<String> list, TextView textView) {

        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = list.get(options1);
                textView.setText(tx);
                if (tx != null && !tx.equals("")) {
                    if (tx.equals("本小区")) {
                        scopeType = "COMMUNITY";
                    } else if (tx.equals("本市")) {
                        scopeType = "CITY";
                    } else {
                        validTime = tx + "天";
                    }
                }
            }
        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires the selection listener above with the current
                                // position, and only then is the picker closed.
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
                .build();
        pvCustomOptions.setPicker(list);//一级选择器
    }

    /**
     * Shows the given options as a list popup; type TAG_1 treats the choice as a scope and TAG_2
     * as a validity time, and the popup closes only after a non-empty choice.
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
                        if (itme != null && !itme.equals("")) {
                            // Any label other than "本小区" maps to CITY.
                            if (itme.equals("本小区")) {
                                scopeType = "COMMUNITY";
                            } else {
                                scopeType = "CITY";
                            }
                            textTargets.setText(itme);
                            mListPopup.dismiss();
                        }

                        break;
                    case TAG_2:
                        if (itme != null && !itme.equals("")) {
                            // The chosen label is stored unchanged, so it must start with its
                            // digit count for the submit slice to work.
                            validTime = itme;
                            textValidTime.setText(validTime);
                            mListPopup.dismiss();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Starts the screen with no extras, so it opens in new-post mode with no detail model.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ReleaseHelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void takeSuccess(TResult result) {
        // The new batch replaces any earlier one; uploading happens in onEventMainThread once the
        // posted COMM_FILE event arrives.
        images = result.getImages();
        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_FILE));
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }


}
