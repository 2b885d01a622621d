/*
 * Compares the service address screen with the server. The expected row count comes from posting
 * the same help list request directly with the signed-in token. The screen's adapter must then
 * reach that count, and its first row must show the first item's community name.
 */
package com.quarevex.member.activity.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.quarevex.member.bean.CityModel;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** The service address list fills from the server's list. */
@RunWith(RobolectricTestRunner.class)
public class ServerAddressTest {

    @Before
    public void setUp() throws Exception {
        Community.signIn();
    }

    @Test
    public void addressListShowsTheServersRows() throws Exception {
        // The request asks for page 1 with a page size of 10 and an empty model filter. The row
        // count it yields is the target the screen's adapter must reach.
        int rows = Community.post("/ldd/help/helplist", "{\"token\":\"" + SharedPreferencesUtil.getInstance().getToken()
                + "\",\"page\":\"1\",\"pageSize\":\"10\",\"model\":{}}")
                .getJSONObject("respInfo").getJSONArray("helpItemList").size();
        ActivityController<ServerAddressManagementActivity> list = Robolectric.buildActivity(ServerAddressManagementActivity.class).setup();
        RecyclerView rv = list.get().findViewById(R.id.rv);
        TestServer.idleUntil(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() == rows);
        // This is checked after the wait so that an empty server list cannot pass with both sides
        // at zero.
        assertEquals(true, rows > 0);
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.refresh).getVisibility());
        // A layout pass gives the RecyclerView its child rows, so the first row's text view can be
        // read.
        Community.layout(rv.getRootView());
        String community = ((CityModel) ((BaseQuickAdapter) rv.getAdapter()).getData().get(0)).getCommunityName();
        assertEquals(true, community.length() > 0);
        // The bound text is compared with the adapter's model, which ties the row binding to the
        // community name field.
        assertEquals(community, ((TextView) rv.getChildAt(0).findViewById(R.id.tv_commuityname)).getText().toString());
        list.pause().stop().destroy();
    }
}
