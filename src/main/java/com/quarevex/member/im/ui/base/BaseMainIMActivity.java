package com.quarevex.member.im.ui.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Provisional (owner i16): base of the IM-aware main screens. Its subclasses (PersonalInformationActivity,
 * MainActivity, FriendActivity...) have @Subscribe handlers but never register: it registers them with EventBus.
 */
public abstract class BaseMainIMActivity extends BaseIMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
