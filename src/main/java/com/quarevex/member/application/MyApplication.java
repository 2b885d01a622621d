package com.quarevex.member.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.quarevex.member.im.AppConfig;
import com.quarevex.member.im.NetWorkObservable;
import com.quarevex.member.im.bean.ConfigBean;
import com.quarevex.member.im.bean.User;
import com.quarevex.member.im.helper.LoginHelper;
import com.quarevex.member.im.volley.FastVolley;
import com.taldevo.util.android.AndroidAppInfo;
import com.taldevo.util.android.AndroidSystemInfo;
import com.taldevo.util.project.util.ResourceUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The Application: one instance reachable from everywhere, the login token, the pages that other
 * pages close by name, the page on top, and the one-time set-up of the shared helpers.
 */
public class MyApplication extends Application {
    private static MyApplication sInstance;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /** Pages registered by name so that another page can close them. */
    private static final Map<String, Activity> sDestoryMap = new HashMap<>();
    private static Activity sTopActivity;

    public User mLoginUser;
    public String mAccessToken;
    public int mUserStatus;
    /** The IM token was checked with the server since the app started. */
    public boolean mUserStatusChecked;
    /** Folder of the IM files (chat pictures and voice), per user below it. */
    public String mAppDir;
    /** Mute end (seconds) per login user id + room jid. */
    public static Map<String, Long> mRommTime = new HashMap<>();
    private NetWorkObservable mNetWorkObservable;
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
        SharedPreferencesUtil.getInstance().setContext(this);
        ResourceUtil.getInstance().setContext(this);
        AndroidAppInfo.getInstance().setContext(this);
        AndroidSystemInfo.getInstance().setContext(this);
        Utils.init(this);
        mAppDir = getExternalFilesDir(null) != null ? getExternalFilesDir(null).getAbsolutePath() : getFilesDir().getAbsolutePath();
        OkGo.getInstance().init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        // the stored IM sign-in, which screens a push opens read before the main screen has run
        LoginHelper.prepareUser(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sTopActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (sTopActivity == activity) {
                    sTopActivity = null;
                }
                sDestoryMap.values().removeAll(Collections.singleton(activity));
            }
        });
    }

    /** Registers the page under name; destoryActivity(name) closes it later. */
    public static void addDestoryActivity(Activity activity, String name) {
        sDestoryMap.put(name, activity);
    }

    /** Closes the page registered under name, if it is still open. */
    public static void destoryActivity(String name) {
        Activity activity = sDestoryMap.remove(name);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Class name of the page in front, "" when none is. */
    public static String getTopActivityName() {
        return sTopActivity == null ? "" : sTopActivity.getClass().getName();
    }

    public static void runOnUIThread(Runnable runnable) {
        sHandler.post(runnable);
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

    public boolean isNetworkActive() {
        return NetWorkObservable.isNetworkActive(this);
    }

    public void registerNetWorkObserver(NetWorkObservable.NetWorkObserver observer) {
        if (mNetWorkObservable == null) {
            mNetWorkObservable = new NetWorkObservable(this);
        }
        mNetWorkObservable.registerObserver(observer);
    }

    public void unregisterNetWorkObserver(NetWorkObservable.NetWorkObserver observer) {
        if (mNetWorkObservable != null) {
            mNetWorkObservable.unregisterObserver(observer);
        }
    }
}
