package com.quarevex.member.activity.neighbours;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.adapter.NeighboursAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.event.FriendEvent;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.helper.LoginHelper;
import com.quarevex.member.im.ui.base.BaseMainIMActivity;
import com.quarevex.member.im.ui.message.MessageFragment;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.NoScrollViewPager;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendActivity extends BaseMainIMActivity {

    private static final String TAG = "FriendFragment";
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    private NeighboursAdapter neighboursAdapter;
    private Unbinder unbinder;
    private String communityName;

    public static FriendActivity newInstance() {
        FriendActivity fragment = new FriendActivity();
        return fragment;
    }

    /**
     * EventBus 接收广播
     *
     * @param event 命令参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (!event.getCommand().equals(FriendEvent.COMMAND_MESSAGE_STATUE)) {
            if (event.getCommand().equals(FriendEvent.COMMAND_GROUP_LIST)) {
                if (SharedPreferencesUtil.getInstance().getString("login_im_first", "").equals("1")) {
                    llNoData.setVisibility(View.GONE);
                    int userStatus = LoginHelper.prepareUser(FriendActivity.this);
                    switch (userStatus) {
                        case LoginHelper.STATUS_NO_USER:
                        case LoginHelper.STATUS_USER_LOGOUT:
                            ProviderFactory.getInstance().member_geteasemoblog(SharedPreferencesUtil.getInstance().getString("token", ""),
                                    SharedPreferencesUtil.getInstance().getString("account", ""), callback);
                            break;
                    }
                } else {
                    llNoData.setVisibility(View.GONE);
                    ProviderFactory.getInstance().member_geteasemoblog(SharedPreferencesUtil.getInstance().getString("token", ""),
                            SharedPreferencesUtil.getInstance().getString("account", ""), callback);
                }
            } else if (event.getCommand().equals(FriendEvent.COMMAND_TAB)) {
                View customView = tabLayout.getTabAt(0).getCustomView();
                ImageView imageView = (ImageView) customView.findViewById(R.id.iv_tab_red);
                imageView.setVisibility(View.GONE);
            } else if (event.getCommand().equals(FriendEvent.COMMAND_TAB2)) {
                View customView = tabLayout.getTabAt(0).getCustomView();
                ImageView imageView = (ImageView) customView.findViewById(R.id.iv_tab_red);
                int mMsgUnReadNum = FriendDao.getInstance().getMsgUnReadNumTotal(MyApplication.getInstance().mLoginUser.getUserId());
                if (mMsgUnReadNum > 0) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else if (event.getCommand().equals(FriendEvent.COMMAND_TAB3)) {
                mViewPager.setCurrentItem(1);
            } else if (event.getCommand().equals(FriendEvent.COMMAND_TAB4)) {
                mViewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_friend);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getSystemMessage();
        EventBus.getDefault().post(new FriendEvent(FriendEvent.COMMAND_GROUP_LIST));
    }

    private void initView() {
        txtTitle.setText("消息");
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add("消息");
        titles.add("圈子");
        fragments.add(new MessageFragment());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        neighboursAdapter = new NeighboursAdapter(getSupportFragmentManager(), fragments, titles, this);
        mViewPager.setAdapter(neighboursAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            View tabView = neighboursAdapter.getTabView(i);
            ImageView imageView = (ImageView) tabView.findViewById(R.id.iv_tab_red);
            if (i == 0) {
                int mMsgUnReadNum = FriendDao.getInstance().getMsgUnReadNumTotal(MyApplication.getInstance().mLoginUser.getUserId());
                if (mMsgUnReadNum > 0) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                View customView = tab.getCustomView();
                TextView viewById = (TextView) customView.findViewById(R.id.tv_tab_title);
                viewById.setTextColor(getResources().getColor(R.color.colorMainYellow));
                if (tab.getPosition() == 0) {
                    EventBus.getDefault().post(new FriendEvent(FriendEvent.MESSAGE_SYSTEM));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView viewById = (TextView) customView.findViewById(R.id.tv_tab_title);
                viewById.setTextColor(getResources().getColor(R.color.black));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 获取系统消息
     */
    private void getSystemMessage() {
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
        } else {
            //创建一个HashMap
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
            params.put("token", SharedPreferencesUtil.getInstance().getToken());
            OkGo.<String>post(ApiUtil.getUrl("/ldd/msg/getMsgTypeList")).tag(this).upJson(JsonHelper.toJSONString(params)).execute(new StringCallback() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    Log.i("消息", "系统消息展示：" + response.body().toString());
                    if (response.code() == 200) {
                        Map<String, String> map = JsonHelper.parseObject(response.body(), Map.class);
                        Map<String, String> map1 = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                        Map<String, String> map2 = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                        String success = MapUtil.getString(map1, "errorCode", "");
                        String errorMessage = MapUtil.getString(map1, "errorMessage", "");
                        if (success.equals("1")) {
                            String isNotReadMsg = MapUtil.getString(map2, "isNotReadMsg", "");
                            View customView = tabLayout.getTabAt(0).getCustomView();
                            ImageView imageView = (ImageView) customView.findViewById(R.id.iv_tab_red);
                            int mMsgUnReadNum = FriendDao.getInstance().getMsgUnReadNumTotal(MyApplication.getInstance().mLoginUser.getUserId());
                            if ("T".equals(isNotReadMsg)) {
                                imageView.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    super.onError(response);

                }
            });
        }
    }


    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(com.lzy.okgo.model.Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
            // the body carries the IM login credentials, so only the status is logged
            Log.i(TAG, "邻友：" + response.code());
            if (response.code() == 200) {
                Map<String, String> map = JsonHelper.parseObject(response.body(), Map.class);
                Map<String, String> map1 = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map<String, String> map2 = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(map1, "errorCode", "");
                String errorMessage = MapUtil.getString(map1, "errorMessage", "");
                Log.i("TAG", "success：" + success);
                Log.i("TAG", "errorMessage：" + errorMessage);
                if (success.equals("1")) {
                    communityName = MapUtil.getString(map2, "communityName", "");
                    if (!MapUtil.getString(map2, "easemobLoginName").equals("") && !MapUtil.getString(map2, "easemobPwd").equals("")) {
                        SharedPreferencesUtil.getInstance().setString("ease_account", MapUtil.getString(map2, "easemobLoginName"));
                        SharedPreferencesUtil.getInstance().setString("ease_pwd", MapUtil.getString(map2, "easemobPwd"));
                    }
                } else if (success.equals("10004")) {
                    ProjectUtil.outLogin(FriendActivity.this, errorMessage);
                } else if (success.equals("10001")) {

                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }
}
