/*
 * Tests the job screens, opened through Screens.open after signing in the seeded member and closed
 * after each test by Screens.closeAll. The list loads jobs for the "position" extra, a search
 * narrows them, and tapping a row starts the detail with the job's numeric id. The detail then
 * shows the job and starts a call. The other tests cover an unknown position, a job without a
 * phone, and a list opened with an empty token.
 */
package com.quarevex.member.activity.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.Screens;
import com.quarevex.member.TestServer;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The job list (from the chosen position, then searched) and a job's detail with its call button. */
@RunWith(RobolectricTestRunner.class)
public class EmploymentTest {

    /** Screens left open would keep answering the bus events of the next test's screens. */
    @After
    public void tearDown() throws Exception {
        Screens.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        Community.signIn();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void jobsForThePositionThenASearchThenTheTappedJobIsCalled() throws Exception {
        // The position 物业 yields three jobs, and searching 快递 narrows them to two.
        EmploymentServicesActivity list = Screens.open(EmploymentServicesActivity.class,
                new Intent().putExtra("position", "物业"));
        RecyclerView rv = list.findViewById(R.id.rv);
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 3);

        ((SearchView) list.findViewById(R.id.search)).setQuery("快递", true);
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        // Gives the list a 480 by 2000 size so its rows are laid out and can be clicked.
        Community.layout(rv);
        rv.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        // The first search row carries job id 105 as an int extra.
        assertEquals(105, opened.getIntExtra("id", 0));

        EmploymentsDetailActivity detail = Screens.open(EmploymentsDetailActivity.class, opened);
        // The detail is ready once its title shows, and the call button then starts ACTION_CALL
        // with the company's number.
        TestServer.idleUntil(() -> "快递员".equals(text(detail, R.id.txtTitle)));
        assertEquals("速达快递", text(detail, R.id.tv_commpany_name));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.bt_phone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02588880005", call.getData().toString());
    }

    @Test
    public void noMatchingJobShowsTheEmptyViewAndAJobWithoutPhoneHasNoCallButton() throws Exception {
        // An unknown position shows the no-data view and hides the refresh container.
        EmploymentServicesActivity list = Screens.open(EmploymentServicesActivity.class,
                new Intent().putExtra("position", "宇航员"));
        TestServer.idleUntil(() -> list.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.refresh).getVisibility());

        // Job 103 has no phone, so the call button is gone, and a direct click still starts
        // nothing.
        EmploymentsDetailActivity detail = Screens.open(EmploymentsDetailActivity.class,
                new Intent().putExtra("id", 103));
        TestServer.idleUntil(() -> "保洁员".equals(text(detail, R.id.txtTitle)));
        assertEquals(View.GONE, detail.findViewById(R.id.bt_phone).getVisibility());
        detail.findViewById(R.id.bt_phone).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void signedOutTheListAsksNothingAndShowsTheEmptyView() throws Exception {
        // With an empty token, one looper pass is enough to show the empty view with no rows.
        SharedPreferencesUtil.getInstance().setString("token", "");
        EmploymentServicesActivity list = Screens.open(EmploymentServicesActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.llNoData).getVisibility());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv)).getAdapter().getItemCount());
    }
}
