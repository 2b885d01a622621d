/*
 * Covers the launch countdown, the ad page, registration, binding an outside account id to a
 * member and changing the password. Each test drives screens built by Robolectric, waits on
 * TestServer.idleUntil for answers, toasts or started intents, and compares the started class
 * names. tearDown closes every screen left open. signIn prepares a member by SMS code through
 * ProviderFactory and stores its id and token. The last test also starts Prosody and the IM
 * service, so the new password is checked end to end.
 */
package com.quarevex.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.Shown;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.other.CompleteAddressActivity;
import com.quarevex.member.activity.other.LaunchActivity;
import com.quarevex.member.activity.other.LaunchAdActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.activity.other.RegisterActivity;
import com.quarevex.member.im.Prosody;
import com.quarevex.member.im.xmpp.CoreService;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, ad, register, change password, WeChat bind. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountScreensTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        SharedPreferencesUtil.getInstance().setContext(RuntimeEnvironment.getApplication());
        // AndroidAppInfo also needs the application context before any screen reads it.
        com.taldevo.util.android.AndroidAppInfo.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    /** Screens left open would keep answering the bus events of the next test's screens. */
    @After
    public void tearDown() throws Exception {
        Screens.closeAll();
    }

    /** Clicks once ButterKnife's debounce from an earlier click has been released. */
    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the whole intent, already consumed from the queue, so the caller can read its
     * component.
     */
    private static Intent awaitStarted(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        // the permission request of onCreate is recorded as a started intent without a component
        TestServer.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** A member signed in by SMS code through the provider, its session stored. */
    private static void signIn(String mobile) throws Exception {
        // Same two-step login as in SignInScreensTest: body is cleared between the SMS reply and
        // the login reply, so the second wait sees only the login reply.
        String[] body = new String[1];
        com.lzy.okgo.callback.StringCallback cb = new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                body[0] = response.body();
            }
        };
        com.quarevex.member.provider.ProviderFactory.getInstance().member_sendsmscode(mobile, "LOGIN", cb);
        TestServer.idleUntil(() -> body[0] != null);
        body[0] = null;
        com.quarevex.member.provider.ProviderFactory.getInstance().vuser_login(mobile, "", "1", TestServer.smsCode(mobile),
                "test", "1.0", "", "", "", "", "", "", "", "", "0", cb);
        TestServer.idleUntil(() -> body[0] != null);
        com.alibaba.fastjson.JSONObject member = com.alibaba.fastjson.JSON.parseObject(body[0]).getJSONObject("respInfo").getJSONObject("member");
        SharedPreferencesUtil.getInstance().setString("account", member.getString("id"));
        SharedPreferencesUtil.getInstance().setString("token", member.getString("token"));
    }

    private static void awaitToast() throws Exception {
        // Any toast ends the wait, so callers reset ShadowToast before the click they expect a
        // toast from.
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void registerWithSmsCodeOpensMain() throws Exception {
        // The extra's key is spelled as the screen reads it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("platfrom", 0);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.txtMobile, "13600000802");
        click(register, R.id.btnSendSms);
        // A fresh number has no code before the send, so non-null is enough.
        TestServer.idleUntil(() -> TestServer.smsCode("13600000802") != null);
        type(register, R.id.txtSmsCode, TestServer.smsCode("13600000802"));
        type(register, R.id.txtPassword, "abc123");
        ((CheckBox) register.findViewById(R.id.check)).setChecked(true);
        click(register, R.id.btnNextStep);
        assertEquals(MainActivity.class.getName(), awaitStarted(register).getComponent().getClassName());
    }



    @Test
    public void skipInTheCountdownsLastSecondOpensOneScreen() throws Exception {
        SharedPreferencesUtil.getInstance().setBoolean("firststart", false);
        SharedPreferencesUtil.getInstance().setString("token", "");
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        android.widget.TextView second = launch.findViewById(R.id.tv_second);
        TestServer.idleUntil(() -> "5".equals(second.getText().toString()));
        // Four simulated seconds bring the counter from 5 down to 1.
        for (int left = 4; left >= 1; left--) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertEquals("1", second.getText().toString());
        // Skipping in the last second starts login once. Idling two more seconds, past the point
        // where the countdown would fire, must start nothing else.
        click(launch, R.id.layout_skip);
        assertEquals(LoginActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void backDuringTheAdCountdownOpensNothing() throws Exception {
        SharedPreferencesUtil.getInstance().setBoolean("firststart", false);
        SharedPreferencesUtil.getInstance().setString("token", "");
        org.robolectric.android.controller.ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class).setup();
        android.widget.TextView second = c.get().findViewById(R.id.tv_second);
        TestServer.idleUntil(() -> "5".equals(second.getText().toString()));
        // Back, then the full lifecycle down to destroy, then six idle seconds that cover the
        // whole five-second countdown: no screen may be started.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void leavingTheAdContinuesToLogin() throws Exception {
        SharedPreferencesUtil.getInstance().setString("token", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchAdActivity.class)
                .putExtra("title", "社区开放日").putExtra("url", "http://127.0.0.1/ad");
        LaunchAdActivity ad = Robolectric.buildActivity(LaunchAdActivity.class, intent).setup().get();
        // Back on the ad page goes on to login and finishes the ad page.
        click(ad, R.id.btnBack);
        assertEquals(LoginActivity.class.getName(), awaitStarted(ad).getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }



    @Test
    public void boundWeChatIdSignsInAfterBinding() throws Exception {
        // The stored id is what the bind screen attaches. signIn makes the number a member first,
        // so binding goes to a known account that has no completed address.
        SharedPreferencesUtil.getInstance().setString("wechatUid", "wx-test-1");
        signIn("13600000806");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quarevex.member.activity.other.AccountBindingActivity.class).putExtra("platfrom", 2);
        com.quarevex.member.activity.other.AccountBindingActivity bind = Robolectric.buildActivity(com.quarevex.member.activity.other.AccountBindingActivity.class, intent).setup().get();
        type(bind, R.id.txtMobileLogin, "13600000806");
        // This is signIn's login code, so the wait needs the code sent by the bind screen.
        String old = TestServer.smsCode("13600000806");
        click(bind, R.id.btnSendSmsLogin);
        TestServer.idleUntil(() -> !old.equals(TestServer.smsCode("13600000806")));
        type(bind, R.id.txtSmsCodeLogin, TestServer.smsCode("13600000806"));
        click(bind, R.id.btnNextStepLogin);
        assertEquals(CompleteAddressActivity.class.getName(), awaitStarted(bind).getComponent().getClassName());
    }

    @Test
    public void bindingInPasswordModeBindsTheWeChatIdToThatMember() throws Exception {
        SharedPreferencesUtil.getInstance().setString("wechatUid", "wx-test-2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quarevex.member.activity.other.AccountBindingActivity.class).putExtra("platfrom", 2);
        com.quarevex.member.activity.other.AccountBindingActivity bind = Robolectric.buildActivity(com.quarevex.member.activity.other.AccountBindingActivity.class, intent).setup().get();
        assertEquals("密码登录", ((android.widget.TextView) bind.findViewById(R.id.txtLoginType)).getText().toString());
        // The bind screen opens in SMS mode; this click switches it to password mode and shows the
        // password field.
        click(bind, R.id.txtLoginType);
        assertEquals(android.view.View.VISIBLE, bind.findViewById(R.id.txtPasswordLogin).getVisibility());
        type(bind, R.id.txtMobileLogin, "13800000001");
        click(bind, R.id.btnNextStepLogin);
        assertEquals("请输入密码", Shown.toast());
        type(bind, R.id.txtPasswordLogin, "123456");
        click(bind, R.id.btnNextStepLogin);
        assertEquals(MainActivity.class.getName(), awaitStarted(bind).getComponent().getClassName());
        assertEquals("20001", SharedPreferencesUtil.getInstance().getAccount());
        String[] body = new String[1];
        // A login with type "3" and the bound id alone must return member 20001, which proves the
        // id was bound to that member.
        com.quarevex.member.provider.ProviderFactory.getInstance().vuser_login("", "", "3", "", "test", "1.0", "", "", "", "",
                "wx-test-2", "", "", "", "0", new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        body[0] = response.body();
                    }
                });
        TestServer.idleUntil(() -> body[0] != null);
        assertEquals("20001", com.alibaba.fastjson.JSON.parseObject(body[0]).getJSONObject("respInfo").getJSONObject("member").getString("id"));
    }

    @Test
    public void changedPasswordSignsOutAndWorksForTheNextLogin() throws Exception {
        // Prosody must be running before the IM service signs in at the end.
        Prosody.start();
        signIn("13600000807");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), com.quarevex.member.im.xmpp.CoreService.class),
                Robolectric.buildService(com.quarevex.member.im.xmpp.CoreService.class).create().get().onBind(null));
        // Stored in the static so the password change can finish the main screen, which is checked
        // below.
        MainActivity.instance = Screens.open(MainActivity.class);
        // the main screen's answer says whether the member has a password (one signed in by SMS code has none)
        TestServer.idleUntil(() -> !SharedPreferencesUtil.getInstance().getBoolean("hasPwd"));
        com.quarevex.member.activity.other.ChangePasswordActivity change = Robolectric.setupActivity(com.quarevex.member.activity.other.ChangePasswordActivity.class);
        type(change, R.id.txtPassword2, "abc123");
        type(change, R.id.txtPassword3, "abc124");
        click(change, R.id.btnNextStep);
        assertEquals("确认密码不一致", Shown.toast());
        type(change, R.id.txtPassword3, "abc123");
        // Cleared so awaitToast waits for the server's reply rather than the mismatch toast.
        ShadowToast.reset();
        click(change, R.id.btnNextStep);
        awaitToast();
        assertEquals("修改密码成功，请重新登录", Shown.toast());
        TestServer.idleUntil(change::isFinishing);
        // A successful change signs out: both the change screen and the main screen finish.
        assertTrue(MainActivity.instance.isFinishing());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.txtMobileLogin, "13600000807");
        type(login, R.id.txtPasswordLogin, "abc123");
        click(login, R.id.btnNextStepLogin);
        // the started-screen queue is the app's: the signed-out main screen's late answers may put a login screen first
        Intent next;
        // Login intents are skipped until another class is started, and that class must be the
        // address screen.
        do {
            next = awaitStarted(login);
        } while (next.getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertEquals(CompleteAddressActivity.class.getName(), next.getComponent().getClassName());
        // the IM service signs in to prosody with what the login handed out: md5 of the new password
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // The service is built with the stored account and ease_pwd and then started; it must
        // reach isAuthenticated before it is destroyed.
        ServiceController<CoreService> im = Robolectric.buildService(CoreService.class, CoreService.getIntent(
                RuntimeEnvironment.getApplication(), prefs.getAccount(), prefs.getString("ease_pwd"), "")).create().startCommand(0, 1);
        TestServer.idleUntil(im.get()::isAuthenticated);
        im.destroy();
    }
}
