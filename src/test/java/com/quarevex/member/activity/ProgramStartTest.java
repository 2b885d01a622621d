/*
 * Walks the app from its launcher in one test, building each next screen from the intent the
 * previous one started. setUp starts TestServer and resets the shared preferences, so the first
 * LaunchActivity sees a first run and goes to the guide. The guide's start click leads to login,
 * and a second launch counts down from five before it starts login itself. Login then runs in SMS
 * mode with the code TestServer holds for the number, and the main screen, with an IM service
 * bound by hand, must load four tabs. print and collect write output only when the start.print
 * system property is true.
 */
package com.quarevex.member.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.other.GuideActivity;
import com.quarevex.member.activity.other.LaunchActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.im.Prosody;
import com.quarevex.member.im.xmpp.CoreService;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program from its launcher: first run to the guide, a later run through the ad countdown to login, a
 * login with the SMS code the server issued, then the main screen with its service tabs. With -Dstart.print=true
 * it prints what each screen shows (README, "Running the program").
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {
    /**
     * Used both as the number typed into the login screen and as the key for TestServer.smsCode.
     */
    private static final String MOBILE = "13800000001";

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Boolean.getBoolean reads a JVM system property, so the same -Dstart.print=true that
        // turns on printing also starts Prosody.
        if (Boolean.getBoolean("start.print")) {
            Prosody.start();
        }
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // firststart true sends the first launch to the guide. Emptying token and path_uri keeps a
        // session or value stored by an earlier test out of this run.
        prefs.setBoolean("firststart", true);
        prefs.setString("token", "");
        prefs.setString("path_uri", "");
    }

    @Test
    public void launcherGuideAdCountdownSmsLoginMainWithTabs() throws Exception {
        LaunchActivity first = Robolectric.setupActivity(LaunchActivity.class);
        Intent toGuide = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        print("引导页", guide);
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        guide.findViewById(R.id.btnStart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // The guide's start click stores firststart as false, so this second launch takes the
        // countdown path instead of the guide.
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        TextView second = launch.findViewById(R.id.tv_second);
        // Waits until the counter first reads 5; the loop below counts down from there.
        TestServer.idleUntil(() -> "5".equals(second.getText().toString()));
        assertEquals(View.VISIBLE, launch.findViewById(R.id.layout_skip).getVisibility());
        print("启动页（广告）", launch);
        // Each simulated second lowers the counter by one: after 1 s it reads 4, and after 4 s it
        // reads 1.
        for (int left = 4; left >= 1; left--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(String.valueOf(left), second.getText().toString());
        }
        // At "1" nothing has been started yet; only the fifth second starts login, which is
        // checked next.
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent toLogin = shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        click(login, R.id.txtLoginType);
        ((EditText) login.findViewById(R.id.txtMobileLogin)).setText(MOBILE);
        // Holds the code from before sending, possibly null, so the wait below needs a fresh code
        // and not one left from an earlier request.
        String before = TestServer.smsCode(MOBILE);
        click(login, R.id.btnSendSmsLogin);
        TestServer.idleUntil(() -> TestServer.smsCode(MOBILE) != null && !TestServer.smsCode(MOBILE).equals(before));
        ((EditText) login.findViewById(R.id.txtSmsCodeLogin)).setText(TestServer.smsCode(MOBILE));
        print("登录", login);
        click(login, R.id.btnNextStepLogin);
        // A one-slot array lets the lambda store the intent. getNextStartedActivity removes each
        // intent it returns, so intents without a component are dropped while polling.
        Intent[] toMain = new Intent[1];
        TestServer.idleUntil(() -> (toMain[0] = shadowOf(login).getNextStartedActivity()) != null
                && toMain[0].getComponent() != null);
        assertEquals(MainActivity.class.getName(), toMain[0].getComponent().getClassName());

        // the IM service the main screen binds to, as the system would hand it over
        CoreService im = Robolectric.buildService(CoreService.class).create().get();
        // Registers im's binder for CoreService's component, so a bindService for it from the main
        // screen is answered with this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CoreService.class), im.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain[0]).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_main);
        // The tabs fill in asynchronously, and four is the count the main screen must reach before
        // the first title and the notice views are checked.
        TestServer.idleUntil(() -> tabs.getTabCount() == 4);
        assertEquals("家政服务", tabs.getTabAt(0).getText().toString());
        assertEquals("社区公告", ((TextView) main.findViewById(R.id.tv_text)).getText().toString());
        assertTrue(((ViewGroup) main.findViewById(R.id.marqueeView)).getChildCount() > 0);
        print("首页", main);
        main.finish();
    }

    /**
     * Runs pending main-looper work first, for example the release of an earlier click's debounce,
     * so the click lands on a settled screen.
     */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** Prints the screen's visible texts and tab titles when -Dstart.print=true. */
    private static void print(String title, Activity activity) {
        // Without the property nothing is collected or printed.
        if (Boolean.getBoolean("start.print")) {
            List<String> shown = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), shown);
            System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + "): " + String.join(" | ", shown));
        }
    }

    /**
     * Walks the tree depth-first in child order. A hidden view cuts off its whole subtree. A
     * TabLayout adds its titles in brackets, for example "[A]" and "[B]", and its children are not
     * visited. A TextView adds its text only when that text is non-empty.
     */
    private static void collect(View view, List<String> shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                shown.add("[" + tabs.getTabAt(i).getText() + "]");
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
