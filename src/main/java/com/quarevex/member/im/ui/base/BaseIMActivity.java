package com.quarevex.member.im.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.Request;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.AppConfig;

/**
 * Provisional (owner i16): base of the IM screens, with the members PersonalInformationActivity uses.
 */
public abstract class BaseIMActivity extends AppCompatActivity {
    protected Context mContext;
    protected AppConfig mConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mConfig = MyApplication.getInstance().getConfig();
    }

    public void addDefaultRequest(Request<?> request) {
        MyApplication.getInstance().getFastVolley().addDefaultRequest(getClass().getSimpleName(), request);
    }
}
