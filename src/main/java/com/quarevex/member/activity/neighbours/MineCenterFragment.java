/*
 * Shows the signed-in member's profile summary and links to their created and joined activity
 * records. When the view is built, the head image comes from stored preferences. Each time the
 * fragment resumes, it posts the stored account and token to the activity-center endpoint and
 * fills the name, level, points and both counts from the reply. Requests are tagged with the
 * fragment, so onDestroyView can cancel them before the ButterKnife bindings are released.
 */
package com.quarevex.member.activity.neighbours;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.PersonalInfo;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.Utils;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心
 */
public class MineCenterFragment extends EaseBaseFragment {
    public static final String TAG = "MineCenterFragment";

    /**
     * Intent extra key read by ActivityRecord; its value is TYPE_CREATE or TYPE_PARTICIPATION, so
     * one screen serves both lists.
     */
    public static final String TYPE = "type";
    public static final String TYPE_CREATE = "create";
    public static final String TYPE_PARTICIPATION = "participate";

    @BindView(R.id.iv_head_icon)
    ImageView ivHeadIcon;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.exp_num)
    TextView expNum;
    @BindView(R.id.tv_releasenum)
    TextView tvReleasenum;
    @BindView(R.id.tv_joinnum)
    TextView tvJoinnum;
    @BindView(R.id.rl_establish)
    RelativeLayout rlEstablish;
    @BindView(R.id.rl_participation)
    RelativeLayout rlParticipation;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the bound views
     * are only usable between those two calls.
     */
    private Unbinder unbinder;
    /**
     * Member parsed from the latest successful response; it is replaced on every successful
     * reload.
     */
    private PersonalInfo personalInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_minecenter, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // All three values default to an empty string when nothing was stored.
        String avatarPath = SharedPreferencesUtil.getInstance().getString("avatar", "");
        String realname = SharedPreferencesUtil.getInstance().getString("realname", "");
        String sex = SharedPreferencesUtil.getInstance().getString("sex", "");

        // Without an avatar, draw a generated head image from the real name
        if (TextUtils.isEmpty(avatarPath) && !TextUtils.isEmpty(realname)) {
            Bitmap mybitmap = Utils.getMyBitmap(getActivity(), R.mipmap.image_blue_back, realname, 80, sex);
            ivHeadIcon.setImageBitmap(mybitmap);
        } else {
            // Also reached when both avatar and real name are empty, so Glide is given an empty
            // path; user_head is shown if the load fails.
            Glide.with(getActivity()).load(avatarPath).error(R.mipmap.user_head).override(800, 800).centerCrop().into(ivHeadIcon);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreateView refreshes the figures whenever the fragment
        // becomes visible again, for example after returning from ActivityRecord.
        getData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setUpView() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled before unbinding, so a late reply is not delivered to
        // views that are being released.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }

    /**
     * Ids not matched by a case fall through the switch and do nothing.
     */
    @OnClick({R.id.rl_establish, R.id.rl_participation, 2131822081})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_establish:
                // Both rows open the same activity and differ only in the TYPE value they pass.
                Intent est_intent = new Intent(getActivity(), ActivityRecord.class);
                est_intent.putExtra(TYPE, TYPE_CREATE);
                startActivity(est_intent);
                break;
            case R.id.rl_participation:
                Intent par_intent = new Intent(getActivity(), ActivityRecord.class);
                par_intent.putExtra(TYPE, TYPE_PARTICIPATION);
                startActivity(par_intent);
                break;
        }
    }

    private void getData() {
        int getNetWorkState = NetworkUtils.getNetWorkState(MyApplication.getContext());
        // A state of -1 is treated as offline: only a toast is shown and no request is sent.
        if (getNetWorkState == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
        } else {
            HashMap<String, Object> params = new HashMap<>();
            // The request body is a JSON object with just userId and token, both taken from
            // preferences.
            params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
            params.put("token", SharedPreferencesUtil.getInstance().getToken());
            Log.i(TAG, "params:" + params.toString());

            OkGo.<String>post(ApiUtil.getUrl("/ldd/activity/activitycenter"))
                    .tag(this)
                    .upJson(JsonHelper.toJSONString(params))
                    .execute(new StringCallback() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        public void onSuccess(Response<String> response) {
                            Log.i(TAG, "个人中心：" + response.body().toString());
                            // Only HTTP 200 is handled. errorInfo and respInfo arrive as nested
                            // JSON strings, so each is parsed a second time into its own map.
                            if (response.code() == 200) {
                                Map GSON = JsonHelper.parseObject(response.body(), Map.class);
                                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(GSON, "errorInfo", ""), Map.class);
                                Map respInfo = JsonHelper.parseObject(MapUtil.getString(GSON, "respInfo", ""), Map.class);

                                String success = MapUtil.getString(errorInfo, "errorCode", "");
                                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");

                                // errorCode "1" means success. "10004" shows the message and then
                                // logs the user out through ProjectUtil.outLogin. Any other code
                                // only shows the message.
                                if (success.equals("1")) {
                                    List<PersonalInfo> list = new ArrayList<>();
                                    personalInfo = JsonHelper.parseObject(MapUtil.getString(respInfo, "member", ""), PersonalInfo.class);
                                    if (personalInfo != null) {
                                        // An empty nickname falls back to the login name.
                                        if (!TextUtils.isEmpty(personalInfo.getNickname())) {
                                            tvNickname.setText(personalInfo.getNickname());
                                        } else {
                                            tvNickname.setText(personalInfo.getLoginName());
                                        }
                                        // The grade is prefixed with "V", so a grade of 3 shows as
                                        // "V3".
                                        tvLevel.setText("V" + personalInfo.getGrade());
                                        expNum.setText(String.valueOf(personalInfo.getTotalPoint()));
                                    }

                                    // The counts come from respInfo rather than from the member
                                    // object, and show as empty text when missing.
                                    tvReleasenum.setText(MapUtil.getString(respInfo, "activityCount", ""));
                                    tvJoinnum.setText(MapUtil.getString(respInfo, "activityMemberCount", ""));
                                } else if (success.equals("10004")) {
                                    ToastUtils.showShort(errorMessage);
                                    ProjectUtil.outLogin(getActivity(), errorMessage);
                                } else {
                                    ToastUtils.showShort(errorMessage);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Failures are only logged; the views keep their previous values.
                            Log.i(TAG, "经验：" + "出错了");
                        }
                    });
        }
    }
}
