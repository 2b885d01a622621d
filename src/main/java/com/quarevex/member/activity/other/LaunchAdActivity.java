/*
 * Shows an ad page in a WebView, using the "title" and "url" extras, and then carries on with the
 * start flow. The on-screen back button and the system back both go through goBack. goBack opens
 * the main screen or the login screen according to WelcomeActivity.isReady, then finishes, so the
 * ad screen is never left on the stack.
 */
package com.quarevex.member.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动广告详情：打开广告的链接；返回时接着启动流程，已登录去首页，否则去登录。
 */
public class LaunchAdActivity extends BaseActivity {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.webView)
    WebView webView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_ad);
        ButterKnife.bind(this);
        txtTitle.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked(View view) {
        goBack();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /** LaunchActivity finished when the ad opened, so leaving the ad continues the start. */
    @Override
    public void goBack() {
        startActivity(new Intent(this, WelcomeActivity.isReady() ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
