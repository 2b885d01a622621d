/*
 * Shows one help post with its paged list of replies, and lets the member end or edit the post,
 * add a reply, or like or report another member's reply. onCreate copies the intent's id and
 * reqType into `model`, and viewHandler builds the views. Each resume, and each successful reply,
 * reloads page 1 through help_memberhelpdetails; load-more asks for later pages through the same
 * helpListDeatilCallback. That callback fills the reply list and posts a HelpEvent carrying the
 * post's helpItem JSON, which onEventMainThread turns into the header, the image grid and the
 * status-dependent buttons. Tapping a reply saves its ids in fields that the bottom action sheet's
 * like and report requests send later.
 */
package com.quarevex.member.activity.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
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
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.OnRecyclerItemClickListener;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.mypopup.CommonPopupWindow;
import com.quarevex.member.widget.popup.DialogQDPopup;
import com.quarevex.member.widget.popup.MessageInputPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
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

/**
 * Acts as View.OnClickListener for the buttons of the action sheet built in show(View), and as
 * CommonPopupWindow.ViewInterface so getChildView can wire up the reply input popup.
 */
public class NeighborhoodHelpMeDetailActivity extends BaseActivity implements View.OnClickListener,CommonPopupWindow.ViewInterface  {

    private static final String TAG = "NeighborhoodHelpMeDetailActivity";
    /**
     * Used as the extra name written by the static show(Context, String, String), as the name read
     * back in onCreate, and as the key that value is sent under in every details request.
     */
    private static final String ID = "id";
    private static final String REQ_TYPE = "reqType";
    /**
     * Rows asked for per page, and also the test for more pages: a page of exactly 10 rows counts
     * as possibly followed by more, and any shorter page ends paging.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.txtCity)
    TextView txtCity;
    @BindView(R.id.iv_avatar)
    MLImgeView ivAvatar;
    @BindView(R.id.txtTitle1)
    TextView txtTitle1;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txtDeatil)
    TextView txtDeatil;
    @BindView(R.id.image_gridview)
    GridView imageGridview;
    @BindView(R.id.btnFinish)
    Button btnFinish;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_in_mess)
    TextView tvInMess;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.iv_liuyan)
    ImageView ivLiuyan;

    /**
     * One-based page of replies. The details callback clears the list only when this is 1, so it
     * must be set before a request is sent, not after the response arrives.
     */
    private int pageNumber = 1;
    /**
     * Set by each details response. Load-more sends a request only while this is true.
     */
    private boolean hasMore = true;

    /**
     * Request body for ending the post. onEventMainThread fills it with only the loaded post's id,
     * so it stays empty until the first detail event arrives.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();
    /**
     * Request body for every details request, holding the id and reqType taken from the launching
     * intent.
     */
    private HashMap<String, Object> model = new HashMap<>();
    private CustomDialog progressDialog;
    /**
     * Replies collected across pages. The adapter gets this whole list on each update, and item
     * taps index into it by adapter position.
     */
    private List<NeighborhoodHelpMeDetailModel> list = new ArrayList<>();
    private NeighborhoodHelpMeDetailAdapter adapter;
    private View inflate;
    /**
     * Id of the loaded post, sent as helpItemId with a new reply. It is an empty string until the
     * first detail event.
     */
    private String helpItemId = "";
    private GridViewAdapter gridViewAdapter;
    /**
     * Up to four non-empty picture paths in slot order. The same list object backs the grid
     * adapter and is passed to the image preview.
     */
    private List<String> imageslist = new ArrayList<>();
    /**
     * Null until the first detail event. The edit button checks for that before using it.
     */
    private HelpDetailModel detailModel;
    /**
     * The ids of the reply tapped most recently. They are set before the action sheet opens and
     * are read when like or report is pressed there.
     */
    private String reportedHelpItemId;
    private String reportedHelpItemMsgId;
    private RelativeLayout rl_dz;
    private TextView bt_jb;
    private TextView bt_cancel;
    /**
     * A new dialog is created on each qualifying reply tap. The like and report callbacks dismiss
     * whichever one is current.
     */
    private Dialog dialog;
    private CommonPopupWindow popupWindow;
    private String postContent;
    private MessageInputPopup inputPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighborhood_help_me_detail);
        ButterKnife.bind(this);
        // The extras must be copied here, before viewHandler and the first onResume, because every
        // later details request reuses this map unchanged.
        model.put(ID, this.getIntent().getStringExtra(ID));
        model.put(REQ_TYPE, this.getIntent().getStringExtra(REQ_TYPE));
        viewHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // progressDialog is created by viewHandler during onCreate, so it exists by this point. It
        // is dismissed in both the success and error branches of the details callback.
        progressDialog.show();
        // This runs on every resume, not just the first, so returning from the edit screen reloads
        // the detail. It starts again from page 1, so the callback replaces the list instead of
        // appending to it.
        pageNumber = 1;
        ProviderFactory.getInstance().help_memberhelpdetails(
                SharedPreferencesUtil.getInstance().getToken(),
                SharedPreferencesUtil.getInstance().getAccount(),
                model,
                pageNumber + "",
                PAGE_SIZE + "",
                helpListDeatilCallback
        );
    }


    /**
     * One-time view setup called from onCreate. It must run before onResume, which uses the
     * progressDialog created here and a callback that depends on the adapter built here.
     */
    private void viewHandler() {
        txtInfo.setText("编辑");
        scrollview.smoothScrollTo(0, 20);
        progressDialog = new CustomDialog(this, R.style.dialog);
        initAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        // Pull-down only ends the refresh animation after 2000 ms and sends no request. The data
        // changes only on resume, load-more, or after a reply is posted.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The footer is closed on a fixed timer, whether or not the request below has
                // answered.
                refreshlayout.finishLoadmore(2000);
                // Example with 23 replies: pages 1 and 2 return 10 rows each and keep hasMore
                // true. Page 3 returns 3 rows and sets it false, so later load-more gestures only
                // close the footer.
                if (hasMore) {
                    ProviderFactory.getInstance().help_memberhelpdetails(
                            SharedPreferencesUtil.getInstance().getToken(),
                            SharedPreferencesUtil.getInstance().getAccount(),
                            model,
                            "" + (++pageNumber),
                            "" + PAGE_SIZE,
                            helpListDeatilCallback);
                }
            }
        });
        txtTitle.setText("详情");
        recyclerview.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerview) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Both ids are recorded on every tap, but the action sheet that sends them opens
                // only for replies written by another member.
                reportedHelpItemId = list.get(vh.getPosition()).getHelpItemId();
                reportedHelpItemMsgId = list.get(vh.getPosition()).getId();

                // Compares the reply's author with the logged-in account from
                // SharedPreferencesUtil. Tapping your own reply does nothing visible.
                if (!list.get(vh.getPosition()).getMemberId().equals(SharedPreferencesUtil.getInstance().getAccount())){
                    show(vh.itemView);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
        // The grid position indexes straight into imageslist, because the grid adapter is built
        // over that same list in the same order.
        imageGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NeighborhoodHelpMeDetailActivity.this, MultiImagePreviewActivity.class);
                // The cast to Serializable holds because imageslist is an ArrayList.
                // change_selected=false is passed along with the list.
                intent.putExtra("images", (Serializable) imageslist);
                intent.putExtra("position", position);
                intent.putExtra("change_selected", false);
                startActivity(intent);
            }
        });
    }


    /**
     * Shared by onResume, load-more and the post-reply reload. errorInfo and respInfo arrive as
     * JSON text and are parsed a second time. errorCode "1" means success, "10004" logs the member
     * out, and anything else shows the server's message.
     */
    private StringCallback helpListDeatilCallback = new StringCallback() {

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Only the dialog is dismissed on failure. The list and paging state are left as they
            // were.
            progressDialog.dismiss();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            progressDialog.dismiss();
            // Non-200 responses are dropped silently once the dialog has been dismissed.
            if (response.code() == 200) {
                Log.i(TAG, "帮帮详情" + response.body().toString());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                // A missing errorInfo falls back to "", so success becomes "" and the default
                // branch shows an empty errorMessage.
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                switch (success) {
                    case "1":
                        // The paged replies are nested under respInfo.HelpMsgList.list.
                        Map helpMsgListMap = JsonHelper.parseObject(MapUtil.getString(respMap, "HelpMsgList"));
                        List<NeighborhoodHelpMeDetailModel> modelList = JsonHelper.parseArray(MapUtil.getString(helpMsgListMap, "list"), NeighborhoodHelpMeDetailModel.class);
                        // Read before this page is merged, so an empty later page cannot hide
                        // replies that are already shown.
                        boolean isListNoData = adapter.getItemCount() == 0 ? true : false;
                        // 10 rows gives true, 7 rows gives false, and a null or unparsable list
                        // gives false.
                        hasMore = modelList != null && modelList.size() >= PAGE_SIZE;
                        if (modelList != null && modelList.size() > 0) {
                            // On page 1 the old rows are replaced. Later pages are added after the
                            // existing rows.
                            if (pageNumber == 1) {
                                list.clear();
                            }
                            list.addAll(modelList);
                            recyclerview.setVisibility(View.VISIBLE);
                            tvInMess.setVisibility(View.VISIBLE);
                            // The adapter is given the whole list that has built up so far, not
                            // just the new page.
                            adapter.replaceData(list);
                        } else {
                            // Example: if page 2 returns nothing while 10 rows are shown, the item
                            // count is 10 and both views stay visible. They are hidden only when
                            // nothing had been loaded.
                            if (isListNoData) {
                                recyclerview.setVisibility(View.GONE);
                                tvInMess.setVisibility(View.GONE);
                            }
                        }

                        // 通知刷新让其刷新数据
                        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_HELP_ME_LIST_DEATIL, MapUtil.getString(respMap, "helpItem", "")));
                        break;
                    case "10004":
                        // Session-expired code: outLogin runs with the server's message, and then
                        // the same message is shown as a toast.
                        ProjectUtil.outLogin(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                        ToastUtil.showToast(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                        break;
                    default:
                        ToastUtil.showToast(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                }
            }
        }

    };

    /**
     * Handles the HelpEvent posted by the details callback, so the header is rebuilt after every
     * successful details response, load-more pages included. MAIN delivers the event on the UI
     * thread, which the view updates below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(HelpEvent.COMM_HELP_ME_LIST_DEATIL)) {
            Object obj = event.getMessage();
            // The message is the helpItem JSON string taken from respInfo. If it does not parse,
            // the result is null and the screen is left unchanged.
            detailModel = JsonHelper.parseObject(obj.toString(), HelpDetailModel.class);

            if (detailModel != null) {
                // Cleared first, so the end request always carries only the current post's id.
                hashMap.clear();
                hashMap.put("id", detailModel.getId());
                txtTitle1.setText(detailModel.getItemTitle());
                helpItemId = detailModel.getId();
                // Status "2" shows the creation time labelled as the creation date. Every other
                // status shows the end time labelled as the deadline. Both times go through
                // Long.valueOf, so a non-numeric value throws NumberFormatException.
                if (detailModel.getHelpStatus().equals("2")) {
                    txtTime.setText(DatetimeUtil.formatDate1(Long.valueOf(detailModel.getCreateTime()), "yyyy-MM-dd"));
                    tvDays.setText("创建日期");
                } else {
                    txtTime.setText(DatetimeUtil.formatDate1(Long.valueOf(detailModel.getEndTime()), "yyyy-MM-dd"));
                    tvDays.setText("截止日期");
                }
                txtDeatil.setText(detailModel.getItemContent());
                // Rebuilt in slot order 0 to 3 with empty paths skipped. Example: paths only in
                // slots 0 and 2 give a two-item list, and grid positions 0 and 1 open those two
                // pictures.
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

                // A new adapter is bound on each event over the same list object that the preview
                // receives.
                gridViewAdapter = new GridViewAdapter(imageslist, this);
                imageGridview.setAdapter(gridViewAdapter);

                // 3为审核通过
                if (detailModel.getHelpStatus().equals("3")) {
                    btnFinish.setBackgroundResource(R.drawable.btn_normal_yellow);
                    btnFinish.setTextColor(getResources().getColor(R.color.white));
                    btnFinish.setEnabled(true);
                    btnInfo.setVisibility(View.GONE);
                    txtInfo.setVisibility(View.GONE);
                    ivLiuyan.setVisibility(View.VISIBLE);
                } else {
                    btnFinish.setBackgroundResource(R.drawable.btn_normal_gray);
                    btnFinish.setTextColor(getResources().getColor(R.color.gray_selected));
                    btnFinish.setEnabled(false);
                    ivLiuyan.setVisibility(View.GONE);
                    if (detailModel.getHelpStatus().equals("2")) {
                        txtInfo.setVisibility(View.VISIBLE);
                        btnFinish.setText("审核中");
                        btnInfo.setVisibility(View.VISIBLE);
                    } else if (detailModel.getHelpStatus().equals("5")) {
                        btnFinish.setText("审核已拒绝");
                        btnInfo.setVisibility(View.VISIBLE);
                        txtInfo.setVisibility(View.VISIBLE);
                    } else {
                        btnFinish.setText("已结束");
                        btnInfo.setVisibility(View.GONE);
                        txtInfo.setVisibility(View.GONE);
                    }

                }
            }

        }
    }

    /**
     * Called from viewHandler before the adapter is attached to the RecyclerView.
     */
    private void initAdapter() {
        adapter = new NeighborhoodHelpMeDetailAdapter(R.layout.item_neighborhood_help_me_detail);
        adapter.openLoadAnimation();//默认为缩放
        adapter.setNotDoAnimationCount(3);//前三个不需要动画,索引(即position<3)
    }


    /**
     * ButterKnife binds this to the four listed views through the bind call in onCreate.
     */
    @OnClick({R.id.btnBack, R.id.btnInfo, R.id.btnFinish, R.id.iv_liuyan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                goBack();
                break;
            case R.id.btnInfo:
                // Clicks before the first detail event are ignored. Otherwise the edit screen
                // opens with the loaded model and isedit=1.
                if (detailModel != null) {
                    Intent intent = new Intent(NeighborhoodHelpMeDetailActivity.this, ReleaseHelpActivity.class);
                    intent.putExtra("detailModel", detailModel);
                    intent.putExtra("isedit", 1);
                    startActivity(intent);
                }

                break;
            case R.id.btnFinish:
                // Nothing is sent until the member confirms in the popup. The button itself is
                // enabled only for status "3".
                final DialogQDPopup dialogPopup = new DialogQDPopup(this, "您是否确定结束此条帮帮？", new PopupWindowFunction() {
                    @Override
                    public void popupWinFunction(final Object objectData) {
                        progressDialog.show();
                        // Sends hashMap, which holds only the loaded post's id, or nothing at all
                        // if no detail has arrived yet.
                        ProviderFactory.getInstance().help_memberhelpend(
                                SharedPreferencesUtil.getInstance().getToken(),
                                SharedPreferencesUtil.getInstance().getAccount(),
                                hashMap,
                                new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        progressDialog.dismiss();
                                        if (response.code() == 200) {
                                            Map map = JsonHelper.parseObject(response.body(), Map.class);
                                            Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                            Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                                            String success = MapUtil.getString(errorMap, "errorCode", "");
                                            String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                                            switch (success) {
                                                case "1":
                                                    // Once the post has ended, the screen is closed
                                                    // instead of reloaded.
                                                    goBack();
                                                    break;
                                                case "10004":
                                                    ProjectUtil.outLogin(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                                                    ToastUtil.showToast(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                                                    break;
                                                default:
                                                    ToastUtil.showToast(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        progressDialog.dismiss();
                                    }
                                });
                    }
                });
                dialogPopup.showPopupWindow();
                break;
            case R.id.iv_liuyan:
                // Status "3" opens the reply popup. The break inside the if leaves the outer
                // switch, so the status toasts below are skipped.
                if (detailModel.getHelpStatus().equals("3")) {
                    showUpPop();
                    break;
                }

                // Statuses "2", "4" and "5" each explain why replying is blocked. Any other status
                // does nothing.
                switch (detailModel.getHelpStatus()) {
                    case "2":
                        ToastUtils.showShort("该帮帮审核中，暂时无法留言");
                        break;
                    case "4":
                        ToastUtils.showShort("该帮帮已结束");
                        break;
                    case "5":
                        ToastUtils.showShort("该帮帮已经拒绝，不能留言");
                        break;
                }
                break;
        }
    }

    /**
     * A new popup is built only when none is showing, so repeated taps do not stack popups. This
     * activity is passed as the listener, and its getChildView wires the layout's input and send
     * button.
     */
    public void showUpPop() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.item_popup_input)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnclickListener(this)
                    .create();
            // Anchored at the bottom of the content root, full width and wrap-content height.
            popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Focuses the message field and toggles the soft keyboard, then gives the send button its
     * handler for the reply input layout. Any other layout gets focus handling only.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        final EditText tv_message = (EditText) view.findViewById(R.id.tv_message);
        final TextView tv_complete = (TextView) view.findViewById(R.id.tv_complete);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //得到焦点
        tv_message.setFocusable(true);
        tv_message.setFocusableInTouchMode(true);
        //请求获得焦点
        tv_message.requestFocus();
        //调用系统输入法
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        switch (layoutResId) {
            case R.layout.item_popup_input:
                tv_complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is trimmed, so whitespace-only input counts as empty and sends
                        // nothing.
                        postContent = tv_message.getText().toString().trim();
                        if (!TextUtils.isEmpty(postContent)) {
                            HashMap<String, Object> objectHashMap = new HashMap<>();
                            // helpItemId comes from the last detail event and is an empty string
                            // if none has arrived.
                            objectHashMap.put("helpItemId", helpItemId);
                            objectHashMap.put("postContent", postContent);
                            ProviderFactory.getInstance().help_subhelpmsg(
                                    SharedPreferencesUtil.getInstance().getToken(),
                                    SharedPreferencesUtil.getInstance().getAccount(),
                                    objectHashMap,
                                    new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            progressDialog.dismiss();
                                            if (response.code() == 200) {
                                                Map map = JsonHelper.parseObject(response.body(), Map.class);
                                                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                                                String success = MapUtil.getString(errorMap, "errorCode", "");
                                                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                                                switch (success) {
                                                    case "1":
                                                        ToastUtils.showShort("留言成功!");
                                                        // Reset before the reload so the shared callback
                                                        // clears the list and shows the new reply on a fresh
                                                        // page 1.
                                                        pageNumber = 1;
                                                        ProviderFactory.getInstance().help_memberhelpdetails(
                                                                SharedPreferencesUtil.getInstance().getToken(),
                                                                SharedPreferencesUtil.getInstance().getAccount(),
                                                                model,
                                                                pageNumber + "",
                                                                PAGE_SIZE + "",
                                                                helpListDeatilCallback
                                                        );
                                                        // Dismissed only on success, so after a failure the
                                                        // typed text stays in the popup and can be sent
                                                        // again.
                                                        popupWindow.dismiss();
                                                        break;
                                                    case "10004":
                                                        ProjectUtil.outLogin(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                                                        ToastUtil.showToast(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                                                        break;
                                                    default:
                                                        ToastUtil.showToast(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                });
                break;
        }
    }

    /**
     * Launch helper. The extra names match the ones onCreate reads into model.
     */
    public static void show(Context context, String id, String req_type) {
        Intent intent = new Intent();
        intent.putExtra(ID, id);
        intent.putExtra(REQ_TYPE, req_type);
        intent.setClass(context, NeighborhoodHelpMeDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Handles the report request sent from the action sheet. The sheet closes only on success, and
     * non-200 responses are dropped without any message.
     */
    private StringCallback reportCallBack = new StringCallback() {
        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Log.i(TAG, "帮帮留言投诉：" + response.body().toString());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map map1 = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                switch (success) {
                    case "1":
                        dialog.dismiss();
                        ToastUtils.showShort("投诉成功");
                        break;
                    case "10004":
                        ProjectUtil.outLogin(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                        ToastUtil.showToast(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                        break;
                    default:
                        ToastUtil.showToast(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                }
            }
        }
    };

    /**
     * Builds a new bottom action sheet on each call and makes this activity the click target for
     * the like area, the report button and the cancel button, all handled in onClick.
     */
    public void show(View view) {
        dialog = new Dialog(NeighborhoodHelpMeDetailActivity.this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        inflate = LayoutInflater.from(this).inflate(R.layout.dialog_layout,
                null);
        //初始化控件
        rl_dz = (RelativeLayout) inflate.findViewById(R.id.rl_dz);
        bt_jb = (TextView) inflate.findViewById(R.id.tv_jb);
        bt_cancel = (TextView) inflate.findViewById(R.id.btn_cancel);
        //设置点击监听
        rl_dz.setOnClickListener(this);
        bt_jb.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        dialog.setContentView(inflate);
        //获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口距底部的偏移
        lp.y = 20;
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
    }
    /**
     * Handles the like request. On errorCode "1", a message of exactly 操作成功 shows the like toast,
     * and any other message is shown as it came. The sheet is dismissed in both cases.
     */
    private StringCallback likeCallBack = new StringCallback() {
        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            if (response.code()==200){
                Log.i(TAG,"帮帮留言点赞："+response.body().toString());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map map1 = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                switch (success) {
                    case "1":
                        if ("操作成功".equals(errorMessage)){
                            ToastUtils.showShort("点赞成功");
                        }else {
                            ToastUtil.showToast(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                        }
                        dialog.dismiss();
                        break;
                    case "10004":
                        ProjectUtil.outLogin(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                        ToastUtil.showToast(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                        break;
                    default:
                        ToastUtil.showToast(NeighborhoodHelpMeDetailActivity.this, errorMessage);
                }
            }
        }
    };

    /**
     * Dispatches the three action-sheet buttons. Like and report act on the reply ids stored by
     * the most recent item tap.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_jb:
                // This local map hides the model field, so the details request body is not changed
                // by a report.
                HashMap<String, Object> model = new HashMap<>();
                model.put("reportedHelpItemId", reportedHelpItemId);
                model.put("reportedHelpItemMsgId", reportedHelpItemMsgId);
                ProviderFactory.getInstance().help_report(
                        SharedPreferencesUtil.getInstance().getToken(),
                        SharedPreferencesUtil.getInstance().getAccount(),
                        model,
                        reportCallBack
                );
                break;
            case R.id.rl_dz:
                HashMap<String, Object> model2 = new HashMap<>();
                // A like sends only the tapped reply's id, under the key "id".
                model2.put("id", reportedHelpItemMsgId);
                ProviderFactory.getInstance().help_like(
                        SharedPreferencesUtil.getInstance().getToken(),
                        SharedPreferencesUtil.getInstance().getAccount(),
                        model2,
                        likeCallBack
                );
                break;
            default:
                break;
        }
    }
}
