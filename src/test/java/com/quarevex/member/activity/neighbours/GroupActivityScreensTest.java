/*
 * Robolectric tests for neighbourhood group activities: listing them in a group, marking one as
 * cancelled, joining one free and one with an online fee, publishing and editing, form checks, and
 * the member's own records. Activities are seeded and read back by posting straight to the ApiUtil
 * endpoints through NeighboursTestSupport.post, with ACT_DETAILS used to check what the server
 * stored. Flows across screens are wired by hand. The Intent one screen started is read from its
 * shadow and used to build the next screen, and results go back through receiveResult. Lists bind
 * their rows only at layout, so waitForText forces a layout on every poll. Each test destroys the
 * controllers it built.
 */
package com.quarevex.member.activity.neighbours;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.Shown;
import com.quarevex.member.adapter.RecyclerFootetAdapter;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.steward.PayActivity;
import com.quarevex.member.util.ApiUtil;
import com.taldevo.util.project.util.SharedPreferencesUtil;
import com.quarevex.member.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;


import static com.quarevex.member.activity.neighbours.NeighboursTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class GroupActivityScreensTest {

    @Test
    public void groupTabListsTheGroupsActivities() throws Exception {
        NeighboursTestSupport.signIn("13900001221");
        // The group screen takes its group from the groupId extra and must list that group's
        // seeded activity by title.
        ActivityController<CrowdActivty> controller = Robolectric.buildActivity(CrowdActivty.class,
                new Intent().putExtra("groupId", "room5001")).setup();
        waitForText(controller.get(), "周末亲子徒步");
        controller.pause().stop().destroy();
    }

    @Test
    public void groupTabShowsACancelledActivityAsCancelled() throws Exception {
        NeighboursTestSupport.signIn("13900001229");
        // The activity is posted and then cancelled through the API before the group screen opens.
        String id = postActivity("社区乒乓赛", "周日上午", "room5002", "\"memberCntLmt\":\"5\",\"payType\":\"FREE\"");
        NeighboursTestSupport.post(ApiUtil.ACT_CANCEL, "{\"id\":\"" + id + "\"}");
        ActivityController<CrowdActivty> controller = Robolectric.buildActivity(CrowdActivty.class,
                new Intent().putExtra("groupId", "room5002")).setup();
        // The first fragment's view is the group tab.
        View group = controller.get().getSupportFragmentManager().getFragments().get(0).getView();
        // waitForText lays out the whole screen until the title shows anywhere. The outer wait
        // then requires the title inside the group tab, so the cancelled label below is checked in
        // that same tab.
        TestServer.idleUntil(() -> {
            waitForText(controller.get(), "社区乒乓赛");
            return hasText(group, "社区乒乓赛");
        });
        assertTrue(hasText(group, "已取消"));
        controller.pause().stop().destroy();
    }

    @Test
    public void memberJoinsAnotherMembersActivity() throws Exception {
        NeighboursTestSupport.signIn("13900001222");
        // The activity is created by one member and joined by another, the manager account.
        String id = postActivity("小区篮球赛", "周六下午", "room5001", "\"memberCntLmt\":\"5\",\"payType\":\"FREE\"");
        NeighboursTestSupport.signIn(NeighboursTestSupport.MANAGER_MOBILE);
        SharedPreferencesUtil.getInstance().setString("realname", "王明");
        NeighboursTestSupport.bindCoreService();
        ActivityController<DetailsActivty> controller = Robolectric.buildActivity(DetailsActivty.class,
                new Intent().putExtra("modelid", id)).setup();
        DetailsActivty screen = controller.get();
        TextView join = screen.findViewById(R.id.tv_exit_activity);
        // The join label appears once the detail has loaded, and it differs from what the
        // activity's creator would see.
        TestServer.idleUntil(() -> "参加活动".equals(join.getText().toString()));
        NeighboursTestSupport.click(join);
        // The details screen finishes itself once the join succeeds.
        TestServer.idleUntil(screen::isFinishing);
        assertEquals("参加成功", Shown.toast());
        // The server's record for the activity then reports operatingStatus "1".
        assertEquals("1", NeighboursTestSupport.post(ApiUtil.ACT_DETAILS, "{\"id\":\"" + id + "\"}")
                .getJSONObject("respInfo").getJSONObject("imActivity").getString("operatingStatus"));
        controller.pause().stop().destroy();
    }

    @Test
    public void joiningAnActivityWithAnOnlineFeeGoesToItsPaymentAndStaysUnpaid() throws Exception {
        NeighboursTestSupport.signIn("13900001227");
        // A fee of 30 with online payment makes joining go to the payment screen rather than
        // finishing.
        String id = postActivity("社区烧烤聚会", "周六晚上", "room5002", "\"payType\":\"ONLINE\",\"payFee\":\"30\"");
        NeighboursTestSupport.signIn(NeighboursTestSupport.MANAGER_MOBILE);
        SharedPreferencesUtil.getInstance().setString("realname", "王明");
        NeighboursTestSupport.bindCoreService();
        ActivityController<DetailsActivty> details = Robolectric.buildActivity(DetailsActivty.class,
                new Intent().putExtra("modelid", id)).setup();
        TextView join = details.get().findViewById(R.id.tv_exit_activity);
        TestServer.idleUntil(() -> "参加活动".equals(join.getText().toString()));
        click(join);
        // PayActivity is built from the Intent the details screen started, so it carries the fee
        // that the details screen passed.
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class,
                shadowOf(details.get()).getNextStartedActivity()).setup();
        PayActivity pay = controller.get();
        assertEquals("30", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        click(pay.findViewById(R.id.btnSubmit));
        // Waits until the latest dialog, raised by submitting the payment, stops showing.
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // No toast was shown, so the payment was not reported as failed or done.
        assertNull(Shown.toast());
        // the pay request reached the WeChat SDK, which finds no WeChat to send it to
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
        // The payment screen stays open, titled as unpaid, and the server reports operatingStatus
        // "3" for the activity.
        assertFalse(pay.isFinishing());
        assertEquals("待支付", ((TextView) pay.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("3", NeighboursTestSupport.post(ApiUtil.ACT_DETAILS, "{\"id\":\"" + id + "\"}")
                .getJSONObject("respInfo").getJSONObject("imActivity").getString("operatingStatus"));
        controller.pause().stop().destroy();
        details.pause().stop().destroy();
    }

    @Test
    public void memberPublishesAnActivityWithPicturePlaceAndTimesAndItIsListed() throws Exception {
        NeighboursTestSupport.signIn("13900001223");
        NeighboursTestSupport.bindCoreService();
        // Granted before setup, so the screen finds the location permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<EstablishActivity> controller = Robolectric.buildActivity(EstablishActivity.class,
                new Intent().putExtra("group_id", "room5002").putExtra("jId", "room5002")).setup();
        EstablishActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.ed_title)).setText("中秋赏月晚会");
        ((EditText) screen.findViewById(R.id.ed_content)).setText("带上月饼，中心花园见");
        ((EditText) screen.findViewById(R.id.ed_number)).setText("20");
        ((EditText) screen.findViewById(R.id.et_detail_addr)).setText("东门草坪");

        RecyclerView pictures = screen.findViewById(R.id.recyclerview);
        // The picture list's footer holds the add-photo button, which starts the picker for a
        // result.
        click(((RecyclerFootetAdapter) pictures.getAdapter()).getFooterView().findViewById(R.id.iv_photo));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The picker is built from the Intent the publish screen asked for. Its choose button
        // starts another activity, which is answered with a generated 40 by 30 picture file.
        ImageHomeGroupActivity picker = Robolectric.buildActivity(ImageHomeGroupActivity.class, pick.intent).setup().get();
        click(picker.findViewById(R.id.btnImageChoose));
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Screens.picture("moon.jpg", 40, 30))));
        // The picker's result code and Intent are passed back to the publish screen as the answer
        // to its original request.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Waits until the latest dialog, shown while the picture is handled, has closed.
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        click(screen.findViewById(R.id.rl_site));
        ShadowActivity.IntentForResult map = shadowOf(screen).getNextStartedActivityForResult();
        // The place picker gets a typed name and coordinates; its confirm button sets the result
        // that is handed back to the publish screen.
        SelectMapActivity place = Robolectric.buildActivity(SelectMapActivity.class, map.intent).setup().get();
        ((EditText) place.findViewById(R.id.etSite)).setText("中心花园");
        ((EditText) place.findViewById(R.id.etLongitude)).setText("120.15");
        ((EditText) place.findViewById(R.id.etLatitude)).setText("30.28");
        click(place.findViewById(R.id.btnConfirm));
        shadowOf(screen).receiveResult(map.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("中心花园", ((TextView) screen.findViewById(R.id.tv_location)).getText().toString());

        // The sign-up end and start times keep the picker's current year, and the end time is
        // moved one year later. Moving it is needed because leaving all three equal fails the
        // check that the end comes at least a minute after the start.
        pickTime(screen, R.id.rl_order_time, 0);
        pickTime(screen, R.id.rl_start_time, 0);
        pickTime(screen, R.id.rl_end_time, 1);
        click(screen.findViewById(R.id.btnInfo));
        // After a successful publish the screen finishes itself, and the group list then shows the
        // new title.
        TestServer.idleUntil(screen::isFinishing);
        assertEquals("活动发布成功", Shown.toast());
        controller.pause().stop().destroy();

        ActivityController<CrowdActivty> list = Robolectric.buildActivity(CrowdActivty.class,
                new Intent().putExtra("groupId", "room5002")).setup();
        waitForText(list.get(), "中秋赏月晚会");
        list.pause().stop().destroy();
    }

    @Test
    public void creatorEditsTheActivityFromItsDetail() throws Exception {
        NeighboursTestSupport.signIn("13900001224");
        NeighboursTestSupport.bindCoreService();
        // The seeded address fills the edit form, which is why the address field reads "体育馆"
        // below. No picture is picked before saving.
        String id = postActivity("羽毛球友谊赛", "周日上午", "room5002", "\"payType\":\"FREE\",\"picPath0\":\"ball.png\",\"addrDtl\":\"体育馆\"");
        ActivityController<DetailsActivty> details = Robolectric.buildActivity(DetailsActivty.class,
                new Intent().putExtra("modelid", id)).setup();
        TextView shown = details.get().findViewById(R.id.tv_title);
        TestServer.idleUntil(() -> "羽毛球友谊赛".equals(shown.getText().toString()));
        // The edit button starts the publish screen in edit mode, built here from the Intent that
        // the details screen started.
        click(details.get().findViewById(R.id.bt_compile));
        ActivityController<EstablishActivity> controller = Robolectric.buildActivity(EstablishActivity.class,
                shadowOf(details.get()).getNextStartedActivity()).setup();
        EstablishActivity screen = controller.get();
        assertEquals("体育馆", ((EditText) screen.findViewById(R.id.et_detail_addr)).getText().toString());
        ((EditText) screen.findViewById(R.id.ed_title)).setText("羽毛球双打友谊赛");
        ((EditText) screen.findViewById(R.id.ed_min_number)).setText("3");
        click(screen.findViewById(R.id.btnInfo));
        TestServer.idleUntil(screen::isFinishing);
        assertEquals("活动编辑成功", Shown.toast());
        // The server's stored record carries the new title and the minimum member count of 3.
        JSONObject edited = NeighboursTestSupport.post(ApiUtil.ACT_DETAILS, "{\"id\":\"" + id + "\"}")
                .getJSONObject("respInfo").getJSONObject("imActivity");
        assertEquals("羽毛球双打友谊赛", edited.getString("title"));
        assertEquals("3", edited.getString("memberCntMinLmt"));
        controller.pause().stop().destroy();
        details.pause().stop().destroy();
    }

    /**
     * Each publish attempt stops at the first failing check, and the screen is never closed.
     */
    @Test
    public void publishingChecksTitleContentPictureAndTheTimes() throws Exception {
        NeighboursTestSupport.signIn("13900001225");
        NeighboursTestSupport.bindCoreService();
        ActivityController<EstablishActivity> controller = Robolectric.buildActivity(EstablishActivity.class,
                new Intent().putExtra("group_id", "room5002").putExtra("jId", "room5002")).setup();
        EstablishActivity screen = controller.get();
        EditText title = screen.findViewById(R.id.ed_title);
        View publish = screen.findViewById(R.id.btnInfo);
        click(publish);
        assertEquals("活动标题不能为空", Shown.toast());
        title.setText("赏月");
        click(publish);
        // "赏月" has 2 characters, below the minimum of 4; "中秋赏月晚会" has 6 and passes.
        assertEquals("活动标题不能少于4个字", Shown.toast());
        title.setText("中秋赏月晚会");
        click(publish);
        assertEquals("活动内容不能为空", Shown.toast());
        ((EditText) screen.findViewById(R.id.ed_content)).setText("中心花园见");
        click(publish);
        assertEquals("请选择活动宣传图", Shown.toast());
        // The start time cannot be picked before the sign-up end time has been chosen.
        click(screen.findViewById(R.id.rl_start_time));
        assertEquals("请选择报名结束时间", Shown.toast());
        pickTime(screen, R.id.rl_order_time, 0);
        pickTime(screen, R.id.rl_start_time, 0);
        // All three times are left at the picker's current value, so the end equals the start and
        // is refused.
        pickTime(screen, R.id.rl_end_time, 0);
        assertEquals("活动结束时间应晚于开始时间一分钟，请重新编辑", Shown.toast());
        // Valid times do not make up for the missing picture, so the picture check fails again.
        click(publish);
        assertEquals("请选择活动宣传图", Shown.toast());
        assertFalse(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void myRecordListsTheActivitiesICreatedAndShowsNoneJoined() throws Exception {
        NeighboursTestSupport.signIn("13900001226");
        postActivity("读书分享会", "每人带一本书", "room5002", "\"payType\":\"FREE\"");
        ActivityController<CrowdActivty> crowd = Robolectric.buildActivity(CrowdActivty.class,
                new Intent().putExtra("groupId", "room5002")).setup();
        ((TabLayout) crowd.get().findViewById(R.id.tab_main)).getTabAt(2).select();
        waitForText(crowd.get(), "发布的活动");
        View centre = crowd.get().findViewById(R.id.rl_establish);
        TextView created = crowd.get().findViewById(R.id.tv_releasenum);
        // The created count reads 1 after the single activity this member posted.
        TestServer.idleUntil(() -> "1".equals(created.getText().toString()));

        // The record screen is built from the Intent that clicking the created row starts; it
        // lists the posted activity by title.
        ActivityController<ActivityRecord> record = Robolectric.buildActivity(ActivityRecord.class, opened(crowd.get(), centre)).setup();
        assertEquals("发布的活动", ((TextView) record.get().findViewById(R.id.txtTitle)).getText().toString());
        waitForText(record.get(), "读书分享会");
        record.pause().stop().destroy();

        record = Robolectric.buildActivity(ActivityRecord.class, opened(crowd.get(), crowd.get().findViewById(R.id.rl_participation))).setup();
        // The member joined nothing, so the joined record shows its no-data view.
        View none = record.get().findViewById(R.id.llNoData);
        TestServer.idleUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("参与的活动", ((TextView) record.get().findViewById(R.id.txtTitle)).getText().toString());
        record.pause().stop().destroy();
        crowd.pause().stop().destroy();
    }

    /** Posts an activity to a group from the signed-in member, held on 2099-01-02; fields add the rest. Its id. */
    private static String postActivity(String title, String content, String group, String fields) throws Exception {
        // Title, content and group are pasted into the JSON unescaped, so they must hold no double
        // quote or backslash. The fields text is appended as raw JSON members, with no trailing
        // comma. The returned value is respInfo.id from the server's answer.
        return NeighboursTestSupport.post(ApiUtil.ACT_SUBMIT, "{\"title\":\"" + title + "\",\"content\":\"" + content
                + "\",\"easemobGroupId\":\"" + group + "\",\"stopSellTimeStr\":\"2099-01-01 00:00:00\","
                + "\"bgnTimeStr\":\"2099-01-02 00:00:00\",\"endTimeStr\":\"2099-01-02 02:00:00\"," + fields + "}")
                .getJSONObject("respInfo").getString("id");
    }

    /**
     * Clicks the row and returns the Intent that the click started on that screen, or null if it
     * started none.
     */
    private static Intent opened(Activity screen, View row) {
        click(row);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Lays the screen out until a row shows the text (lists bind their rows at layout). */
    private static void waitForText(Activity screen, String text) throws Exception {
        // Measuring the decor view at a fixed 480 by 800 on every poll gives the lists a size.
        // Rows bound since the last poll are then laid out before the tree is searched.
        View root = screen.getWindow().getDecorView();
        TestServer.idleUntil(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            return hasText(root, text);
        });
    }

    /** Opens a time row's picker, moves its year wheel on by the given years and confirms. */
    private static void pickTime(Activity screen, int row, int years) {
        // Clicking the row opens the time picker. Its confirm button is found by the tag "submit"
        // in the activity's window, and the button's grandparent is taken as the container of the
        // wheels.
        click(screen.findViewById(row));
        View submit = screen.getWindow().getDecorView().findViewWithTag("submit");
        // The first NumberPicker met depth-first is taken as the year wheel. If none is found, the
        // value calls below throw.
        NumberPicker year = firstPicker((View) submit.getParent().getParent());
        year.setValue(year.getValue() + years);
        click(submit);
    }

    /**
     * Searches depth-first and returns the view itself if it is a NumberPicker, otherwise the
     * first one found among its descendants, or null if there is none.
     */
    private static NumberPicker firstPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = firstPicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Searches depth-first and is true when the view itself or any descendant TextView has exactly
     * this text. A longer text that only contains it does not count.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
