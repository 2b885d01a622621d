/*
 * Shows one neighborhood help item with its paged message list, and lets the user post a message,
 * report another member's message or call the item's phone number. Loading runs through EventBus:
 * onCreate posts COMM_HELP_DEATIL, and the subscriber resets the page to 1 and requests
 * help_helpdetails with helpListDeatilCallback. That callback fills the message list, then posts
 * COMM_HELP_LIST_DEATIL carrying the helpItem JSON, which the subscriber parses into detailModel
 * to fill the header. pageNumber, list, detailModel, helpItemId and the two reported ids are
 * shared between these callbacks, the click handlers and the popups. Calling is gated by the
 * CALL_PHONE runtime permission.
 */
package com.quarevex.member.activity.my;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.quarevex.member.R;
import com.quarevex.member.active.view.MLImgeView;
import com.quarevex.member.adapter.GridViewAdapter;
import com.quarevex.member.adapter.NeighborhoodHelpMeDetailAdapter;
import com.quarevex.member.bean.HelpDetailModel;
import com.quarevex.member.bean.NeighborhoodHelpMeDetailModel;
import com.quarevex.member.event.HelpEvent;
import com.quarevex.member.im.ui.tool.MultiImagePreviewActivity;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.im.view.CircleImageView;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.Utils;
import com.quarevex.member.util.recyclerinterface.OnRecyclerItemClickListener;
import com.quarevex.member.widget.DialogPopup;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.mypopup.CommonPopupWindow;
import com.quarevex.member.widget.popup.MessageInputPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.taldevo.util.android.AndroidUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.java.type.DatetimeUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates NeighborhoodHelpDetailActivityPermissionsDispatcher from this
 * annotation. It wraps showCallPhone in a runtime permission check and routes rationale and
 * results back here.
 */
@RuntimePermissions
public class NeighborhoodHelpDetailActivity extends BaseActivity implements View.OnClickListener, CommonPopupWindow.ViewInterface {

    private static final String TAG = "NeighborhoodHelpDetailActivity";
    private static final String ID = "id";
    /**
     * Number of message rows asked for per request. It is sent as a string together with
     * pageNumber.
     */
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.btnMessage)
    ImageView btnMessage;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnPhone)
    ImageView btnPhone;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    /**
     * 1-based page of messages last requested. COMM_HELP_DEATIL resets it to 1, and load-more
     * increments it before sending, so the first load-more after a reload asks for page 2.
     */
    private int pageNumber = 1;
    /**
     * Gates load-more requests. It starts true.
     */
    private boolean hasMore = true;
    /**
     * Request parameters for help_helpdetails. onCreate puts the item id from the launching intent
     * here under "id", and every page request reuses this map.
     */
    private HashMap<String, Object> model = new HashMap<>();
    private CustomDialog progressDialog;
    private MessageInputPopup inputPopup = null;
    private NeighborhoodHelpMeDetailAdapter adapter;
    /**
     * Backing rows for the message adapter. The callback clears it for page 1 and appends later
     * pages to it. The row tap handler reads it by adapter position to find the tapped message.
     */
    private List<NeighborhoodHelpMeDetailModel> list = new ArrayList<>();
    @BindView(R.id.txtDeatil)
    TextView txtDeatil;
    private String postContent;
    private CommonPopupWindow popupWindow;
    /**
     * Id of the item shown, copied from each parsed detail and sent as helpItemId when a message
     * is posted. It stays empty until the first COMM_HELP_LIST_DEATIL event arrives.
     */
    private String helpItemId = "";
    @BindView(R.id.txtTitle1)
    TextView txtTitle1;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.iv_avatar)
    MLImgeView ivAvatar;
    @BindView(R.id.iv_help_head)
    CircleImageView ivHelpHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.image_gridview)
    GridView imageGridview;
    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.tv_in_msg)
    TextView tvInMsg;
    private GridViewAdapter gridViewAdapter;
    /**
     * Picture URLs for the grid, taken from slots 0 to 3 in order with empty slots skipped. The
     * same list is handed to the grid adapter and to the full-screen preview.
     */
    private List<String> imageslist = new ArrayList<String>();
    /**
     * Last parsed item detail. It is null until the first COMM_HELP_LIST_DEATIL event, and the
     * phone, message and call paths read it.
     */
    private HelpDetailModel detailModel;
    /**
     * Runs when the user confirms in the DialogPopup. Hyphens are stripped before dialing, so
     * "12-34" is dialed as "1234".
     */
    private PopupWindowFunction popupCallPhone = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            AndroidUtil.callPhone(NeighborhoodHelpDetailActivity.this, detailModel.getMobile().replace("-", ""));
        }
    };
    /**
     * Bottom-sheet dialog for the report action. show(View) builds a new one on each call, and the
     * sheet's buttons and reportCallBack use it.
     */
    private Dialog dialog;
    private View inflate;
    private RelativeLayout rl_dz;
    private TextView bt_jb;
    private TextView bt_cancel;
    /**
     * Ids of the tapped message and its item. They are set before the sheet opens, and onClick
     * reads them when building the report or like request.
     */
    private String reportedHelpItemId;
    private String reportedHelpItemMsgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighborhood_help_detail);
        ButterKnife.bind(NeighborhoodHelpDetailActivity.this);
        viewHandler();
        model.put(ID, getIntent().getStringExtra(ID));
        progressDialog.show();
        // Loading is posted as an event rather than called directly, so the first load takes the
        // same path as pull-to-refresh and a successful message post.
        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_HELP_DEATIL));


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("LongLogTag")
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(HelpEvent.COMM_HELP_LIST_DEATIL)) {
            Object obj = event.getMessage();
            // If parsing yields null, every header view keeps what it showed before.
            detailModel = JsonHelper.parseObject(obj.toString(), HelpDetailModel.class);
            if (detailModel != null) {
                txtTitle1.setText(detailModel.getItemTitle());
                helpItemId = detailModel.getId();
                Log.i(TAG, "detailModel.getId():" + detailModel.getId());
                // endTime arrives as a string. It is parsed with Long.valueOf, which throws
                // NumberFormatException if the text is not numeric, and then shown with the
                // yyyy-MM-dd pattern.
                txtTime.setText(DatetimeUtil.formatDate1(Long.valueOf(detailModel.getEndTime()), "yyyy-MM-dd"));
                txtDeatil.setText(detailModel.getItemContent());
                //处理显示的名字
                tvNickname.setText(ProjectUtil.getName(detailModel.getSex(), detailModel.getNickname(), detailModel.getRealname(), detailModel.getMemberMobile()));
                //处理电话显示
                if (TextUtils.isEmpty(detailModel.getMobile())) {
                    btnPhone.setVisibility(View.GONE);
                } else {
                    btnPhone.setVisibility(View.VISIBLE);
                }
                //处理留言的图标
                if (detailModel.getHelpStatus().equals("3")) {
                    btnMessage.setVisibility(View.VISIBLE);
                } else {
                    btnMessage.setVisibility(View.GONE);
                }

                //加载头像
                if (TextUtils.isEmpty(detailModel.getAvatar_path()) && !TextUtils.isEmpty(detailModel.getRealname())) {
                    Bitmap mybitmap = Utils.getMyBitmap(NeighborhoodHelpDetailActivity.this, R.mipmap.image_blue_back, detailModel.getRealname(), 80, detailModel.getSex());
                    ivHelpHead.setImageBitmap(mybitmap);
                } else {
                    Glide.with(NeighborhoodHelpDetailActivity.this)
                            .load(detailModel.getAvatar_path())
                            .error(R.mipmap.user_head).override(100, 100).centerCrop()
                            .into(ivHelpHead);
                }

                //加载图片
                imageslist.clear();
                if (!TextUtils.isEmpty(detailModel.getItemPicPath0())) {
                    imageslist.add(detailModel.getItemPicPath0());
                }
                if (!TextUtils.isEmpty(detailModel.getItemPicPath1())) {
                    imageslist.add(detailModel.getItemPicPath1());
                }
                if (!TextUtils.isEmpty(detailModel.getItemPicPath2())) {
                    imageslist.add(detailModel.getItemPicPath2());
                }
                if (!TextUtils.isEmpty(detailModel.getItemPicPath3())) {
                    imageslist.add(detailModel.getItemPicPath3());
                }
                // A new adapter is built on every detail event over the same imageslist instance.
                gridViewAdapter = new GridViewAdapter(imageslist, NeighborhoodHelpDetailActivity.this);
                imageGridview.setAdapter(gridViewAdapter);
                gridViewAdapter.notifyDataSetChanged();

            }


        } else if (event.getCommand().equals(HelpEvent.COMM_HELP_DEATIL)) {
            // Every COMM_HELP_DEATIL restarts at page 1. This covers onCreate, pull-to-refresh and
            // a successful message post, so the list always reloads from the top.
            pageNumber = 1;
            ProviderFactory.getInstance().help_helpdetails(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), model, pageNumber + "", PAGE_SIZE + "", helpListDeatilCallback);
        }

    }


    @OnClick({R.id.btnBack, R.id.btnPhone, R.id.btnMessage})
    public void onViewClicked(View view) {


        switch (view.getId()) {
            case R.id.btnBack:

                goBack();
                break;
            case R.id.btnPhone:
                // Goes through the generated dispatcher. If CALL_PHONE is already granted,
                // showCallPhone runs at once. Otherwise the permission is requested, possibly
                // after the rationale dialog, and the result arrives in
                // onRequestPermissionsResult.
                NeighborhoodHelpDetailActivityPermissionsDispatcher.showCallPhoneWithPermissionCheck(this);
                break;
            case R.id.btnMessage:
                // Only status "3" opens the input popup. Statuses "2", "4" and "5" each show a
                // toast explaining why no message can be left. An empty or any other status does
                // nothing.
                if (!TextUtils.isEmpty(detailModel.getHelpStatus())) {
                    if (detailModel.getHelpStatus().equals("3")) {
                        showUpPop();
                    } else {
                        switch (detailModel.getHelpStatus()) {
                            case "2":
                                ToastUtil.showToast(NeighborhoodHelpDetailActivity.this, "该帮帮审核中，暂时无法留言");
                                break;
                            case "4":
                                ToastUtil.showToast(NeighborhoodHelpDetailActivity.this, "该帮帮已结束");
                                break;
                            case "5":
                                ToastUtil.showToast(NeighborhoodHelpDetailActivity.this, "该帮帮已经拒绝，不能留言");
                                break;
                        }
                    }
                }

                break;
        }
    }


    /**
     * 显示输入留言窗口 popupwindow
     */
    public void showUpPop() {
        // A popup that is still showing is not stacked a second time. A dismissed popup is
        // replaced with a freshly built one.
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.item_popup_input)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnclickListener(NeighborhoodHelpDetailActivity.this)
                    .create();
            // The popup is anchored to the window's content root at the bottom, full width and as
            // tall as its content.
            popupWindow.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        final EditText tv_message = view.findViewById(R.id.tv_message);
        TextView tv_complete = view.findViewById(R.id.tv_complete);

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        tv_message.setFocusable(true);
        tv_message.setFocusableInTouchMode(true);
        tv_message.requestFocus();
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


        switch (layoutResId) {
            case R.layout.item_popup_input:
                tv_complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is trimmed, so input that is blank or only whitespace sends
                        // nothing and the popup stays open.
                        postContent = tv_message.getText().toString().trim();
                        if (!TextUtils.isEmpty(postContent)) {
                            HashMap<String, Object> objectHashMap = new HashMap<>();
                            objectHashMap.put("helpItemId", helpItemId);
                            objectHashMap.put("postContent", postContent);
                            ProviderFactory.getInstance().help_subhelpmsg(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), objectHashMap, new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    progressDialog.dismiss();
                                    if (response.code() == 200) {
                                        // The server envelope holds errorInfo and respInfo as JSON
                                        // strings, so each is parsed a second time. Missing keys
                                        // fall back to "".
                                        Map map = JsonHelper.parseObject(response.body(), Map.class);
                                        Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                        Map map1 = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                                        String success = MapUtil.getString(errorMap, "errorCode", "");
                                        String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                                        // errorCode "1" posts COMM_HELP_DEATIL, so the list
                                        // reloads from page 1 with the new message, and then
                                        // dismisses the popup. "10004" logs the user out through
                                        // ProjectUtil.outLogin with the server message. Other
                                        // codes only show that message. Non-200 HTTP codes are
                                        // ignored.
                                        switch (success) {
                                            case "1": {
                                                ToastUtil.showToast(NeighborhoodHelpDetailActivity.this, "留言成功!");
                                                EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_HELP_DEATIL));
                                                popupWindow.dismiss();
                                                break;
                                            }
                                            case "10004": {
                                                ProjectUtil.outLogin(NeighborhoodHelpDetailActivity.this, errorMessage);
                                                ToastUtil.showToast(NeighborhoodHelpDetailActivity.this, errorMessage);
                                                break;
                                            }
                                            default: {
                                                ToastUtil.showToast(NeighborhoodHelpDetailActivity.this, errorMessage);
                                                break;
                                            }
                                        }
                                    }
                                }
                            });
                        }

                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Shared by the page-1 request and load-more, so the pageNumber current when a response
     * arrives decides whether rows replace the list or are appended to it.
     */
    private StringCallback helpListDeatilCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // On a network error only the spinner is dismissed. The list and header stay as they
            // were.
            progressDialog.dismiss();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            if (response.code() == 200) {
                Log.i(TAG, "帮帮详情：" + response.body().toString());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                switch (success) {
                    case "1": {
                        // Messages are nested: respInfo holds HelpMsgList as a JSON string, and
                        // its "list" field is the array of rows.
                        List<NeighborhoodHelpMeDetailModel> modelList = JsonHelper.parseArray(MapUtil.getString(JsonHelper.parseObject(MapUtil.getString(respMap, "HelpMsgList")), "list"), NeighborhoodHelpMeDetailModel.class);
                        // Whether the list was empty is read before the adapter changes. An empty
                        // later page then keeps the rows already shown. An empty page 1 clears the
                        // list, which is hidden when page 1 is empty or nothing was ever displayed.
                        boolean isListNoData = adapter.getItemCount() == 0 ? true : false;
                        // For example, page 1 with 10 rows clears the list, adds 10 and shows it.
                        // Load-more page 2 with 4 rows appends them for 14. An empty page 3 keeps
                        // all 14 shown, because the adapter was not empty.
                        if (modelList != null && modelList.size() > 0) {
                            if (pageNumber == 1) {
                                list.clear();
                            }
                            adapter.notifyDataSetChanged();
                            list.addAll(modelList);
                            recyclerview.setVisibility(View.VISIBLE);
                            adapter.replaceData(list);
                        } else {
                            if (pageNumber == 1) {
                                list.clear();
                                adapter.replaceData(list);
                            }
                            if (isListNoData || pageNumber == 1) {
                                recyclerview.setVisibility(View.GONE);
                            }
                        }
                        // Posted on every successful page, empty pages included, so the header is
                        // rebuilt from the same response. If helpItem is absent, "" is sent.
                        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_HELP_LIST_DEATIL, MapUtil.getString(respMap, "helpItem", "")));
                        break;
                    }
                    case "10004": {
                        // Code 10004 logs the user out through ProjectUtil.outLogin and then shows
                        // the server message.
                        ProjectUtil.outLogin(NeighborhoodHelpDetailActivity.this, errorMessage);
                        ToastUtil.showToast(NeighborhoodHelpDetailActivity.this, errorMessage);
                        break;
                    }
                    default: {
                        ToastUtil.showToast(NeighborhoodHelpDetailActivity.this, errorMessage);
                        break;
                    }
                }

            }
        }
    };


    /**
     * One-time setup called from onCreate after ButterKnife.bind. It creates the spinner and
     * adapter, then wires refresh, load-more, row taps and image taps.
     */
    private void viewHandler() {

        scrollview.smoothScrollTo(0, 20);
        progressDialog = new CustomDialog(NeighborhoodHelpDetailActivity.this, R.style.dialog);

        txtTitle.setText("详情");
        initAdapter();
        // The adapter must exist before it is attached, so initAdapter runs first.
        recyclerview.setAdapter(adapter);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) ends the indicator after two seconds, whatever the network
                // response. The reload is posted as an event, so it restarts at page 1.
                refreshlayout.finishRefresh(2000);
                EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_HELP_DEATIL));
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(2000);
                if (hasMore) {
                    // The pre-increment runs before string concatenation, so the request carries
                    // the next page number. The counter stays advanced whatever the response.
                    ProviderFactory.getInstance().help_helpdetails(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), model, (++pageNumber) + "", PAGE_SIZE + "", helpListDeatilCallback);
                }
            }
        });

        recyclerview.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerview) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Taps on rows whose memberId equals the logged-in account do nothing. Any other
                // row records its item and message ids, then opens the bottom sheet.
                if (!list.get(vh.getPosition()).getMemberId().equals(SharedPreferencesUtil.getInstance().getAccount())) {

                    reportedHelpItemId = list.get(vh.getPosition()).getHelpItemId();
                    reportedHelpItemMsgId = list.get(vh.getPosition()).getId();
                    //底部选择框
                    show(vh.itemView);

                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        imageGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NeighborhoodHelpDetailActivity.this, MultiImagePreviewActivity.class);
                // The preview receives the whole image list and the tapped position.
                // change_selected is false.
                intent.putExtra("images", (Serializable) imageslist);
                intent.putExtra("position", position);
                intent.putExtra("change_selected", false);
                startActivity(intent);

            }
        });


    }

    private void initAdapter() {

        adapter = new NeighborhoodHelpMeDetailAdapter(R.layout.item_neighborhood_help_me_detail);
        adapter.openLoadAnimation();
        adapter.setNotDoAnimationCount(3);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NeighborhoodHelpDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 显示拨打电话弹窗
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showCallPhone() {
        if (!TextUtils.isEmpty(detailModel.getMobile())) {
            DialogPopup dialogPopup = new DialogPopup(this, detailModel.getMobile(), detailModel.getMobile(), popupCallPhone);
            dialogPopup.showPopupWindow();
        }
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(PermissionRequest request) {
        showRationaleDialog(R.string.permission_call_phone_rationale, request);
    }

    /**
     * 弹出提醒框
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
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

    public static void show(Context context, String id) {
        // Entry point for other screens. The id is stored under the same "id" key that onCreate
        // reads into model.
        Intent intent = new Intent();
        intent.putExtra(ID, id);
        intent.setClass(context, NeighborhoodHelpDetailActivity.class);
        context.startActivity(intent);
    }

    public void show(View view) {
        // Builds a new bottom-sheet dialog on every call, pinned to the bottom at full window
        // width with its y attribute set to 20.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        rl_dz = (RelativeLayout) inflate.findViewById(R.id.rl_dz);
        bt_jb = (TextView) inflate.findViewById(R.id.tv_jb);
        bt_cancel = (TextView) inflate.findViewById(R.id.btn_cancel);


        // The like row is hidden, and its click listener is still set. The report and cancel
        // buttons route to onClick in this activity.
        rl_dz.setVisibility(View.GONE);
        rl_dz.setOnClickListener(this);
        bt_jb.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);


        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_dz:
                //点赞接口
                Log.i(TAG, "点赞：-------");
                HashMap<String, Object> model2 = new HashMap<>();
                // A like request sends only the message id, under "id".
                model2.put("id", reportedHelpItemMsgId);
                ProviderFactory.getInstance().help_like(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), model2, likeCallBack);
                break;
            case R.id.tv_jb:
                //举报接口
                HashMap<String, Object> model = new HashMap<>();
                // A report request sends both the item id and the message id.
                model.put("reportedHelpItemId", reportedHelpItemId);   //被投诉的帮帮id
                model.put("reportedHelpItemMsgId", reportedHelpItemMsgId);   //被投诉留言id
                ProviderFactory.getInstance().help_report(SharedPreferencesUtil.getInstance().getToken(), SharedPreferencesUtil.getInstance().getAccount(), model, reportCallBack);

                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Result of a report. Code "1" shows a success toast and closes the sheet. "10004" logs the
     * user out. Any other code shows the server message and leaves the sheet open.
     */
    private StringCallback reportCallBack = new StringCallback() {
        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Log.i(TAG, "帮帮留言投诉：" + response.body().toString());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                switch (success) {
                    case "1": {
                        ToastUtil.showToast(NeighborhoodHelpDetailActivity.this, "投诉成功");
                        dialog.dismiss();
                        break;
                    }
                    case "10004": {
                        ProjectUtil.outLogin(NeighborhoodHelpDetailActivity.this, errorMessage);
                        ToastUtil.showToast(NeighborhoodHelpDetailActivity.this, errorMessage);
                        break;
                    }
                    default: {
                        ToastUtil.showToast(NeighborhoodHelpDetailActivity.this, errorMessage);
                        break;
                    }
                }

            }
        }

    };
    /**
     * Result of a like request. Only network errors are logged. The success and error codes are
     * handled the same way as in reportCallBack.
     */
    private StringCallback likeCallBack = new StringCallback() {
        @SuppressLint("LongLogTag")
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            Log.i(TAG, "帮帮留言点赞:出错了");
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Log.i(TAG, "帮帮留言点赞：" + response.body().toString());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                switch (success) {
                    case "1": {
                        // Under code "1", the fixed success toast is shown only when errorMessage
                        // equals the expected text. Any other message is shown as the server sent
                        // it.
                        if ("操作成功".equals(errorMessage)) {
                            ToastUtil.showToast(NeighborhoodHelpDetailActivity.this, "点赞成功");
                        } else {
                            ToastUtil.showToast(NeighborhoodHelpDetailActivity.this, errorMessage);
                        }
                        dialog.dismiss();
                        break;
                    }
                    case "10004": {
                        ProjectUtil.outLogin(NeighborhoodHelpDetailActivity.this, errorMessage);
                        ToastUtil.showToast(NeighborhoodHelpDetailActivity.this, errorMessage);
                        break;
                    }
                    default: {
                        ToastUtil.showToast(NeighborhoodHelpDetailActivity.this, errorMessage);
                        break;
                    }
                }

            }
        }

    };

}
