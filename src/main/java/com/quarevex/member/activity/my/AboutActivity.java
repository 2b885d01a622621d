/*
 * Shows the app's name and version on a titled screen.
 */
package com.quarevex.member.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.quarevex.member.R;
import com.taldevo.util.android.activity.BaseActivity;

/**
 * 关于我们:应用名和版本号
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtVersion)
    TextView txtVersion;

    /**
     * Opens this screen from any context; no extras are read.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        txtTitle.setText(R.string.str_about_title);
        // The version name is read from the installed package at run time, so the text follows the
        // build's version name without code changes.
        txtVersion.setText(getString(R.string.app_name) + " V" + AppUtils.getAppVersionName());
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked() {
        goBack();
    }
}
