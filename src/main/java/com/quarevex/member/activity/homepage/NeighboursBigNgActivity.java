/*
 * Screen that lists ranked neighbours, with buttons for its rules and for the personal home page.
 * onCreate binds the views, sets the title, sends one request to /daka/findDaKaList and then
 * attaches the adapter. The rows reach the adapter through onEventMainThread, which fills them
 * with DataServer.getNeData(11) when it gets the COMM_NEGGHBOURS_BIG_NG command that onResume
 * posts. The static show method starts the screen from a given context.
 */
package com.quarevex.member.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.adapter.NegghboursBigNgAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.NegghboursBigNgModel;
import com.quarevex.member.data.DataServer;
import com.quarevex.member.event.HelpEvent;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.activity.BaseActivity;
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

public class NeighboursBigNgActivity extends BaseActivity {
    private static final String TAG = "NeighboursBigNgActivity";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnBigNg)
    Button btnBigNg;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.txtRule)
    TextView txtRule;

    private NegghboursBigNgAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighbours_big_ng);
        ButterKnife.bind(this);
        initView();
        // The request is asynchronous, so initAdapter runs before any response comes back.
        getData();
        initAdapter();
    }

    private void getData(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", SharedPreferencesUtil.getInstance().getAccount());
        params.put("token", SharedPreferencesUtil.getInstance().getToken());
        // Sends a single request with pageSize as the string "50" and no page field, so this
        // screen does no paging.
        params.put("pageSize", "50");
        Log.i(TAG, "params:" + params.toString());
        // As in the other list screens, a state of -1 means offline, and the only response is a
        // toast; there is no retry.
        if (NetworkUtils.getNetWorkState(MyApplication.getContext()) == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
        } else {
            PostRequest<String> request = OkGo.<String>post(ApiUtil.getUrl("/daka/findDaKaList")).tag(this)
                    .upJson(JsonHelper.toJSONString(params));
            request.execute(new StringCallback() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onSuccess(Response<String> response) {
                    Log.i(TAG, "邻友大咖排名：" + response.body().toString());
                    // Uses the same reply format as the other list calls: errorInfo and respInfo
                    // are JSON strings parsed a second time, where "1" means success, "10004" logs
                    // the member out, and any other code shows errorMessage.
                    if (response.code() == 200) {
                        Map map = JsonHelper.parseObject(response.body(), Map.class);
                        Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                        Map resultMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                        String success = MapUtil.getString(errorMap, "errorCode", "");
                        String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                        if (success.equals("1")) {
                            List<Map> mapList = new ArrayList<>();
                        } else if (success.equals("10004")) {
                            ToastUtils.showShort(errorMessage);
                            ProjectUtil.outLogin(NeighboursBigNgActivity.this, errorMessage);
                        } else {
                            ToastUtils.showShort(errorMessage);
                        }
                    }
                }
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // A failed request is only logged and the screen stays as it is.
                    Log.i(TAG, "经验：出错了");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts this command on the default bus; it is the command onEventMainThread
        // reacts to by replacing the rows.
        EventBus.getDefault().post(new HelpEvent(HelpEvent.COMM_NEGGHBOURS_BIG_NG));
    }

    private void initView() {
        scrollview.smoothScrollTo(0,20);
        txtTitle.setText("邻友大咖");
        txtInfo.setText("分享");
        // Tells the RecyclerView that content changes do not change its own size, so it can skip a
        // full layout pass when rows change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initAdapter() {
        adapter.openLoadAnimation(2);
        adapter.setNotDoAnimationCount(3);
        recyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        String command = event.getCommand();
        if (command.equals(HelpEvent.COMM_NEGGHBOURS_BIG_NG)) {
            List<NegghboursBigNgModel> models = DataServer.getNeData(11);
            adapter.setNewData(models);
        }
    }


    @OnClick({R.id.btnInfo, R.id.txtRule, R.id.btnBigNg, R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                goBack();
                break;
            case R.id.txtRule:
                NeighboursBigNgRuleActivity.show(this);
                break;
            case R.id.btnBigNg:
                PersonalHomePageActivity.show(this);
                break;
        }
    }
    /**
     * Builds an explicit Intent for this class; no FLAG_ACTIVITY_NEW_TASK is added, so callers
     * pass an Activity context.
     */
    public static void show(Context context){
        Intent intent = new Intent();
        intent.setClass(context, NeighboursBigNgActivity.class);
        context.startActivity(intent);
    }
}
