/*
 * Shows a web page in the app, taking its title and address from the "title" and "url" extras. The
 * back button first walks back through the page's history before leaving the screen.
 */
package com.quarevex.member.activity.community;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.taldevo.util.android.activity.BaseActivity;

/**
 * 社区头部入口的网页：CommunityFragment 以 "url" 和 "title" 打开，页内链接仍在本页打开。
 */
public class NewsHtmlActivity extends BaseActivity {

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
        txtTitle.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        // Back steps through visited pages first and leaves only from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            goBack();
        }
    }
}
