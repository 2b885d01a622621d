/*
 * Tests LotteryActivity, a web page screen. open builds it with a url extra and an optional title,
 * and web reaches the shadow of its WebView to read the loaded url and the registered JavaScript
 * bridge. The tests call bridge methods directly to close the screen, share, and handle a lost
 * sign-in. onBridgeThread runs a call on a separate thread and rethrows what it threw, so the last
 * two tests check the bridge when it is called off the main thread. The main looper is idled
 * afterwards to run what the bridge posted.
 */
package com.quarevex.member.activity.homepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.Shown;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.util.constants.JavaScriptLdd;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    /**
     * A null title leaves the extra out entirely, so the screen's no-title path runs rather than
     * an empty title.
     */
    private static ActivityController<LotteryActivity> open(String url, String title) {
        Intent intent = new Intent().putExtra("url", url);
        if (title != null) {
            intent.putExtra("title", title);
        }
        return Robolectric.buildActivity(LotteryActivity.class, intent).setup();
    }

    private static ShadowWebView web(LotteryActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView));
    }

    /** Runs a bridge call as the web view does, on its own bridge thread, and hands back what that thread threw. */
    private static void onBridgeThread(Runnable call) throws Exception {
        // The array lets the lambda hand back the throwable.
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        bridge.start();
        // join makes the thread finish, and makes its write to thrown visible, before the check.
        bridge.join();
        if (thrown[0] != null) {
            // The original throwable is kept as the cause, so its stack trace shows where the
            // bridge call failed.
            throw new AssertionError("the bridge thread threw", thrown[0]);
        }
    }

    private static String title(LotteryActivity a) {
        return ((TextView) a.findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void opensTheLinkWithItsTitleAndTheBridgeClosesIt() throws Exception {
        // The result of start is used as the base of the page url.
        String url = TestServer.start() + "/files/lottery.png";
        LotteryActivity a = open(url, "幸运大抽奖").get();
        // The WebView is expected to load the url exactly as passed.
        assertEquals(url, web(a).getLastLoadedUrl());
        assertEquals("幸运大抽奖", title(a));
        assertTrue(((WebView) a.findViewById(R.id.webView)).getSettings().getJavaScriptEnabled());

        ((JavaScriptLdd) web(a).getJavascriptInterface(JavaScriptLdd.JAVASCRPT_NAME_MAIN)).complain();
        // complain ends the screen, and isFinishing is true once finish has been called.
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutATitleThePageNamesItselfAndBackCloses() throws Exception {
        LotteryActivity a = open(TestServer.start() + "/files/promo_lottery.png", null).get();
        // With no title extra, the title bar follows the page, so passing a received title to the
        // chrome client is what sets it.
        web(a).getWebChromeClient().onReceivedTitle((WebView) a.findViewById(R.id.webView), "福利社");
        assertEquals("福利社", title(a));
        a.findViewById(R.id.btnBack).performClick();
        // Idling first keeps the check from depending on whether the back click finishes at once
        // or through posted work.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void sharingReportsThatTheAppIsMissing() throws Exception {
        LotteryActivity a = open(TestServer.start() + "/files/lottery.png", "抽奖").get();
        ((JavaScriptLdd) web(a).getJavascriptInterface(JavaScriptLdd.JAVASCRPT_NAME_MAIN))
                .shareUm("http://share.example/l", "抽奖", "来抽奖", "http://share.example/l.png");
        // The share board appears only after the main looper runs.
        ShadowLooper.idleMainLooper();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // The board offers 3 targets, and item 0 is the one the toast names WEIXIN.
        assertEquals(3, board.getListView().getAdapter().getCount());
        shadowOf(board).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        // The expected toast names the chosen target and reports that the share failed.
        assertEquals("WEIXIN 分享失败啦", Shown.toast());
    }

    @Test
    public void aPageThatFindsTheSignInGoneSendsTheMemberToLogin() throws Exception {
        // The sign-in gives the popup's confirm button an account to clear.
        SignIn.as("13800000001", "123456");
        LotteryActivity a = open(TestServer.start() + "/files/lottery.png", "抽奖").get();
        ((JavaScriptLdd) web(a).getJavascriptInterface(JavaScriptLdd.JAVASCRPT_NAME_MAIN)).outLogin("登录已过期");
        ShadowLooper.idleMainLooper();
        // The popup shows the page's message exactly as passed to outLogin.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("登录已过期", ((TextView) popup.getContentView().findViewById(R.id.content)).getText().toString());
        View confirm = popup.getContentView().findViewById(R.id.btnConfirm);
        confirm.performClick();
        // Confirming clears the stored account to an empty string and starts the login screen.
        assertEquals("", SharedPreferencesUtil.getInstance().getAccount());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShareFromThePageThreadOpensTheBoard() throws Exception {
        LotteryActivity a = open(TestServer.start() + "/files/lottery.png", "抽奖").get();
        JavaScriptLdd bridge = (JavaScriptLdd) web(a).getJavascriptInterface(JavaScriptLdd.JAVASCRPT_NAME_MAIN);
        // This is the same share as above, called from another thread, and the board must still
        // open once the main looper runs.
        onBridgeThread(() -> bridge.shareUm("http://share.example/l", "抽奖", "来抽奖", "http://share.example/l.png"));
        ShadowLooper.idleMainLooper();
        assertEquals(3, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
    }

    @Test
    public void aLostSignInFromThePageThreadShowsItsPopup() throws Exception {
        SignIn.as("13800000001", "123456");
        LotteryActivity a = open(TestServer.start() + "/files/lottery.png", "抽奖").get();
        JavaScriptLdd bridge = (JavaScriptLdd) web(a).getJavascriptInterface(JavaScriptLdd.JAVASCRPT_NAME_MAIN);
        // The call comes from another thread, and the popup must still show after the main looper
        // runs.
        onBridgeThread(() -> bridge.outLogin("登录已过期"));
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("登录已过期", ((TextView) popup.getContentView().findViewById(R.id.content)).getText().toString());
    }
}
