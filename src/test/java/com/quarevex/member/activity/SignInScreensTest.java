/*
 * Exercises the sign-in and address screens one at a time. Each test builds a screen with
 * Robolectric, types into its fields and clicks, then waits through TestServer.idleUntil for a
 * server answer, a toast, a started intent or a finished screen. setUp starts TestServer and
 * clears the stored token, and after each test Screens.closeAll closes what was opened. Tests that
 * need an existing member call signIn, which logs in by SMS code through ProviderFactory and
 * stores the returned id and token before any screen opens. Results between screens are passed by
 * hand: the next activity is built from the started intent, or a result is fed back with
 * receiveResult.
 */
package com.quarevex.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.Shown;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.my.LocationCityActivity;
import com.quarevex.member.activity.my.LocationCommunityActivity;
import com.quarevex.member.activity.my.LocationCountyActivity;
import com.quarevex.member.activity.my.LocationDeatilActivity;
import com.quarevex.member.activity.my.LocationProvinceActivity;
import com.quarevex.member.activity.my.LocationSaveActivity;
import com.quarevex.member.activity.my.SelectCommunityActivity;
import com.quarevex.member.activity.neighbours.NeighboursTestSupport;
import com.quarevex.member.activity.other.CompleteAddressActivity;
import com.quarevex.member.activity.other.ForgetPasswordActivity;
import com.quarevex.member.activity.other.GuideActivity;
import com.quarevex.member.activity.other.LoginActivity;
import com.quarevex.member.activity.other.SwitchCityActivity;
import com.quarevex.member.bean.CityModel;
import com.quarevex.member.provider.ProviderFactory;
import com.quarevex.member.util.ApiUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, forgotten password, guide and the home address screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {
    /**
     * Compared with getComponent().getClassName() of started intents.
     */
    private static final String MAIN = "com.quarevex.member.activity.MainActivity";
    private static final String ADDRESS = "com.quarevex.member.activity.other.CompleteAddressActivity";

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The context is set before the first write, so preferences land in the Robolectric
        // application.
        SharedPreferencesUtil.getInstance().setContext(RuntimeEnvironment.getApplication());
        SharedPreferencesUtil.getInstance().setString("token", "");
        // Cleared so toast checks never see a toast left over from an earlier test.
        ShadowToast.reset();
    }

    @After
    public void closeScreens() throws Exception {
        Screens.closeAll();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // Pending main-looper tasks run before the click, so work queued by an earlier click or
        // answer is done first.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    /** The next screen started (the permission request of onCreate is an intent without a class). */
    private static Intent started(Activity a) throws Exception {
        // Polling consumes intents from the shadow's queue. Any intent without a component, such
        // as onCreate's permission request, is discarded, and the first real screen is returned.
        Intent[] next = new Intent[1];
        TestServer.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    private static String awaitStarted(Activity a) throws Exception {
        return started(a).getComponent().getClassName();
    }

    /**
     * Waits for a code that is non-null and differs from old, then reads it again. With old as ""
     * any issued code qualifies; when an earlier login code is passed in, only the newly sent one
     * does.
     */
    private static String newCode(String mobile, String old) throws Exception {
        TestServer.idleUntil(() -> TestServer.smsCode(mobile) != null && !TestServer.smsCode(mobile).equals(old));
        return TestServer.smsCode(mobile);
    }

    /** A member signed in by SMS code through the provider, its session stored. */
    private static void signIn(String mobile) throws Exception {
        // Holds the latest reply body; the array lets the anonymous callback write it, and the
        // same callback serves both requests.
        String[] body = new String[1];
        StringCallback reply = new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                body[0] = response.body();
            }
        };
        ProviderFactory.getInstance().member_sendsmscode(mobile, "LOGIN", reply);
        TestServer.idleUntil(() -> body[0] != null);
        // Cleared so the next wait ends on the login reply, not on the SMS reply already stored.
        body[0] = null;
        // Logs in with the code TestServer issued for the first request; the other positional
        // arguments are the same fixed values used wherever the login is called here.
        ProviderFactory.getInstance().vuser_login(mobile, "", "1", TestServer.smsCode(mobile), "test", "1.0",
                "", "", "", "", "", "", "", "", "0", reply);
        TestServer.idleUntil(() -> body[0] != null);
        // Throws NullPointerException if the reply lacks respInfo.member, so a refused login stops
        // the test at this point.
        JSONObject member = JSON.parseObject(body[0]).getJSONObject("respInfo").getJSONObject("member");
        SharedPreferencesUtil.getInstance().setString("account", member.getString("id"));
        SharedPreferencesUtil.getInstance().setString("token", member.getString("token"));
    }

    /**
     * 13800000001 with password 123456 is a member whose information is complete. Login must store
     * account 20001, a token and complete_information "Y", and must open the main screen.
     */
    @Test
    public void passwordLoginStoresTheSessionAndOpensMain() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.txtMobileLogin, "13800000001");
        type(login, R.id.txtPasswordLogin, "123456");
        click(login, R.id.btnNextStepLogin);

        assertEquals(MAIN, awaitStarted(login));
        assertEquals("20001", SharedPreferencesUtil.getInstance().getAccount());
        assertFalse(SharedPreferencesUtil.getInstance().getToken().isEmpty());
        assertEquals("Y", SharedPreferencesUtil.getInstance().getString("complete_information", ""));
    }

    /**
     * An unknown number signed in by SMS code must go on to the address screen rather than main;
     * the txtLoginType click switches the form to its SMS fields first.
     */
    @Test
    public void smsLoginOfANewNumberGoesOnToTheAddress() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.txtLoginType);
        type(login, R.id.txtMobileLogin, "13600000801");
        click(login, R.id.btnSendSmsLogin);
        type(login, R.id.txtSmsCodeLogin, newCode("13600000801", ""));
        click(login, R.id.btnNextStepLogin);

        assertEquals(ADDRESS, awaitStarted(login));
    }

    /**
     * Each click fixes one earlier cause, so the toasts show the order of the checks: missing
     * mobile, missing password, unchecked agreement, then the server's refusal of the wrong
     * password. The refusal comes back asynchronously, so it is awaited instead of asserted right
     * after the click.
     */
    @Test
    public void loginChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.btnNextStepLogin);
        assertEquals("请输入手机号", Shown.toast());
        type(login, R.id.txtMobileLogin, "13800000001");
        click(login, R.id.btnNextStepLogin);
        assertEquals("请输入密码", Shown.toast());
        type(login, R.id.txtPasswordLogin, "wrong1");
        ((CheckBox) login.findViewById(R.id.check)).setChecked(false);
        click(login, R.id.btnNextStepLogin);
        assertEquals("请先阅读并同意用户协议", Shown.toast());
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        click(login, R.id.btnNextStepLogin);
        TestServer.idleUntil(() -> "手机号或密码错误".equals(Shown.toast()));
        click(login, R.id.btnWinxin);
        assertEquals("2008 没有安装应用", Shown.toast());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // signIn makes the number a member. Its login code is read afterwards so that newCode
        // waits for the reset code and ignores the login one.
        signIn("13600000805");
        ForgetPasswordActivity forget = Robolectric.setupActivity(ForgetPasswordActivity.class);
        type(forget, R.id.txtMobile, "13600000805");
        String loginCode = TestServer.smsCode("13600000805");
        click(forget, R.id.btnSendSms);
        type(forget, R.id.txtSmsCode, newCode("13600000805", loginCode));
        type(forget, R.id.txtPassword, "654321");
        click(forget, R.id.btnNextStep);
        // The screen finishing shows that the reset was accepted.
        TestServer.idleUntil(forget::isFinishing);

        // The new password must now work. The member has no completed address, so login goes on to
        // the address screen.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.txtMobileLogin, "13600000805");
        type(login, R.id.txtPasswordLogin, "654321");
        click(login, R.id.btnNextStepLogin);
        assertEquals(ADDRESS, awaitStarted(login));
    }

    @Test
    public void guideEndsInLoginAndIsNotShownAgain() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        View start = guide.findViewById(R.id.btnStart);
        // Hidden on the first pages; paging to index 2 shows it.
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        click(guide, R.id.btnStart);
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The default is true, so a false result proves the click stored firststart as false.
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("firststart", true));
    }

    @Test
    public void provinceCityCountyCommunityThenSave() throws Exception {
        signIn("13600000804");
        LocationProvinceActivity province = Robolectric.setupActivity(LocationProvinceActivity.class);
        ListView provinces = province.findViewById(R.id.listView);
        // Waits for the two provinces; each later screen is built from the intent its predecessor
        // started on an item click.
        TestServer.idleUntil(() -> provinces.getAdapter().getCount() == 2);
        provinces.performItemClick(null, 0, 0);
        LocationCityActivity city = Robolectric.buildActivity(LocationCityActivity.class, shadowOf(province).getNextStartedActivity()).setup().get();
        ((ListView) city.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        LocationCountyActivity county = Robolectric.buildActivity(LocationCountyActivity.class, shadowOf(city).getNextStartedActivity()).setup().get();
        ((ListView) county.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        LocationCommunityActivity community = Robolectric.buildActivity(LocationCommunityActivity.class, shadowOf(county).getNextStartedActivity()).setup().get();
        ListView communities = community.findViewById(R.id.listView);
        // The adapter stays null until the community answer arrives, hence the null check.
        TestServer.idleUntil(() -> communities.getAdapter() != null && communities.getAdapter().getCount() == 1);
        communities.performItemClick(null, 0, 0);
        LocationSaveActivity save = Robolectric.buildActivity(LocationSaveActivity.class, shadowOf(community).getNextStartedActivity()).setup().get();
        type(save, R.id.textAddress1, "9");
        type(save, R.id.textAddress2, "301");
        click(save, R.id.btnInfo);
        // Finishing means the address was saved. The detail screen then loads it and must show the
        // picked places joined with building 9 and room 301.
        TestServer.idleUntil(save::isFinishing);

        LocationDeatilActivity page = Robolectric.setupActivity(LocationDeatilActivity.class);
        TextView location = page.findViewById(R.id.txtLocation);
        TestServer.idleUntil(() -> location.getText().length() > 0);
        assertEquals("上海市浦东新区绿地小区9号楼1单元301室", location.getText().toString());
    }

    @Test
    public void aDoorNumberWithAZeroIsTypedKeyByKey() {
        LocationSaveActivity save = Robolectric.buildActivity(LocationSaveActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LocationSaveActivity.class).putStringArrayListExtra("buildingUnitList_id", new java.util.ArrayList<String>())).setup().get();
        EditText door = save.findViewById(R.id.textAddress2);
        // Appending one key at a time must keep the 0, so the field ends as "301".
        for (String key : new String[]{"3", "0", "1"}) {
            door.append(key);
        }
        assertEquals("301", door.getText().toString());
    }

    @Test
    public void switchCityListsOpenCitiesAndReturnsThePick() throws Exception {
        SwitchCityActivity cities = Robolectric.setupActivity(SwitchCityActivity.class);
        GridView open = cities.findViewById(R.id.gv_list1);
        TestServer.idleUntil(() -> open.getAdapter().getCount() == 2);
        // Position 1 is the second open city; its name must come back as addr with result code
        // 101.
        open.performItemClick(null, 1, 1);
        assertEquals("南京市", shadowOf(cities).getResultIntent().getStringExtra("addr"));
        assertEquals(101, shadowOf(cities).getResultCode());
    }

    @Test
    public void communityIsPickedFromTheCityOrAddedByName() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCommunityActivity.class).putExtra("city", "上海市");
        SelectCommunityActivity select = Robolectric.buildActivity(SelectCommunityActivity.class, intent).setup().get();
        ListView list = select.findViewById(R.id.listview);
        // Two communities are listed for the city. The keyword narrows the list to one row, which
        // is marked as an addition with the typed name, an empty district and result code 100.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 2);
        type(select, R.id.keyWord, "新苑");
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);

        CityModel point = (CityModel) shadowOf(select).getResultIntent().getSerializableExtra("point");
        assertTrue(point.isAdd());
        assertEquals("新苑", point.getCommunityName());
        assertEquals("", shadowOf(select).getResultIntent().getStringExtra("districtName"));
        assertEquals(100, shadowOf(select).getResultCode());
    }

    @Test
    public void aCommunityAddedUnderAnotherCityIsShownAndStoredThere() throws Exception {
        signIn("13600000808");
        // Emptied so the address screen starts without a completed address or a stored district.
        SharedPreferencesUtil.getInstance().setString("complete_information", "");
        SharedPreferencesUtil.getInstance().setString("openDistrict", "");
        CompleteAddressActivity address = Screens.open(CompleteAddressActivity.class);
        click(address, R.id.rl_ChangeCity);
        // The city picker is not run; its 101 result with a city name goes straight to the address
        // screen, which then stores a district starting with 310.
        shadowOf(address).receiveResult(started(address), 101, new Intent().putExtra("addr", "上海市"));
        TestServer.idleUntil(() -> SharedPreferencesUtil.getInstance().getString("openDistrict").startsWith("310"));
        click(address, R.id.ivGoLocation);
        // Kept because the receiveResult below must match this request to deliver the pick.
        Intent toList = started(address);
        SelectCommunityActivity select = Screens.open(SelectCommunityActivity.class, toList);
        click(select, R.id.rl_ChangeCity);
        // Inside the community list the city is switched the same way, so the keyword searches the
        // other city.
        shadowOf(select).receiveResult(started(select), 101, new Intent().putExtra("addr", "南京市"));
        type(select, R.id.keyWord, "金陵新村");
        ListView list = select.findViewById(R.id.listview);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        // The list's own result is handed back to the address screen as if the list had closed.
        shadowOf(address).receiveResult(toList, 100, shadowOf(select).getResultIntent());

        assertEquals("南京市", ((TextView) address.findViewById(R.id.textAddress)).getText().toString());
        // The stored district follows the newly picked city.
        TestServer.idleUntil(() -> "320102".equals(SharedPreferencesUtil.getInstance().getString("openDistrict")));
        // Opens the county picker and confirms it directly, leaving the district that is asserted
        // below.
        click(address, R.id.spninerCounty);
        address.findViewById(R.id.tv_finish).performClick();
        assertEquals("玄武区", ((TextView) address.findViewById(R.id.spninerCounty)).getText().toString());
        // Saving must start the success screen and store the community under the new city, as the
        // search that follows checks.
        click(address, R.id.btnNextStep);
        assertEquals("com.quarevex.member.activity.other.SelectCommunitySuccessActivity", awaitStarted(address));
        assertEquals("南京市", NeighboursTestSupport.post(ApiUtil.SEARCH_communityInfo, "{\"keyWord\":\"金陵新村\"}")
                .getJSONObject("respInfo").getJSONArray("communityList").getJSONObject(0).getString("cityName"));
    }
}
