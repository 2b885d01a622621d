/*
 * Shows the user's own help posts in four tabbed fragment pages and guards the publish button with
 * address checks. A publish click reads cached flags from SharedPreferencesUtil and either opens
 * ReleaseHelpActivity at once or calls isAddrVerification, which fetches the address status
 * through ProviderFactory. initAddressCallback stores the parsed communities, address bean and
 * mask list in fields, then either shows a community correction popup or hands off to addrJudge.
 * addrJudge may send a community update, whose reply arrives in addrUpdataCallBack. addrJudge
 * reads memberAddrBean and maskList, so it works only after initAddressCallback has filled them.
 */
package com.quarevex.member.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.bean.MemberAddrBean;
import com.quarevex.member.bean.MemberAddrModel;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectEvent;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.NoScrollViewPager;
import com.quarevex.member.widget.dialog.CustomDialog;
import com.quarevex.member.widget.popup.AddrSecletPBPopup;
import com.quarevex.member.widget.popup.AddrSecletPopup;
import com.quarevex.member.widget.popup.DialogPopup;
import com.quarevex.member.widget.popup.LoginFailedDialogPopup;
import com.quarevex.member.widget.popup.PopupItemWindowFunction;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.treelist.AddrSubmitPopup;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邻里帮-邻里帮帮我
 */
public class NeighborhoodHelpMeActivity extends BaseActivity {
    private static final String TAG = "NeighborhoodHelpMeActivity";
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    /**
     * Loading dialog for server requests. isAddrVerification and addrJudge show it, and
     * initAddressCallback and addrUpdataCallBack dismiss it on both error and success. It is
     * created in initView, so it exists before any click can reach it.
     */
    private CustomDialog dialog = null;
    private  LoginFailedDialogPopup loginFailedDialogPopup = null;
    private AddrSecletPopup popupWindowUtil;
    private AddrSecletPBPopup addrSecletPBPopup;
    private AddrSubmitPopup addrSubmitPopup;
    /**
     * Filled from respInfo.communitys by initAddressCallback. When that is absent it is replaced
     * with an empty list, so the rejected-review popup still gets a non-null list.
     */
    private List<MemberAddrModel> addrModel;
    private MemberAddrBean memberAddrBean;
    /**
     * Candidate communities from respInfo.maskList. addrJudge shows the choice popup only when
     * this holds at least one entry.
     */
    private List<MemberAddrModel> maskList;
    /**
     * Index into maskList picked in the masked-community popup. It stays -1 while nothing is
     * picked, and the confirm handler checks it before building the update request.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不恢复已保存的fragment状态
        if (savedInstanceState != null) {
            // This must run before super.onCreate, because that call is where the support
            // FragmentManager would rebuild saved fragments. The pager then starts from the
            // fragments initView creates, not from restored copies.
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighborhood_help_me);
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.btnBack, R.id.btnInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                goBack();
                break;
            case R.id.btnInfo:
                //发布
                if (SharedPreferencesUtil.getInstance().getIscommunity().equals("0")){
                    DialogPopup dialogPopup = new DialogPopup(NeighborhoodHelpMeActivity.this, "请完善住址信息", new PopupWindowFunction() {
   	                    @Override
   	                    public void popupWinFunction(Object objectData) {
   	                    	Intent intent = new Intent(NeighborhoodHelpMeActivity.this, CompleteInformation3Activity.class);
                            intent.putExtra("type",3);
                            startActivity(intent);
   	                    }
                    });
                    dialogPopup.showPopupWindow();
                }else {
                    // A cached review status of "T" together with any non-empty is_affirm value
                    // skips the network check and opens ReleaseHelpActivity. Every other
                    // combination asks the server through isAddrVerification. initAddressCallback
                    // writes the status cache.
                    if ("T".equals(SharedPreferencesUtil.getInstance().getString("addrReviewStatus", ""))){
                        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("is_affirm", ""))){
                            ReleaseHelpActivity.show(this);
                        }else {
                            isAddrVerification();
                        }
                    }else {
                        isAddrVerification();
                    }
                }
                break;
        }

    }


    private void initView() {
        txtTitle.setText("我的帮帮");
        btnInfo.setText("发布");
        dialog = new CustomDialog(this, R.style.dialog);
        // Each fragment is created once and kept in this list, and the adapter hands back these
        // same instances. Their order matches the tab titles set further down.
        final List<Fragment> fragments = new ArrayList<>();
        //全部 审核中 进行中 已结束
        fragments.add(new HelpMeAllFragment());
        fragments.add(new HelpMeAuditFragment());
        fragments.add(new HelpMeInProgressFragment());
        fragments.add(new HelpMeFinishFragment());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the selected tab in step with the page whenever the pager changes page.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // These two tabs do not survive. setupWithViewPager rebuilds the tab strip from the
        // adapter, giving four tabs, one for each fragment.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setupWithViewPager(mViewPager);
        // Titles are set after setupWithViewPager because the adapter supplies no page titles, so
        // the rebuilt tabs start blank. getTabAt(3) relies on the four tabs that call created.
        tabLayout.getTabAt(0).setText("全部");
        tabLayout.getTabAt(1).setText("审核中");
        tabLayout.getTabAt(2).setText("进行中");
        tabLayout.getTabAt(3).setText("已结束");

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps drive the pager, which is the reverse of the page-change listener
                // above.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Starts this activity from any Context, with no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NeighborhoodHelpMeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows the loading dialog and asks the server for the member's address status, using the
     * cached account and token. The reply goes to initAddressCallback, which dismisses the dialog.
     */
    private void isAddrVerification() {
        dialog.show();
        ProviderFactory.getInstance().home_memberaddrstatus(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), initAddressCallback);
    }


    /**
     * Reply to the address-status request. The body is a JSON object whose errorInfo and respInfo
     * fields are JSON strings, so each is parsed a second time. errorCode "1" is success; "10004"
     * shows the message and logs the user out through ProjectUtil.outLogin; any other code only
     * shows the message. A non-200 response does nothing beyond closing the dialog.
     */
    private StringCallback initAddressCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dialog.dismiss();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "获取会员地址认证状态" + response.body().toString());
            dialog.dismiss();
            if (response.code() == 200) {
                Logger.getLogger(response.body());
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""),
                        Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""),
                        Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");

                if (success.equals("1")) {
                    addrModel = JsonHelper.parseArray(MapUtil.getString(respMap, "communitys"),
                            MemberAddrModel.class);
                    memberAddrBean = JsonHelper.parseObject(MapUtil.getString(respMap,
                            "memberAddr"), MemberAddrBean.class);
                    maskList = JsonHelper.parseArray(MapUtil.getString(respMap,
                            "maskList"), MemberAddrModel.class);
                    // Caching the status here lets the publish button take the "T" shortcut on
                    // later clicks.
                    SharedPreferencesUtil.getInstance().setString("addrReviewStatus",memberAddrBean.getAddrReviewStatus());
                    memberAddrBean.getAddrConfirmState();
                    //判断审核状态,F为未通过，弹出地址选择弹窗，进入地址填写页面
                    if (memberAddrBean.getAddrReviewStatus().equals("F")) {
                        if (addrModel == null)
                            addrModel = new ArrayList<>();
                        String s = "您填写的小区未通过审核，请前往更改。";
                        // popupWinFunction receives an Integer. A value of 1 opens
                        // ReleaseHelpActivity, and any other value opens
                        // CompleteInformation3Activity with no type extra. popupItemClick receives
                        // an index into addrModel and opens the same screen with type 1, passing
                        // that community as memberaddrbean.
                        popupWindowUtil = new AddrSecletPopup(NeighborhoodHelpMeActivity.this,
                                s, "小区名称有误", addrModel, new PopupItemWindowFunction() {
                            @Override
                            public void popupWinFunction(Object objectData) {
                                if ((Integer) objectData == 1) {
                                    ReleaseHelpActivity.show(NeighborhoodHelpMeActivity.this);
                                } else {
                                    startActivity(new Intent(NeighborhoodHelpMeActivity.this,
                                            CompleteInformation3Activity.class));
                                }

                            }

                            @Override
                            public void popupItemClick(Object objectData) {
                                Intent inten = new Intent(NeighborhoodHelpMeActivity.this,
                                        CompleteInformation3Activity.class);
                                inten.putExtra("type",1);
                                inten.putExtra("memberaddrbean", (Serializable) addrModel.get((Integer) objectData));
                                startActivity(inten);
                            }
                        });
                        popupWindowUtil.showPopupWindow();
                    } else {
                        // Any status other than "F" goes on to the masked-community check.
                        addrJudge();
                    }

                } else if (success.equals("10004")) {
                    ToastUtil.showToast(NeighborhoodHelpMeActivity.this, errorMessage);
                    ProjectUtil.outLogin(NeighborhoodHelpMeActivity.this, errorMessage);
                } else {
                    ToastUtil.showToast(NeighborhoodHelpMeActivity.this, errorMessage);
                }
            }

        }
    };

    private StringCallback addrSubmit = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "地址确认提交" + response.body().toString());
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""),
                        Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""),
                        Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
            }
        }
    };


    //初始化地址成功之后进行判断，是否为精准小区或者需要弹窗选择精准小区。
    private void addrJudge(){
        //判断状态成功，进行精准小区判断
        if (memberAddrBean.getAddrReviewStatus().equals("MASKED")) {
            // Under MASKED with a null or empty maskList, nothing is shown and the user stays on
            // this screen. With candidates, position is reset so that a choice from an earlier
            // popup cannot be submitted.
            if (maskList != null && maskList.size() != 0) {
                position = -1;
                addrSecletPBPopup = new AddrSecletPBPopup(NeighborhoodHelpMeActivity.this, "", "请选择精准小区", maskList, new PopupItemWindowFunction() {
                    @Override
                    public void popupWinFunction(Object objectData) {
                        // A value of -1 means no item has been picked yet. popupItemClick sets it,
                        // and a new popup or a successful update resets it.
                        if (position != -1) {
                            MemberAddrModel memberAddrModel = maskList.get(position);
                            HashMap<String, Object> model = new HashMap<>();
                            // The update sends the chosen community's id with addrType "1". Its
                            // reply goes to addrUpdataCallBack, which dismisses the dialog shown
                            // here.
                            model.put("communityId", memberAddrModel.getId());
                            model.put("addrType", "1");
                            dialog.show();
                            ProviderFactory.getInstance().addrCommunityUpdate(SharedPreferencesUtil.getInstance().getAccount(),
                                    SharedPreferencesUtil.getInstance().getToken(), model, addrUpdataCallBack);
                        } else {
                            ToastUtils.showShort("请选择地址");
                        }
                    }

                    @Override
                    public void popupItemClick(Object objectData) {
                        // objectData is taken as the clicked row's index in maskList. For example,
                        // tapping the second row sets position to 1, so the confirm handler
                        // submits maskList.get(1).
                        position = (int) objectData;
                    }
                });
                addrSecletPBPopup.showPopupWindow();
            }
        } else {
            // Statuses other than MASKED go straight to publishing.
            ReleaseHelpActivity.show(this);
        }
    }

    /**
     * Reply to the community update. It uses the same two-level errorInfo/respInfo parsing and the
     * same 10004 logout handling as initAddressCallback.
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
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""),
                        Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""),
                        Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                //修改小区成功，弹出提示，并通知IM重新登录。
                if (success.equals("1")) {
                    // Clearing the selection means a later masked popup starts with nothing
                    // picked.
                    position = -1;
                    loginFailedDialogPopup = new LoginFailedDialogPopup(NeighborhoodHelpMeActivity.this, 1, "温馨提示", "恭喜您切换小区成功，已为您加入新的邻友圈，欢迎继续您的智能社区之旅", new PopupWindowFunction() {
                        @Override
                        public void popupWinFunction(Object objectData) {
                            ReleaseHelpActivity.show(NeighborhoodHelpMeActivity.this);
                            // The popup field is read inside its own callback. This works because
                            // the field is assigned before showPopupWindow lets the user tap.
                            loginFailedDialogPopup.dismiss();
                        }
                    });
                    loginFailedDialogPopup.showPopupWindow();
                    // The event is posted right after the popup appears, without waiting for the
                    // user to confirm it.
                    EventBus.getDefault().post(new ProjectEvent(ProjectEvent.BASE_MAIN_IM_LOGIN));
                } else if (success.equals("10004")) {
                    ToastUtil.showToast(NeighborhoodHelpMeActivity.this, errorMessage);
                    ProjectUtil.outLogin(NeighborhoodHelpMeActivity.this, errorMessage);
                } else {
                    ToastUtil.showToast(NeighborhoodHelpMeActivity.this, errorMessage);
                }
            }
        }
    };

    /**
     * Receives BaseProjectEvent on the main thread, but the empty body means a delivered event
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

}
