/*
 * Shows the member's grade screen: onCreate binds the views, sets up the list adapter and requests
 * grade data for the stored account and token. The callback unpacks the response envelope, keeps
 * the grade list and member map in fields, fills the header views and posts an IntegralEvent. The
 * event handler then gives the list to the adapter and, for the grade matching the member's, fills
 * the range labels and the progress bar. Error codes show a toast, and two of them also end the
 * login.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quarevex.member.R;
import com.quarevex.member.activity.homepage.PersonalHomePageActivity;
import com.quarevex.member.adapter.IntegralAdapter;
import com.quarevex.member.bean.GradeModel;
import com.quarevex.member.event.IntegralEvent;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntegralActivity extends BaseActivity {
    private static final String TAG = "IntegralActivity";
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.txt1)
    TextView txt1;
    @BindView(R.id.txt2)
    TextView txt2;
    @BindView(R.id.tv_total_point)
    TextView tvTotalPoint;
    @BindView(R.id.txtGrad)
    TextView txtGrad;
    @BindView(R.id.txtGrad1)
    TextView txtGrad1;
    @BindView(R.id.iv_rule)
    ImageView ivRule;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.bt_more)
    Button btMore;
    /**
     * Replaced as a whole by each successful response. It starts empty, so the event handler draws
     * nothing until data arrives.
     */
    private List<GradeModel> gradeList = new ArrayList<>();
    private IntegralAdapter adapter;
    /**
     * Raw map of member fields. Only the keys grade and totalPoint are read from it.
     */
    private Map memberMap = new HashMap<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        // Only COMM_LDD_UPDA_UI is handled; other BaseProjectEvent commands pass through
        // untouched.
        if (event.getCommand().equals(IntegralEvent.COMM_LDD_UPDA_UI)) {
            if (gradeList != null && gradeList.size() > 0) {
                adapter.setDatas(gradeList);
                for (int i = 0; i < gradeList.size(); i++) {
                    // Picks the list entry whose grade string equals the member's grade; the range
                    // and progress come from that entry alone.
                    if (MapUtil.getString(memberMap, "grade").equals(gradeList.get(i).getGrade())) {
                        // The bounds and the member's points arrive as strings and are parsed with
                        // Integer.valueOf.
                        int pointBgn = Integer.valueOf(gradeList.get(i).getPointBgn());
                        int pointEnd = Integer.valueOf(gradeList.get(i).getPointEnd());
                        int point = Integer.valueOf(MapUtil.getString(memberMap, "totalPoint"));
                        txtGrad.setText("LV." + MapUtil.getString(memberMap, "grade"));
                        txtGrad1.setText("当前分值:" + point + "分");
                        txt1.setText("LV." + MapUtil.getString(memberMap, "grade") + "(" + pointBgn + ")");
                        // The right-hand label shows the next level number, e.g. grade "3" gives
                        // "LV.4", with this grade's end point beside it.
                        txt2.setText("LV." + (Integer.valueOf(memberMap.get("grade").toString()) + 1) + "(" + pointEnd + ")");
                        // Integer percentage of the way through the grade's range, e.g. pointBgn
                        // 100, pointEnd 300, point 200 gives 100 * 100 / 200 = 50.
                        progressBar.setProgress((point - pointBgn) * 100 / (pointEnd - pointBgn));

                    }
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        ButterKnife.bind(this);
        viewHandler();
        // Starts the grade request with the account and token from SharedPreferencesUtil; the
        // result arrives in the callback below.
        ProviderFactory.getInstance().home_membergrade(SharedPreferencesUtil.getInstance().getAccount(), SharedPreferencesUtil.getInstance().getToken(), callback);
    }


    private StringCallback callback = new StringCallback() {

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG, "积分说明" + response.body().toString());
            // Only HTTP 200 bodies are read; any other status leaves the screen unchanged.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                // The envelope carries errorInfo and respInfo as nested JSON strings, so each is
                // parsed on its own, with "" used when a key is missing.
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                // errorCode "1" is the success path; every other code shows errorMessage.
                if (success.equals("1")) {
                    // The list and member map are stored here; onEventMainThread, reached by the
                    // event posted below, draws them.
                    gradeList = JsonHelper.parseArray(MapUtil.getString(respMap, "gradeList", ""), GradeModel.class);
                    memberMap = JsonHelper.parseObject(MapUtil.getString(respMap, "member", ""), Map.class);
                    // The response-level grade field is used as an image address and loaded into
                    // the rule image by Glide.
                    String image_url = MapUtil.getString(respMap, "grade", "");
                    Glide.with(IntegralActivity.this).load(image_url).into(ivRule);
                    tvLevel.setText("V." + MapUtil.getString(memberMap, "grade"));
                    tvTotalPoint.setText("当前分值：" + MapUtil.getString(memberMap, "totalPoint") + "分");
                    // Posting the event hands the drawing of the list and progress over to
                    // onEventMainThread.
                    EventBus.getDefault().post(new IntegralEvent(IntegralEvent.COMM_LDD_UPDA_UI));
                } else if (success.equals("10004")) {
                    ToastUtil.showToast(IntegralActivity.this, errorMessage);
                    ProjectUtil.outLogin(IntegralActivity.this, errorMessage);
                } else if (success.equals("10001")) {
                    ToastUtil.showToast(IntegralActivity.this, errorMessage);
                    ProjectUtil.outLogin(IntegralActivity.this, errorMessage);
                } else {
                    ToastUtil.showToast(IntegralActivity.this, errorMessage);
                }
            }
        }
    };


    private void viewHandler() {
        txtTitle.setText("经验值说明");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        adapter = new IntegralAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Launch helper; the screen needs no extras because it loads its own data.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, IntegralActivity.class);
        context.startActivity(intent);
    }


    /**
     * The bt_more button opens PersonalHomePageActivity without passing any extras.
     */
    @OnClick(R.id.bt_more)
    public void onViewClicked() {
        startActivity(new Intent(this, PersonalHomePageActivity.class));
    }
}
