/*
 * Shows a refund request form for one goods order passed in through the intent, lets the user
 * attach evidence images from the camera or gallery, and submits the form to the server. Picked
 * images arrive in takeSuccess, which posts a COMM_FILE event. The main-thread subscriber then
 * uploads each image, and each successful upload appends the returned server path to imgviewlist
 * and posts COMM_FILE_IMGE so the grid adapter redraws from that list. imgviewlist is the state
 * shared by the footer, the picker limit, item deletion and the submit payload. Scrolling fades
 * the header background in over the measured height of the banner image. EventBus registration is
 * opened in onCreate and closed in onDestroy.
 */
package com.quarevex.member.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.quarevex.member.R;
import com.quarevex.member.adapter.RecyclerFootetAdapter;
import com.quarevex.member.bean.GoodsOrderModel;
import com.quarevex.member.event.HelpEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.TakephotoUtil;
import com.quarevex.member.util.recyclerinterface.RecyclerItemOnClickListener;
import com.quarevex.member.util.util.ObservableScrollView;
import com.quarevex.member.widget.AffirmPopup;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.NoEmojiEditText;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends TakePhotoActivity so the photo library reports results through takeSuccess, takeFail and
 * takeCancel, and implements the scroll listener so onScrollChanged can drive the header fade.
 */
public class RefundApplicationActivity extends TakePhotoActivity implements ObservableScrollView.ScrollViewListener {

    @BindView(R.id.btnBack)
    Button btnBack;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.head_layout)
    LinearLayout headLayout;

    @BindView(R.id.divide_line)
    View divideLine;

    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;

    @BindView(R.id.iv_bantou)
    ImageView ivBantou;

    @BindView(R.id.iv_picture)
    ImageView ivPicture;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.tv_num)
    TextView tvNum;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.iv_head)
    ImageView ivHead;

    @BindView(R.id.et_contact)
    NoEmojiEditText etContact;

    @BindView(R.id.et_phone)
    NoEmojiEditText etPhone;

    @BindView(R.id.bt_refund)
    Button btRefund;

    @BindView(R.id.btnBackCancel)
    FrameLayout btnBackCancel;

    @BindView(R.id.btnImageTake)
    Button btnImageTake;

    @BindView(R.id.btnImageChoose)
    Button btnImageChoose;

    @BindView(R.id.btnCancel)
    Button btnCancel;

    @BindView(R.id.etFeedback)
    NoEmojiEditText etFeedback;

    @BindView(R.id.viewLayout)
    LinearLayout viewLayout;

    /**
     * Height in pixels of the banner image, measured once after the first layout pass; it stays 0
     * until then and serves as the fade distance in onScrollChanged.
     */
    private int imageHeight;

    /**
     * Intent extra key under which show stores the order and viewHandler reads it back.
     */
    private static final String DETAIL_MODEL = "detailModel";

    private static final String TAG = "RefundApplicationActivity";

    private OptionsPickerView pvCustomOptions;

    private GoodsOrderModel orderModel;

    /**
     * Read from the "isedit" intent extra with 0 as the default; show does not put that extra.
     */
    private int isedit;
    private RecyclerFootetAdapter adapter;
    private TakePhoto takePhoto;
    /**
     * The inflated grid footer. IsShow toggles its visibility, and the shared click listener
     * borrows its window token to hide the keyboard.
     */
    private View view;
    /**
     * The latest batch returned by the photo library; each takeSuccess replaces it, and the
     * COMM_FILE handler walks it to start uploads.
     */
    private ArrayList<TImage> images = new ArrayList<>();
    private Uri imageUri;
    /**
     * Maximum number of attached images, compared against imgviewlist.size() by the footer click
     * and by the gallery pick count.
     */
    private int limit = 5;
    /**
     * Chooses between multi-pick with cropping and without; it is set to true here and not changed
     * in this class.
     */
    private boolean isCropYes = true;
    private CustomDialog dialog;
    /**
     * Server paths of uploaded images in display order; entry 0 becomes refundPicPath0 on submit,
     * entry 1 refundPicPath1, and so on.
     */
    private ArrayList<String> imgviewlist = new ArrayList<>();

    //删除图片
    private int delete_image_postion;
    private FamilyPopup familyPopup;
    private String scopeType = "";
    private String validTime = "";
    private String phone = "";
    private InputPhonePopup inputPopup = null;// 手机号输入弹出框
    private ArrayList<String> timeList = new ArrayList<>();//时间选择项
    private AffirmPopup affirmPopup = null;
    private String cont = "";

    /**
     * Runs on the main thread. COMM_FILE starts one upload per image in images, and the results
     * arrive later in updateAvatarCallback. COMM_FILE_IMGE pushes the current imgviewlist to the
     * adapter, including an empty list after the last deletion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(HelpEvent.COMM_FILE)) {
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    dialog.show();
                    // Reassigned on each pass, so after the loop imageUrl holds the last image of
                    // the batch; updateAvatarCallback.onError adds that value back to images.
                    imageUrl = images.get(i);
                    ProviderFactory.getInstance().help_helpfile(
                            SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(),
                            images.get(i).getOriginalPath(),
                            updateAvatarCallback);
                }
            }
            // Hides the photo-source panel that the footer click made visible, once the uploads
            // for the batch have been started.
            btnBackCancel.setVisibility(View.GONE);
        } else if (event.getCommand().equals(HelpEvent.COMM_FILE_IMGE)) {
            if (imgviewlist != null && imgviewlist.size() >= 0) {
                adapter.setList(imgviewlist);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(com.quarevex.member.R.layout.activity_refund_application);
        ButterKnife.bind(this);
        // Pairs with unregister in onDestroy. Without this, the COMM_FILE event posted by
        // takeSuccess would reach no subscriber and no upload would start.
        EventBus.getDefault().register(this);
        viewHandler();
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    /**
     * The intent must carry the order under DETAIL_MODEL, because the Glide and text calls at the
     * end dereference orderModel.
     */
    private void viewHandler() {
        initListener();
        txtTitle.setText("退款申请");
        adapter = new RecyclerFootetAdapter(this, imgviewlist);
        orderModel = (GoodsOrderModel) getIntent().getSerializableExtra(DETAIL_MODEL);
        isedit = getIntent().getIntExtra("isedit", 0);

        // Fetches the photo helper owned by TakePhotoActivity; the click listener configures it
        // before every pick or capture.
        takePhoto = getTakePhoto();
        dialog = new CustomDialog(this, com.quarevex.member.R.style.dialog);

        btnImageTake.setOnClickListener(onClickListener);
        btnImageChoose.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        btnBackCancel.setOnClickListener(onClickListener);
        btnBack.setOnClickListener(onClickListener);
        btRefund.setOnClickListener(onClickListener);

        // Four-column grid. The span lookup gives every position, footer included, exactly one
        // cell.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        recyclerview.setLayoutManager(layoutManager);
        // This instance is the one that receives the footer and is set on the RecyclerView, so it
        // is the adapter the event handler and IsShow refresh.
        adapter = new RecyclerFootetAdapter(this, imgviewlist);
        View footerView = getFooterView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker panel only while there is room. With 4 paths, 5 > 4 and the
                // panel opens; with 5 paths the toast appears instead.
                if (limit > imgviewlist.size()) {
                    btnBackCancel.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort("最多上传5张图片");
                }
            }
        });
        adapter.setFooterView(footerView);
        recyclerview.setAdapter(adapter);
        // An item click only records the position and asks for confirmation; the deletion itself
        // runs in popupWindowFunction.
        adapter.setOnItemLinener(new RecyclerItemOnClickListener() {
            @Override
            public void OnItemClickLinstener(View view, int postion, Object obj) {
                delete_image_postion = postion;
                familyPopup = new FamilyPopup(RefundApplicationActivity.this,
                        com.quarevex.member.R.string.delete_image_message, popupWindowFunction);
                familyPopup.showPopupWindow();
            }
        });

        Glide.with(this).load(orderModel.getMainPicPath0()).placeholder(R.mipmap.image_placehold).centerCrop().into(ivPicture);
        tvTitle.setText(orderModel.getPrdName());
        // Shows the order total prefixed with the yuan sign.
        tvPrice.setText("¥ " + orderModel.getAmntTtl());

    }

    /**
     * Waits for the first global layout so ivBantou has a measured height, then removes itself so
     * it runs once. It attaches the scroll listener only after storing imageHeight, so
     * onScrollChanged works with the measured value.
     */
    private void initListener() {
        ViewTreeObserver treeObserver = ivBantou.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onGlobalLayout() {
                ivBantou.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = ivBantou.getHeight();
                Log.i(TAG, "imageHeight:-------->" + imageHeight);
                scrollview.setScrollViewListener(RefundApplicationActivity.this);
            }
        });
    }

    /**
     * Refreshes the footer visibility first and then rebinds the grid from imgviewlist.
     */
    private void setData() {
        IsShow();
        adapter.setList(imgviewlist);
    }

    /**
     * Hides the add-image footer at five or more paths. With 4 paths it stays visible, and at 5 it
     * disappears. It needs view to be set, which getFooterView does in viewHandler.
     */
    private void IsShow() {
        if (imgviewlist.size() >= 5) {
            view.setVisibility(View.GONE);

        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void takeSuccess(TResult tResult) {
        // Replaces images with the new batch and hands the upload off to the main-thread
        // subscriber by posting COMM_FILE.
        images = tResult.getImages();
        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_FILE));
    }

    /**
     * A failed pick is ignored, so nothing is uploaded and imgviewlist is unchanged.
     */
    @Override
    public void takeFail(TResult tResult, String s) {
    }

    /**
     * A cancelled pick likewise leaves images and imgviewlist untouched.
     */
    @Override
    public void takeCancel() {
    }


    /**
     * Inflates with attachToRoot false because the adapter adds the footer itself. It also stores
     * the result in view for IsShow and the keyboard call.
     */
    private View getFooterView(View.OnClickListener itemClick) {
        view = getLayoutInflater().inflate(R.layout.item_release_help_foor, recyclerview, false);
        view.setOnClickListener(itemClick);
        return view;
    }

    /**
     * On confirmation, asks the server to remove the file under the "helpFile/" prefix and then
     * removes the path locally without waiting for the reply. The local list therefore shrinks
     * whatever the request returns. The path is read before remove, which would shift later
     * entries down.
     */
    private PopupWindowFunction popupWindowFunction = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            ProviderFactory.getInstance().sharecon_removeossfile("helpFile/",
                    imgviewlist.get(delete_image_postion),
                    new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i("delete", "onSuccess: " + response.body());
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
            imgviewlist.remove(delete_image_postion);
            IsShow();
            // The posted event makes the subscriber rebind the adapter, so the grid drops the
            // deleted item.
            EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_FILE_IMGE));
        }
    };

    /**
     * 打开退款申请页面
     *
     * @param OrderModel 订单信息
     */
    public static void show(Context context, GoodsOrderModel OrderModel) {
        // Only the order is stored; no "isedit" extra is added, so the opened screen reads 0 for
        // it.
        Intent intent = new Intent();
        intent.putExtra(DETAIL_MODEL, OrderModel);
        intent.setClass(context, RefundApplicationActivity.class);
        context.startActivity(intent);
    }

    /**
     * The TImage most recently handed to an upload, read by updateAvatarCallback.onError.
     */
    private TImage imageUrl;

    /**
     * Shared by every button. Before the switch it prepares a millisecond-named temp file under
     * external storage /temp/ as the capture target, applies compression and pick options, and
     * hides the soft keyboard. This happens even for back and cancel.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            imageUri = Uri.fromFile(file);
            // Sets a size cap of 1024 * 100 = 102400 along with the 800 and 600 dimensions used
            // for compression.
            TakephotoUtil.configCompress(takePhoto, 1024 * 100, 800, 600, false, true, true);

            TakephotoUtil.configTakePhotoOption(takePhoto, true, false);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any view in the window shares its token, so the footer's token is enough to close
            // the keyboard opened by the form fields.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            switch (v.getId()) {
                case com.quarevex.member.R.id.btnBack:
                    finish();
                    break;
                case com.quarevex.member.R.id.btnImageTake:
                    takePhoto.onPickFromCapture(imageUri);
                    break;
                case com.quarevex.member.R.id.btnCancel:
                case com.quarevex.member.R.id.btnBackCancel:
                    btnBackCancel.setVisibility(View.GONE);
                    break;
                case com.quarevex.member.R.id.btnImageChoose:
                    // Asks the gallery only for the remaining slots. With 2 paths already
                    // uploaded, limit 5 gives 5 - 2 = 3 images at most.
                    if (limit - imgviewlist.size() > 0) {
                        if (isCropYes) {
                            takePhoto.onPickMultipleWithCrop(limit - imgviewlist.size(), TakephotoUtil.getCropOptions(false, true, 800, 600, true));
                        } else {
                            takePhoto.onPickMultiple(limit - imgviewlist.size());
                        }
                        break;
                    }
                    break;
                case com.quarevex.member.R.id.bt_refund:
                    // The reason is trimmed for the check, so text of only spaces is rejected here.
                    // Contact and phone are trimmed for the check but sent untrimmed.
                    if (etFeedback.getText().toString().trim().equals("")) {
                        ToastUtil.showToast(RefundApplicationActivity.this, "请输入退款原因");
                        return;
                    }
                    // The checks run in order: reason, at least one uploaded image, contact,
                    // phone. The first one that fails shows its toast and returns before anything
                    // is sent.
                    if (imgviewlist == null || imgviewlist.size() <= 0) {
                        ToastUtil.showToast(RefundApplicationActivity.this, "请上传图片");
                        return;
                    }
                    if (TextUtils.isEmpty(etContact.getText().toString().trim())) {
                        ToastUtil.showToast(RefundApplicationActivity.this, "请输入联系人");
                        return;
                    }
                    if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                        ToastUtil.showToast(RefundApplicationActivity.this, "请输入联系电话");
                        return;
                    }
                    // Builds the request body from the form text, the stored account and the
                    // order's id and product id.
                    HashMap<String, Object> model = new HashMap<>();
                    model.put("refundReason", etFeedback.getText().toString());
                    model.put("contact", etContact.getText().toString());
                    model.put("contactTel", etPhone.getText().toString());
                    model.put("memberId", SharedPreferencesUtil.getInstance().getAccount());
                    model.put("ebOrderId", orderModel.getId());
                    model.put("ebPrdId", orderModel.getPrdId());
                    // Index 0 exists because of the image check above. The switch fills
                    // refundPicPath1 to refundPicPath4 with the remaining paths or an empty
                    // string, so five path keys are sent. For example, 3 images set paths 1 and 2
                    // and leave 3 and 4 as "".
                    model.put("refundPicPath0", imgviewlist.get(0));
                    switch (imgviewlist.size()) {
                        case 1:
                            model.put("refundPicPath1", "");
                            model.put("refundPicPath2", "");
                            model.put("refundPicPath3", "");
                            model.put("refundPicPath4", "");
                            break;
                        case 2:
                            model.put("refundPicPath1", imgviewlist.get(1));
                            model.put("refundPicPath2", "");
                            model.put("refundPicPath3", "");
                            model.put("refundPicPath4", "");
                            break;
                        case 3:
                            model.put("refundPicPath1", imgviewlist.get(1));
                            model.put("refundPicPath2", imgviewlist.get(2));
                            model.put("refundPicPath3", "");
                            model.put("refundPicPath4", "");
                            break;
                        case 4:
                            model.put("refundPicPath1", imgviewlist.get(1));
                            model.put("refundPicPath2", imgviewlist.get(2));
                            model.put("refundPicPath3", imgviewlist.get(3));
                            model.put("refundPicPath4", "");
                            break;
                        case 5:
                            model.put("refundPicPath1", imgviewlist.get(1));
                            model.put("refundPicPath2", imgviewlist.get(2));
                            model.put("refundPicPath3", imgviewlist.get(3));
                            model.put("refundPicPath4", imgviewlist.get(4));
                            break;
                    }
                    // The dialog is dismissed in both branches of updateCallback.
                    dialog.show();
                    ProviderFactory.getInstance().electronBusiness_EbRefund(SharedPreferencesUtil.getInstance().getToken(),
                            SharedPreferencesUtil.getInstance().getAccount(),
                            model,
                            updateCallback);
                    break;
            }
        }
    };


    /**
     * Handles the submit reply. onError dismisses the dialog and asks the user to retry. onSuccess
     * parses the body only for HTTP 200, and any other code just closes the dialog.
     */
    private StringCallback updateCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
            ToastUtil.showToast(RefundApplicationActivity.this, "提交失败，请重试");
        }

        @Override
        public void onSuccess(Response<String> response) {
            dialog.dismiss();
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                // errorInfo and respInfo are JSON strings nested inside the body, so each one is
                // parsed a second time.
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // errorCode "1" opens the refund progress screen for the same order and closes
                // this form. "10004" logs the user out. Any other code shows the server's
                // errorMessage.
                switch (success) {
                    case "1":
                        RefundScheduleActivity.show(RefundApplicationActivity.this,orderModel);
                        finish();
                        break;
                    case "10004":// 登陆信息失效
                        ProjectUtil.outLogin(RefundApplicationActivity.this, errorMessage);
                        break;
                    default:
                        ToastUtil.showToast(RefundApplicationActivity.this, errorMessage);
                        break;
                }
            }
        }
    };

    /**
     * Receives one reply per image upload. Each reply dismisses the shared dialog that the
     * subscriber showed once per image.
     */
    private StringCallback updateAvatarCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
            // On failure, adds the last-started image back to images; imgviewlist is not changed.
            images.add(imageUrl);
        }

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
                        // The uploaded file's server path is read from respInfo.path. Only a
                        // non-empty path is appended, followed by the footer check and a grid
                        // redraw.
                        String itemPicPath0 = MapUtil.getString(respMap, "path");
                        if (itemPicPath0 != null && !itemPicPath0.equals("")) {
                            imgviewlist.add(itemPicPath0);
                            IsShow();
                            EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_FILE_IMGE));
                        }
                        break;
                    case "10004":// 登陆信息失效
                        ProjectUtil.outLogin(RefundApplicationActivity.this, errorMessage);
                        break;
                    default:
                        ToastUtil.showToast(RefundApplicationActivity.this, errorMessage);
                        break;
                }
            }
        }
    };

    /**
     * Splits the scroll offset into three bands. At the top the header is transparent and the
     * divider hidden. Past the banner the header is solid and the divider shown. In between only
     * the alpha changes, and the divider keeps its last state.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        Log.i(TAG, "y:-------->" + y);
        Log.i(TAG, "oldy:-------->" + oldy);
        if (y <= 0) {//设置标题的背景颜色
            Log.i(TAG, "y <= 0:----------->");
            headLayout.setBackgroundColor(Color.argb(0, 54, 57, 61));
            divideLine.setVisibility(View.GONE);
        } else if (y > 0 && y <= imageHeight) {//滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
            Log.i(TAG, "滑动距离小于banner图的高度---->" + imageHeight);
            float scale = (float) y / imageHeight;
            // Worked example: with imageHeight 400 and y 100, scale is 0.25 and alpha is 63.75,
            // which the int cast turns into 63.
            float alpha = (255 * scale);
            headLayout.setBackgroundColor(Color.argb((int) alpha, 54, 57, 61));
        } else {//滑动到banner下面设置普通颜色
            Log.i(TAG, "滑动到banner下面---->" + imageHeight);
            headLayout.setBackgroundColor(getResources().getColor(R.color.colorMainBlack));
            divideLine.setVisibility(View.VISIBLE);
        }
    }
}
