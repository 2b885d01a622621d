package com.quarevex.member;

import android.app.Activity;

import com.quarevex.member.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppPagesTest {

    @Test
    public void pageRegisteredByNameIsClosedFromElsewhere() {
        ActivityController<Activity> order = Robolectric.buildActivity(Activity.class).setup();
        MyApplication.addDestoryActivity(order.get(), "OrderActivity");
        assertEquals(Activity.class.getName(), MyApplication.getTopActivityName());

        MyApplication.destoryActivity("OrderDetailActivity");
        assertFalse(order.get().isFinishing());
        MyApplication.destoryActivity("OrderActivity");
        assertTrue(order.get().isFinishing());
    }
}
