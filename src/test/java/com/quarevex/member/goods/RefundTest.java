/*
 * Robolectric tests of the refund application screen. Before each test a member is signed in
 * through Goods. Each test opens RefundApplicationActivity for an order model taken from
 * GoodsTest, fills the reason, contact and phone fields, adds a gallery picture through
 * addPicture, and taps the refund button. One test follows a complete application through to the
 * schedule screen and checks the order status that was stored. The other test taps after each
 * missing field and checks that the toast names the next missing one, in the order reason,
 * picture, contact, phone.
 */
package com.quarevex.member.goods;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.Shown;
import com.quarevex.member.TestServer;
import com.quarevex.member.bean.GoodsOrderModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The refund application with reason, proof pictures, contact and phone, and the refund schedule. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs a signed-in member before the screen opens, so sign-in runs before each
        // test.
        Goods.signIn();
    }

    /**
     * setup() creates, starts and resumes the screen, with the order passed under the
     * "detailModel" extra.
     */
    private static ActivityController<RefundApplicationActivity> open(GoodsOrderModel order) {
        return Robolectric.buildActivity(RefundApplicationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RefundApplicationActivity.class).putExtra("detailModel", order)).setup();
    }

    /** Picks one picture from the gallery through the add-picture footer, as the member would. */
    private static void addPicture(ActivityController<RefundApplicationActivity> refund) throws Exception {
        RefundApplicationActivity screen = refund.get();
        RecyclerView pictures = screen.findViewById(R.id.recyclerview);
        // The add-picture footer is the last row, so its index is the count before the pick minus
        // one. With only the footer shown, the count is 1 and row 0 is clicked.
        int before = pictures.getAdapter().getItemCount();
        Goods.click(Goods.row(pictures, before - 1));
        Goods.click(screen.findViewById(R.id.btnImageChoose));
        File photo = Screens.picture("proof.jpg", 40, 30);
        // The chooser is started for a result, and answering that same intent with RESULT_OK and
        // the file URI delivers the pick to the screen.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picture is added asynchronously, so this waits until exactly one more row than
        // before is shown.
        TestServer.idleUntil(() -> pictures.getAdapter().getItemCount() == before + 1);
    }

    @Test
    public void aRefundIsAppliedForWithAProofPictureAndItsScheduleIsShown() throws Exception {
        ActivityController<RefundApplicationActivity> refund = open(GoodsTest.order("EO2"));
        RefundApplicationActivity screen = refund.get();
        ((EditText) screen.findViewById(R.id.etFeedback)).setText("包装破损");
        addPicture(refund);
        ((EditText) screen.findViewById(R.id.et_contact)).setText("王明");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000001");
        Goods.click(screen.findViewById(R.id.bt_refund));
        // A successful submit finishes the screen; waiting for that makes the next started
        // activity the schedule screen.
        TestServer.idleUntil(screen::isFinishing);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(RefundScheduleActivity.class.getName(), started.getComponent().getClassName());
        // The order is looked up again by its id to read the status that the submit stored.
        assertEquals("300_APPLY_REFUND", GoodsTest.order("EO2").getStatus());

        ActivityController<RefundScheduleActivity> schedule = Robolectric.buildActivity(RefundScheduleActivity.class,
                started).setup();
        RecyclerView steps = schedule.get().findViewById(R.id.recyclerView);
        // The schedule fills its list asynchronously, so this waits until three steps are shown.
        TestServer.idleUntil(() -> steps.getAdapter().getItemCount() == 3);
    }

    @Test
    public void theApplicationNeedsReasonPictureContactAndPhone() throws Exception {
        ActivityController<RefundApplicationActivity> refund = open(GoodsTest.order("EO1"));
        RefundApplicationActivity screen = refund.get();
        Goods.click(screen.findViewById(R.id.bt_refund));
        // Each tap names only the first missing field, in the order reason, picture, contact,
        // phone. The phone is never filled, so the last tap is still refused.
        assertEquals("请输入退款原因", Shown.toast());
        ((EditText) screen.findViewById(R.id.etFeedback)).setText("不想要了");
        Goods.click(screen.findViewById(R.id.bt_refund));
        assertEquals("请上传图片", Shown.toast());
        addPicture(refund);
        Goods.click(screen.findViewById(R.id.bt_refund));
        assertEquals("请输入联系人", Shown.toast());
        ((EditText) screen.findViewById(R.id.et_contact)).setText("王明");
        Goods.click(screen.findViewById(R.id.bt_refund));
        assertEquals("请输入联系电话", Shown.toast());
        // None of the refused taps changes the order, which keeps its paid status.
        assertEquals("200_PAID", GoodsTest.order("EO1").getStatus());
    }
}
