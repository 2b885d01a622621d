/*
 * Hosts campaign web pages with JavaScript and DOM storage turned on and a JavaScriptLdd bridge
 * exposed to the page. The bar title is the "title" extra when one is given. Otherwise the page's
 * own title replaces it each time one is received.
 */
package com.quarevex.member.activity.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.quarevex.member.util.constants.JavaScriptLdd;
import com.taldevo.util.android.activity.BaseActivity;

/**
 * 活动网页(抽奖、福利社、轮播图链接):打开 extra "url",标题取 extra "title",没有时用网页标题;
 * 网页通过 JavaScriptLdd("Android")分享、跳地址、提示登录失效
 */
public class LotteryActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_html);
        ButterKnife.bind(this);
        // This is final so the chrome client below can test it. An empty or missing extra lets the
        // page title take over.
        final String title = getIntent().getStringExtra("title");
        txtTitle.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JavaScriptLdd(this), JavaScriptLdd.JAVASCRPT_NAME_MAIN);
        // Keeps link navigation inside the WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    txtTitle.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        // Unlike NewsHtmlActivity, back leaves at once without walking the page's history.
        goBack();
    }
}
