/*
 * Drives the profile screen and the screens it opens: the industry picker, the name checks and the
 * avatar chooser, checking each change against what the server stores. openProfile opens the
 * screen and waits until the account field shows the member's mobile, taken as the sign that the
 * member's data has loaded; the Me rule signs member 20001 in and closes every screen afterwards.
 * Answers from started screens are handed back by hand with receiveResult, since Robolectric only
 * records starts, and saves are checked by reopening the profile or by asking the server directly.
 */
package com.quarevex.member.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.Shown;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.other.ImageChooseActivity;
import com.quarevex.member.profession.wiget.TagContainerLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen loads the member's data, takes new industries, a new name and an avatar, and saves them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public final Me me = new Me();

    private PersonalInformationActivity openProfile() throws Exception {
        PersonalInformationActivity screen = me.open(PersonalInformationActivity.class, null);
        TestServer.idleUntil(() -> "13800000001".equals(Me.text(screen, R.id.textSetAccount)));
        return screen;
    }

    @Test
    public void newIndustriesAndNameAreSavedAndShownNextTime() throws Exception {
        PersonalInformationActivity profile = openProfile();
        // The seeded member's industry, job and marital status as loaded.
        assertEquals("软件", Me.text(profile, R.id.txtHangYe));
        assertEquals("后端工程师", Me.text(profile, R.id.txtZhiYe));
        assertEquals("已婚", Me.text(profile, R.id.textHunfou));

        profile.findViewById(R.id.btnHangye).performClick();
        // The industry picker opens from the started intent, already holding the current industry
        // as a tag.
        Intent started = shadowOf(profile).getNextStartedActivity();
        BusinessActivity industries = me.open(BusinessActivity.class, started);
        assertEquals(Arrays.asList("软件"), ((TagContainerLayout) industries.findViewById(R.id.tgConLayout)).getTags());
        ListView groups = industries.findViewById(R.id.classify_mainlist);
        // performItemClick with a null view still reaches the item listener: group 1, then option
        // 1 of its list, adds a second industry.
        groups.performItemClick(null, 1, 1);
        ListView more = industries.findViewById(R.id.classify_morelist);
        more.performItemClick(null, 1, 1);
        // Confirming finishes the picker and updates the profile at once, the industries
        // comma-joined in pick order.
        industries.findViewById(R.id.btnInfo).performClick();
        assertTrue(industries.isFinishing());
        assertEquals("软件,物业", Me.text(profile, R.id.txtHangYe));

        // Runs posted work so the save click below is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) profile.findViewById(R.id.textMyName)).setText("王小明");
        profile.findViewById(R.id.btnInfo).performClick();
        // Saving goes to the server and the screen finishes when it answers.
        TestServer.idleUntil(profile::isFinishing);

        // A fresh profile screen shows what the server stored.
        PersonalInformationActivity again = openProfile();
        assertEquals("软件,物业", Me.text(again, R.id.txtHangYe));
        assertEquals("王小明", Me.text(again, R.id.textMyName));
    }

    @Test
    public void industriesStopAtThreeAndACrossTakesOneOff() throws Exception {
        PersonalInformationActivity profile = openProfile();
        profile.findViewById(R.id.btnHangye).performClick();
        BusinessActivity industries = me.open(BusinessActivity.class, shadowOf(profile).getNextStartedActivity());
        ListView more = industries.findViewById(R.id.classify_morelist);
        // Three picks on top of the seeded industry make four against a limit of three: the last
        // one is refused with a toast, and the seeded tag stays first.
        more.performItemClick(null, 1, 1);
        more.performItemClick(null, 2, 2);
        ((ListView) industries.findViewById(R.id.classify_mainlist)).performItemClick(null, 1, 1);
        more.performItemClick(null, 0, 0);
        TestServer.idleUntil(() -> "最多选择3个行业".equals(Shown.toast()));
        TagContainerLayout tags = industries.findViewById(R.id.tgConLayout);
        assertEquals(3, tags.getTags().size());
        assertEquals("软件", tags.getTags().get(0));
        // The counter shows picked over allowed.
        assertEquals("已选(3/3)", Me.text(industries, R.id.tv_alter));

        // The tag is laid out 200 by 40 and touched at x 190, by its right edge where the cross
        // sits; down then up make a click.
        android.view.View tag = tags.getChildAt(0);
        tag.layout(0, 0, 200, 40);
        tag.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 190, 20, 0));
        tag.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 190, 20, 0));
        // The removal happens in posted work.
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the first tag leaves two, and the counter drops to 2/3.
        assertEquals(2, tags.getTags().size());
        assertTrue(!tags.getTags().contains("软件"));
        assertEquals("已选(2/3)", Me.text(industries, R.id.tv_alter));
    }

    @Test
    public void aNameThatIsNotChineseIsRefusedBeforeAnyRequest() throws Exception {
        PersonalInformationActivity profile = openProfile();
        ((EditText) profile.findViewById(R.id.textMyName)).setText("");
        profile.findViewById(R.id.btnInfo).performClick();
        assertEquals("请输入姓名", Shown.toast());
        // Lets the click's posted work run so the next click counts.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) profile.findViewById(R.id.textMyName)).setText("Wang");
        profile.findViewById(R.id.btnInfo).performClick();
        assertEquals("请输入汉字姓名", Shown.toast());
        assertTrue(!profile.isFinishing());
    }

    /** The avatar chooser's answer, handed back to the profile screen that started it, which uploads it. */
    private static void chosen(PersonalInformationActivity profile, Intent choose, ImageChooseActivity chooser) throws Exception {
        // Hands the chooser's result code and intent to the profile as the answer to the chooser
        // it started.
        shadowOf(profile).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the upload's answer has reached the screen
    }

    @Test
    public void aSystemAvatarOrAPictureBecomesTheAvatarTheProfileAndTheMeTabShow() throws Exception {
        PersonalInformationActivity profile = openProfile();
        profile.findViewById(R.id.ivAvatar).performClick();
        // The avatar click starts the chooser for a result; its intent is kept to route the answer
        // back.
        Intent choose = shadowOf(profile).getNextStartedActivityForResult().intent;
        ImageChooseActivity chooser = me.open(ImageChooseActivity.class, choose);
        chooser.findViewById(R.id.btnSystem).performClick();
        Intent system = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ChooseSystemActivity.class.getName(), system.getComponent().getClassName());
        // The system avatar picked is entry 2 of row 1 in the server's reserved avatar table.
        String url = Me.call("/ldd/home/memberHeadPortraitInit", "").getJSONArray("memberReserveList").getJSONArray(1).getString(2);
        // Hands the chooser the system screen's answer: code 110 and the URL as the image extra.
        shadowOf(chooser).receiveResult(system, 110, new Intent().putExtra("image", url));
        chosen(profile, choose, chooser);
        // The server now holds that URL as the avatar.
        assertEquals(url, Me.call("/ldd/home/index", "").getJSONObject("member").getString("avatarPath"));

        profile.findViewById(R.id.ivAvatar).performClick();
        choose = shadowOf(profile).getNextStartedActivityForResult().intent;
        chooser = me.open(ImageChooseActivity.class, choose);
        chooser.findViewById(R.id.btnImageChoose).performClick();
        // A 300 by 200 picture file is returned as the pick of the image route.
        File photo = Screens.picture("me.jpg", 300, 200);
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        chosen(profile, choose, chooser);
        // The stored path ends with the uploaded file's name after an underscore.
        assertTrue(Me.call("/ldd/personalinfo/index", "").getJSONObject("member").getString("avatarPath").endsWith("_me.jpg"));
        String uploaded = Me.call("/ldd/home/index", "").getJSONObject("member").getString("avatarPath");
        // Downloads the uploaded avatar over HTTP to check its size.
        try (okhttp3.Response file = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(uploaded).build()).execute()) {
            Bitmap avatar = BitmapFactory.decodeStream(file.body().byteStream());
            assertEquals(200, avatar.getWidth()); // cut to 1:1, as the chooser asks
            assertEquals(200, avatar.getHeight());
        }

        // Runs posted work so the save click counts, then saving must keep the uploaded avatar.
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.btnInfo).performClick();
        TestServer.idleUntil(profile::isFinishing);
        assertEquals(uploaded, Me.call("/ldd/personalinfo/index", "").getJSONObject("member").getString("avatarPath"));
    }
}
