/*
 * Base screen registered with the default EventBus from onCreate to onDestroy. Each open activity
 * closes itself when a logout event is posted.
 */
package com.taldevo.util.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taldevo.util.project.util.BaseProjectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Unregistering before super.onDestroy pairs this call, so destroyed activities get no
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(BaseProjectEvent event) {
        // The constant comes first, so a null command is simply ignored.
        if (BaseProjectEvent.BASE_LOGOUT.equals(event.getCommand())) {
            finish();
        }
    }

    public void goBack() {
        finish();
    }
}
