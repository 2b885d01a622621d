/*
 * Shows the member's experience page: a header with avatar, display name, point total, grade badge
 * and ranking, above a list of tasks that each open a screen or start an action when tapped.
 * onResume posts a data command on EventBus, and the subscriber answers it by requesting the point
 * data, filling the header and rebuilding list from the response. It then posts a second command
 * whose handler gives list to the adapter. Tapping the sign-in task while signInStatus is "N"
 * sends a sign-in request, and its callback marks that row and requests fresh data. list,
 * signInStatus, promoUrl and signInex are shared between the response handlers and the row click
 * listener.
 */
package com.quarevex.member.activity.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.CompleteInformation5Activity;
import com.quarevex.member.activity.my.NeighborhoodHelpActivity;
import com.quarevex.member.activity.my.PersonalInformationActivity;
import com.quarevex.member.adapter.PersonalHomePageAdapter;
import com.quarevex.member.bean.PersonalHomePageModel;
import com.quarevex.member.event.HelpEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.Utils;
import com.quarevex.member.util.recyclerinterface.OnRecyclerItemClickListener;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.android.view.CircleImageView;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des 我的经验值
 */
public class PersonalHomePageActivity extends BaseActivity {

    /**
     * Tag for the Log.d output of the point response.
     */
    private static final String TAG = "PersonalHomePageActivit";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtNumberTime)
    TextView txtNumberTime;
    @BindView(R.id.llName)
    LinearLayout llName;
    @BindView(R.id.txtRenQi)
    TextView txtRenQi;
    @BindView(R.id.txtRenQiNumber)
    TextView txtRenQiNumber;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.ivGrade)
    ImageView ivGrade;
    @BindView(R.id.tv_paiming)
    TextView tvPaiming;

    private PersonalHomePageAdapter pageAdapter;
    /**
     * Task rows from the last successful point response, null until one arrives; this same
     * instance is given to the adapter, so a tapped row's position indexes it directly.
     */
    private List<PersonalHomePageModel> list = null;
    /**
     * Sign-in flag from the latest point response; only "N" lets a SIGN_IN tap send a request.
     */
    private String signInStatus;
    /**
     * Position of the SIGN_IN row tapped last, read by signCallback to mark that row once the
     * request succeeds.
     */
    private int signInex;
    /**
     * Grade badges in order: a grade of n shows icons[n - 1], so grade "3" shows level_3; the
     * array covers grades 1 to 9.
     */
    private int[] icons = {R.mipmap.level_1, R.mipmap.level_2, R.mipmap.level_3, R.mipmap.level_4,
            R.mipmap.level_5, R.mipmap.level_6, R.mipmap.level_7, R.mipmap.level_8, R.mipmap.level_9};
    /**
     * Promotion link from the latest response; while it is empty, an INVITE tap opens the
     * information screen instead of the link.
     */
    private String promoUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_home_page);
        // Binding must come before initView and intAdatper, since both use the bound recyclerView
        // and txtTitle.
        ButterKnife.bind(this);
        initView();
        intAdatper();
    }

    /**
     * Sets up the divided vertical list and its fade-in adapter, then attaches a touch listener
     * that routes each row tap by the row's task type.
     */
    private void intAdatper() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        pageAdapter = new PersonalHomePageAdapter(R.layout.item_personal_home_page);
        pageAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        //第一次不启用加载动画
        pageAdapter.setNotDoAnimationCount(1);
        pageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        recyclerView.setAdapter(pageAdapter);
        // Row taps are caught by a touch listener on the RecyclerView rather than by the adapter,
        // and each dispatches on the type string of the matching entry in list.
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

                // A type not named below falls through and the tap does nothing.
                switch (list.get(vh.getPosition()).getType()) {
                    case "INVITE"://邀请好友便获得积分
                        // With no promotion link the member is sent to complete their information;
                        // otherwise the link opens in LotteryActivity under the "url" extra.
                        if (TextUtils.isEmpty(promoUrl)) {
                            CompleteInformation5Activity.show(PersonalHomePageActivity.this);
                        } else {
                            Intent intent = new Intent(PersonalHomePageActivity.this, LotteryActivity.class);
                            intent.putExtra("url", promoUrl);
                            startActivity(intent);
                        }
                        break;
                    case "OFFER_HELP"://邻里互助
                        NeighborhoodHelpActivity.show(PersonalHomePageActivity.this);
                        break;
                    case "PERSONAL"://完善个人信息
                        // The form opens only when no real name is stored locally; once one is
                        // saved, this tap does nothing.
                        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("realname", ""))) {
                            PersonalInformationActivity.show(PersonalHomePageActivity.this);
                        }
                        break;
                    case "SIGN_IN"://签到
                        // Any other sign-in status, such as the "T" set after a successful
                        // sign-in, makes the tap do nothing.
                        if ("N".equals(signInStatus)) {
                            signInex = vh.getPosition();
                            ProviderFactory.getInstance().home_membersign(
                                    SharedPreferencesUtil.getInstance().getAccount(),
                                    SharedPreferencesUtil.getInstance().getToken(), signCallback);
                        }
                        break;
                    case "VENDOR_ORDER":
                        //完成厂商对接
                        EventBus.getDefault().post(new BaseProjectEvent(BaseProjectEvent.BASE_MAIN_GOTO_MENU_01));
                        finish();
                        break;
                    case "ACTIVITY":
                        startActivity(new Intent(PersonalHomePageActivity.this, CrowdHomeActivty.class));

                        break;
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    private void initView() {
        // Sets the title and a fixed-size vertical layout before any data arrives.
        txtTitle.setText("我的经验值");
        recyclerView.setHasFixedSize(true);
        // 使用一个线性布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting instead of calling directly sends the refresh through the subscriber below, so
        // every return to this page, the first one included, reloads the data.
        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_PERSONAL_HOME_PAGE_DATA));
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        goBack();
    }


    /**
     * Handles two commands. The data command starts the point request, and the page command,
     * posted on that request's success path, pushes list into the adapter; a null list leaves the
     * adapter as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {

        if (event.getCommand().equals(HelpEvent.COMM_PERSONAL_HOME_PAGE)) {
            if (null != list) {
                pageAdapter.setNewData(list);
            }
        } else if (event.getCommand().equals(HelpEvent.COMM_PERSONAL_HOME_PAGE_DATA)) {

            // Requests point data with the stored account and token; the callback runs the UI
            // updates below.
            ProviderFactory.getInstance().neighbours_getpoint(SharedPreferencesUtil
                    .getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(),
                    new StringCallback() {
                        @SuppressLint("ResourceAsColor")
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Only HTTP 200 is parsed; other codes and onError leave the page
                            // unchanged.
                            if (response.code() == 200) {

                                Log.d(TAG, "onSuccess: " + response.body());
                                // errorInfo and respInfo are read out as strings and parsed again
                                // into maps of their own.
                                Map map = JsonHelper.parseObject(response.body(), Map.class);
                                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                                String success = MapUtil.getString(errorMap, "errorCode", "");
                                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                                // Both fields are set before errorCode is checked, so they change
                                // even when the request fails logically.
                                signInStatus = MapUtil.getString(respMap, "signInStatus", "");
                                promoUrl = MapUtil.getString(respMap, "promoUrl", "");
                                // Code "1" fills the page, "10004" shows the message and logs the
                                // member out, and any other code is ignored.
                                switch (success) {
                                    case "1": {
                                        /*头像img为空，并且没有添加真实姓名用头像为用户头像
                                         如果有真实姓名根据真实姓名首字做头像*/
                                        if (!MapUtil.getString(respMap, "avatarPath").equals("")) {//头像
                                            Glide.with(PersonalHomePageActivity.this)
                                                    .load(MapUtil.getString(respMap, "avatarPath")).into(ivAvatar);
                                        } else {
                                            if (TextUtils.isEmpty(MapUtil.getString(respMap, "realname"))) {
                                                Glide.with(PersonalHomePageActivity.this)
                                                        .load(R.mipmap.user_head).into(ivAvatar);
                                            } else {
                                                // With no avatar path but a real name, a bitmap
                                                // drawn from the name on the blue background image
                                                // is shown instead of the default head.
                                                Bitmap mybitmap = Utils
                                                        .getMyBitmap(PersonalHomePageActivity.this,
                                                                R.mipmap.image_blue_back,
                                                                MapUtil.getString(respMap, "realname"), 80, "M");
                                                ivAvatar.setImageBitmap(mybitmap);
                                            }
                                        }

                                        String grade = MapUtil.getString(respMap, "grade");
                                        // Grade "0" or an empty grade leaves the badge unchanged;
                                        // grade "5" shows icons[4].
                                        if (!grade.equals("0") && !TextUtils.isEmpty(grade)) {
                                            ivGrade.setImageResource(icons[Integer.parseInt(grade) - 1]);
                                        }
                                        String addrStatus = MapUtil.getString(respMap, "addrStatus");
                                        // This local copy hides the field of the same name but
                                        // holds the same value read above.
                                        String signInStatus = MapUtil.getString(respMap, "signInStatus");
                                        // 真实姓名
                                        if (TextUtils.isEmpty(MapUtil.getString(respMap, "realname"))) {
                                            // With no real name the nickname is used, and with
                                            // neither, the login name formatted by
                                            // ProjectUtil.getPhoneNum.
                                            if (TextUtils.isEmpty(MapUtil.getString(respMap, "nickname"))) {
                                                txtName.setText(ProjectUtil.getPhoneNum(MapUtil.getString(respMap, "loginName")));
                                            } else {
                                                txtName.setText(MapUtil.getString(respMap, "nickname"));
                                            }
                                        } else {
                                            txtName.setText(MapUtil.getString(respMap, "realname"));
                                        }
                                        //当前积分
                                        txtNumberTime.setText(MapUtil.getString(respMap, "totalPoint"));
                                        //打卡排名
                                        tvPaiming.setText(MapUtil.getString(respMap, "dakaRow"));
                                        // A non-empty rowNum shows the rank in red with both
                                        // labels visible; otherwise a gray placeholder is shown
                                        // and the labels are hidden.
                                        if (!TextUtils.isEmpty(MapUtil.getString(respMap, "rowNum"))) {
                                            txtRenQiNumber.setText(MapUtil.getString(respMap, "rowNum"));
                                            txtRenQi.setVisibility(View.VISIBLE);
                                            tvPaiming.setVisibility(View.VISIBLE);
                                            txtRenQiNumber.setTextColor(Color.RED);
                                        } else {
                                            txtRenQiNumber.setText("暂无排名");
                                            txtRenQiNumber.setTextColor(Color.GRAY);
                                            // INVISIBLE keeps txtRenQi's space in the layout,
                                            // while GONE removes tvPaiming from it.
                                            txtRenQi.setVisibility(View.INVISIBLE);
                                            tvPaiming.setVisibility(View.GONE);
                                        }
                                        // Replaces the previous list; the parse may give null,
                                        // which the check below guards against.
                                        list = JsonHelper.parseArray(MapUtil.getString
                                                (respMap, "taskList"), PersonalHomePageModel.class);

                                        // 所有list item 的状态在此处更新
                                        // 如果不然会出现list为空时，更新状态导致空指针的问题
                                        if (null != list) {
                                            // Only ADDR and SIGN_IN rows take their status from
                                            // the response fields; other types keep what the parse
                                            // gave them.
                                            for (int i = 0; i < list.size(); i++) {
                                                switch (list.get(i).getType()) {
                                                    case "ADDR":
                                                        list.get(i).setAddrStatus(addrStatus);
                                                        break;
                                                    case "SIGN_IN":
                                                        list.get(i).setSignInStatus(signInStatus);
                                                        break;
                                                }
                                            }
                                        }
                                        // The list reaches the adapter through this event, so the
                                        // subscriber's null check applies to it.
                                        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_PERSONAL_HOME_PAGE));
                                        break;
                                    }
                                    case "10004":
                                        ToastUtils.showShort(errorMessage);
                                        ProjectUtil.outLogin(PersonalHomePageActivity.this, errorMessage);
                                        break;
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
     * Handles the sign-in reply; it uses signInex, which the SIGN_IN tap set just before sending
     * the request.
     */
    private StringCallback signCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // On success the tapped row is marked "T" and redrawn straight away, while the
                // posted data command fetches the server's figures.
                if (success.equals("1")) {
                    ToastUtils.showShort("签到成功");
                    EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_PERSONAL_HOME_PAGE_DATA));
                    list.get(signInex).setSignInStatus("T");
                    pageAdapter.notifyDataSetChanged();
                }
                ToastUtils.showShort(errorMessage);
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }
    };

    /**
     * Starts this page from any context with an empty explicit intent.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalHomePageActivity.class);
        context.startActivity(intent);
    }
}
