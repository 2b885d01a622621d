/*
 * Shows the ranking rules screen with a fixed title and a bundled HTML page loaded into a WebView
 * that has JavaScript enabled. The back button delegates to BaseActivity.goBack, and show() starts
 * the screen from any Context.
 */
package com.quarevex.member.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 大咖规则
 */
public class NeighboursBigNgRuleActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighbours_big_ng_rule);
        ButterKnife.bind(this);

        // Must run after ButterKnife.bind, because it uses the bound txtTitle and webview.
        initView();
    }

    private void initView() {
        txtTitle.setText("大咖排名规则");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("file:///android_asset/neighbour_shot_rule.html");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        // Closing is left to BaseActivity's goBack instead of a direct finish call.
        goBack();
    }

    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NeighboursBigNgRuleActivity.class);
        context.startActivity(intent);
    }
}
