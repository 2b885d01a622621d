/*
 * Fetches system avatar images from the server and shows them as two four-column grids, then
 * returns the one the user tapped. On success, the first inner list of the response fills the
 * first grid as beans tagged "M", and the second inner list fills the second grid as beans tagged
 * "F". A tap sets url and clears the checks in that grid only, leaving only the tapped bean
 * checked. The other grid keeps its checks, so url is whichever grid was tapped last. The save
 * button puts url in the "image" extra and finishes with result code RESULT_CODE_SYSTEM.
 */
package com.quarevex.member.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quarevex.member.R;
import com.quarevex.member.activity.neighbours.EaseBaseActivity;
import com.quarevex.member.adapter.ChooseSystemAdapter;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.StringBean;
import com.quarevex.member.bean.SystemImageBean;
import com.quarevex.member.im.util.NetworkUtils;
import com.quarevex.member.util.ApiUtil;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.GridSpacingItemDecoration;
import com.quarevex.member.util.recyclerinterface.OnRecyclerItemClickListener;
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

public class ChooseSystemActivity extends EaseBaseActivity {

    private static final String TAG = "ChooseSystemActivity";
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnInfo)
    Button btnInfo;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.recyclerview2)
    RecyclerView recyclerview2;
    private ChooseSystemAdapter adapter;
    private ChooseSystemAdapter adapter2;
    private List<String> boyList;
    private List<String> grilList;
    /**
     * Response lists of image URLs: index 0 becomes boyList and index 1 becomes grilList.
     */
    private List<List<String>> imageList;
    private static final int RESULT_CODE_SYSTEM = 110;
    /**
     * Image URL last tapped in either grid, sent back by selectActivityResult.
     */
    private String url;
    private List<SystemImageBean> systemImageBeanList = new ArrayList<>();
    private List<SystemImageBean> systemImageBeanList2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_system);
        ButterKnife.bind(this);

        txtTitle.setText("选择头像");
        txtInfo.setText("保存");
        txtInfo.setVisibility(View.VISIBLE);
        recyclerview.setHasFixedSize(true);
        recyclerview2.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview2.setLayoutManager(gridLayoutManager2);
        // Both grids use 4 columns with dp_10 spacing; the true argument also adds spacing at the
        // outer edges.
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(4, getResources().getDimensionPixelSize(R.dimen.dp_10), true));
        recyclerview2.addItemDecoration(new GridSpacingItemDecoration(4, getResources().getDimensionPixelSize(R.dimen.dp_10), true));
        recyclerview.setHasFixedSize(true);
        recyclerview2.setHasFixedSize(true);
        // Adapters start empty and get their bean lists only when initData's request succeeds.
        adapter = new ChooseSystemAdapter(R.layout.item_choose_system);
        adapter2 = new ChooseSystemAdapter(R.layout.item_choose_system);
        recyclerview.setAdapter(adapter);
        recyclerview2.setAdapter(adapter2);
        initData();

        recyclerview.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerview) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // boyList and systemImageBeanList are built in the same order, so the holder
                // position indexes both.
                url = boyList.get(vh.getPosition());

                for (SystemImageBean s : systemImageBeanList) {
                    s.setChecked(false);
                }
                systemImageBeanList.get(vh.getPosition()).setChecked(true);

                adapter.notifyDataSetChanged();

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        recyclerview2.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerview2) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // grilList and systemImageBeanList2 share indexes the same way, and url is
                // overwritten no matter which grid set it before.
                url = grilList.get(vh.getPosition());

                for (SystemImageBean s : systemImageBeanList2) {
                    s.setChecked(false);
                }
                systemImageBeanList2.get(vh.getPosition()).setChecked(true);

                adapter2.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    private void selectActivityResult() {
        // Reuses the launching intent as the result, so its extras go back along with "image".
        Intent intent = getIntent();
        intent.putExtra("image", url);
        setResult(RESULT_CODE_SYSTEM, intent);
        finish();
    }

    private void initData() {
        int net = NetworkUtils.getNetWorkState(MyApplication.getContext());
        // A state of -1 is treated as no connection: a toast is shown and no request is sent,
        // leaving both grids empty.
        if (net == -1) {
            ToastUtils.showShort("无法连接到网络，请检查网络配置");
        } else {
            HashMap<String, Object> body = new HashMap<>();
            body.put("userId", SharedPreferencesUtil.getInstance().getAccount());
            body.put("token", SharedPreferencesUtil.getInstance().getToken());
            String json = JsonHelper.toJSONString(body);
            // The JSON body carries the stored account as userId plus the token; tag(this) groups
            // the request under this activity in OkGo.
            OkGo.<String>post(ApiUtil.getUrl("/ldd/home/memberHeadPortraitInit")).tag(this).upJson(json)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i(TAG, "选择系统头像：" + response.body().toString());
                            // Only an HTTP 200 is parsed. errorInfo and respInfo arrive as strings
                            // that are parsed again as JSON, and a missing key gives "" through
                            // MapUtil.getString.
                            if (response.code() == 200) {
                                Map<String, String> mapBean = JsonHelper.parseObject(response.body(), Map.class);
                                Map<String, String> mapError = JsonHelper.parseObject(MapUtil.getString(mapBean, "errorInfo", ""), Map.class);
                                Map<String, Object> mapInfo = JsonHelper.parseObject(MapUtil.getString(mapBean, "respInfo", ""), Map.class);
                                String errorCode = MapUtil.getString(mapError, "errorCode", "");
                                String errorMessage = MapUtil.getString(mapError, "errorMessage", "");

                                // Code "1" fills the grids, "10004" shows the message and logs the
                                // user out, and any other code only shows the message.
                                switch (errorCode) {
                                    //成功
                                    case "1":
                                        Gson gson = new Gson();
                                        // The body is parsed a second time with Gson into
                                        // StringBean to get the nested URL lists as typed lists.
                                        StringBean gsonBean = gson.fromJson(response.body(), StringBean.class);
                                        imageList = gsonBean.getRespInfo().getMemberReserveList();
                                        boyList = imageList.get(0);
                                        grilList = imageList.get(1);

                                        // Each URL becomes an unchecked bean, so nothing is
                                        // checked until the user taps.
                                        for (int i = 0; i < boyList.size(); i++) {
                                            SystemImageBean systemImageBean = new SystemImageBean(boyList.get(i), false, "M");
                                            systemImageBeanList.add(systemImageBean);
                                        }
                                        for (int i = 0; i < grilList.size(); i++) {

                                            SystemImageBean systemImageBean = new SystemImageBean(grilList.get(i), false, "F");
                                            systemImageBeanList2.add(systemImageBean);
                                        }
                                        adapter.setNewData(systemImageBeanList);
                                        adapter.notifyDataSetChanged();
                                        adapter2.setNewData(systemImageBeanList2);
                                        adapter2.notifyDataSetChanged();

                                        break;
                                    case "10004":
                                        ToastUtils.showShort(errorMessage);
                                        ProjectUtil.outLogin(getApplicationContext(), errorMessage);
                                        break;
                                    default:
                                        ToastUtils.showShort(errorMessage);
                                        //其他
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Request failures only show a toast and leave the grids empty.
                            ToastUtils.showShort("获取头像失败，请稍后重试");
                        }

                    });
        }
    }


    @OnClick({R.id.btnBack, R.id.btnInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back finishes without setting a result, while btnInfo returns the selection through
            // selectActivityResult.
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnInfo:
                selectActivityResult();
                break;
        }
    }
}
