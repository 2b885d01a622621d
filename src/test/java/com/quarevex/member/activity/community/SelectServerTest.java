/*
 * Checks the service picker from the server's data to the map screen. It fetches the service items
 * the home call returns and passes them to SelectServerActivity as a serializable list. It then
 * picks the second type and the first item under it, and expects the server's check to open
 * SelectMapActivity2 carrying that item's id, name and price text.
 */
package com.quarevex.member.activity.community;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.quarevex.member.activity.steward.SelectMapActivity2;
import com.quarevex.member.bean.ServerItemBean;
import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.project.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Pick a service type and an item; the server's check opens the map screen for it. */
@RunWith(RobolectricTestRunner.class)
public class SelectServerTest {

    @Before
    public void setUp() throws Exception {
        Community.signIn();
    }

    @Test
    public void pickingAnOrderableItemOpensTheMapWithItsPrice() throws Exception {
        // The item list is fetched with the signed-in token from the same home endpoint, so the
        // picker is fed real server data instead of hand-built beans.
        String items = Community.post("/ldd/index/1.6.1/home/index", "{\"token\":\"" + SharedPreferencesUtil.getInstance().getToken()
                + "\"}").getJSONObject("respInfo").getString("serverItems");
        // The copy into an ArrayList gives a Serializable list, which the cast in the next line
        // needs for putExtra.
        List<ServerItemBean> types = new ArrayList<>(JsonHelper.parseArray(items, ServerItemBean.class));
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectServerActivity.class).putExtra("ServerItemBean", (java.io.Serializable) types);
        ActivityController<SelectServerActivity> pick = Robolectric.buildActivity(SelectServerActivity.class, start).setup();
        RecyclerView typeList = pick.get().findViewById(R.id.recyclerview1);
        RecyclerView itemGrid = pick.get().findViewById(R.id.recyclerview2);
        // A layout pass makes the RecyclerView create its row views; before it, getChildAt returns
        // null.
        Community.layout(typeList.getRootView());
        // Child 1 is the second service type; choosing it fills the item grid.
        typeList.getChildAt(1).performClick();
        Community.layout(itemGrid.getRootView());
        // The chosen type is expected to hold 3 items.
        assertEquals(3, itemGrid.getAdapter().getItemCount());
        itemGrid.getChildAt(0).performClick();
        // The map screen starts only after the server's check replies. peekNextStartedActivity
        // waits without consuming the intent, so getNextStartedActivity can still take it below.
        TestServer.idleUntil(() -> shadowOf(pick.get()).peekNextStartedActivity() != null);
        Intent map = shadowOf(pick.get()).getNextStartedActivity();
        assertEquals(SelectMapActivity2.class.getName(), map.getComponent().getClassName());
        assertEquals("201", map.getStringExtra("vendorServerId"));
        assertEquals("维修服务-水电维修", map.getStringExtra("serverName"));
        assertEquals("上门50元", map.getStringExtra("priceInfo"));
        pick.pause().stop().destroy();
    }
}
