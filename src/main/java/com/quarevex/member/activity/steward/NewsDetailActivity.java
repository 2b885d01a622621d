/*
 * Shows one notice passed in as a NotifyModel extra: its title, organization name, read count and
 * creation time go into text views, and its HTML body goes into a WebView. show() packs the model
 * into the launching Intent, and onCreate reads it back and binds the views. Every onResume
 * reports a read to the server through ProviderFactory. A successful report posts a TopicListEvent
 * on the default EventBus, and this class's main-thread subscriber answers it by adding one to
 * readCount and redrawing the count, so the number shown follows the successful reports made while
 * the screen is open.
 */
package com.quarevex.member.activity.steward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarevex.member.R;
import com.quarevex.member.bean.NotifyModel;
import com.quarevex.member.event.TopicListEvent;
import com.quarevex.member.provider.ProviderFactory;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.java.type.DatetimeUtil;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsDetailActivity extends BaseActivity {
    /**
     * Intent extra key shared by show() and onCreate, so the model written there is the one read
     * back here.
     */
    private static final String NOTIFY_MODEL = "notify_id";
    private static final String TAG = "NewsDetailActivity";

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.orgName)
    TextView orgName;
    @BindView(R.id.readCnt)
    TextView readCnt;
    /**
     * Starts from the read count carried in the notice, which is shown in the readCnt view when
     * the notice is bound; the event handler raises it after each successful read report.
     */
    private int readCount;
    @BindView(R.id.createTime)
    TextView createTime;

    /**
     * onCreate overwrites this with the Intent extra, which is null if the Intent carries no such
     * extra; viewHandler checks for that before binding.
     */
    private NotifyModel data = new NotifyModel();

    /**
     * Reacts only to the notice-detail command and ignores other BaseProjectEvent commands on the
     * bus. With a starting count of 12, one successful read report redraws the view with 13
     * formatted into the read_cont string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
        if (event.getCommand().equals(TopicListEvent.COMMAND_NOTICE_DEATIL)) {
            readCount++;
            readCnt.setText(String.format(getResources().getString(R.string.read_cont),readCount));
        }
    }

    /**
     * Handles the answer to the read report sent from onResume. Success is turned into an EventBus
     * post rather than a direct view update, and failure is only logged, so the count stays as it
     * was.
     */
    private StringCallback callBack = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            Log.v(TAG, "onSuccess: " + response.body());
            EventBus.getDefault().post(new TopicListEvent(TopicListEvent.COMMAND_NOTICE_DEATIL));
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            Log.v(TAG, "onError: " + response.message());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        ButterKnife.bind(this);

        // Despite the key "notify_id", the extra holds the whole serialized NotifyModel written by
        // show(). It replaces the default instance made at the field.
        data = (NotifyModel) getIntent().getSerializableExtra(NOTIFY_MODEL);

        WebSettings webSettings = webView.getSettings();
        // Scripts in the notice HTML do not run, so the body is shown as static markup.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setDisplayZoomControls(false);

        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        viewHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. Returning from another screen therefore
        // reports another read and, on success, raises the shown count again.
        ProviderFactory.getInstance().notify_notifyreadcnt(data.getId(), callBack);
    }

    /**
     * Sets the fixed header text and the back button, then fills each notice field. An empty or
     * null title, organization name or read count hides its view instead of showing blank text,
     * and a null creation time hides the time view.
     */
    private void viewHandler() {
        txtTitle.setText("通知详情");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        if (data != null) {
            if (data.getTitle() != null && !data.getTitle().equals("")) {
                tvTitle.setText(data.getTitle());
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            if (data.getOrgName() != null && !data.getOrgName().equals("")) {
                orgName.setText(data.getOrgName());
            } else {
                orgName.setVisibility(View.GONE);
            }

            if (data.getReadCnt() != null && !data.getReadCnt().equals("")) {
                // The read count arrives as a string and must hold a decimal integer for
                // Integer.valueOf. For example, "12" becomes 12 and seeds readCount for later
                // increments.
                readCount = Integer.valueOf(data.getReadCnt());
                readCnt.setText(String.format(getResources().getString(R.string.read_cont),readCount));
            } else {
                readCnt.setVisibility(View.GONE);
            }

            if (data.getCreateTime() == null) {
                createTime.setVisibility(View.GONE);
            } else {
                createTime.setText(DatetimeUtil.formatDate(data.getCreateTime()));
            }

            String webs = data.getContent();
            // With a null base URL, relative links and images in the HTML resolve against
            // about:blank. The body is decoded as UTF-8 text/html.
            webView.loadDataWithBaseURL(null, webs, "text/html", "UTF-8", null);
        }
    }

    /**
     * Starts the screen for one notice, carrying the model in the Intent under NOTIFY_MODEL.
     */
    public static void show(Context context, NotifyModel data) {
        Intent intent = new Intent();
        intent.putExtra(NOTIFY_MODEL, data);
        intent.setClass(context, NewsDetailActivity.class);
        context.startActivity(intent);
    }

}
