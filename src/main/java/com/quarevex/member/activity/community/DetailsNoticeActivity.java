/*
 * Shows one notice passed in by the list screen: its title, read count, formatted creation time,
 * and its HTML body in a WebView. show() puts the NoticeBean into the intent under "noticeBean",
 * and onCreate reads it back, fills the views and reports the read through add_read. When that
 * report returns errorCode "1" it posts COOM_NOTIFI_2, code "10004" goes to ProjectUtil.outLogin,
 * and any other code shows the server's message.
 */
package com.quarevex.member.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quarevex.member.R;
import com.quarevex.member.bean.NoticeBean;
import com.quarevex.member.event.NoticeEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ProjectUtil;
import com.quarevex.member.util.recyclerinterface.util.DateUtils;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知详情页
 */
public class DetailsNoticeActivity extends BaseActivity {

    private static final String TAG = "DetailsNoticeActivity";

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    WebView webView;

    private NoticeBean noticeBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_notice);
        ButterKnife.bind(this);
        txtTitle.setText("通知详情");
        // The WebView is configured before content is loaded. JavaScript is off so scripts in the
        // notice body do not run, and SINGLE_COLUMN fits the content to the screen width.
        WebSettings setting=webView.getSettings();
        setting.setJavaScriptEnabled(false);//禁用JS
        setting.setDisplayZoomControls(false);//禁止出现放大缩小按钮
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应宽度
        noticeBean = (NoticeBean) this.getIntent().getSerializableExtra("noticeBean");
        if(noticeBean != null) {
            tvTitle.setText(noticeBean.getTitle());
            tvInfo.setText("阅读：" + noticeBean.getReadCnt());
            // The creation time is formatted with DateUtils' year-month-day-hour-minute pattern.
            tvTime.setText("时间：" + DateUtils.getStringByFormat(noticeBean.getCreateTime(), DateUtils.dateFormatYMDHM));

            // The id is sent as a string. A read is reported each time the activity is created, so
            // a recreated activity, for example after rotation, reports it again.
            ProviderFactory.getInstance().add_read(""+noticeBean.getId(), addReadCallback);
        }

        String webs= noticeBean.getContent();
        // With a null base URL the body string is rendered directly as UTF-8 HTML, and relative
        // links in it have nothing to resolve against.
        webView.loadDataWithBaseURL(null, webs, "text/html", "UTF-8", null);

    }

    private StringCallback addReadCallback = new StringCallback(){
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
        }

        @Override
        public void onSuccess(Response<String> response) {
            Log.i(TAG,"增加阅读人数："+response.body().toString());
            // The response uses the same envelope as the list request: errorInfo and respInfo are
            // JSON strings nested in the outer object.
            if (response.code() == 200) {
                Map map = JsonHelper.parseObject(response.body(), Map.class);
                Map errorInfo = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
                Map<String, Object> respInfo = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);


                String errorCode = MapUtil.getString(errorInfo, "errorCode", "");
                String errorMessage = MapUtil.getString(errorInfo, "errorMessage", "");

                if (errorCode.equals("1")) {

                    Map<String, Object> page = JsonHelper.parseObject(MapUtil.getString(respInfo, "page", ""), Map.class);
                    // COOM_NOTIFI_2 goes to any subscriber; this activity's own handler ignores
                    // every event.
                    EventBus.getDefault().post(new NoticeEvent(NoticeEvent.COOM_NOTIFI_2));
                } else if (errorCode.equals("10004")) {
                    ProjectUtil.outLogin(DetailsNoticeActivity.this, errorMessage);
                    ToastUtils.showShort(errorMessage);
                } else {
                    ToastUtils.showShort(errorMessage);
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent messageEvent) {

    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        goBack();
    }

    /**
     * The extra key must match the one onCreate reads, or the detail screen receives no bean.
     */
    public static void show(Context context, NoticeBean noticeBean) {
        Intent intent = new Intent();
        intent.putExtra("noticeBean", noticeBean);
        intent.setClass(context,DetailsNoticeActivity.class);
        context.startActivity(intent);
    }
}
