package com.quarevex.member.activity.neighbours;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.adapter.NeighboursAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.event.FriendEvent;
import com.quarevex.member.im.db.dao.FriendDao;
import com.quarevex.member.im.helper.LoginHelper;
import com.quarevex.member.im.ui.groupchat.NewRoomFragment;
import com.quarevex.member.im.ui.message.MessageFragment;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.widget.NoScrollViewPager;
import com.taldevo.util.android.fragment.BaseFragment;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendFragment extends BaseFragment {

    private static final String TAG = "FriendFragment";
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    private Unbinder unbinder;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.msgStatue)
    TextView msgStatue;
    private String communityName;
    private NeighboursAdapter neighboursAdapter;

    public static FriendFragment newInstance() {
        FriendFragment fragment = new FriendFragment();
        return fragment;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(FriendEvent.COMMAND_MESSAGE_STATUE)) {
            msgStatue.setText(event.getMessage().toString());
        }else if(event.getCommand().equals(FriendEvent.COMMAND_GROUP_LIST)){
            if (SharedPreferencesUtil.getInstance().getString("login_im_first","").equals("1")) {
                llNoData.setVisibility(View.GONE);
                int code = LoginHelper.prepareUser(getActivity());
                switch (code) {
                    case LoginHelper.STATUS_NO_USER:
                    case LoginHelper.STATUS_USER_LOGOUT:
                        ProviderFactory.getInstance().member_geteasemoblog(SharedPreferencesUtil.getInstance().getString("token",""),
                                SharedPreferencesUtil.getInstance().getString("account",""), callback);
                        break;
                    default:
                        break;
                }
            } else {
                llNoData.setVisibility(View.GONE);
                ProviderFactory.getInstance().member_geteasemoblog(SharedPreferencesUtil.getInstance().getString("token",""),
                        SharedPreferencesUtil.getInstance().getString("account",""), callback);
            }
        }else if(event.getCommand().equals(FriendEvent.COMMAND_TAB)){
            View customView = tabLayout.getTabAt(0).getCustomView();
            customView.findViewById(R.id.iv_tab_red).setVisibility(View.GONE);

        }else if(event.getCommand().equals(FriendEvent.COMMAND_TAB2)){
            View customView = tabLayout.getTabAt(0).getCustomView();
            int MsgUnReadNumTotal = FriendDao.getInstance().getMsgUnReadNumTotal(MyApplication.getInstance().mLoginUser.getUserId());
            if(MsgUnReadNumTotal > 0){
                customView.findViewById(R.id.iv_tab_red).setVisibility(View.VISIBLE);
            }else{
                customView.findViewById(R.id.iv_tab_red).setVisibility(View.GONE);
            }
        }else if (event.getCommand().equals(FriendEvent.COMMAND_TAB3)){
            mViewPager.setCurrentItem( 1);
        }else if (event.getCommand().equals(FriendEvent.COMMAND_TAB4)){
            mViewPager.setCurrentItem( 0);
        }
    }


    private StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            // The body carries the IM password, so only the status code is logged
            Log.i(TAG , "邻友：" + response.code());

            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                //返回两对值，errorMap和respMap
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                //从errorMap中获取有用信息
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                Log.i("TAG", "success：" + success);
                Log.i("TAG", "errorMessage：" + errorMessage);
                if (success.equals("1")) {


                    communityName = MapUtil.getString(respMap, "communityName", "");
                    if (!(MapUtil.getString(respMap, "easemobLoginName").equals("")) && (!(MapUtil.getString(respMap, "easemobPwd").equals("")))) {

                        SharedPreferencesUtil.getInstance().setString("ease_account", MapUtil.getString(respMap, "easemobLoginName"));

                        SharedPreferencesUtil.getInstance().setString("ease_pwd", MapUtil.getString(respMap, "easemobPwd"));
                    }
                }
                else if (success.equals("10004")){
                    ProjectUtil.outLogin(getActivity(),errorMessage);
                }
                else if (success.equals("10001")){

                }
                else {
                    ToastUtils.showShort(errorMessage);
                }

            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();

    }

    @Override
    public void onResume() {
        super.onResume();
        getSystemMessage();
        EventBus.getDefault().post(new FriendEvent(FriendEvent.COMMAND_GROUP_LIST));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }

    private void initView() {
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        titleList.add("消息");
        titleList.add("圈子");
        fragmentList.add(new MessageFragment());
        fragmentList.add(new NewRoomFragment());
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
        neighboursAdapter = new NeighboursAdapter(getChildFragmentManager(), fragmentList, titleList, getActivity());
        mViewPager.setAdapter(neighboursAdapter);
        mViewPager.setCurrentItem(MainActivity.instance.show());
        tabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = neighboursAdapter.getTabView(i);
            ImageView ivTabRed = (ImageView) view.findViewById(R.id.iv_tab_red);
            if(i==0){
                int MsgUnReadNumTotal = FriendDao.getInstance().getMsgUnReadNumTotal(MyApplication.getInstance().mLoginUser.getUserId());
                if(MsgUnReadNumTotal > 0){
                    ivTabRed.setVisibility(View.VISIBLE);
                }
            }


            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(view);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab firtTab) {
                mViewPager.setCurrentItem(firtTab.getPosition());
                TextView tv_tab_title = (TextView) firtTab.getCustomView().findViewById(R.id.tv_tab_title);
                tv_tab_title.setTextColor(getResources().getColor(R.color.colorMainYellow));
                if(firtTab.getPosition()==0){
                    EventBus.getDefault().post(new FriendEvent(FriendEvent.MESSAGE_SYSTEM));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_tab_title = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
                tv_tab_title.setTextColor(getResources().getColor(R.color.black));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 获取系统消息未读状态
     */
    private void getSystemMessage() {
        Map<String, Object> param = new HashMap<>();
        Map<String, String> header = new HashMap<>();
        param.put("userId", SharedPreferencesUtil.getInstance().getAccount());
        param.put("token", SharedPreferencesUtil.getInstance().getToken());
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
        } else {
            PostRequest<String> stringPostRequest = OkGo.<String>post(ApiUtil.getUrl("/ldd/msg/getMsgTypeList"))//系统消息
                    .tag(this)
                    .upJson(JsonHelper.toJSONString(param));

            stringPostRequest.execute(new StringCallback() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onSuccess(Response<String> response) {
                    Log.i("消息", "系统消息展示："+response.body().toString());
                    if (response.code() == 200) {
                        Map map = JsonHelper.parseObject(response.body(), Map.class);
                        Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                        Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                        String success = MapUtil.getString(errorMap, "errorCode", "");
                        String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                        if (success.equals("1")) {
                            String isNoReadMsg = MapUtil.getString(respMap, "isNotReadMsg", "");
                            View customView = tabLayout.getTabAt(0).getCustomView();
                            int MsgUnReadNumTotal = FriendDao.getInstance().getMsgUnReadNumTotal(MyApplication.getInstance().mLoginUser.getUserId());
                            if("T".equals(isNoReadMsg)){
                                customView.findViewById(R.id.iv_tab_red).setVisibility(View.VISIBLE);
                            }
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
}
