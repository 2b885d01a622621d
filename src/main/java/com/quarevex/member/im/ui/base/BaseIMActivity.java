package com.quarevex.member.im.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.im.AppConfig;

/**
 * Base of the IM screens: the IM REST URLs (mConfig) and Volley requests tagged with the screen,
 * cancelled when it is destroyed. It does not register with EventBus: a chat screen that listens does
 * so itself (see BaseMainIMActivity for the main screens).
 */
public abstract class BaseIMActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    public AppConfig mConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        mConfig = MyApplication.getInstance().getConfig();
        super.onCreate(savedInstanceState);
    }

    public void addDefaultRequest(Request<?> request) {
        MyApplication.getInstance().getFastVolley().addDefaultRequest(getClass().getName(), request);
    }

    /** A request that gives up after one short try (the config fetch at start). */
    public void addShortRequest(Request<?> request) {
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
        addDefaultRequest(request);
    }

    public void goBack() {
        finish();
    }

    /** The action bar's up arrow: true when the screen handled it, else the screen is closed. */
    protected boolean onHomeAsUp() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!onHomeAsUp()) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().getFastVolley().cancelAll(getClass().getName());
        super.onDestroy();
    }
}
