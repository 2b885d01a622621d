/*
 * Shows the terms-of-use and privacy agreement as a local HTML page in a WebView, with a title and
 * a back button. show opens the screen from any Context. onCreate sets the layout, binds the
 * views, and turns off JavaScript and zoom. viewHandler then sets the title, wires the back button
 * and loads the page.
 */
package com.quarevex.member.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarevex.member.R;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RAgreementActivity extends BaseActivity
{

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.webView)
    WebView webView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // This must come after setContentView so the annotated fields find their views; the
        // WebView settings below rely on it.
        ButterKnife.bind(this);

        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // It runs last because it uses the bound fields and the configured WebView.
        viewHandler();
    }

    private void viewHandler()
    {
        txtTitle.setText("使用条款和隐私政策服务协议");

        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goBack();
            }
        });
        webView.loadUrl("file:///android_asset/Secrecy_Protocal.html");
    }

    public static void show(Context context)
    {
        Intent intent = new Intent();
        // An explicit intent with no extras, because the screen needs no input.
        intent.setClass(context, RAgreementActivity.class);
        context.startActivity(intent);
    }

}
