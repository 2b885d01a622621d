/*
 * Screen for writing and submitting an advice entry with a title, body text, a chosen manager and
 * up to four uploaded pictures. takeSuccess stores the captured or picked photos and posts a
 * HelpEvent. The main-thread subscriber then uploads each photo, and the upload callback appends
 * the returned server path to imgviewlist, which backs the grid adapter. The manager list is
 * fetched on create for the room id passed in the Intent, and it feeds an options picker that sets
 * managerMemberId. Submit checks the title, content and manager text, maps imgviewlist onto
 * picPath0..picPath3 and sends the model, closing the screen when the server reports errorCode
 * "1".
 */
package com.quarevex.member.activity.neighbours;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.GroupManagerListInfo;
import com.quarevex.member.bean.HelpDetailModel;
import com.quarevex.member.event.HelpEvent;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.TakephotoUtil;
import com.quarevex.member.util.recyclerinterface.RecyclerItemOnClickListener;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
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

public class OfferingAdviceActivity extends TakePhotoActivity {
    private static final String TAG = "OfferingAdviceActivity";
    @BindView(R.id.btnInfo)
    Button                 btnInfo;
    @BindView(R.id.txtInfo)
    TextView               txtInfo;
    @BindView(R.id.etFeedback)
    EditText               etFeedback;
    @BindView(R.id.etFeedbackTitle)
    EditText               etFeedbackTitle;
    @BindView(R.id.tv_manager)
    TextView               tvManager;
    @BindView(R.id.btnBack)
    Button                 btnBack;
    @BindView(R.id.btnSubmit)
    Button                 btnSubmit;
    @BindView(R.id.txtTitle)
    TextView               txtTitle;
    @BindView(R.id.btnImageTake)
    Button                 btnImageTake;
    @BindView(R.id.btnImageChoose)
    Button                 btnImageChoose;
    @BindView(R.id.btnCancel)
    Button                 btnCancel;
    @BindView(R.id.btnBackCancel)
    FrameLayout            btnBackCancel;
    @BindView(R.id.recyclerview)
    RecyclerView           recyclerview;
    @BindView(R.id.btnManager)
    Button                 btnManager;
    @BindView(R.id.viewLayout)
    LinearLayout           viewLayout;
    /**
     * Taken from getTakePhoto() in viewHandler, then configured again on every button click before
     * any capture or pick call.
     */
    private TakePhoto       takePhoto;
    private Uri             imageUri;
    private CustomDialog    dialog;
    /**
     * The latest batch returned by the photo library. takeSuccess replaces the whole list, and a
     * failed upload appends its image back onto it.
     */
    private ArrayList<TImage> images = new ArrayList<>();
    /**
     * Upper bound on pictures. The footer click and the gallery pick count both read it, while
     * IsShow compares against a literal 4.
     */
    private int            limit     = 4;
    /**
     * Assigned only here, so the gallery branch always takes the multi-pick-with-crop call.
     */
    private boolean        isCropYes = true;
    private RecyclerFootetAdapter adapter;
    /**
     * Server paths of uploaded pictures, in upload-completion order. The same list object is
     * handed to the adapter, and its order decides which picPath key each path fills on submit.
     */
    private ArrayList<String> imgviewlist = new ArrayList<>();
    /**
     * Set by the grid item click just before the delete popup opens, and read back when the popup
     * confirms.
     */
    private int                    delete_image_postion;
    private FamilyPopup            familyPopup;
    private HelpDetailModel        detailModel;
    private List<GroupManagerListInfo> mapList     = new ArrayList<>();
    private ArrayList<String>          managerName = new ArrayList<>();
    private ArrayList<String>          managerId   = new ArrayList<>();
    /**
     * The grid footer view, assigned in getFooterView. IsShow toggles it, and the click handler
     * takes its window token to hide the keyboard, so viewHandler must run before either is used.
     */
    private View                       view;
    /**
     * Filled from the Intent's GroupManagerListInfo or from the picker selection, and sent as
     * managerMemberId on submit. It stays null if neither happens, but submit still needs
     * non-empty tvManager text.
     */
    private String                     managerMemberId;
    private OptionsPickerView pvCustomOptions;
    private String            roomId;
    private String  attrId;

    /**
     * Runs when the delete popup is confirmed. It asks the server to remove the file under
     * "helpFile/" and drops the path locally without waiting for that reply, so the picture leaves
     * the grid even if the server call fails.
     */
    private PopupWindowFunction popupWindowFunction = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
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
            // The path is read for the server call before this removal; reversing the two lines
            // would send the wrong path or go out of bounds.
            imgviewlist.remove(delete_image_postion);
            // After a removal the count drops below four, so the footer becomes visible again.
            IsShow();
            EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_FILE_IMGE));
        }
    };

    /**
     * Handles the two commands this screen posts: COMM_FILE starts uploading the picked images,
     * and COMM_FILE_IMGE pushes imgviewlist into the adapter. Registration happens in onCreate and
     * ends in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(HelpEvent.COMM_FILE)) {
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    // The dialog is shown once per image, but the first upload reply to arrive
                    // dismisses it, so it can close while later uploads are still running.
                    dialog.show();
                    // imageUrl is overwritten on each pass; a failed upload sets it back to its own
                    // image before onError reads it.
                    imageUrl = images.get(i);
                    // Captured per iteration so each error callback restores its own image rather
                    // than whichever one was assigned last.
                    final TImage item = images.get(i);
                    // Each image is uploaded from its original local path with the stored account
                    // and token. Success and failure are both routed to updateAvatarCallback.
                    ProviderFactory.getInstance().shiku_shikufile(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), images.get(i).getOriginalPath(), new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            updateAvatarCallback.onSuccess(response);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            imageUrl = item;
                            updateAvatarCallback.onError(response);
                        }
                    });
                }
            }
            // Closes the take/choose panel straight away, without waiting for the uploads to
            // finish.
            btnBackCancel.setVisibility(View.GONE);
        } else if (event.getCommand().equals(HelpEvent.COMM_FILE_IMGE)) {
            if (imgviewlist != null && imgviewlist.size() >= 0) {
                adapter.setList(imgviewlist);
            }
        }
    }

    /**
     * requestWindowFeature must come before setContentView, and ButterKnife.bind must come before
     * viewHandler touches the bound views. getAttributeData runs last because it reads roomId,
     * which viewHandler sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_offering_advice);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        viewHandler();
        getAttributeData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    /**
     * Reads the Intent extras, wires every button to the shared onClickListener and builds the
     * picture grid with its footer. show() adds no extras, so roomId, attrId, the manager info and
     * detailModel are null when the screen is started that way.
     */
    private void viewHandler() {
        roomId = getIntent().getStringExtra("roomId");
        attrId = getIntent().getStringExtra("attrId");
        GroupManagerListInfo groupManagerListInfo = (GroupManagerListInfo) getIntent().getSerializableExtra("groupManagerListInfo");
        // With a preset manager the label is filled and managerMemberId is set, so submit passes
        // the manager check without opening the picker.
        if (groupManagerListInfo != null){
            tvManager.setText(groupManagerListInfo.getNickName());
            managerMemberId = groupManagerListInfo.getManagerMemberId();
        }
        adapter = new RecyclerFootetAdapter(this, imgviewlist);
        detailModel = (HelpDetailModel) getIntent().getSerializableExtra("detailModel");
        takePhoto = getTakePhoto();
        dialog = new CustomDialog(this, R.style.dialog);
        txtTitle.setText("发布建议");
        btnInfo.setVisibility(View.GONE);
        btnBack.setOnClickListener(onClickListener);
        btnSubmit.setOnClickListener(onClickListener);
        btnImageTake.setOnClickListener(onClickListener);
        btnImageChoose.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        btnBackCancel.setOnClickListener(onClickListener);
        btnManager.setOnClickListener(onClickListener);
        // Five columns, each cell one span wide, so up to four pictures plus the footer fit on one
        // row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerview.setLayoutManager(layoutManager);
        // This second adapter replaces the one built above and is the one attached to the
        // RecyclerView, still backed by imgviewlist.
        adapter = new RecyclerFootetAdapter(this, imgviewlist);
        //添加一个足布局
        View footerView = getFooterView(new View.OnClickListener() {
            // Opens the take/choose panel only while there is room. With 3 pictures, 4 > 3 shows
            // the panel; with 4 pictures a toast shows instead.
            @Override
            public void onClick(View v) {
                if (limit > imgviewlist.size()) {
                    btnBackCancel.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort("最多上传4张图片");
                }
            }
        });
        adapter.setFooterView(footerView);
        recyclerview.setAdapter(adapter);

        // A tap on a picture remembers its position and asks for confirmation; popupWindowFunction
        // performs the deletion.
        adapter.setOnItemLinener(new RecyclerItemOnClickListener() {
            @Override
            public void OnItemClickLinstener(View view, int postion, Object obj) {
                delete_image_postion = postion;
                familyPopup = new FamilyPopup(OfferingAdviceActivity.this, R.string.delete_image_message, popupWindowFunction);
                familyPopup.showPopupWindow();
            }
        });
    }

    /**
     * Hides the add footer once four or more pictures are present and shows it otherwise. For
     * example, 3 becomes 4 after an upload, which hides it, and 4 becomes 3 after a delete, which
     * shows it again.
     */
    private void IsShow() {
        if (imgviewlist.size() >= 4) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the footer with the RecyclerView as parent but does not attach it, and also stores
     * it in the view field for IsShow and keyboard hiding.
     */
    private View getFooterView(View.OnClickListener listener) {
        view = getLayoutInflater().inflate(R.layout.item_release_help_foor, recyclerview, false);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * Starts the screen with a bare Intent carrying no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OfferingAdviceActivity.class);
        context.startActivity(intent);
    }

    // 页面按钮点击处理
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Every click, whatever the button, first builds a fresh temp capture file named by the
        // current millis under external storage /temp, reapplies compression and photo options,
        // and hides the keyboard. Only then does it branch on the view id.
        @Override
        public void onClick(View view) {
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            // mkdirs creates the /temp folder on first use so the camera has a place to write
            // imageUri.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            imageUri = Uri.fromFile(file);
            // Compression is capped at 100 * 1024 bytes with an 800 by 600 size limit.
            TakephotoUtil.configCompress(takePhoto, 100 * 1024, 800, 600, false, true, true);
            TakephotoUtil.configTakePhotoOption(takePhoto, true, false);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The view parameter shadows the field, so the qualified this.view refers to the grid
            // footer, not the clicked button.
            imm.hideSoftInputFromWindow(OfferingAdviceActivity.this.view.getWindowToken(), 0); //强制隐藏键盘
            switch (view.getId()) {
                case R.id.btnBackCancel:
                case R.id.btnCancel:
                    btnBackCancel.setVisibility(View.GONE);
                    break;
                case R.id.btnImageTake:
                    // 拍照
                    takePhoto.onPickFromCapture(imageUri);
                    break;
                case R.id.btnImageChoose:
                    // 图库
                    if (limit - imgviewlist.size() > 0) {
                        if (isCropYes) {
                            takePhoto.onPickMultipleWithCrop(limit - imgviewlist.size(), TakephotoUtil.getCropOptions(false, true, 800, 600, true));
                        } else {
                            takePhoto.onPickMultiple(limit - imgviewlist.size());
                        }
                    }
                    break;
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.btnSubmit:
                    // Checks run in order: title, then content, then manager label. Only the first
                    // missing item is reported.
                    if (etFeedbackTitle.getText().toString().equals("")) {
                        Toast.makeText(OfferingAdviceActivity.this, "请输入标题", Toast.LENGTH_LONG).show();
                    } else if (etFeedback.getText().toString().equals("")) {
                        Toast.makeText(OfferingAdviceActivity.this, "请输入内容", Toast.LENGTH_LONG).show();
                    }else if (TextUtils.isEmpty(tvManager.getText().toString())){
                        Toast.makeText(OfferingAdviceActivity.this, "请选择办事员", Toast.LENGTH_LONG).show();
                    } else {
                        HashMap<String, Object> model = new HashMap<String, Object>();
                        model.put("attrId", attrId);
                        model.put("memberId", SharedPreferencesUtil.getInstance().getAccount());
                        model.put("managerMemberId",managerMemberId);
                        model.put("title", etFeedbackTitle.getText().toString());
                        model.put("content", etFeedback.getText().toString());
                        // picPath0 takes the first path and later slots take the rest, with unused
                        // slots sent as empty strings. For example, 2 pictures send picPath0,
                        // picPath1, "", "". With no pictures, no picPath keys are sent at all.
                        if (imgviewlist.size() > 0) {
                            model.put("picPath0", imgviewlist.get(0));
                            switch (imgviewlist.size()) {
                                case 1:
                                    model.put("picPath1", "");
                                    model.put("picPath2", "");
                                    model.put("picPath3", "");
                                    break;
                                case 2:
                                    model.put("picPath1", imgviewlist.get(1));
                                    model.put("picPath2", "");
                                    model.put("picPath3", "");
                                    break;
                                case 3:
                                    model.put("picPath1", imgviewlist.get(1));
                                    model.put("picPath2", imgviewlist.get(2));
                                    model.put("picPath3", "");
                                    break;
                                case 4:
                                    model.put("picPath1", imgviewlist.get(1));
                                    model.put("picPath2", imgviewlist.get(2));
                                    model.put("picPath3", imgviewlist.get(3));
                                    break;
                                default:
                                    break;
                            }
                        }
                        // updateCallback dismisses this dialog on both success and error.
                        dialog.show();
                        ProviderFactory.getInstance().advice_subadvice(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), model, updateCallback);
                    }
                    break;
                case R.id.btnManager:
                    // The picker is rebuilt on every tap from the lists filled by
                    // getAttributeData. It holds no entries if that request has not returned or
                    // failed.
                    initCustomOptionPicker(managerName, managerId,tvManager);
                    pvCustomOptions.show();
                    break;
            }
        }
    };


    /**
     * Replaces images with the new batch and hands the upload over to the main-thread subscriber
     * through COMM_FILE.
     */
    @Override
    public void takeSuccess(TResult result) {
        images = result.getImages();
        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_FILE));
    }

    /**
     * Failed takes are ignored, so images and the grid stay unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    /**
     * A cancelled take leaves the panel open and the state unchanged.
     */
    @Override
    public void takeCancel() {

    }

    /**
     * Submit reply. The body's errorInfo holds a nested JSON string whose errorCode selects the
     * outcome: "1" closes the screen and shows the message, "10004" goes through
     * ProjectUtil.outLogin, and any other code shows the message. A non-200 status only dismisses
     * the dialog.
     */
    private StringCallback updateCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            dialog.dismiss();
            if (response.code() == 200) {                    //解析最外层
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                switch (success) {
                    case "1":
                        finish();
                        ToastUtil.showToast(OfferingAdviceActivity.this,errorMessage);
                        break;
                    case "10004":
                        ProjectUtil.outLogin(OfferingAdviceActivity.this, errorMessage);
                        break;
                    default:
                        ToastUtil.showToast(OfferingAdviceActivity.this,errorMessage);
                        break;
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }
    };

    /**
     * The image most recently handed to an upload. Each error callback resets it to its own image
     * before onError reads it.
     */
    private TImage imageUrl;
    /**
     * Upload reply, parsed with the same errorInfo/respInfo envelope as updateCallback. On code
     * "1" the respInfo path is appended to imgviewlist, the footer is updated and the grid is
     * refreshed through COMM_FILE_IMGE.
     */
    private StringCallback             updateAvatarCallback    = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            dialog.dismiss();
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                switch (success) {
                    case "1":
                        String itemPicPath0 = MapUtil.getString(respMap, "path");
                        // An empty or missing path is skipped, so nothing is added and the count
                        // stays the same.
                        if (itemPicPath0 != null && !itemPicPath0.equals("")) {
                            imgviewlist.add(itemPicPath0);
                            IsShow();
                            EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_FILE_IMGE));
                        }
                        break;
                    case "10004":
                        ProjectUtil.outLogin(OfferingAdviceActivity.this, errorMessage);
                        break;
                    default:
                        ToastUtil.showToast(OfferingAdviceActivity.this,errorMessage);
                        break;
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
            ToastUtil.showErrorNet(OfferingAdviceActivity.this);
            // The failed image goes back onto images, but a later takeSuccess overwrites that list
            // with the next batch.
            images.add(imageUrl);
        }
    };


    /**
     * Loads the managers for the current room. The request body carries userId and token at the
     * top level and the room id inside model. It is skipped, with a toast, when getNetWorkState
     * returns -1.
     */
    private void getAttributeData() {
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
        } else {
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> model = new HashMap<>();
            params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
            params.put("token", SharedPreferencesUtil.getInstance().getToken());
            model.put("easemobGroupId", roomId);
            params.put("model", model);
            // token 不写入日志
            Log.i(TAG, "params:"+model.toString());
            OkGo.<String>post(ApiUtil.getUrl("/shiku/findAttrManagerList")).tag(this)
                     .upJson(JsonHelper.toJSONString(params))
                     .execute(new StringCallback() {
                         @Override
                         @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                         public void onSuccess(Response<String> response) {
                             Log.i(TAG, "聊天页面管理员展示："+response.body().toString());
                             if (response.code() == 200) { //网络请求成功
                                 Map map = JsonHelper.parseObject(response.body(), Map.class);
                                 Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                 Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                                 String success = MapUtil.getString(errorMap, "errorCode", "");
                                 String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                                 // managerName and managerId are cleared and refilled together, so
                                 // index i in each refers to the same manager, as the picker
                                 // expects.
                                 if (success.equals("1")) { //返回成功
                                     mapList = JsonHelper.parseArray(MapUtil.getString(respMap, "imAttrMemberManagerList", ""), GroupManagerListInfo.class);
                                     managerName.clear();
                                     managerId.clear();
                                     // A null parse result leaves both lists empty rather than
                                     // throwing.
                                     if (mapList != null) {
                                         for (GroupManagerListInfo managerListInfo:mapList) {
                                             managerName.add(managerListInfo.getNickName());
                                             managerId.add(managerListInfo.getManagerMemberId());
                                         }
                                     }
                                 } else {
                                     ToastUtil.showToast(OfferingAdviceActivity.this,errorMessage);
                                 }
                             }
                         }

                         @Override
                         public void onError(Response<String> response) {
                             super.onError(response);
                             Log.i(TAG, "聊天页面管理员展示：出错了");
                         }
                     });
        }
    }
    /**
     * 自定义选项
     */
    private void initCustomOptionPicker(List<String> names,List<String> ids,TextView textView) {//条件选择器初始化
        // Binds the picker to the parallel names and ids lists. A selection copies the name into
        // the given label and the matching id into managerMemberId. The index check drops any
        // selection that falls outside names.
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3,View v) {
                if (options1 < 0 || options1 >= names.size()) {
                    return;
                }
                String tx = names.get(options1);
                managerMemberId = ids.get(options1);
                textView.setText(tx);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    // The custom layout supplies its own buttons: finish calls returnData, which
                    // fires onOptionsSelect, then closes the picker, while cancel only closes it.
                    @Override
                    public void customLayout(View v) {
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
                .build();
        // Only names are shown; ids are read by index when a selection is made.
        pvCustomOptions.setPicker(names);//添加数据
    }

}
