package com.quarevex.member;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quarevex.member.application.MyApplication;
import com.quarevex.member.scanqr.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void scannerHandsBackTheCode() {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("type", "activity")).setup().get();
        ViewGroup content = (ViewGroup) capture.findViewById(android.R.id.content);
        LinearLayout page = (LinearLayout) content.getChildAt(0);
        Button ok = (Button) page.getChildAt(1);
        ok.performClick();
        assertFalse(capture.isFinishing());

        ((EditText) page.getChildAt(0)).setText("ACT-1001");
        ok.performClick();
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("ACT-1001", shadowOf(capture).getResultIntent().getStringExtra("qr_scan_result"));
    }
}
