/*
 * Shows the review already left on an order. onCreate fills the merchant, company and time from
 * the required NewsModel extra. onResume asks order_commentContent for the score and remark of
 * that order id, so the data is fetched again each time the screen returns to the front.
 * EvaluationCallback puts the score into the five-star bar and the text into tvText, and sends an
 * unauthorised user to the login screen.
 */
package com.quarevex.member.activity.my;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.quarevex.member.R;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.bean.NewsModel;
import com.quarevex.member.im.util.ToastUtil;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.java.type.DatetimeUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评价详情
 */
public class EvaluationDetailsActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.tv_server_name)
    TextView tvServerName;
    @BindView(R.id.tv_business)
    TextView tvBusiness;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.ratingBar)
    XLHRatingBar ratingBar;
    @BindView(R.id.tv_time)
    TextView tvTime;

    private String orderId="";
    private NewsModel newsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_details);
        ButterKnife.bind(this);

        newsModel = (NewsModel) getIntent().getSerializableExtra("NewsModel");
        // The "NewsModel" extra must be present, because getId is called on it without a null
        // check.
        orderId =  newsModel.getId();

        txtTitle.setText("评价详情");
        tvServerName.setText(newsModel.getServerNameStr()+" - "+newsModel.getItemName());
        tvBusiness.setText(newsModel.getCompanyName());
        // createTime must be a numeric string, since Long.valueOf throws on anything else before
        // it is formatted.
        tvTime.setText(DatetimeUtil.formatDate1(Long.valueOf(newsModel.getCreateTime())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so the shown score follows any change
        // made while the screen was away.
        HashMap<String,Object> model = new HashMap<>();
        model.put("orderId",orderId);
        ProviderFactory.getInstance().order_commentContent(
                SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(),
                model,EvaluationCallback);
    }

    private StringCallback EvaluationCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorMap = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map respMap = JsonHelper.parseObject(MapUtil.getString(map,"respInfo",""),Map.class);
                // The score and remark sit two levels down, at respInfo, then result, and each
                // level is a JSON string that needs its own parse.
                Map resultMap = JsonHelper.parseObject(MapUtil.getString(respMap,"result",""),Map.class);
                String success = MapUtil.getString(errorMap, "errorCode", "");
                String errorMessage = MapUtil.getString(errorMap, "errorMessage", "");
                if (success.equals("1")){
                    // The score must be a whole-number string: a missing score gives "", and
                    // parseInt throws. For example, "4" selects 4 of the 5 stars.
                    int num = Integer.parseInt(MapUtil.getString(resultMap,"score",""));
                    ratingBar.setCountNum(5);
                    ratingBar.setCountSelected(num);
                    tvText.setText(MapUtil.getString(resultMap,"remark",""));
                }else if(success.equals("10004")){
                    ToastUtil.showToast(EvaluationDetailsActivity.this,errorMessage);
                    // Code "10004" shows the server message and opens the login screen, while this
                    // screen stays in place.
                    LoginActivity.show(EvaluationDetailsActivity.this);
                }else {
                    ToastUtil.showToast(EvaluationDetailsActivity.this,errorMessage);
                }
            }
        }
    };

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        finish();
    }
}
