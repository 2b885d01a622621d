/*
 * Exercises the me tab and the screens it leads to, comparing what each shows with what the server
 * returns for the same signed-in member. Helpers open the tab either from the main screen's avatar
 * or directly, wait until its third menu list has rows, and click list rows as a user would,
 * returning the intent the click started so the test can open the next screen itself. The Me rule
 * holds the sign-in and closes every screen opened through it. Loads and most clicks finish only
 * after a server answer, so tests wait with TestServer.idleUntil instead of asserting at once.
 */
package com.quarevex.member.activity.my;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarevex.member.R;
import com.quarevex.member.Shown;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.MainActivity;
import com.quarevex.member.activity.steward.FeeActivity;
import com.quarevex.member.bean.AddressManagementBean;
import com.quarevex.member.provider.ProviderFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 3 and 5: the me tab opened from the main screen's avatar, its settings, points and grade table; the switch of
 * the home address's community. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    @Rule
    public final Me me = new Me();
    /**
     * Set only by meTabFromMain, so the logout test can check that the main screen finished too;
     * it stays null when the tab is opened directly.
     */
    private MainActivity main;

    /**
     * Opens the main screen with its IM service bound, as Me.openMain sets up, and follows the
     * avatar click to the tab.
     */
    private NewMyActivity meTabFromMain() throws Exception {
        main = me.openMain();
        // Lets the main screen's posted start-up work run before the avatar is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ivAvatar).performClick();
        // Robolectric records started intents instead of launching them, so the test opens the tab
        // from this intent itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewMyActivity.class.getName(), next.getComponent().getClassName());
        return loaded(me.open(NewMyActivity.class, next));
    }

    /**
     * A non-empty third menu list is taken as the sign that the tab's data has arrived; the row
     * clicks in the tests index into that list, so they need it filled first.
     */
    private static NewMyActivity loaded(NewMyActivity tab) throws Exception {
        TestServer.idleUntil(() -> ((ListView) tab.findViewById(R.id.listView3)).getCount() > 0);
        return tab;
    }

    /**
     * Builds the row view from the adapter instead of the list's children, so it works although
     * the list was never laid out; the position is passed as the id as well. Returns null if the
     * click started nothing.
     */
    private static Intent clickItem(NewMyActivity tab, int list, int position) {
        ListView view = tab.findViewById(list);
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        return shadowOf(tab).getNextStartedActivity();
    }

    @Test
    public void avatarOnTheMainScreenOpensTheMeTabWithProfileMoneyPointsGradeAndServerMenus() throws Exception {
        NewMyActivity tab = meTabFromMain();
        // Asks the server directly for the home data the tab shows, to compare it field by field.
        JSONObject home = Me.call("/ldd/home/index", "");
        JSONObject member = home.getJSONObject("member");
        assertEquals("邻居小王", Me.text(tab, R.id.txtName));
        assertEquals(member.getString("totalPoint"), Me.text(tab, R.id.textIntegral));
        assertEquals(member.getString("amntRest"), Me.text(tab, R.id.textMoney));
        assertEquals(member.getString("sysMsgCount"), Me.text(tab, R.id.ivMsgDot));
        // Grades run from 1 to 5 while this table is indexed from zero, so a grade of 3 must show
        // level_3, at index 2.
        int[] levels = {R.mipmap.level_1, R.mipmap.level_2, R.mipmap.level_3, R.mipmap.level_4, R.mipmap.level_5};
        assertEquals(levels[member.getIntValue("grade") - 1],
                shadowOf(((ImageView) tab.findViewById(R.id.textGrade)).getDrawable()).getCreatedFromResId());
        JSONArray aly = home.getJSONArray("templatePlateDtlModelAlyList");
        // The first list holds one row per order-list entry and the second one row per aly-list
        // entry.
        assertEquals(home.getJSONArray("templatePlateDtlModelOrderList").size(), ((ListView) tab.findViewById(R.id.listView1)).getCount());
        assertEquals(aly.size(), ((ListView) tab.findViewById(R.id.listView2)).getCount());

        // Row 0 of the second list opens an item page whose title and web view URL must both come
        // from entry 0 of that same list.
        MyFragmentItemActivity page = me.open(MyFragmentItemActivity.class, clickItem(tab, R.id.listView2, 0));
        assertEquals(aly.getJSONObject(0).getString("title"), Me.text(page, R.id.txtTitle));
        assertEquals(aly.getJSONObject(0).getString("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // For member 20001, row 1 of the third list leads to address management.
        assertEquals(AddressManagementActivity.class.getName(), clickItem(tab, R.id.listView3, 1).getComponent().getClassName());

        // Cleared so the status checked below can only come from the row 3 click.
        SharedPreferencesUtil.getInstance().setString("addrReviewStatus", "");
        // Row 3 starts the fee screen only after a server round trip; getNextStartedActivity takes
        // intents off the queue, so the poll skips any other intent until one names FeeActivity.
        clickItem(tab, R.id.listView3, 3);
        TestServer.idleUntil(() -> {
            Intent next = shadowOf(tab).getNextStartedActivity();
            return next != null && next.getComponent() != null && FeeActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The same round trip stores the address review status, which is T for this member.
        assertEquals("T", SharedPreferencesUtil.getInstance().getString("addrReviewStatus"));
    }

    @Test
    public void addressMenuWithoutAFamilyAsksForTheAddressAndAStaleSignInClosesTheTab() throws Exception {
        // Switches to the member with this number, who per the check below has no address on
        // record.
        SignIn.bySms("13900000131");
        NewMyActivity tab = loaded(me.open(NewMyActivity.class, null));
        // Without an address, row 1 leads to the information form with type 3 instead of address
        // management.
        Intent complete = clickItem(tab, R.id.listView3, 1);
        assertEquals(CompleteInformation3Activity.class.getName(), complete.getComponent().getClassName());
        assertEquals(3, complete.getIntExtra("type", 0));

        // The server does not accept this token, so the refresh answer is an error that toasts and
        // closes the tab.
        SharedPreferencesUtil.getInstance().setString("token", "stale");
        // Lets the earlier click's posted work run so the refresh click is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.iv_refresh).performClick();
        TestServer.idleUntil(tab::isFinishing);
        assertEquals("登录信息已失效，请重新登录", Shown.toast());
    }

    @Test
    public void settingsShowTheServiceNumberAndAboutAndLogOutEverywhere() throws Exception {
        NewMyActivity tab = meTabFromMain();
        // Kept to show after logout that the server no longer accepts the old token.
        String token = SharedPreferencesUtil.getInstance().getToken();
        tab.findViewById(R.id.flSetting).performClick();
        SettingActivity settings = me.open(SettingActivity.class, shadowOf(tab).getNextStartedActivity());
        // The phone number comes from the static page endpoint; the settings screen loads it
        // asynchronously, so the test waits until the text matches.
        String phone = Me.post("/ldd/static/statichtml", "{}").getString("customerServiceTel");
        TestServer.idleUntil(() -> phone.equals(Me.text(settings, R.id.txtPhone)));
        assertEquals("客服时间:09:00-18:00", Me.text(settings, R.id.txtTime));

        settings.findViewById(R.id.btnAboutAs).performClick();
        AboutActivity about = me.open(AboutActivity.class, shadowOf(settings).getNextStartedActivity());
        // The about screen shows the app name followed by V1.0.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name) + " V1.0", Me.text(about, R.id.txtVersion));

        // Logout asks for confirmation in a popup window, reached as the application's latest
        // popup.
        settings.findViewById(R.id.btnLogout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btnConfirm).performClick();
        assertEquals("退出成功", Shown.toast());
        // Once the logout request lands, the server answers the home index for the old token with
        // an empty respInfo, which ends the wait.
        TestServer.idleUntil(() -> Me.post("/ldd/home/index", "{\"userId\":\"" + Me.ID + "\",\"token\":\"" + token + "\"}").isEmpty());
        assertEquals("", SharedPreferencesUtil.getInstance().getToken());
        // Logout finishes the settings screen, the tab and the main screen the tab was opened
        // from.
        assertTrue(settings.isFinishing() && tab.isFinishing() && main.isFinishing());
    }

    @Test
    public void pointsPageShowsTheGradeTableAndTheWayToTheNextGrade() throws Exception {
        NewMyActivity tab = loaded(me.open(NewMyActivity.class, null));
        tab.findViewById(R.id.ll_Integral).performClick();
        IntegralActivity points = me.open(IntegralActivity.class, shadowOf(tab).getNextStartedActivity());
        // Waits for the grade label, which is filled from the server's answer.
        TestServer.idleUntil(() -> !Me.text(points, R.id.txtGrad).isEmpty());
        JSONObject answer = Me.call("/ldd/home/membergrade", "");
        int grade = answer.getJSONObject("member").getIntValue("grade");
        int point = answer.getJSONObject("member").getIntValue("totalPoint");
        // gradeList is indexed from zero while grades start at 1, so grade 2 reads row 1, whose
        // point range bounds the progress bar.
        JSONObject row = answer.getJSONArray("gradeList").getJSONObject(grade - 1);
        int bgn = row.getIntValue("pointBgn");
        int end = row.getIntValue("pointEnd");
        assertEquals(answer.getJSONArray("gradeList").size(), ((ListView) points.findViewById(R.id.listView)).getCount());
        assertEquals("当前分值：" + point + "分", Me.text(points, R.id.tv_total_point));
        // The two labels frame the current grade: this grade with its start points on the left,
        // the next grade with this grade's end points on the right.
        assertEquals("LV." + grade + "(" + bgn + ")", Me.text(points, R.id.txt1));
        assertEquals("LV." + (grade + 1) + "(" + end + ")", Me.text(points, R.id.txt2));
        // Progress is the share of the grade's span already covered, in whole percent by integer
        // division: with bgn 100, end 300 and 150 points, (150 - 100) * 100 / (300 - 100) = 25.
        assertEquals((point - bgn) * 100 / (end - bgn), ((ProgressBar) points.findViewById(R.id.progress_bar)).getProgress());
    }

    /**
     * Opens address management from row 1 and returns the community name of its first row; the
     * wait needs exactly one address row, so it suits only members with a single address.
     */
    private static String communityOnTheAddressScreen(Me me, NewMyActivity tab) throws Exception {
        AddressManagementActivity screen = me.open(AddressManagementActivity.class, clickItem(tab, R.id.listView3, 1));
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        return ((AddressManagementBean.RespInfoBean) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0)).getCommunityName();
    }

    @Test
    public void aMemberOnAPlatePicksThePreciseCommunityBeforeTheFeeAndTheAddressShowsIt() throws Exception {
        // This member's address starts out with the plate-level name checked below, not a precise
        // community.
        SignIn.as("13800000004", "123456");
        NewMyActivity tab = loaded(me.open(NewMyActivity.class, null));
        assertEquals("狮山板块", communityOnTheAddressScreen(me, tab));
        // Cleared so the wait below passes only on the value this click's server answer stores.
        SharedPreferencesUtil.getInstance().setString("addrReviewStatus", "");
        clickItem(tab, R.id.listView3, 3);
        // For this member the stored status is MASKED, and a community picker popup opens instead
        // of the fee screen.
        TestServer.idleUntil(() -> "MASKED".equals(SharedPreferencesUtil.getInstance().getString("addrReviewStatus")));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView communities = picker.findViewById(R.id.list);
        // Picker row 1 is the precise community this test switches to.
        assertEquals("狮山名苑", communities.getAdapter().getItem(1));
        communities.performItemClick(communities.getAdapter().getView(1, null, communities), 1, 1);
        picker.findViewById(R.id.btnConfirm).performClick();
        // The picker's content view is replaced by the switch answer's popup, whose content text
        // is checked next.
        TestServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() != picker);
        assertEquals("恭喜您切换小区成功，已为您加入新的邻友圈，欢迎继续您的智能社区之旅", ((android.widget.TextView) shadowOf(
                RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.content)).getText());
        // Reopening the address screen shows the new community, so the server stored the switch.
        assertEquals("狮山名苑", communityOnTheAddressScreen(me, tab));
    }

    /** A row picked in a community picker that was then closed is not sent from the next picker. */
    @Test
    public void aPickFromAClosedCommunityPickerIsNotSentFromTheNextOne() throws Exception {
        SignIn.as("13800000004", "123456");
        TestServer.answer(cb -> ProviderFactory.getInstance().addrCommunityUpdate(SharedPreferencesUtil.getInstance().getAccount(),
                SharedPreferencesUtil.getInstance().getToken(), TestServer.model("communityId", "5101", "addrType", "1"), cb));
        NewMyActivity tab = loaded(me.open(NewMyActivity.class, null));
        // Round 0 picks a row and closes the picker without confirming; round 1 confirms a fresh
        // picker at once, which must not carry round 0's pick.
        for (int round = 0; round < 2; round++) {
            SharedPreferencesUtil.getInstance().setString("addrReviewStatus", "");
            clickItem(tab, R.id.listView3, 3);
            TestServer.idleUntil(() -> "MASKED".equals(SharedPreferencesUtil.getInstance().getString("addrReviewStatus")));
            View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            if (round == 0) {
                ListView communities = picker.findViewById(R.id.list);
                communities.performItemClick(communities.getAdapter().getView(1, null, communities), 1, 1);
                // Dismisses the popup directly, so the pick is never confirmed.
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            } else {
                picker.findViewById(R.id.btnConfirm).performClick();
            }
        }
        // With no row picked in the second picker, confirm only toasts a prompt to choose an
        // address.
        assertEquals("请选择地址", Shown.toast());
    }

    @Test
    public void aSwitchToAnUnknownCommunityIsRefusedAndTheAddressStays() throws Exception {
        // Read first so the refused switch can be shown to leave the community unchanged.
        String before = Me.call("/ldd/home/memberaddrdetails", "").getString("communityName");
        HashMap<String, Object> model = new HashMap<>();
        model.put("communityId", "9999");
        model.put("addrType", "1");
        // A one-element array lets the anonymous callback store the body, since a captured local
        // must be effectively final.
        String[] body = new String[1];
        // Calls the provider directly, with no screen involved, for communityId 9999, which the
        // server does not know.
        ProviderFactory.getInstance().addrCommunityUpdate(Me.ID, SharedPreferencesUtil.getInstance().getToken(), model, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                body[0] = response.body();
            }
        });
        // onSuccess runs only once the answer is delivered on the looper, so the test idles until
        // the body is set.
        TestServer.idleUntil(() -> body[0] != null);
        // The refusal still arrives through onSuccess; its reason is in errorInfo.errorMessage.
        assertEquals("小区不存在", JSON.parseObject(body[0]).getJSONObject("errorInfo").getString("errorMessage"));
        assertEquals(before, Me.call("/ldd/home/memberaddrdetails", "").getString("communityName"));
    }
}
