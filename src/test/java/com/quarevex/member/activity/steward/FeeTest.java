/*
 * Tests FeeActivity for three members: one pays this year's fee from the balance, one sees a
 * family panel summing the others' balances, and one whose community no company has claimed gets a
 * service-number popup. fee() opens the screen through a controller so a test can pause and resume
 * it. It then waits for the community name, which appears only once the screen's data has arrived.
 */
package com.quarevex.member.activity.steward;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.Shown;
import com.quarevex.member.SignIn;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.my.AccountBalanceActivity;
import com.quarevex.member.adapter.FreeAdapter;
import com.quarevex.member.bean.InformationModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The property fee — this year's bill paid from the balance; a community no company claimed can't pay. */
@RunWith(RobolectricTestRunner.class)
public class FeeTest {

    @After
    public void tearDown() throws Exception {
        Screens.closeAll();
    }

    private static ActivityController<FeeActivity> fee() throws Exception {
        ActivityController<FeeActivity> page = Screens.controller(FeeActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), FeeActivity.class).putExtra("tableNumber", "物业缴费"));
        TextView place = page.get().findViewById(R.id.txtXiaoQuName);
        TestServer.idleUntil(() -> place.getText().length() > 0);
        return page;
    }

    @Test
    public void thisYearsFeeIsPaidFromTheBalance() throws Exception {
        SignIn.as("13800000003", "123456");
        ActivityController<FeeActivity> page = fee();
        assertEquals("绿地小区2号楼301", ((TextView) page.get().findViewById(R.id.txtXiaoQuName)).getText().toString());
        // The year spinner starts on the year still to be paid.
        assertEquals("2026年", ((Spinner) page.get().findViewById(R.id.spniner)).getSelectedItem());
        assertTrue(page.get().findViewById(R.id.btnSave).isEnabled());
        page.get().findViewById(R.id.btnSave).performClick();
        TestServer.idleUntil(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
        assertEquals("缴费成功", Shown.toast());
        assertEquals(AccountBalanceActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());

        // Pausing and resuming reloads the screen; once this year is paid, the spinner moves to
        // the next year and the save button is disabled.
        page.pause().resume();
        Spinner years = page.get().findViewById(R.id.spniner);
        TestServer.idleUntil(() -> "2027年".equals(years.getSelectedItem()));
        assertFalse(page.get().findViewById(R.id.btnSave).isEnabled());
    }

    @Test
    public void theFamilyPanelShowsTheOtherMembersSum() throws Exception {
        SignIn.as("13800000001", "123456");
        FeeActivity page = fee().get();
        // Sums amntRest of every row except the one whose getMe is "T"; for other rows of "10.5"
        // and "4" the sum is 14.5, shown as "14.50币" after setScale(2).
        BigDecimal others = BigDecimal.ZERO;
        for (InformationModel member : ((FreeAdapter) ((ListView) page.findViewById(R.id.listView)).getAdapter()).getDatas()) {
            others = "T".equals(member.getMe()) ? others : others.add(new BigDecimal(member.getAmntRest()));
        }
        // A positive sum keeps the text check below from passing on an empty family.
        assertTrue(others.signum() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_family).getVisibility());
        assertEquals(others.setScale(2) + "币", ((TextView) page.findViewById(R.id.txtAccont)).getText().toString());
    }

    @Test
    public void unclaimedCommunityOffersTheServiceNumberInsteadOfPaying() throws Exception {
        SignIn.as("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ActivityController<FeeActivity> page = fee();
        page.get().findViewById(R.id.btnSave).performClick();
        // Pressing save opens a popup instead of paying, so the wait is for a popup rather than a
        // started screen.
        TestServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(((TextView) popup.getContentView().findViewById(R.id.content)).getText().toString().endsWith("400-800-1234"));
        // No screen is started, so nothing was paid.
        assertEquals(null, shadowOf(page.get()).getNextStartedActivity());
    }
}
