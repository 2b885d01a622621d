/*
 * Holds the welcome layout for two seconds, then opens the main screen for a ready member or the
 * login screen otherwise, and finishes. The delayed Runnable is removed in onDestroy, so leaving
 * within the delay starts nothing. LaunchAdActivity uses isReady as well.
 */
package com.quarevex.member.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Handler;

import com.quarevex.member.R;
import com.quarevex.member.activity.MainActivity;
import com.taldevo.util.android.activity.BaseActivity;
import com.taldevo.util.project.util.BaseProjectEvent;
import com.taldevo.util.project.util.BaseProjectUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 欢迎页：停留两秒后，已登录去首页，否则去登录。
 */
public class WelcomeActivity extends BaseActivity {
    private static final long DELAY_MILLIS = 2000;
    /**
     * Created along with the activity on the main thread, so the Runnable runs on that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(WelcomeActivity.this,
                    isReady() ? MainActivity.class : LoginActivity.class));
            // Fades between the screens; it is called right after startActivity so that it applies
            // to this transition.
            overridePendingTransition(R.anim.util_fade_in, R.anim.util_fade_out);
            finish();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseProjectEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        handler.postDelayed(next, DELAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback before the parent's teardown stops a pending jump once the screen
        // is gone.
        handler.removeCallbacks(next);
        super.onDestroy();
    }

    /** LaunchActivity's rule: main only for a member logged in with "complete_information" stored. */
    static boolean isReady() {
        // Both conditions must hold: a logged-in member and a non-empty stored
        // "complete_information", which LoginActivity sets to "Y" for a member who has a
        // community.
        return BaseProjectUtil.isLogin()
                && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("complete_information", ""));
    }
}
