/*
 * Shows a four-tab screen of activity lists and gates the "发布" (publish) button behind login,
 * address and profile checks before it opens EstablishActivity for a chosen group. onResume
 * fetches the member's groups into groupNameList and groupBeanList2. The publish button reads
 * cached preference flags and, if they are not enough, asks the server for the address review
 * status through initAddressCallback. A failed review or a masked address opens an address popup,
 * and a masked-community choice is sent back through addrUpdataCallBack. Otherwise selectCommunity
 * opens a picker over the fetched groups, and that picker checks a per-group ban end time before
 * opening the publish screen.
 */
package com.quarevex.member.activity.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.my.PersonalInformationActivity;
import com.quarevex.member.activity.neighbours.EaseBaseActivity;
import com.quarevex.member.activity.neighbours.EstablishActivity;
import com.quarevex.member.activity.neighbours.HomeGroupFragment;
import com.quarevex.member.activity.neighbours.LCityFragment;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.adapter.CrowdViewPageAdapter;
import com.quarevex.member.bean.GroupBean;
import com.quarevex.member.bean.MemberAddrBean;
import com.quarevex.member.bean.MemberAddrModel;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectEvent;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.AffirmPopup;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.AddrSecletPBPopup;
import com.quarevex.member.widget.popup.AddrSecletPopup;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.LoginFailedDialogPopup;
import com.quarevex.member.widget.popup.PopupItemWindowFunction;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.treelist.AddrSubmitPopup;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class CrowdHomeActivty extends EaseBaseActivity {
    private static final String TAG = "CrowdActivty";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    TextView btnInfo;
    /**
     * Tab titles in the same order as the fragments added in initView, so title i labels page i.
     */
    String[] tabTitle = {"同城活动", "圈内活动", "我参与的", "我发布的"};
    @BindView(R.id.tab_main)
    TabLayout tabMain;
    @BindView(R.id.vp_main)
    ViewPager vpMain;

    /**
     * Progress dialog shown before the address-status and community-update requests and dismissed
     * in their callbacks, on both success and error.
     */
    private CustomDialog dialog;
    private String groupId;
    private MemberAddrBean memberAddrBean;
    /**
     * Candidate communities from the address-status response, listed by addrJudge when the review
     * status is MASKED.
     */
    private List<MemberAddrModel> maskList;

    private OptionsPickerView pvCustomOptions;
    private FamilyPopup familyPopup = null;
    private AffirmPopup affirmPopup3 = null;
    private List<MemberAddrModel> addrModel;
    private AddrSecletPopup popupWindowUtil;

    /**
     * Kept parallel to groupBeanList2: entry i here is the name of groupBeanList2.get(i), so a
     * picker index can look up the matching group bean.
     */
    private List<String> groupNameList = new ArrayList<>();
    private String jId;

    /**
     * Set first from the group-list response, then replaced by the chosen group's own value in the
     * picker before the ban check reads it.
     */
    private String banActivityEndTime;
    private AddrSecletPBPopup addrSecletPBPopup;
    private AddrSubmitPopup addrSubmitPopup;
    private List<GroupBean> groupBeanList = new ArrayList<>();
    private List<GroupBean> groupBeanList2 = new ArrayList<>();
    private DialogPopup dialogPopup2 = null;
    /**
     * Index picked in the masked-address popup; -1 means nothing has been picked yet, and the
     * confirm handler refuses to submit while it is -1.
     */
    private int position = -1;
    private PopupWindowFunction popup = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {

        }
    };
    private PopupWindowFunction popupGoAddress = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            CompleteInformation3Activity.show(CrowdHomeActivty.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clearing the support fragment state before super.onCreate means the fragment manager has
        // nothing to restore, so after recreation only the fresh fragments built in initView are
        // attached.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_layout);
        ButterKnife.bind(this);
        initView();

    }

    /**
     * Builds the four pages: same-city, in-circle (given groupId and 1), then two
     * MineActivityFragment lists keyed "participate" and "create".
     */
    private void initView() {
        txtTitle.setText("活动");
        btnInfo.setVisibility(View.VISIBLE);
        btnInfo.setText("发布");
        dialog = new CustomDialog(this, R.style.dialog);
        Log.i(TAG, "groupId" + groupId);
        //初始化viewpager
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new LCityFragment()); //同城活动
        fragments.add(new HomeGroupFragment(groupId, 1));//圈内活动
        fragments.add(new MineActivityFragment("participate"));
        fragments.add(new MineActivityFragment("create"));

        CrowdViewPageAdapter adapter = new CrowdViewPageAdapter(getSupportFragmentManager(), fragments);
        vpMain.setAdapter(adapter);
        // setupWithViewPager clears the tab list and rebuilds it from the adapter, so these two
        // tabs are replaced and the titles must be set again afterwards.
        tabMain.addTab(tabMain.newTab().setText(tabTitle[0]));
        tabMain.addTab(tabMain.newTab().setText(tabTitle[1]));

        tabMain.setupWithViewPager(vpMain);
        // getTabAt(3) needs the adapter to report four pages, one for each fragment in the list
        // above.
        tabMain.getTabAt(0).setText(tabTitle[0]);
        tabMain.getTabAt(1).setText(tabTitle[1]);
        tabMain.getTabAt(2).setText(tabTitle[2]);
        tabMain.getTabAt(3).setText(tabTitle[3]);
    }

    /**
     * Reloads the group list on every resume, so groups that changed on another screen (for
     * example after a community switch) show up in the publish picker.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ProviderFactory.getInstance().member_geteasemoblog(SharedPreferencesUtil.getInstance().getToken(),
            SharedPreferencesUtil.getInstance().getAccount(), callback);

    }

    /**
     * For publish the checks run in this order: login, then the community flag, then cached
     * address approval, then real name, and only then the group picker. Each failed check shows
     * its own prompt or starts a screen instead.
     */
    @OnClick({R.id.btnBack, R.id.btnInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnInfo:
                //判断是否登录
                if (ProjectUtil.isLogin()) {
                    // An iscommunity value of "0" stops here with a prompt whose confirm opens
                    // CompleteInformation3Activity with type 3. The popup lives in a local
                    // variable that hides the field of the same name, and the return skips the
                    // later checks.
                    if (SharedPreferencesUtil.getInstance().getIscommunity().equals("0")) {
                        DialogPopup dialogPopup2 = new DialogPopup(this, "您需要完善住址信息才能发布活动", new PopupWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                Intent intent = new Intent(CrowdHomeActivty.this, CompleteInformation3Activity.class);
                                intent.putExtra("type", 3);
                                startActivity(intent);
                            }
                        });
                        dialogPopup2.showPopupWindow();
                        return;
                    }
                    // The fast path needs a cached review status of "T" and a non-empty is_affirm.
                    // Anything else goes to the server request in the else branch.
                    if ("T".equals(SharedPreferencesUtil.getInstance().getString("addrReviewStatus",
                        "")) && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("is_affirm", ""))) { //判断地址审核通过且已确认
                        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("realname",
                            ""))) {//判断是否完善个人资料
                            MobclickAgent.onEventObject(this, "3_2", null);
                            dialogPopup2 = new DialogPopup(this, "您需要先完善个人资料才能发布活动", new PopupWindowFunction() {
                                @Override
                                public void popupWinFunction(Object objectData) {
                                    startActivity(new Intent(CrowdHomeActivty.this,
                                        PersonalInformationActivity.class));
                                    // Reads the field assigned just above; the click can only
                                    // happen after that assignment, so this dismisses the same
                                    // popup.
                                    dialogPopup2.dismiss();
                                }
                            });
                            dialogPopup2.showPopupWindow();
                        } else {
                            // When onResume's request has not yet filled the group list, or it
                            // came back empty, the click does nothing.
                            if (groupNameList.size() != 0) {
                                selectCommunity();
                            }

                        }
                    } else {
                        // The reply arrives in initAddressCallback, which dismisses this dialog
                        // and decides which address popup, if any, to show.
                        dialog.show();
                        ProviderFactory.getInstance().home_memberaddrstatus(SharedPreferencesUtil.getInstance().getAccount(),
                            SharedPreferencesUtil.getInstance().getToken(), initAddressCallback);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
                break;
        }
    }

    /**
     * Parses the common envelope: the body holds errorInfo and respInfo as nested JSON strings,
     * each parsed again into a map. errorCode "1" means success and "10004" logs the member out.
     */
    private StringCallback initAddressCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "获取会员地址认证状态" + response.body().toString());
            dialog.dismiss();
            // Only HTTP 200 bodies are read; other status codes just close the dialog.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                Logger.getLogger(response.body());
                Map<String, String> map1 = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, String> errorInfo = JsonHelper.parseObject(MapUtil.getString(map1, "errorInfo", ""), Map.class);
                Map<String, String> result = JsonHelper.parseObject(MapUtil.getString(map1, "respInfo", ""), Map.class);

                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");

                if (errorCode.equals("1")) {
                    addrModel = JsonHelper.parseArray(MapUtil.getString(result, "communitys"), MemberAddrModel.class);
                    memberAddrBean = JsonHelper.parseObject(MapUtil.getString(result, "memberAddr"), MemberAddrBean.class);
                    maskList = JsonHelper.parseArray(MapUtil.getString(result, "maskList"), MemberAddrModel.class);
                    // 记录会员地址状态
                    SharedPreferencesUtil.getInstance().setString("addrReviewStatus", memberAddrBean.getAddrReviewStatus());
                    String addrConfirmState = memberAddrBean.getAddrConfirmState();
                    // 审核失败
                    if (memberAddrBean.getAddrReviewStatus().equals("F")) {
                        if (addrModel == null) {
                            addrModel = new ArrayList<MemberAddrModel>();
                        }
                        // 跳出地址选择框
                        String msg = "您的小区未通过审核，请先修改小区名称";
                        popupWindowUtil = new AddrSecletPopup(CrowdHomeActivty.this, msg, "小区名称有误",
                                addrModel, new PopupItemWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                // 如果点击取消 就进入手动填写地址页面  确定即可  跟更换地址一样
                                if ((int) objectData == 1) {
                                    if (groupNameList.size() != 0) {
                                        selectCommunity();
                                    }
                                } else {
                                    startActivity(new Intent(CrowdHomeActivty.this, CompleteInformation3Activity.class));
                                }
                            }

                            @Override
                            public void popupItemClick(Object position) {
                                // 跳转地址确认页面
                                Intent inten = new Intent(CrowdHomeActivty.this, CompleteInformation3Activity.class);
                                // Type 1 plus the clicked community (its index comes from the
                                // popup) opens the address form prefilled for confirmation.
                                inten.putExtra("type", 1);
                                inten.putExtra("memberaddrbean", (Serializable) addrModel.get((int) position));
                                startActivity(inten);
                            }
                        });
                        popupWindowUtil.showPopupWindow();
                    } else {
                        addrJudge();
                    }
                } else if (errorCode.equals("10004")) {
                    ToastUtil.showToast(CrowdHomeActivty.this, errorMessage);
                    ProjectUtil.outLogin(CrowdHomeActivty.this, errorMessage);
                } else {
                    ToastUtil.showToast(CrowdHomeActivty.this, errorMessage);
                }
            }
        }
    };

    /**
     * 发布活动
     * 判断是否有maskList
     **/

    private void addrJudge() {
        // MASKED with an empty maskList shows nothing, so the click has no visible effect.
        if (memberAddrBean.getAddrReviewStatus().equals("MASKED")) {

            if (maskList.size() != 0) {
                MobclickAgent.onEventObject(CrowdHomeActivty.this, "2_2", null);
                // Reset before each popup so an index picked in an earlier popup is not submitted
                // by this one.
                position = -1;
                addrSecletPBPopup = new AddrSecletPBPopup(this, "", "请选择精准小区", maskList, new PopupItemWindowFunction() {

                    @Override
                    public void popupWinFunction(Object objectData) {
                        // Sends the picked community id with addrType "1"; the reply is handled by
                        // addrUpdataCallBack.
                        if (position != -1) {
                            MemberAddrModel memberAddrModel = maskList.get(position);
                            HashMap<String, Object> model = new HashMap<>();
                            model.put("communityId", memberAddrModel.getId());
                            model.put("addrType", "1");
                            dialog.show();
                            ProviderFactory.getInstance().addrCommunityUpdate(SharedPreferencesUtil.getInstance().getAccount(),
                                SharedPreferencesUtil.getInstance().getToken(), model, addrUpdataCallBack);
                        } else {
                            ToastUtil.showToast(CrowdHomeActivty.this, "请选择地址");
                        }

                    }

                    @Override
                    public void popupItemClick(Object position) {
                        // Only records the picked index; the request is sent when the popup's
                        // confirm action fires.
                        CrowdHomeActivty.this.position = (int) position;
                    }
                });
                addrSecletPBPopup.showPopupWindow();
            }
        } else {
            // 不用跳出地址选择框
            if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("realname", ""))) {//判断是否完善个人资料
                // Same real-name gate as the fast path in onViewClicked, reached here once the
                // server says the address is neither failed nor masked.
                MobclickAgent.onEventObject(CrowdHomeActivty.this, "3_2", null);
                dialogPopup2 = new DialogPopup(this, "您需要先完善个人资料才能发布活动", new PopupWindowFunction() {
                    @Override
                    public void popupWinFunction(Object objectData) {
                        startActivity(new Intent(CrowdHomeActivty.this, PersonalInformationActivity.class));
                        dialogPopup2.dismiss();
                    }
                });
                dialogPopup2.showPopupWindow();
            } else {
                // As in onViewClicked, the picker opens only when at least one group has been
                // loaded.
                if (groupNameList.size() != 0) {
                    selectCommunity();
                }
            }
        }
    }

    /**
     * Parses the errorInfo/respInfo envelope like the other callbacks but takes no action on the
     * result.
     */
    private StringCallback addrSubmit = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "地址确认提交" + response.body().toString());
            if (response.code() == HttpURLConnection.HTTP_OK) {
                Map<String, String> map1 = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, String> errorInfo = JsonHelper.parseObject(MapUtil.getString(map1, "errorInfo", ""), Map.class);
                Map<String, String> result = JsonHelper.parseObject(MapUtil.getString(map1, "respInfo", ""), Map.class);

                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
            }
        }
    };

    /**
     * Handles the reply to a community change sent from the masked-address popup or from the
     * type-1 picker branch.
     */
    private StringCallback addrUpdataCallBack = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "地址屏蔽提交" + response.body().toString());
            dialog.dismiss();
            if (response.code() == HttpURLConnection.HTTP_OK) {
                Map<String, String> map1 = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, String> errorInfo = JsonHelper.parseObject(MapUtil.getString(map1, "errorInfo", ""), Map.class);
                Map<String, String> result = JsonHelper.parseObject(MapUtil.getString(map1, "respInfo", ""), Map.class);

                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                if (errorCode.equals("1")) {
                    MobclickAgent.onEventObject(CrowdHomeActivty.this, "2_3", null);
                    // Clears the picked index so a later popup starts with nothing selected.
                    position = -1;

                    // After a successful switch, posts BASE_MAIN_IM_LOGIN and refetches the
                    // groups, so groupNameList and groupBeanList2 follow the new community.
                    EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_LOGIN));
                    ProviderFactory.getInstance().member_geteasemoblog(SharedPreferencesUtil.getInstance().getToken(),
                        SharedPreferencesUtil.getInstance().getAccount(), callback);

                    // Type 1 popup carrying the switch-success message; its confirm only dismisses
                    // it, through the field assigned here.
                    loginFailedDialogPopup = new LoginFailedDialogPopup(CrowdHomeActivty.this, 1, "温馨提示", "恭喜您切换小区成功，已为您加入新的邻友圈，欢迎继续您的智能社区之旅", new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {
                            loginFailedDialogPopup.dismiss();
                        }
                    });
                    loginFailedDialogPopup.showPopupWindow();
                } else if (errorCode.equals("10004")) {
                    ToastUtil.showToast(CrowdHomeActivty.this, errorMessage);
                    ProjectUtil.outLogin(CrowdHomeActivty.this, errorMessage);
                } else {
                    ToastUtil.showToast(CrowdHomeActivty.this, errorMessage);
                }
            }
        }
    };

    /**
     * Declared below its first use in addrUpdataCallBack; that is fine because the anonymous class
     * reads the field only when its callback runs.
     */
    private LoginFailedDialogPopup loginFailedDialogPopup;
    /**
     * Group-list callback shared by onResume and addrUpdataCallBack. On errorCode "1" it rebuilds
     * the parallel name and bean lists, and codes 10004 and 10001 both log the member out.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "room邻友：" + response.body().toString());
            if (response.code() == HttpURLConnection.HTTP_OK) {
                Map<String, String> map1 = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, String> errorInfo = JsonHelper.parseObject(MapUtil.getString(map1, "errorInfo", ""), Map.class);
                Map<String, String> respInfo = JsonHelper.parseObject(MapUtil.getString(map1, "respInfo", ""), Map.class);

                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");
                // Top-level ban end time; when a group is picked it is overwritten with that
                // group's own value.
                banActivityEndTime = MapUtil.getString(respInfo, "banActivityEndTime", "");
                Log.i("TAG", "success：" + errorCode);
                Log.i("TAG", "errorMessage：" + errorMessage);
                Gson gson = new Gson();
                GroupBean model = gson.fromJson(response.body(), GroupBean.class);
                // 跟返回的code做对比  code == 1  就是请求成功
                if (errorCode.equals("1")) {
                    // Clears the old list before the field is replaced by the parsed result.
                    if (groupBeanList != null) {
                        groupBeanList.clear();
                    }
                    groupBeanList = JsonHelper.parseArray(MapUtil.getString(respInfo, "groupList", ""), GroupBean.class);
                    Log.i(TAG, "room--groupBeanList:" + String.valueOf(groupBeanList));
                    // When parsing yields null, the name and bean lists are not cleared and keep
                    // the previous groups.
                    if (groupBeanList != null) {
                        Log.i(TAG, "room--groupBeanList.size:" + groupBeanList.size());
                        groupNameList.clear();
                        groupBeanList2.clear();
                        for (GroupBean bean : groupBeanList) {
                            // Groups of type ATTRIBUTE are left out of both lists together.
                            // Example: groups A(X), B(ATTRIBUTE), C(Y) give names [A, C] and beans
                            // [A, C], so picker index 1 maps to C.
                            if (!bean.getType().equals("ATTRIBUTE")) {
                                groupNameList.add(bean.getName());
                                groupBeanList2.add(bean);
                            }
                        }
                    }

                    //获取失败
                } else if (errorCode.equals("10004")) {
                    // Same logout handling as 10001 below.
                    ToastUtil.showToast(CrowdHomeActivty.this, errorMessage);
                    ProjectUtil.outLogin(CrowdHomeActivty.this, errorMessage);
                } else if (errorCode.equals("10001")) {
                    ToastUtil.showToast(CrowdHomeActivty.this, errorMessage);
                    ProjectUtil.outLogin(CrowdHomeActivty.this, errorMessage);
                } else {
                    ToastUtil.showToast(CrowdHomeActivty.this, errorMessage);
                }
            }
        }
    };

    /**
     * 自定义控件监听
     *
     * @param list
     */
    private void initCustomOptionPicker(final List<String> list, final List<MemberAddrModel> mastList, final int type) {
        //条件选择器初始化，自定义布局
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            // The picker has a single level built from list, so only options1 matters. Type 1
            // submits a community change from mastList; any other type uses options1 as an index
            // into groupBeanList2, which is why list must be groupNameList in that case.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (type == 1) {
                    // Same request as the masked-address popup, with addrType "1" and its reply
                    // going to addrUpdataCallBack.
                    MemberAddrModel memberAddrModel = mastList.get(options1);
                    HashMap<String, Object> model = new HashMap<>();
                    model.put("communityId", memberAddrModel.getId());
                    model.put("addrType", "1");
                    dialog.show();
                    ProviderFactory.getInstance().addrCommunityUpdate(SharedPreferencesUtil.getInstance().getAccount(),
                        SharedPreferencesUtil.getInstance().getToken(), model, addrUpdataCallBack);
                } else {
                    // Takes the group id, jid and ban end time from the bean at the picked index;
                    // they are the values passed to EstablishActivity and used in the ban check
                    // below.
                    groupId = groupBeanList2.get(options1).getEasemobGroupId();
                    jId = groupBeanList2.get(options1).getJid();
                    banActivityEndTime = groupBeanList2.get(options1).getBanActivityEndTime();
                    MobclickAgent.onEventObject(CrowdHomeActivty.this, "4_3", null);
                    if (!TextUtils.isEmpty(banActivityEndTime)) {
                        // The end time is compared with System.currentTimeMillis, so it is read as
                        // epoch milliseconds.
                        long endTime = Long.parseLong(banActivityEndTime);
                        long offset = System.currentTimeMillis() - endTime;
                        // Publishing is allowed once the ban has ended. Example: endTime 1000 and
                        // now 1500 gives offset 500, so it opens; now 900 gives -100, so the ban
                        // toast is shown.
                        if (offset >= 0) {
                            EstablishActivity.show(CrowdHomeActivty.this, groupId, jId);
                        } else {
                            ToastUtil.showToast(CrowdHomeActivty.this, "你已经被禁止发活动");
                        }
                    } else {
                        // No ban time means no ban, so the publish screen opens straight away.
                        EstablishActivity.show(CrowdHomeActivty.this, groupId, jId);
                        pvCustomOptions.dismiss();
                    }
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout supplies its own finish and cancel views in place of the
                // picker's default buttons.
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData delivers the current selection to onOptionsSelect above, and
                        // only then is the picker closed.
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
        }).isDialog(false).setTextColorCenter(0xFFFFAB00).setDividerColor(0xFFFFAB00).build();
        // Fills the picker's single column with the given names.
        pvCustomOptions.setPicker(list);
    }

    /**
     * A new picker is built on every call, so it always shows the current groupNameList.
     */
    private void selectCommunity() {
        // 统计页面，第4页，第2个选择小区弹框
        MobclickAgent.onEventObject(CrowdHomeActivty.this, "4_2", null);
        // Type 2 takes the group branch of the picker, where maskList is passed but not read.
        initCustomOptionPicker(groupNameList, maskList, 2);
        // show relies on pvCustomOptions, which initCustomOptionPicker has just assigned.
        pvCustomOptions.show();
    }
}
