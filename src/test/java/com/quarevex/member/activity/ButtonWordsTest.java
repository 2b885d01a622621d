/*
 * Opens six screens in turn, each with an extra named platfrom set to 0, and walks each window's
 * view tree from the decor view. Only visible views are checked, and a group that isn't visible
 * skips its whole subtree; every visible Button must show non-blank text that differs from its own
 * resource entry name. Screens opens and tracks them, and all are closed after the test.
 */
package com.quarevex.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quarevex.member.Screens;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.my.SettingActivity;
import com.quarevex.member.activity.other.ChangePasswordActivity;
import com.quarevex.member.activity.other.ForgetPasswordActivity;
import com.quarevex.member.activity.other.ImageChooseActivity;
import com.quarevex.member.activity.other.RegisterActivity;
import com.quarevex.member.activity.steward.FeeActivity;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** The account, settings and fee screens show a word on every button, and no button shows its own id. */
@RunWith(RobolectricTestRunner.class)
public class ButtonWordsTest {

    @Before
    public void setUp() throws Exception {
        // Starting the server also re-enables ButterKnife clicks and sets the device id;
        // preferences need the context before the screens read them.
        TestServer.start();
        SharedPreferencesUtil.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Runs pending callbacks, then pauses, stops and destroys every opened screen, so none is
        // left to receive later tests' events.
        Screens.closeAll();
    }

    @Test
    public void everyShownButtonHasAWord() {
        for (Class<? extends Activity> type : Arrays.asList(SettingActivity.class, ForgetPasswordActivity.class,
                RegisterActivity.class, ChangePasswordActivity.class, ImageChooseActivity.class, FeeActivity.class)) {
            Activity screen = Screens.open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("platfrom", 0));
            check(screen, screen.getWindow().getDecorView());
        }
    }

    private static void check(Activity screen, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button) {
            // Screen class plus the button's resource entry name, for failure messages; this needs
            // each button to carry an id that has a resource.
            String name = screen.getClass().getSimpleName() + " " + screen.getResources().getResourceEntryName(view.getId());
            // Trimmed, so text of only blanks counts as no word.
            String word = ((Button) view).getText().toString().trim();
            assertFalse(name + " shows no word", word.isEmpty());
            // Catches a label that shows the id, such as a button with the id btnSave showing
            // btnSave.
            assertNotEquals(name + " shows its id", screen.getResources().getResourceEntryName(view.getId()), word);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(screen, ((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
