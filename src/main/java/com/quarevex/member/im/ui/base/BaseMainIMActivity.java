package com.quarevex.member.im.ui.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the main screen and the screens that sign the IM user in: an IM screen registered with
 * EventBus while it exists (its subclasses subscribe without registering), whose message and room
 * tabs (MessageFragment, RoomFragment) reach it through getActivity().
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
