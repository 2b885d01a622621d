package com.quarevex.member.activity.my;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarevex.member.R;
import com.quarevex.member.util.ApiUtil;
import com.taldevo.util.android.activity.BaseActivity;

/**
 * 物业费减免说明(缴费页的 tv_rules):网页 ApiUtil.PAYMENTRULE
 */
public class CityRuleActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web);
        ButterKnife.bind(this);
        txtTitle.setText(R.string.str_city_rule_title);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiUtil.getUrl(ApiUtil.PAYMENTRULE));
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        goBack();
    }
}
