/*
 * Opens the ranking rule screen through its show() intent. It checks the title, checks that the
 * WebView loaded the bundled HTML asset and that the asset holds the expected text, and checks
 * that the back button finishes the screen.
 */
package com.quarevex.member.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.quarevex.member.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NeighboursBigNgRuleActivityTest {

    @Test
    public void showsTheBundledRulesAndBackCloses() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NeighboursBigNgRuleActivity.show(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        ActivityController<NeighboursBigNgRuleActivity> c =
                Robolectric.buildActivity(NeighboursBigNgRuleActivity.class, started).setup();
        NeighboursBigNgRuleActivity a = c.get();

        assertEquals("大咖排名规则", ((TextView) a.findViewById(R.id.txtTitle)).getText().toString());
        // Robolectric's WebView shadow records the URL passed to it, so this checks the address
        // rather than rendered content.
        String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/neighbour_shot_rule.html", url);
        try (InputStream in = a.getAssets().open("neighbour_shot_rule.html")) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page.contains("帮帮经验值"));
        }

        a.findViewById(R.id.btnBack).performClick();
        // Flushes anything the click posted to the main looper before isFinishing() is read.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }
}
