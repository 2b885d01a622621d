/*
 * Shows one check-in ranking page: a header with the current user's avatar, level icon, rank and
 * total, and a list of ranked entries below it. The constructor stores the titles, the ranking
 * type and the endpoint key in the arguments, and onCreate restores them. onCreateView binds the
 * views, installs the adapter and posts a HelpEvent. The EventBus handler answers that event by
 * calling getData, which posts the user id and token and fills the header and the list from the
 * reply. The ranking type string labels the total and also picks which reply field the total
 * shows.
 */
package com.quarevex.member.activity.homepage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.activity.my.CompleteInformation3Activity;
import com.quarevex.member.activity.my.CompleteInformation5Activity;
import com.quarevex.member.activity.my.PersonalInformationActivity;
import com.quarevex.member.adapter.NegghboursBigNgAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.NegghboursBigNgModel;
import com.quarevex.member.event.HelpEvent;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.Utils;
import com.quarevex.member.widget.AffirmPopup;
import com.quarevex.member.widget.FamilyPopup;
import com.quarevex.member.widget.popup.PopupWindowFunction;
import com.quarevex.member.widget.treelist.RankingPopup;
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

/**
 * 打卡排名fragment
 */
@SuppressLint("ValidFragment")
public class DaKaRankFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;//排名的列表
    @BindView(R.id.tv_title1)
    TextView tvTitle1;//头部的标题
    @BindView(R.id.iv_level)
    ImageView ivLevel;//等级图标
    @BindView(R.id.daka_head)
    ImageView dakaHead;//当前用户的头像
    @BindView(R.id.rank_num)
    TextView rankNum;//当前用户的排名
    /**
     * Raw strings from the respInfo part of the last reply, overwritten on each successful HTTP
     * answer; a missing key reads as "".
     */
    private String rank_num, addrStatus, realnameStatus;
    @BindView(R.id.tv_name)
    TextView tvName;//当前用户的姓名
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    /**
     * Filled from respInfo on each reply; sex and realname also drive the generated avatar when
     * the reply has no avatar path.
     */
    private String image_head, nickname, realname, loginname, sex, grade;
    private String exp_num;//经验值
    /**
     * Read from the same "grade" key as grade, which is the field the icon lookup uses.
     */
    private String level;//等级
    @BindView(R.id.tv_getrank)
    TextView tvGetrank;
    private RankingPopup rankingPopup;

    private List<NegghboursBigNgModel> list;
    private NegghboursBigNgAdapter adapter;
    @BindView(R.id.ll_rankname)
    LinearLayout llRankname;
    Unbinder unbinder;

    private FamilyPopup familyPopup = null;//弹框1
    private FamilyPopup personalPopup = null;
    private AffirmPopup affirmPopup3 = null;//弹框3
    private static final String TAG = "DaKaRankFragment";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;//页面标题
    /**
     * Indexed by grade minus one, so the nine entries cover grades 1 to 9; grade "3" selects
     * icons[2], level_3.
     */
    private int[] icons = {R.mipmap.level_1, R.mipmap.level_2, R.mipmap.level_3,
            R.mipmap.level_4, R.mipmap.level_5, R.mipmap.level_6,
            R.mipmap.level_7, R.mipmap.level_8, R.mipmap.level_9,};//打卡界面等级的图标
    /**
     * Kept in the arguments only; the header title shown at runtime comes from the reply's
     * titleName.
     */
    private String tv_title1;/*标题栏*/
    private String tv_title2;
    /**
     * The ranking type: passed to the adapter and matched against the four labels that choose the
     * total field.
     */
    private String tv_title3;
    /**
     * Passed through ApiUtil.getUrl on every request, so each instance queries its own ranking.
     */
    private String url;


    /**
     * The system re-creates a fragment through its public no-argument constructor, with the
     * arguments it had; onCreate reads the titles and the endpoint back from them.
     */
    public DaKaRankFragment() {
    }

    /**
     * tv_title2 is the page title, tv_title3 is the ranking type, and url is resolved through
     * ApiUtil.getUrl. All four also go into the arguments, so a re-created fragment keeps them.
     */
    @SuppressLint("ValidFragment")
    public DaKaRankFragment(String tv_title1, String tv_title2, String url, String tv_title3) {
        this.tv_title1 = tv_title1;
        this.tv_title2 = tv_title2;
        this.url = url;
        this.tv_title3 = tv_title3;
        Bundle arguments = new Bundle();
        arguments.putString("tv_title1", tv_title1);
        arguments.putString("tv_title2", tv_title2);
        arguments.putString("url", url);
        arguments.putString("tv_title3", tv_title3);
        setArguments(arguments);

    }

    /*Subscribe需要一个 参数 threadMode = ThreadMode.XX
    POSTING(默认)在发送POST后，订阅者的回调函数会在同一个线程中执行
    MAIN回调函数会在主线程中执行
    BACKGROUND回调函数会在后台线程中执行。
    若发布线程是子线程，则在发布线程直接执行，发布线程是主线程，则取单独线程池中找空闲线程执行。
    ASYNC。回调函数总会在非UI线程中执行的。类似于后台线程
    不管发布线程是主线程还是后台线程，都在单独的背景线程中执行。
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // Any other command is ignored; because the command is shared, a post from any page with
        // this subscriber reloads this page too.
        if (event.getCommand().equals(HelpEvent.COMM_NEGGHBOURS_BIG_NG)) {
            getData();
        }
    }

    /**
     * Reads the values back before any view of the host posts the ranking event, which reaches
     * every subscribed page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tv_title1 = getArguments().getString("tv_title1");
            tv_title2 = getArguments().getString("tv_title2");
            url = getArguments().getString("url");
            tv_title3 = getArguments().getString("tv_title3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_da_ka_rank, container, false);
        // Binding must come before the title is set and before any response touches the views.
        unbinder = ButterKnife.bind(this, view);
        //设置标题
        tvTitle2.setText(tv_title2);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row layout gets the ranking type as well, so one adapter class serves every ranking
        // page.
        adapter = new NegghboursBigNgAdapter(R.layout.itme_neighbours_big_ng,tv_title3);
        // The adapter must exist before the event is posted next: a MAIN subscriber posted from
        // the main thread runs at once, so getData starts inside onCreateView and its reply writes
        // into this adapter.
        recyclerView.setAdapter(adapter);
        //触发数据获取请求
        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_NEGGHBOURS_BIG_NG));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //数据获取
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
        params.put("token", SharedPreferencesUtil.getInstance().getToken());
        // Sent as a string, like the other parameters, so the JSON body carries "50".
        params.put("pageSize", "50");
        Log.i(TAG, "params:" + params.toString());
        // A state of -1 means no connection; only a toast is shown and no request is made, so the
        // header keeps its layout defaults.
        if          (NetworkUtils.getNetWorkState(MyApplication.getContext())==-1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
        } else {

                // tag(this) marks the request with this fragment, so OkGo can cancel it by that
                // tag; the body is the params map as JSON.
                OkGo.<String>post(ApiUtil.getUrl(url)).tag(this)
                        .upJson(JsonHelper.toJSONString(params))
                        .execute(new StringCallback() {
                            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void onSuccess(Response<String> response) {
                                Log.i(TAG, "邻友大咖排名：" + tv_title3+response.body().toString());
                                // Any other HTTP code is ignored, leaving the page as it was.
                                if (response.code() == 200) {
                                    // The reply nests two JSON strings, errorInfo and respInfo,
                                    // and each is parsed a second time into its own map.
                                    Map<String, Object> map = JsonHelper.parseObject(response.body(), Map.class);
                                    //错误信息
                                    String errorInfo = MapUtil.getString(map, "errorInfo", "");
                                    Map<String, Object> error_map = JsonHelper.parseObject(errorInfo, Map.class);
                                    //数据实体
                                    String respInfo = MapUtil.getString(map, "respInfo", "");
                                    Map<String, Object> real_map = JsonHelper.parseObject(respInfo, Map.class);
                                    // errorCode is kept as a string; "1" means success and "10004"
                                    // means the session is no longer valid.
                                    String success = MapUtil.getString(error_map, "errorCode", "");
                                    String errorMessage = MapUtil.getString(error_map, "errorMessage", "");
                                    rank_num = MapUtil.getString(real_map, "rowNum", "");
                                    image_head = MapUtil.getString(real_map, "avatarPath", "");
                                    nickname = MapUtil.getString(real_map, "nickname", "");
                                    realname = MapUtil.getString(real_map, "realname", "");
                                    loginname = MapUtil.getString(real_map, "loginName", "");
                                    sex = MapUtil.getString(real_map, "sex", "");
                                    level = MapUtil.getString(real_map, "grade", "");
                                    exp_num = MapUtil.getString(real_map, "totalPoint", "");
                                    realnameStatus = MapUtil.getString(real_map, "realnameStatus", "");
                                    addrStatus = MapUtil.getString(real_map, "addrStatus", "");

                                    grade = MapUtil.getString(real_map,"grade","");
                                    String titlename = MapUtil.getString(real_map,"titleName","");
                                    // Every view is null-checked because ButterKnife's unbind
                                    // clears the bound fields, and the reply can arrive after
                                    // onDestroyView.
                                    if (tvTitle1 != null) {
                                        tvTitle1.setText(titlename);
                                    }
                                    if (dakaHead != null) {
                                        // With no avatar path, a bitmap drawn from realname and
                                        // sex is used; if realname is empty too, the default head
                                        // is set as the background.
                                        if (TextUtils.isEmpty(image_head)) {
                                            if(!TextUtils.isEmpty(realname)){
                                                Bitmap bitmap = Utils.getMyBitmap(getActivity(),R.mipmap.image_blue_back,
                                                        realname,80,sex);
                                                dakaHead.setImageBitmap(bitmap);
                                            }else {
                                                dakaHead.setBackgroundResource(R.mipmap.user_head);
                                            }

                                        } else {
                                            // Glide shows the default head while the remote image
                                            // loads.
                                            Glide.with(getActivity()).load(image_head)
                                                    .placeholder(R.mipmap.user_head)
                                                    .into(dakaHead);
                                        }
                                    }

                                    // The name is shown only on success, since ProjectUtil.getName
                                    // chooses among the four name fields of a valid reply.
                                    if (tvName != null && success.equals("1")) {
                                        tvName.setText(ProjectUtil.getName(sex, nickname, realname, loginname));
                                    }
                                  //打卡的等级
                                    if(!grade.equals("0")&&!TextUtils.isEmpty(grade)){
                                        if (ivLevel != null) {
                                            ivLevel.setImageResource(icons[Integer.parseInt(grade)-1]);
                                        }
                                    }



                                    if (tvType != null) {
                                        tvType.setText(tv_title3);
                                    }

                                    // The ranking type picks the total: "分享次数" shows inviteCnt and
                                    // "帮帮经验值" shows helpPoint; any other title leaves tvTotal
                                    // unchanged.
                                    if(tv_title3!=null && tvTotal != null){
                                        switch (tv_title3){
                                            case "总经验值":
                                                tvTotal.setText(exp_num);
                                                break;
                                            case "分享次数":
                                                tvTotal.setText(MapUtil.getString(real_map,"inviteCnt","")
                                                );
                                                break;
                                            case "参加活动次数":
                                                tvTotal.setText(MapUtil.getString(real_map,"inCount","")
                                                );
                                                break;
                                            case "帮帮经验值":
                                                tvTotal.setText(MapUtil.getString(real_map,"helpPoint","")
                                                );
                                                break;
                                        }
                                    }

                                    // An empty realnameStatus lets the rank show; any value
                                    // switches the header to the "获取排名" button.
                                    if (TextUtils.isEmpty(realnameStatus)) {
                                        // Rank "" or "0" means the user is not ranked, so the rank
                                        // row is hidden and "暂无排名" is shown.
                                        if (TextUtils.isEmpty(rank_num)|| "0".equals(rank_num)) {
                                            if (llRankname != null) {
                                                llRankname.setVisibility(View.GONE);
                                            }
                                            if (tvGetrank != null) {
                                                tvGetrank.setVisibility(View.VISIBLE);
                                                tvGetrank.setText("暂无排名");
                                            }
                                        } else {
                                            if (rankNum != null) {
                                                // The parse and reformat drop leading zeros, so
                                                // "007" is displayed as "7".
                                                rankNum.setText(String.valueOf(Integer.parseInt(rank_num)));
                                            }
                                            if (llRankname != null) {
                                                llRankname.setVisibility(View.VISIBLE);
                                            }
                                            if (tvGetrank != null) {
                                                tvGetrank.setVisibility(View.GONE);
                                            }
                                        }

                                    } else {
                                        if (llRankname != null) {
                                            llRankname.setVisibility(View.GONE);
                                        }
                                        if (tvGetrank != null) {
                                            tvGetrank.setVisibility(View.VISIBLE);
                                            tvGetrank.setText("获取排名");
                                        }
                                    }

                                    // The header fields above (but the name, which an error answer
                                    // lacks) are applied before errorCode is checked. Only the list
                                    // depends on success ("1"). "10004"
                                    // also logs the user out, and any other code only shows the
                                    // message.
                                    if (success.equals("1")) {
                                        List<NegghboursBigNgModel> model = new ArrayList<>();
                                        String value_list = MapUtil.getString(real_map, "list", "");
                                        list = JsonHelper.parseArray(value_list, NegghboursBigNgModel.class);
                                        // setNewData replaces all rows with the parsed list, which
                                        // the request limits to pageSize entries.
                                        adapter.setNewData(list);
                                        adapter.notifyDataSetChanged();
                                    } else if (success.equals("10004")) {
                                        ToastUtils.showShort(errorMessage);
                                        // Shows the message and then passes it to
                                        // ProjectUtil.outLogin, which receives the host activity.
                                        ProjectUtil.outLogin(getActivity(), errorMessage);
                                    } else {
                                        ToastUtils.showShort(errorMessage);
                                    }

                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // A failed request is only logged; the header and list keep the
                                // values from the previous reply.
                                super.onError(response);
                                Log.i(TAG, "经验：出错了");
                            }
                        });
            }
    }

    /**
     * 解绑定Butterknife实例
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which is why the response callback checks each view for
        // null.
        unbinder.unbind();
    }

    /**
     * A callback that does nothing when a popup invokes it.
     */
    private PopupWindowFunction popup = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {


        }
    };//空实现

    //去补充详细信息
    private PopupWindowFunction popupGoAddress = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            // Opens CompleteInformation3Activity from the host activity when the popup confirms.
            CompleteInformation3Activity.show(getActivity());
        }
    };

    //去完善个人信息
    private PopupWindowFunction popupPersonal = new PopupWindowFunction() {
        @Override
        public void popupWinFunction(Object objectData) {
            // Opens PersonalInformationActivity from the host activity when the popup confirms.
            PersonalInformationActivity.show(getActivity());
        }
    };

    @OnClick({R.id.iv_back, R.id.tv_share, R.id.tv_getrank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.tv_getrank:
                String mode = "请先完善个人信息，即可查看本人排名";
                // A new popup is built on every tap; confirming it opens
                // PersonalInformationActivity so the user can fill in the data the rank needs.
                rankingPopup = new RankingPopup(getActivity(), mode, "获取排名", new PopupWindowFunction() {
                    @Override
                    public void popupWinFunction(Object objectData) {
                        PersonalInformationActivity.show(getActivity());
                    }
                });
                // The popup opens only while the button reads "获取排名", that is when realnameStatus
                // was non-empty; with "暂无排名" a tap does nothing visible.
                if ("获取排名".equals(tvGetrank.getText().toString().trim())) {
                    rankingPopup.showPopupWindow();
                }

                break;
            case R.id.tv_share:
                // Despite the view id, this tap opens CompleteInformation5Activity and shares
                // nothing here.
                CompleteInformation5Activity.show(getActivity());

                break;
        }
    }
}
