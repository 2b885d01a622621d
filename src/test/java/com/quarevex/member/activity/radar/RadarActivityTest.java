/*
 * Drives RadarActivity under Robolectric by moving the main looper's clock forward and clicking
 * its views. The first test reads a per-second counter that stops at 100, then presses confirm
 * while an Events subscriber collects the EventBus commands it posts. The other tests check the
 * link to the order list and the cancel popup for an order id the server does not know.
 */
package com.quarevex.member.activity.radar;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.Shown;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.my.OrderActivity;
import com.quarevex.member.event.MaintenanceServiceEvent;
import com.taldevo.util.project.util.BaseProjectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadarActivityTest {

    /**
     * Collects the command of each BaseProjectEvent posted while it is registered; the class and
     * its method are public so EventBus can call the subscriber.
     */
    public static class Events {
        final List<String> commands = new ArrayList<>();

        @Subscribe
        public void on(BaseProjectEvent event) {
            commands.add(event.getCommand());
        }
    }

    /**
     * Moves the clock one second per step, running whatever falls due at each step.
     */
    private static void seconds(int n) {
        for (int i = 0; i < n; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void countsTheWaitAndConfirmLeavesForTheOrders() throws Exception {
        RadarActivity a = Robolectric.buildActivity(RadarActivity.class, new Intent()).setup().get();
        TextView seconds = a.findViewById(R.id.tv_add_time);
        // An empty counter counts as 0, so after three seconds the expected text is "3".
        int shown = seconds.getText().length() == 0 ? 0 : Integer.parseInt(seconds.getText().toString());
        seconds(3);
        assertEquals(String.valueOf(shown + 3), seconds.getText().toString());
        // Two hundred more seconds go well past the cap, and "100" shows the counter stops there.
        seconds(200);
        assertEquals("100", seconds.getText().toString());

        Events events = new Events();
        // Registering just before the click and unregistering after the idle limits the collected
        // commands to those posted by confirm.
        EventBus.getDefault().register(events);
        a.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(events);
        assertTrue(a.isFinishing());
        assertEquals("发送订单成功", Shown.toast());
        assertTrue(events.commands.contains(MaintenanceServiceEvent.COMM_GOTO_ORDER));
    }

    @Test
    public void theOrdersLinkOpensTheOrderList() {
        RadarActivity a = Robolectric.buildActivity(RadarActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.textOrder).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(OrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingAnOrderTheServerDoesNotKnowShowsWhyAndStays() throws Exception {
        // Signs in before the screen opens, so the cancel request goes out for that member.
        SignIn.as("13800000001", "123456");
        RadarActivity a = Robolectric.buildActivity(RadarActivity.class,
                new Intent().putExtra("orderId", "no-such-order")).setup().get();
        a.findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmation is the newest PopupWindow the application has shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("您确认要取消订单!", ((TextView) popup.getContentView().findViewById(R.id.content)).getText().toString());
        popup.getContentView().findViewById(R.id.btnConfirm).performClick();
        // Waits until any toast appears, which is the server's answer to the cancel request.
        TestServer.idleUntil(() -> Shown.toast() != null);
        assertEquals("订单不存在", Shown.toast());
        assertFalse(a.isFinishing());
    }
}
