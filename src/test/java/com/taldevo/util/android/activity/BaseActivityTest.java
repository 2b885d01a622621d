/*
 * Checks that a BaseActivity reacts to BaseProjectEvents posted on the default EventBus by
 * finishing only when the event is of the BASE_LOGOUT type.
 */
package com.taldevo.util.android.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldevo.util.project.util.BaseProjectEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void screenClosesOnLogoutOnly() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // An event of another type, here "refresh", leaves the screen running.
        EventBus.getDefault().post(new BaseProjectEvent("refresh", "page 1"));
        assertFalse(screen.isFinishing());
        EventBus.getDefault().post(new BaseProjectEvent(BaseProjectEvent.BASE_LOGOUT, "退出成功"));
        assertTrue(screen.isFinishing());
    }
}
