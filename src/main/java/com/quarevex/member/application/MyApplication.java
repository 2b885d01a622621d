package com.quarevex.member.application;

import android.app.Application;
import android.content.Context;

import com.quarevex.member.im.AppConfig;
import com.quarevex.member.im.bean.ConfigBean;
import com.quarevex.member.im.bean.User;
import com.quarevex.member.im.volley.FastVolley;

/**
 * The Application class (issue 6 owns it); here only the members the IM part calls.
 */
public class MyApplication extends Application {
    private static MyApplication sInstance;

    public User mLoginUser;
    public String mAccessToken;
    public int mUserStatus;
    public String roomName;
    private AppConfig mConfig;
    private FastVolley mFastVolley;

    public static MyApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public AppConfig getConfig() {
        if (mConfig == null) {
            mConfig = AppConfig.initConfig(this, new ConfigBean());
        }
        return mConfig;
    }

    public void setConfig(AppConfig config) {
        mConfig = config;
    }

    public FastVolley getFastVolley() {
        if (mFastVolley == null) {
            mFastVolley = new FastVolley(this);
        }
        return mFastVolley;
    }
}
