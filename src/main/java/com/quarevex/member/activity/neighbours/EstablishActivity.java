/*
 * Runs a form for publishing a group activity, or for editing an existing one, with title,
 * content, up to four images, a sign-up deadline, start and end times, a map location, a fee mode
 * and participant limits. onCreate binds the chat service and calls initData, which builds the
 * image grid and, when the intent carries an ActivityDetailsInfo, prefills the form through
 * setData; a new form fetches a default publicity image instead. Each picked image is uploaded at
 * once, and its local path in imglist is swapped for the server path on success or removed on
 * failure. subMit validates the form and posts it to the create or update endpoint. After a create
 * it also sends a type 90 chat message into the group through the bound service.
 */
package com.quarevex.member.activity.neighbours;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jph.takephoto.model.TImage;
import com.quarevex.member.R;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.RecyclerFootetAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.ActivityDetailsInfo;
import com.quarevex.member.im.bean.message.ChatMessage;
import com.quarevex.member.im.db.InternationalizationHelper;
import com.quarevex.member.im.db.dao.ChatMessageDao;
import com.quarevex.member.im.util.DES;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.im.util.PreferenceUtils;
import com.quarevex.member.im.util.TimeUtils;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.view.LoadingDialog;
import com.quarevex.member.im.xmpp.CoreService;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.MoneyEditText;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.RecyclerItemOnClickListener;
import com.quarevex.member.util.recyclerinterface.util.DateUtils;
import com.quarevex.member.util.recyclerinterface.util.LogUtil;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.NoEmojiEditText;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.java.type.DatetimeUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建/编辑活动
 */

public class EstablishActivity extends EaseBaseActivity implements RecyclerItemOnClickListener, MoneyEditText.inputResultCallBack {

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    TextView btnInfo;
    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @BindView(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    @BindView(R.id.rl_number)
    RelativeLayout rlNumber;
    @BindView(R.id.rl_site)
    RelativeLayout rlSite;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.et_detail_addr)
    EditText etDetailAddr;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.rl_order_time)
    RelativeLayout rlOrderTime;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.ed_number)
    EditText edNumber;
    @BindView(R.id.iv_img_icon)
    ImageView ivImgIcon;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.ed_min_number)
    NoEmojiEditText edMinNumber;
    @BindView(R.id.iv_publicity_pic)
    ImageView ivPublicityPic;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.rl_money_type)
    RelativeLayout rlMoneyType;
    @BindView(R.id.et_money)
    MoneyEditText etMoney;
    @BindView(R.id.rl_money)
    RelativeLayout rlMoney;
    /**
     * Copied from pimgurl when the form is submitted.
     */
    private String activityFileName;
    /**
     * Local path of the publicity image picked with picker type 1; it is uploaded as upload type
     * 0.
     */
    private String purl;
    /**
     * Publicity image URL, taken from the default-image response, from the edited activity's
     * picPath0, or from a successful type 0 upload.
     */
    private String pimgurl;
    private FamilyPopup familyPopup;
    private RecyclerFootetAdapter adapter;
    /**
     * Paths shown in the image grid; entry i must describe the same image as imglist entry i, so
     * both lists are always changed together.
     */
    private ArrayList<String> imgviewlist;
    /**
     * Grid capacity; the footer passes phonum minus the current count as the picker limit, e.g. 4
     * - 1 = 3 more images when one is shown.
     */
    private int phonum = 4;
    private ImageView iv_photo;
    /**
     * Paths sent as picPath0..picPath3; an entry holds the local file path until its upload
     * succeeds and the server path replaces it.
     */
    private List<String> imglist = new ArrayList<>();
    /**
     * Server paths of publicity images, only ever appended to.
     */
    private List<String> pimglist = new ArrayList<>();
    /**
     * imglist entry chosen for deletion, sent by deleteFiles as fileUrl.
     */
    private String delete_url;
    /**
     * Parsed from edNumber in subMit; stays 0 when the field is blank and is sent as memberCntLmt.
     */
    private int maxNum =0;
    /**
     * Parsed from edMinNumber in subMit; stays 0 when blank and is sent as memberCntMinLmt.
     */
    private int minNum =0;
    /**
     * Blocking dialog shown while an upload, delete or submit request is in flight.
     */
    private CustomDialog dialog;
    private Bundle bundle;
    private String groupId;
    private ActivityDetailsInfo detailsinfo;
    /**
     * 1 means create, which is the default and the fallback when the extra is absent; any other
     * value selects the update endpoint and sends the activity id.
     */
    private int detailsType = 1;
    /**
     * Latitude and longitude are kept as strings, filled either from the edited activity or from
     * the map picker result.
     */
    private String latdu;
    private String longdu;
    private String site;
    private OptionsPickerView pvCustomOptions;
    /**
     * Either "FREE" or "OFFLINE"; set by setData and by the fee picker; "OFFLINE" makes the amount
     * field required on submit.
     */
    private String payType ="FREE";
    /**
     * Grid position of the item whose delete popup is open, read when the popup is confirmed.
     */
    private int delete_image_postion = 0;
    /**
     * Rebuilt by selectTime on every time-row tap, so each show() displays the picker for the row
     * just tapped.
     */
    private TimePickerView pvTime = null;
    /**
     * Request code for the location permission prompt.
     */
    private static final int REQUEST_CODE = 0;
    private static final String TAG = "EstablishActivity";
    /**
     * The image picker must answer with RESULT_CODE_PHOTO for onActivityResult to read its images.
     */
    private static final int REQUEST_CODE_PHOTO = 1;
    private static final int RESULT_CODE_PHOTO = 1;
    /**
     * Used both as the request code and as the expected result code of the map picker.
     */
    private static final int REQUEST_MAP = 2;
    private static final String GROUP_ID = "group_id";
    /**
     * orderTime, startTime and endTime change only when a picker choice passes the checks in
     * selectTime, or when setData loads them from the edited activity.
     */
    private Date orderTime;
    private Date startTime;
    private Date endTime;
    private String activityId;
    private String activityTitle;
    private String activitySubtitle;
    private String activityAddress;
    private String jId;
    /**
     * Preference value that decides whether sendMessage encrypts the message content.
     */
    private String isEncrypt;
    private String mLoginUserId;
    private String mLoginNickName;
    /**
     * Every activity message built by sendActivity is appended here.
     */
    private List<ChatMessage> mChatMessages;
    /**
     * Records whether bindService succeeded, so onDestroy unbinds only a connection that was
     * actually bound.
     */
    private boolean isConnected = false;
    /**
     * Bound chat service: null until onServiceConnected runs and again after a disconnect;
     * sendMessage skips the network send while it is null.
     */
    private CoreService mService;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }
    /**
     * The order matters: views must be bound before initData uses them, initData must set
     * detailsType before it is tested, and initListener needs the adapter that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_establish_layout);
        ButterKnife.bind(EstablishActivity.this);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        mChatMessages = new ArrayList<>();
        bindService(CoreService.getIntent(), mConnection, BIND_AUTO_CREATE);
        // The returned flag is what onDestroy later checks before unbinding.
        isConnected = bindService(CoreService.getIntent(), mConnection, BIND_AUTO_CREATE);
        // The callbacks registered here are the empty inputResult and inputMoney methods at the
        // bottom of the class.
        MoneyEditText.setInputResultCallBack(this);
        initData();
        // Only a new activity needs the server's default publicity image; in edit mode setData has
        // already loaded the stored one.
        if(detailsType ==1){
            setImg();
        }
        initListener();
    }

    /**
     * Unbinding a connection that was never bound throws IllegalArgumentException, so the flag
     * guards the call and is cleared afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (isConnected) {
            unbindService(mConnection);
            isConnected = false;
        }
    }

    /**
     * Connection whose callbacks set and clear mService; every send path depends on its state.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        //当该Activity与Service断开连接时回调该方法
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        //当该Activity与Service连接成功时回调该方法
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((CoreService.CoreServiceBinder) service).getService();
        }
    };
    /**
     * Posts an empty JSON object to the static-content endpoint. On errorCode "1" it stores
     * respInfo.imActivityDefaultImage as pimgurl and shows it. On "10004" it logs the user out and
     * opens login, and any other code only shows the server message. A network state of -1 means
     * no connection, and only a toast appears.
     */
    private void setImg() {
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
        } else {
            String url = "/ldd/static/statichtml";
            HashMap<String, Object> params = new HashMap<>();
            OkGo.<String>post(ApiUtil.getUrl(url))//
                    .tag(this)
                    .upJson(JsonHelper.toJSONString(params))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // dimssLoadingDialog comes from the base activity and is called before
                            // the response is parsed.
                            dimssLoadingDialog();
                            if (response.code() == 200) {
                                // The body is an envelope whose errorInfo and respInfo values are
                                // themselves JSON text, so each is parsed a second time; a missing
                                // key falls back to "".
                                Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);
                                Map<String, Object> errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                Map<String, Object> imInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                                String success = MapUtil.getString(errorInfo, "errorCode", "");
                                String errorMsg = MapUtil.getString(errorInfo, "errorMessage", "");
                                if (success.equals("1")) {
                                    pimgurl = MapUtil.getString(imInfo, "imActivityDefaultImage", "");
                                    Glide.with(getApplicationContext()).load(pimgurl).into(ivPublicityPic);
                                } else if (success.equals("10004")) {
                                    ToastUtils.showShort(errorMsg);
                                    ProjectUtil.outLogin(EstablishActivity.this);
                                    LoginActivity.show(EstablishActivity.this);
                                } else {
                                    ToastUtils.showShort(errorMsg);
                                }
                            }

                        }

                        @Override
                        public void uploadProgress(Progress progress) {
                            super.uploadProgress(progress);
                        }
                    });
        }
    }

    /**
     * Routes grid item taps to OnItemClickLinstener; it must run after initData has created the
     * adapter.
     */
    private void initListener() {
        adapter.setOnItemLinener(this);
    }

    /**
     * Builds the grid and adapter, reads the intent extras, and installs the zero-prefix guards on
     * both count fields.
     */
    private void initData() {
        txtTitle.setText("发布群内活动");
        btnInfo.setText("发布");
        imgviewlist = new ArrayList<String>();
        adapter = new RecyclerFootetAdapter(EstablishActivity.this, imgviewlist);
        dialog = new CustomDialog(this,R.style.dialog);
        // A five-column grid in which every item takes exactly one column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
        // The footer holds the add button, whose visibility IsShow toggles.
        setFooterView(recyclerview);
        // Extras read here: group_id, jId, Info (the activity being edited) and DetailsType.
        bundle = getIntent().getExtras();

        if (bundle != null){
            groupId = bundle.getString(GROUP_ID);
            jId = bundle.getString("jId");
            detailsinfo = (ActivityDetailsInfo) bundle.getSerializable("Info");
            detailsType = bundle.getInt("DetailsType",1);
            // In edit mode the group ids come from the stored activity and override the extras;
            // setData runs here, once the adapter and lists exist.
            if(detailsinfo !=null){
                setData();
                groupId = detailsinfo.getGroupId();
                jId = detailsinfo.getGroupJid();
            }
        }


        // Replaces any value that starts with 0 by "1", so typing "05" becomes "1". The setText
        // call fires this watcher again, but "1" does not start with 0, so it does not loop.
        edNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().startsWith("0")){
                    edNumber.setText("1");
                    edNumber.setSelection(1);
                }
            }
        });
        // Same zero-prefix guard as edNumber, applied to the minimum participant field.
        edMinNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().startsWith("0")){
                    edMinNumber.setText("1");
                    edMinNumber.setSelection(1);
                }
            }
        });
    }

    /**
     * Copies the stored activity into the form fields and into the Date fields used by selectTime.
     * Each non-empty picPath0..picPath3 is appended to both image lists in order, so the indexes
     * stay aligned. picPath0 also becomes the publicity image.
     */
    private void setData() {
        Glide.with(this).load(detailsinfo.getImActivity().getPicPath0()).placeholder(R.mipmap.image_placehold).override(800,600).centerCrop().into(ivPublicityPic);
        edTitle.setText(detailsinfo.getImActivity().getTitle());
        edContent.setText(detailsinfo.getImActivity().getContent());
        // Any pay type other than "OFFLINE" is shown and submitted as free.
        if(detailsinfo.getImActivity().getPayType().equals("OFFLINE")){
            tvFee.setText("线下支付");
            payType ="OFFLINE";
            rlMoney.setVisibility(View.VISIBLE);
            etMoney.setText(detailsinfo.getImActivity().getPayFee());
        }else {
            payType ="FREE";
            tvFee.setText("免费");
            rlMoney.setVisibility(View.GONE);
        }
        latdu = String.valueOf(detailsinfo.getImActivity().getAddrLatitude());
        longdu = String.valueOf(detailsinfo.getImActivity().getAddrLongitude());
        Log.e("TAG", detailsinfo.getImActivity().getAddrLongitude()+"");
        tvLocation.setText(detailsinfo.getImActivity().getAddr());
        if(!TextUtils.isEmpty(detailsinfo.getImActivity().getAddr())){
            etDetailAddr.setText(detailsinfo.getImActivity().getAddrDtl());
        }

        // Stored times are epoch millis; the text fields get the display format and the Date
        // fields are kept for the comparisons in selectTime.
        tvOrderTime.setText(DateUtils.getStringByFormat((detailsinfo.getImActivity().getStopSellTime()), DateUtils.dateFormatYMDHM));
        tvStartTime.setText(DateUtils.getStringByFormat((detailsinfo.getImActivity().getBgnTime()), DateUtils.dateFormatYMDHM));
        tvEndTime.setText(DateUtils.getStringByFormat((detailsinfo.getImActivity().getEndTime()), DateUtils.dateFormatYMDHM));
        orderTime = new Date(detailsinfo.getImActivity().getStopSellTime());
        startTime = new Date(detailsinfo.getImActivity().getBgnTime());
        endTime = new Date(detailsinfo.getImActivity().getEndTime());
        if (!LogUtil.stringIsEmp(detailsinfo.getImActivity().getPicPath0())) {
            pimgurl = detailsinfo.getImActivity().getPicPath0();
            pimglist.add(detailsinfo.getImActivity().getPicPath0());
            imgviewlist.add(detailsinfo.getImActivity().getPicPath0());
            imglist.add(detailsinfo.getImActivity().getPicPath0());
        }
        if (!LogUtil.stringIsEmp(detailsinfo.getImActivity().getPicPath1())) {
            imgviewlist.add(detailsinfo.getImActivity().getPicPath1());
            imglist.add(detailsinfo.getImActivity().getPicPath1());
        }
        if (!LogUtil.stringIsEmp(detailsinfo.getImActivity().getPicPath2())) {
            imgviewlist.add(detailsinfo.getImActivity().getPicPath2());
            imglist.add(detailsinfo.getImActivity().getPicPath2());
        }
        if (!LogUtil.stringIsEmp(detailsinfo.getImActivity().getPicPath3())) {
            imgviewlist.add(detailsinfo.getImActivity().getPicPath3());
            imglist.add(detailsinfo.getImActivity().getPicPath3());
        }
        // A limit of -1 or 0 means unlimited: the field stays empty with a hint, so subMit keeps
        // maxNum at 0.
        if(detailsinfo.getImActivity().getMemberCntLmt() == -1 || detailsinfo.getImActivity().getMemberCntLmt() ==0){
            edNumber.setHint("不限");
        }else {
            edNumber.setText(detailsinfo.getImActivity().getMemberCntLmt()+"");
        }

        // The minimum limit is a string here, and "0" leaves the field empty.
        if(!detailsinfo.getImActivity().getMemberCntMinLmt().equals("0")){
            edMinNumber.setText(detailsinfo.getImActivity().getMemberCntMinLmt());
        }
        if(!TextUtils.isEmpty(detailsinfo.getImActivity().getAddrDtl())){
            etDetailAddr.setText(detailsinfo.getImActivity().getAddrDtl());
        }
        // Hides the add button if four images were loaded.
        IsShow();
        adapter.notifyDataSetChanged();
    }

    /**
     * The footer's add button opens the image picker in grid mode (type 0) and lets it select only
     * the slots still free.
     */
    private void setFooterView(RecyclerView view) {

        View footer = LayoutInflater.from(this).inflate(R.layout.footer_item, view, false);
        iv_photo = (ImageView) footer.findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EstablishActivity.this, ImageHomeGroupActivity.class);
                intent.putExtra("num", phonum - imgviewlist.size());
                intent.putExtra("type", 0);
                startActivityForResult(intent, REQUEST_CODE_PHOTO);
            }
        });

        adapter.setFooterView(footer);
    }

    /**
     * Handles the photo picker and the map picker. For photos, type 1 is the publicity image: it
     * is previewed from its local path and uploaded as type 0. Any other type appends each image
     * to both lists and uploads it as type 1. Example: with one image shown and two picked, the
     * lists grow to three and two uploads each replace their own local path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<TImage> images = new ArrayList<>();
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_CODE_PHOTO) {
            Bundle bundle = data
                    .getExtras();
            images = (ArrayList<TImage>) bundle.getSerializable("image");
            Log.i(TAG, "images:" + images);
            int type = bundle.getInt("type", 0);
            // An empty selection changes nothing but still refreshes the add button.
            if (images.size() > 0) {
                if (type == 1) {
                    purl = images.get(0).getOriginalPath();
                    upLoadFiles(purl,0);
                    Glide.with(this).load(purl).into(ivPublicityPic);
                } else {
                    for (int i = 0; i < images.size(); i++) {
                        imgviewlist.add(images.get(i).getOriginalPath());
                        imglist.add(images.get(i).getOriginalPath());
                        Log.e("TAG", images.get(i).getOriginalPath() + "====" + i);
                        upLoadFiles(images.get(i).getOriginalPath(),1);
                    }
                    adapter.setList(imgviewlist);
                }
            }
            IsShow();
        }else if(requestCode ==REQUEST_MAP && resultCode ==REQUEST_MAP){
            longdu = data.getStringExtra("Longitude");
            latdu = data.getStringExtra("Latitude");
            site = data.getStringExtra("site");
            tvLocation.setText(site);
            Log.e("TAG", longdu+"=="+latdu+"==="+site);
        }
    }

    /**
     * Sends the local file as multipart form data. For type 0 (publicity) a success stores the
     * server path as pimgurl. For type 1 (grid) a success replaces the matching imglist entry with
     * the server path. For type 1, no network, a request error or a non-success code all call
     * dropImage, so a failed image leaves the grid. A publicity failure keeps the local preview.
     */
    private void upLoadFiles(final String url, final int type) {
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
            if (type == 1) dropImage(url);
        } else {
            dialog.show();
            String urls = "/ldd/activity/activityfile";
            OkGo.<String>post(ApiUtil.getUrl(urls))//
                    .tag(this)
                    .isMultipart(true)       // 强制使用multipart/form-data表单传递文件
                    .params("file", new File(url))//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            dialog.dismiss();
                            if (type == 1) dropImage(url);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            dialog.dismiss();
                            Log.i(TAG, "params:" + response.body().toString());
                            dimssLoadingDialog();
                            if (response.code() == 200) {
                                Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);
                                Map<String, Object> errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                Map<String, Object> imActivity = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                                String success = MapUtil.getString(errorInfo, "errorCode", "");
                                String errorMsg = MapUtil.getString(errorInfo, "errorMessage", "");
                                LogUtil.logE(new Gson().toJson(map));
                                if (success.equals("1")) {
                                    String pashurl = MapUtil.getString(imActivity, "path", "");
                                    LogUtil.logE(pashurl);
                                    if(type == 0){
                                        pimgurl = pashurl;
                                        pimglist.add(pashurl);
                                    }else {
                                        // indexOf finds the first match. If one file was picked
                                        // twice, the first upload replaces the first entry, and
                                        // the second upload then finds the next one. It returns -1
                                        // when the entry was deleted meanwhile.
                                        int idx = imglist.indexOf(url);
                                        if (idx >= 0) imglist.set(idx, pashurl);
                                    }
                                } else if (success.equals("10004")) {
                                    if (type == 1) dropImage(url);
                                    ToastUtils.showShort(errorMsg);
                                    ProjectUtil.outLogin(EstablishActivity.this);
                                    LoginActivity.show(EstablishActivity.this);
                                } else {
                                    if (type == 1) dropImage(url);
                                    ToastUtils.showShort(errorMsg);
                                }
                            }

                        }

                        @Override
                        public void uploadProgress(Progress progress) {
                            super.uploadProgress(progress);
                        }
                    });
        }
    }

    /**
     * Asks the server to remove delete_url under the "activity/" path. Only on errorCode "1" is
     * the row at postion removed from both lists and the add button refreshed. With no network, a
     * failure or any other code, the grid stays as it is.
     */
    private void deleteFiles(final int postion) {
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
        } else {
            dialog.show();
            String url = "/ldd/shareCon/removeOssFile";
            HashMap<String, Object> params = new HashMap<>();
            params.put("filePath","activity/");
            params.put("fileUrl",delete_url);
            Log.i(TAG, "删除照片:" + params.toString());
            OkGo.<String>post(ApiUtil.getUrl(url))//
                    .tag(this)
                    .upJson(JsonHelper.toJSONString(params))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            dialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            dialog.dismiss();
                            Log.i(TAG, "删除照片:" + response.body().toString());
                            dimssLoadingDialog();
                            if (response.code() == 200) {
                                Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);
                                Map<String, Object> errorinfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                Map<String, Object> outletInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                                String success = MapUtil.getString(errorinfo, "errorCode", "");
                                String errorMsg = MapUtil.getString(errorinfo, "errorMessage", "");
                                LogUtil.logE(new Gson().toJson(map));
                                if (success.equals("1")) {
                                    removeList(postion);
                                    IsShow();
                                    ToastUtils.showShort("删除成功");
                                } else if (success.equals("10004")) {
                                    ToastUtils.showShort(errorMsg);
                                    ProjectUtil.outLogin(EstablishActivity.this);
                                    LoginActivity.show(EstablishActivity.this);
                                } else {
                                    ToastUtils.showShort(errorMsg);
                                }
                            }

                        }

                        @Override
                        public void uploadProgress(Progress progress) {
                            super.uploadProgress(progress);
                        }
                    });
        }
    }



    /**
     * Any tap on a grid item opens a delete confirmation; confirming runs popupWindowFunction with
     * the stored position.
     */
    @Override
    public void OnItemClickLinstener(View view, int postion, Object obj) {
        delete_image_postion = postion;
        familyPopup = new FamilyPopup(EstablishActivity.this, R.string.delete_image_message, popupWindowFunction);
        familyPopup.showPopupWindow();
    }

    /**
     * The URL sent for deletion is the server path if that image's upload finished, otherwise
     * still its local path.
     */
    private PopupWindowFunction popupWindowFunction = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            delete_url = imglist.get(delete_image_postion);
            deleteFiles(delete_image_postion);
        }
    };
    /**
     * Removes the same index from both lists to keep them aligned, then hands the view list back
     * to the adapter.
     */
    private void removeList(int postion) {
        imgviewlist.remove(postion);
        imglist.remove(postion);
        adapter.setList(imgviewlist);
    }

    /**
     * Does nothing when the path is no longer in imglist, e.g. after it was replaced by a server
     * path or already deleted.
     */
    private void dropImage(String url) {
        int idx = imglist.indexOf(url);
        if (idx >= 0) {
            removeList(idx);
            IsShow();
        }
    }

    /**
     * Four matches phonum and the four picPath slots sent on submit, so the add button disappears
     * once the grid is full.
     */
    private void IsShow() {
        if (imgviewlist.size() >= 4) {
            iv_photo.setVisibility(View.GONE);
        } else {
            iv_photo.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Every handled click first hides the soft keyboard, then dispatches on the view id.
     */
    @OnClick({2131820982, 2131821090, 2131821204, 2131821210, 2131821152, 2131821179, 2131821214, 2131821224,
            2131821202, 2131821206})
    public void onViewClicked(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        switch (view.getId()) {
            case R.id.btnBack:
                EstablishActivity.this.finish();
                break;
            case R.id.btnInfo:
                subMit();

                break;

            // The default preselection is now plus two hours (10:00 gives 12:00), and the range
            // starts at now. An already chosen start time, or else the edited activity's begin
            // time, is preselected instead.
            case R.id.rl_start_time:
                Calendar selectedDate = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance();
                long select_time = startDate.getTime().getTime()+2*60*60*1000;
                Date date = new Date(select_time);
                selectedDate.setTime(date);
                if(TextUtils.isEmpty(tvStartTime.getText().toString().trim())){
                    selectTime(tvStartTime,startDate,selectedDate,"1");
                }else {
                    Calendar cal1 = Calendar.getInstance();
                    if(startTime !=null){
                        cal1.setTime(startTime);
                        selectTime(tvStartTime,startDate,cal1,"1");
                    }else {
                        if(detailsinfo ==null){
                            selectTime(tvStartTime,startDate,selectedDate,"1");
                        }else {
                            Date date1 = new Date((detailsinfo.getImActivity().getBgnTime()));
                            cal1.setTime(date1);
                            selectTime(tvStartTime,startDate,cal1,"1");
                        }
                    }
                }


                // The picker is rebuilt either way, but it is shown only after a sign-up deadline
                // is set, which enforces the order deadline, start, end.
                if(TextUtils.isEmpty(tvOrderTime.getText().toString())){
                    ToastUtils.showShort("请选择报名结束时间");
                }else {
                    pvTime.show();
                }
                break;
            // Preselects one minute after the chosen start, or now when no start exists; an
            // existing end time takes precedence.
            case R.id.rl_end_time:
                Calendar selectedDate2 = Calendar.getInstance();
                Calendar startDate2 = Calendar.getInstance();
                long select_time2 = startDate2.getTime().getTime();
                if(startTime != null){
                    select_time2 = startTime.getTime() +1*60*1000;
                }
                Date date2 = new Date(select_time2);
                selectedDate2.setTime(date2);
                if (endTime == null) {
                    if(detailsinfo ==null){
                        selectTime(tvEndTime,startDate2,selectedDate2,"2");
                    }else {
                        Calendar cal1 = Calendar.getInstance();
                        Date date1 = new Date((detailsinfo.getImActivity().getEndTime()));
                        cal1.setTime(date1);
                        selectTime(tvEndTime,startDate2,cal1,"2");
                    }
                }else {
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(endTime);
                    selectTime(tvEndTime,startDate2,cal1,"2");
                }

                // End times can be picked only once a start time is shown.
                if(TextUtils.isEmpty(tvStartTime.getText().toString())){
                    ToastUtils.showShort("请选择开始时间");
                }else {
                    pvTime.show();
                }

                break;

            // Publicity image picker: at most one image, type 1 so onActivityResult routes it as
            // the cover.
            case R.id.iv_img_icon:
                Intent intentp = new Intent(EstablishActivity.this, ImageHomeGroupActivity.class);
                intentp.putExtra("num", 1);
                intentp.putExtra("type", 1);
                startActivityForResult(intentp, REQUEST_CODE_PHOTO);
                break;
            // Index 0 means free and index 1 means offline payment, matching
            // initCustomOptionPicker.
            case R.id.rl_money_type:
                List<String> list = new ArrayList<>();
                list.add("免费");
                list.add("线下支付");
                initCustomOptionPicker(list);
                pvCustomOptions.show();
                break;
            // Deadline picker with the same now-plus-two-hours default; it is always shown, with
            // no prerequisite field.
            case R.id.rl_order_time:
                Calendar selectedOrderDate = Calendar.getInstance();
                Calendar orderDate = Calendar.getInstance();
                long select_order_time = orderDate.getTime().getTime()+2*60*60*1000;
                Date date3 = new Date(select_order_time);
                selectedOrderDate.setTime(date3);
                if(TextUtils.isEmpty(tvOrderTime.getText().toString().trim())){
                    selectTime(tvOrderTime,orderDate,selectedOrderDate,"3");
                }else {
                    Calendar cal1 = Calendar.getInstance();
                    if(orderTime != null){
                        cal1.setTime(orderTime);
                    }else {
                        Date date4 = new Date(detailsinfo.getImActivity().getStopSellTime());
                        cal1.setTime(date4);
                    }
                    selectTime(tvOrderTime,orderDate,cal1,"3");
                }


                pvTime.show();
                break;
            // Runtime permission checks apply from Android 6.0; older versions open the map
            // directly.
            case R.id.rl_site:
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
                    checxPermission();
                }else {
                    goMap();
                }
                break;
        }
    }

    /**
     * Builds a time picker ranging from startDate to the fixed upper bound and preselecting
     * selectedDate. Its callback validates by type: "1" is the start, "3" the sign-up deadline,
     * anything else the end. An accepted choice is stored in its Date field and shown as
     * yyyy-MM-dd HH:mm. A rejected one shows a toast and keeps the old value.
     */
    private void selectTime(final TextView tv_time, Calendar startDate, Calendar selectedDate, final String type) {


        Calendar endDate = Calendar.getInstance();
        //设置终止时间
        endDate.set(2050, 1, 1);
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // Formatted as "yyyyMMdd HH:mm" and converted to the display pattern below when
                // the choice is accepted.
                String time = DatetimeUtil.datetimeToString(date, "yyyyMMdd HH:mm");
                Date date1 = Calendar.getInstance().getTime();
                if (type.equals("1")) {
                    // A start is accepted when no end is set or the end is more than 60,000 ms
                    // later: with the end at 12:00, 11:59 is rejected (exactly one minute) and
                    // 11:58 is accepted.
                    if(endTime ==null || (endTime.getTime() - date.getTime()) >1*60*1000){
                        startTime = date;
                        tv_time.setText(DatetimeUtil.formatDate(time,"yyyyMMdd HH:mm","yyyy-MM-dd HH:mm"));
                    }else {
                        ToastUtils.showShort("活动开始时间应早于结束时间一分钟，请重新编辑");
                    }
                } else if(type.equals("3")) {
                    // For a new activity the deadline must be more than 30 minutes from now (at
                    // 10:00, 10:30 is rejected and 10:31 accepted) and before the end if one is
                    // set. In edit mode only the end check applies.
                    if(detailsinfo ==null){
                        if((date.getTime() - date1.getTime()) <=30*60*1000){
                            ToastUtils.showShort("报名结束时间太接近当前时间，请重新编辑");
                        }else {
                            if(endTime ==null || (endTime.getTime() - date.getTime()) >0){
                                orderTime = date;
                                tv_time.setText(DatetimeUtil.formatDate(time,"yyyyMMdd HH:mm","yyyy-MM-dd HH:mm"));
                            }else {
                                ToastUtils.showShort("活动报名结束时间应小于活动结束时间，请重新编辑");
                            }

                        }
                    }else {
                        if(endTime ==null || (endTime.getTime() - date.getTime()) >0){
                            orderTime = date;
                            tv_time.setText(DatetimeUtil.formatDate(time,"yyyyMMdd HH:mm","yyyy-MM-dd HH:mm"));
                        }else {
                            ToastUtils.showShort("活动报名结束时间应小于活动结束时间，请重新编辑");
                        }
                    }

                }else {

                    // The end must be more than one minute after startTime (start 12:00: 12:01
                    // rejected, 12:02 accepted) and strictly after orderTime.
                    if ((date.getTime() - startTime.getTime()) <= 1*60*1000) {
                        ToastUtils.showShort("活动结束时间应晚于开始时间一分钟，请重新编辑");
                    } else {
                        if((date.getTime()- orderTime.getTime())>0){
                            endTime = date;
                            tv_time.setText(DatetimeUtil.formatDate(time,"yyyyMMdd HH:mm","yyyy-MM-dd HH:mm"));
                        }else {
                            ToastUtils.showShort("活动结束时间应大于报名结束时间，请重新编辑");
                        }
                    }
                }


            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setTextColorCenter(0xFFFFAB00)
                .setDividerColor(0xFFFFAB00)
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(0xFFFFAB00)
                .setBackgroundId(0x00FFFFFF)//设置外部遮罩颜色
                .setDecorView(null)
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .build();

    }
    /**
     * Opens the map once coarse location is granted; otherwise it requests the permission and the
     * answer arrives in onRequestPermissionsResult.
     */
    private void checxPermission() {
        // 检查该权限是否已经获取
        int i = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
        if (i != PackageManager.PERMISSION_GRANTED) {
            // 如果没有授予该权限，就去提示用户请求
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE);
            return;
        }else {
            goMap();
        }
    }
    private void goMap() {
        Intent intent = new Intent(this,SelectMapActivity.class);
        startActivityForResult(intent,REQUEST_MAP);
    }
    /**
     * Only the location request code is handled; an empty grantResults array, as after a cancelled
     * prompt, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goMap();

                } else {
                    // Permission Denied
                    Toast.makeText(this, "请先开启手机定位权限", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                break;
        }
    }
    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast. The order
     * is: title present and at least four characters, content, at least one image, an amount when
     * paying offline, start time, end time, detail address. It then parses the limits, builds the
     * request and posts it.
     */
    private void subMit() {
        if (LogUtil.stringIsEmp(edTitle.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "活动标题不能为空", Toast.LENGTH_SHORT).show();
        } else if(edTitle.getText().toString().trim().length() < 4) {
            Toast.makeText(getApplicationContext(), "活动标题不能少于4个字", Toast.LENGTH_SHORT).show();
        } else if(LogUtil.stringIsEmp(edContent.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "活动内容不能为空", Toast.LENGTH_SHORT).show();
        }else if(imglist.size()==0) {
            Toast.makeText(getApplicationContext(), "请选择活动宣传图", Toast.LENGTH_SHORT).show();
        } else if(payType.equals("OFFLINE") && TextUtils.isEmpty(etMoney.getText().toString().trim())){
            Toast.makeText(getApplicationContext(), "请填写收费金额", Toast.LENGTH_SHORT).show();
        } else if(LogUtil.stringIsEmp(tvStartTime.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "开始时间不能为空", Toast.LENGTH_SHORT).show();
        }else if(LogUtil.stringIsEmp(tvEndTime.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "结束时间不能为空", Toast.LENGTH_SHORT).show();
        }else if(LogUtil.stringIsEmp(etDetailAddr.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "活动地址不能为空", Toast.LENGTH_SHORT).show();
        }else {
            // A blank count leaves the field at its earlier value, 0 unless set by a previous
            // submit.
            if(!LogUtil.stringIsEmp(edNumber.getText().toString().trim())){
                maxNum =Integer.valueOf(edNumber.getText().toString().trim());
                Log.i(TAG, "maxNum: "+edNumber.getText().toString().trim());
            }
            if(!LogUtil.stringIsEmp(edMinNumber.getText().toString().trim())){
                minNum =Integer.valueOf(edMinNumber.getText().toString().trim());
                Log.i(TAG, "maxNum: "+edMinNumber.getText().toString().trim());
            }

            // Only when both counts are filled must max exceed min by at least 1: 10 and 10 is
            // rejected, 11 and 10 passes.
            if(!TextUtils.isEmpty(edMinNumber.getText().toString().trim()) && !TextUtils.isEmpty(edNumber.getText().toString().trim()) && (maxNum - minNum)<1){
                Toast.makeText(getApplicationContext(), "最大参与人数应比参与下线人数至少多1人", Toast.LENGTH_SHORT).show();
            }else {
                String url;
                HashMap<String, Object> params = new HashMap<>();
                HashMap<String,Object> params2 = new HashMap<>();
                // The outer body carries userId and token, and the activity fields go in the
                // nested model map.
                params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
                params.put("token", SharedPreferencesUtil.getInstance().getToken());
                // Create sends the group id; edit sends the stored activity id.
                if (detailsType ==1){
                    params2.put("easemobGroupId", groupId);
                }
                else {
                    params2.put("id", detailsinfo.getImActivity().getId());
                }
                activityTitle = edTitle.getText().toString().trim();
                // The chat card's subtitle is the start time text, and its address joins location
                // and detail with no separator.
                activitySubtitle =tvStartTime.getText().toString().trim();
                activityAddress =tvLocation.getText().toString().trim() + etDetailAddr.getText().toString().trim();
                activityFileName =pimgurl;
                params2.put("title", edTitle.getText().toString().trim());
                params2.put("content", edContent.getText().toString().trim());
                // Missing image slots are sent as "", so the server always receives all four
                // picPath keys.
                if (imglist != null && imglist.size() >= 1) {
                    params2.put("picPath0", imglist.get(0));
                } else {
                    params2.put("picPath0", "");
                }
                if (imglist != null && imglist.size() >= 2) {
                    params2.put("picPath1", imglist.get(1));
                } else {
                    params2.put("picPath1", "");
                }
                if (imglist != null && imglist.size() >= 3) {
                    params2.put("picPath2", imglist.get(2));
                } else {
                    params2.put("picPath2", "");
                }
                if (imglist != null && imglist.size() >= 4) {
                    params2.put("picPath3", imglist.get(3));
                } else {
                    params2.put("picPath3", "");
                }

                // Converts the displayed time by appending seconds, so a value shown ending 12:30
                // is sent ending 12:30:00.
                params2.put("stopSellTimeStr", DatetimeUtil.formatDate(tvOrderTime.getText().toString().trim(),"yyyy-MM-dd HH:mm","yyyy-MM-dd HH:mm:ss"));

                params2.put("bgnTimeStr", DatetimeUtil.formatDate(tvStartTime.getText().toString().trim(),"yyyy-MM-dd HH:mm","yyyy-MM-dd HH:mm:ss"));
                params2.put("endTimeStr", DatetimeUtil.formatDate(tvEndTime.getText().toString().trim(),"yyyy-MM-dd HH:mm","yyyy-MM-dd HH:mm:ss"));

                params2.put("addr", tvLocation.getText().toString().trim());
                params2.put("addrDtl", etDetailAddr.getText().toString().trim());
                params2.put("addrLongitude", longdu);
                params2.put("addrLatitude", latdu);
                params2.put("payType", payType);
                // The fee is sent as the typed string when offline and as the number 0 when free.
                if(payType.equals("OFFLINE")){
                    params2.put("payFee", etMoney.getText().toString().trim());
                }else {
                    params2.put("payFee", 0);
                }
                params2.put("memberCntLmt", maxNum);
                params2.put("memberCntMinLmt", minNum);
                params.put("model",params2);
                LogUtil.logE(new Gson().toJson(params));

                if(detailsType ==1){
                    url = "/ldd/activity/subactivity";
                }else {
                    url ="/ldd/activity/updateactivity";
                }

                LogUtil.logE(url+detailsType);

                Log.i(TAG, "params" + params.toString());
                // The request is built first but posted only when a network is available.
                if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
                    ToastUtils.showShort("无法连接到网络，请检查网络配置");
                } else {
                    dialog.show();
                    OkGo.<String>post(ApiUtil.getUrl(url))//
                            .tag(this)
                            .upJson(JsonHelper.toJSONString(params))
                            .execute(new StringCallback() {
                                @Override
                                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                public void onSuccess(Response<String> response) {
                                    dialog.dismiss();
                                    if (response.code() == 200) {
                                        Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);
                                        Map<String, Object> errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                        Map<String, Object> imActivity = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                                        String success = MapUtil.getString(errorInfo, "errorCode", "");
                                        String errorMsg = MapUtil.getString(errorInfo, "errorMessage", "");
                                        LogUtil.logE(new Gson().toJson(map));
                                        // On success an analytics event is recorded, the new id is
                                        // read from respInfo.imActivityId, and a toast confirms.
                                        // Only a create posts the chat message; both cases then
                                        // close the screen.
                                        if (success.equals("1")) {
                                            //友盟统计点击数
                                            MobclickAgent.onEventObject(EstablishActivity.this,"4_4",null);

                                            activityId = MapUtil.getString(imActivity,"imActivityId");
                                            String text1 = activityId +","+ activityTitle +","+ activitySubtitle + "," + activityAddress+","+imglist.get(0);
                                            String content = activityTitle;
                                            String admin;
                                            if(detailsinfo != null){
                                                admin = "我更新了活动\""+activityTitle+"\"";
                                                content ="活动编辑成功";
                                            }else {
                                                admin = "我创建了活动\""+activityTitle+"\"";
                                                content = "活动发布成功";
                                                // The "created" text is passed as the message title,
                                                // and the first image path as the file name.
                                                sendActivity(activityId,admin,activitySubtitle,activityAddress,imglist.get(0));
                                            }

                                            Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
                                            EstablishActivity.this.finish();
                                        } else if (success.equals("10004")) {
                                            ToastUtils.showShort(errorMsg);
                                            ProjectUtil.outLogin(EstablishActivity.this);
                                            LoginActivity.show(EstablishActivity.this);
                                        } else {
                                            ToastUtils.showShort(errorMsg);
                                        }
                                    }

                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    dialog.dismiss();
                                }
                            });
                }
            }
        }
    }

    /**
     * Does nothing when isOffLin reports an unauthenticated service, which also shows the
     * reconnect dialog. Otherwise it builds a type 90 activity message, stores it locally under
     * the login user and group jid, then hands it to sendMessage. With no service bound, the
     * message is still saved locally but not sent.
     */
    public void sendActivity(String activityId,String activityTitle,String activitySubtitle,String activityAddress,String fileName) {
        if (!isOffLin()) {
            mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
            mLoginNickName = MyApplication.getInstance().mLoginUser.getNickName();
            ChatMessage message = new ChatMessage();
            // 活动消息类型
            message.setType(90);
            message.setFromUserName(mLoginNickName);
            message.setFromUserId(mLoginUserId);
            message.setContent("");
            message.setTimeSend(TimeUtils.sk_time_current_time());
            message.setActivityId(activityId);
            message.setActivityTitle(activityTitle);
            message.setActivitySubtitle(activitySubtitle);
            message.setActivityAddr(activityAddress);
            message.setFileName(fileName);

            mChatMessages.add(message);
            ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, jId, message);
            sendMessage(message);

        }
    }
    /**
     * Prepares and sends a group message. A null or "false" preference gives isEncrypt 0, "true"
     * gives 1, and any other value leaves the message's own setting. The packet id is a UUID with
     * its dashes removed, 32 hex characters. The sender name is rebuilt by ChangeName. When
     * encryption is on, the content is DES-encrypted; an encryption error only prints a stack
     * trace and the content is sent unchanged.
     */
    private void sendMessage(ChatMessage message){
        Log.i(TAG, "getFromUserName"+message.getFromUserName());
        isEncrypt = PreferenceUtils.getString(this, "isEncrypt");
        if (isEncrypt == null) {
            message.setIsEncrypt(0);
        } else if (isEncrypt.equals("true")) {
            message.setIsEncrypt(1);
        } else if (isEncrypt.equals("false")) {
            message.setIsEncrypt(0);
        }
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        message.setFromUserName(ChangeName());
        if (message.getIsEncrypt() == 1) {
            try {
                String content = DES.encryptDES(message.getContent(), "12345678");
                message.setContent(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a bound service the message is not sent.
        if (mService != null) {
            mService.sendMucChatMessage(jId, message);
        }
    }

    /**
     * Builds the display name from stored preferences with a fixed prefix. Without a real name it
     * uses the phone number passed through ProjectUtil.getPhoneNum. With one it uses the name's
     * first character plus 先生 when sex is "M", and 女士 for any other value.
     */
    private String ChangeName() {
        String lNickname;
        SharedPreferencesUtil sputil = SharedPreferencesUtil.getInstance();
        sputil.getString("nickname", "");
        String surname = sputil.getString("realname", "");
        String phone = sputil.getString("phone", "");
        String sex =sputil.getString("sex","");
        if(TextUtils.isEmpty(surname)){
            lNickname = "**号楼 "+ProjectUtil.getPhoneNum(phone);
            Log.i(TAG, "name："+lNickname);
            Log.i(TAG, "name："+ProjectUtil.getPhoneNum(phone));
            Log.i(TAG, "name："+phone);
        }else {
            if("M".equals(sex)){
                lNickname = "**号楼 "+surname.substring(0,1).toString()+"先生";
            }else{
                lNickname = "**号楼 "+surname.substring(0,1).toString()+"女士";
            }
        }
        return lNickname ;
    }

    /**
     * Returns true only when a service is bound but not authenticated. In that case it shows a
     * dialog whose reconnect button starts ReConnectThrad behind a loading dialog. An unbound
     * service counts as online.
     */
    public boolean isOffLin() {
        boolean flag = false;

        if (mService != null && !mService.isAuthenticated()) {
            flag = true;
            new AlertDialog.Builder(this)
                    .setTitle(InternationalizationHelper.getString("JX_Tip"))
                    .setMessage(getString(R.string.you_are_offline))
                    .setPositiveButton(InternationalizationHelper.getString("RECONNECT"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mLoadDialog = new LoadingDialog(EstablishActivity.this);
                                    mLoadDialog.show();
                                    ReConnectThrad re = new ReConnectThrad();
                                    re.start();
                                }
                            }).setNegativeButton(InternationalizationHelper.getString("NO"),
                    null).show();
        }
        return flag;
    }
    LoadingDialog mLoadDialog;
    /**
     * Retries the connection once per second, for at most 25 tries, while the service exists and
     * is unauthenticated. It then waits half a second and dismisses the loading dialog. It stops
     * early once the service is authenticated or gone.
     */
    public class ReConnectThrad extends Thread {
        @Override
        public void run() {
            try {
                int count = 0;
                while (mService != null
                        && !mService.isAuthenticated()
                        && count < 25) {
                    Log.e("wzw", "----------ReConnect-------------" + count);
                    if (mService.getmConnectionManager() != null) {
                        mService.getmConnectionManager().reConnection();
                    }
                    count++;
                    // 间隔一秒
                    Thread.sleep(1000);
                }
                Thread.sleep(500);
                mLoadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                mLoadDialog.dismiss();
                ToastUtil.showErrorNet(EstablishActivity.this);
            }
        }
    }
    /**
     * MoneyEditText validation callback; the result is not acted on.
     */
    @Override
    public void inputResult(boolean isCorrect) {

    }

    /**
     * MoneyEditText amount callback; ignored.
     */
    @Override
    public void inputMoney(boolean isBig) {

    }
    /**
     * 进入发布活动页面
     *
     * @param context
     * @param group_id
     * @param jId
     */
    public static void show(Context context, String group_id,String jId) {
        // Only group_id and jId are set, so initData sees no Info and no DetailsType and the
        // screen opens in create mode.
        Intent intent = new Intent();
        intent.putExtra(GROUP_ID, group_id);
        intent.putExtra("jId", jId);
        intent.setClass(context, EstablishActivity.class);
        context.startActivity(intent);
    }

    /**
     * Rebuilt on every fee-row tap. Choosing index 0 sets FREE and hides the amount row, and any
     * other index sets OFFLINE and shows it; the label comes from the list. The custom finish
     * button calls returnData, which fires this select listener, while cancel only dismisses.
     */
    private void initCustomOptionPicker(final List<String> list) {
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if(options1 ==0){
                    payType ="FREE";
                    rlMoney.setVisibility(View.GONE);
                }else {
                    payType ="OFFLINE";
                    rlMoney.setVisibility(View.VISIBLE);
                }
                tvFee.setText(list.get(options1));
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

        pvCustomOptions.setPicker(list);//添加数据源
    }

}
