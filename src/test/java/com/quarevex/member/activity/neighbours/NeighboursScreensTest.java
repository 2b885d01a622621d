/*
 * Robolectric tests for the remaining neighbourhood screens: writing off activity participants by
 * scanned codes, the complaint form, the map place picker, the web page, the joined-member list
 * and the picture chooser. Each test builds the screen, drives it by clicks, typed text or
 * delivered results, and checks the outcome through Shown.toast, the shadow's result code and
 * result intent, or the next started intent. Asynchronous results are awaited with
 * TestServer.idleUntil, and the write-off and complaint tests depend on server answers for their
 * signed-in members.
 */
package com.quarevex.member.activity.neighbours;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jph.takephoto.model.TImage;
import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.Shown;
import com.quarevex.member.TestServer;
import com.quarevex.member.application.MyApplication;
import com.quarevex.member.bean.ActivityDetailsInfo;
import com.quarevex.member.scanqr.CaptureActivity;
import com.quarevex.member.scanqr.Scan;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.quarevex.member.activity.neighbours.NeighboursTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NeighboursScreensTest {

    @Test
    public void creatorWritesOffTheParticipantsOfACityActivityByTheirCodes() throws Exception {
        NeighboursTestSupport.signIn(NeighboursTestSupport.MANAGER_MOBILE);
        SharedPreferencesUtil.getInstance().setString("realname", "王明");
        NeighboursTestSupport.bindCoreService();
        // The details screen for model 702 is built after sign-in, a stored real name and the
        // bound service; the test then waits until the write-off label is shown.
        DetailsActivty details = Robolectric.buildActivity(DetailsActivty.class, new Intent().putExtra("modelid", "702")).setup().get();
        TextView writeOff = details.findViewById(R.id.tv_sign);
        TestServer.idleUntil(() -> "我要核销".equals(writeOff.getText().toString()) && writeOff.getVisibility() == View.VISIBLE);
        click(writeOff);
        ActivityController<HeXiaoActivity> controller = Robolectric.buildActivity(HeXiaoActivity.class,
                shadowOf(details).getNextStartedActivity()).setup();
        HeXiaoActivity screen = controller.get();
        TextView count = screen.findViewById(R.id.tv_total_num);
        // The counter reads checked over total participants, starting at 0 of 2.
        TestServer.idleUntil(() -> "0/2 人".equals(count.getText().toString()));

        // Camera permission is granted so that the write-off list can open the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each code starts with the activity's model id 702, followed by a registered
        // participant's number.
        for (String code : new String[]{"702:13800000011", "702:13800000012"}) {
            CaptureActivity scan = scan(screen, code);
            TestServer.idleUntil(scan::isFinishing);
            assertEquals("核销成功", Shown.toast());
            // The scanner's result is delivered back to the list as the answer to its scan intent;
            // that intent was only peeked in scan, so it is still waiting to be taken here.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
            controller.pause().resume();
        }
        TestServer.idleUntil(() -> "2/2 人".equals(count.getText().toString()));

        // A number that never registered yields a toast and leaves the scanner open rather than
        // returning a result.
        CaptureActivity unknown = scan(screen, "702:13999999999");
        TestServer.idleUntil(() -> "该用户未报名此活动".equals(Shown.toast()));
        assertFalse(unknown.isFinishing());
        controller.pause().stop().destroy();
    }

    /** The scanner the write-off list opens, with the code typed in and confirmed. */
    private static CaptureActivity scan(HeXiaoActivity list, String code) {
        click(list.findViewById(R.id.txtInfo));
        // Peeking leaves the intent queued, so a later getNextStartedActivity can pair it with the
        // scanner's result.
        Intent intent = shadowOf(list).peekNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        Scan.code(scan, code);
        return scan;
    }

    @Test
    public void complaintNeedsTextAndShowsTheServersAnswer() throws Exception {
        String me = NeighboursTestSupport.signIn("13900001206");
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty order number is passed on purpose; the first submit has no text either, so it
        // is rejected with a toast before any request.
        ComplainActivity.show(order, "VENDOR", me, "");
        ActivityController<ComplainActivity> controller = Robolectric.buildActivity(ComplainActivity.class,
                shadowOf(order).getNextStartedActivity()).setup();
        ComplainActivity screen = controller.get();
        View submit = screen.findViewById(R.id.btnSubmit);
        click(submit);
        assertEquals("请填写投诉内容", Shown.toast());

        ((EditText) screen.findViewById(R.id.etContent)).setText("师傅迟到两小时");
        click(submit);
        // With text but no order number, the server's error is shown as a toast and the screen
        // stays open.
        TestServer.idleUntil(() -> "缺少参数 orderNo".equals(Shown.toast()));
        assertFalse(screen.isFinishing());
        controller.pause().stop().destroy();

        // The same host activity reopens the form, this time with an order number, and the submit
        // then finishes the screen.
        ComplainActivity.show(order, "VENDOR", me, "order-88");
        screen = Robolectric.buildActivity(ComplainActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.etContent)).setText("师傅迟到两小时");
        click(screen.findViewById(R.id.btnSubmit));
        TestServer.idleUntil(screen::isFinishing);
        assertEquals("投诉已提交", Shown.toast());
    }

    @Test
    public void mapPickerHandsBackTheTypedPlace() {
        SelectMapActivity screen = Robolectric.buildActivity(SelectMapActivity.class).setup().get();
        // Confirming with the place still empty only toasts and keeps the picker open.
        click(screen.findViewById(R.id.btnConfirm));
        assertEquals("请选择活动地点", Shown.toast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.etSite)).setText("中心公园东门");
        ((EditText) screen.findViewById(R.id.etLongitude)).setText("120.15");
        ((EditText) screen.findViewById(R.id.etLatitude)).setText("30.28");
        click(screen.findViewById(R.id.btnConfirm));
        assertTrue(screen.isFinishing());
        // The picker returns result code 2 and hands back the typed strings unchanged under the
        // keys site, Longitude and Latitude.
        assertEquals(2, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        assertEquals("中心公园东门", data.getStringExtra("site"));
        assertEquals("120.15", data.getStringExtra("Longitude"));
        assertEquals("30.28", data.getStringExtra("Latitude"));
    }

    @Test
    public void webPageOpensTheLinkItWasGiven() {
        WebviewActivity screen = Robolectric.buildActivity(WebviewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1/ad.html")).setup().get();
        WebView web = screen.findViewById(R.id.webView);
        // The URL extra must be the last URL loaded into the WebView.
        assertEquals("http://127.0.0.1/ad.html", shadowOf(web).getLastLoadedUrl());
        click(screen.findViewById(R.id.btnBack));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void joinedMembersAreListed() {
        ArrayList<ActivityDetailsInfo.ImActivityMemberModelListBean> members = new ArrayList<>();
        // Each entry is a name and a sex code joined by a colon, and the second entry's code is
        // empty.
        for (String name : new String[]{"李芳:F", "张伟:"}) {
            ActivityDetailsInfo.ImActivityMemberModelListBean m = new ActivityDetailsInfo.ImActivityMemberModelListBean();
            m.setRealname(name.split(":")[0]);
            // The limit of -1 keeps trailing empty strings, so the second entry splits into two
            // parts with an empty code; a plain split would give one part, and index 1 would
            // throw.
            m.setSex(name.split(":", -1)[1]);
            members.add(m);
        }
        JoinPeopleActivity screen = Robolectric.buildActivity(JoinPeopleActivity.class,
                new Intent().putExtra("memberbean", members)).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // The F code shows as female, and the empty code shows as male.
        assertEquals("女", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_sex)).getText().toString());
        assertEquals("男", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_sex)).getText().toString());
        assertEquals("参与成员", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void picturesChosenForAnActivityGoBackToTheForm() throws Exception {
        ImageHomeGroupActivity screen = Robolectric.buildActivity(ImageHomeGroupActivity.class,
                new Intent().putExtra("num", 4).putExtra("type", 2)).setup().get();
        click(screen.findViewById(R.id.btnImageChoose));
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = Screens.picture("walk.png", 1600, 900);
        // A picked file URI is delivered as the result of the pick intent, which by itself makes
        // the screen finish with result code 1.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        assertEquals(2, data.getIntExtra("type", 0));
        TImage image = ((List<TImage>) data.getSerializableExtra("image")).get(0);
        assertEquals(picture.getPath(), image.getOriginalPath());
        // A 1600 x 900 picture halved gives 800 x 450, which keeps the 16:9 shape and fits in 800
        // x 600.
        Bitmap compressed = BitmapFactory.decodeFile(image.getCompressPath()); // within 800 x 600, as the screen asks
        assertEquals(800, compressed.getWidth());
        assertEquals(450, compressed.getHeight());
    }
}
