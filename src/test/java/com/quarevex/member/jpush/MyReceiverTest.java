/*
 * Sends MyReceiver the notification-opened broadcast with different extras and checks which
 * activity it starts. A gotoPage of VENDOR_ORDERS opens OrderActivity. An extra without a page
 * falls back to the app's recorded top activity, or to LaunchActivity when none is recorded.
 */
package com.quarevex.member.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.activity.other.LaunchActivity;
import com.quarevex.member.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    @Test
    public void openedOrderPushOpensTheOrderList() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // The extra is a JSON string, and its gotoPage field selects the screen.
        push.putExtra("cn.jpush.android.EXTRA", "{\"gotoPage\":\"VENDOR_ORDERS\"}");
        new MyReceiver().onReceive(app, push);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void openedPushWithoutPageOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.putExtra("cn.jpush.android.EXTRA", "{}");
        new MyReceiver().onReceive(app, push);
        String top = MyApplication.getTopActivityName();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The expected class depends on MyApplication's recorded top activity: an empty name means
        // LaunchActivity.
        assertEquals(top.isEmpty() ? LaunchActivity.class.getName() : top, started.getComponent().getClassName());
    }
}
