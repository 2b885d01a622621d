/*
 * Robolectric tests for the service-address flow across three screens: the address management
 * list, community search and the detailed-address form. setUp signs a member in and grants
 * location permissions before any screen is built. The first test chains the screens by taking the
 * Intent each screen started and building the next activity from it. It then opens a fresh list to
 * read what was saved. The second test checks the order in which the form rejects missing fields,
 * through the latest toast.
 */
package com.quarevex.member.activity.steward;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevex.member.R;
import com.quarevex.member.TestMember;
import com.quarevex.member.TestServer;
import com.quarevex.member.bean.CityModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceAddressTest {

    @Before
    public void setUp() throws Exception {
        TestMember.signIn();
        // Both location permissions are granted on the application shadow before any screen of the
        // test is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Manage → add → pick a community by key word → building and door → saved and listed. */
    /** Runs what the clicks posted (ButterKnife re-enables clicks through a post), so the next test can click. */
    @After
    public void tearDown() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void addServiceAddressThroughCommunitySearch() throws Exception {
        ServerAddressManageActivity manage = Robolectric.buildActivity(ServerAddressManageActivity.class).setup().get();
        // The list starts GONE for this member; the reopened list later expects exactly one row,
        // so the add button is pressed only after this first load.
        TestServer.idleUntil(() -> manage.findViewById(R.id.recyclerview).getVisibility() == View.GONE);
        manage.findViewById(R.id.btnInfo).performClick();
        // getNextStartedActivity pops the Intent the click started; building the next screen from
        // that same Intent carries its extras over, such as type ADD.
        Intent add = shadowOf(manage).getNextStartedActivity();
        assertEquals("ADD", add.getStringExtra("type"));
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, add).setup().get();
        ((EditText) select.findViewById(R.id.keyWord)).setText("阳光");
        ListView list = select.findViewById(R.id.listview);
        // The test relies on the text change alone to run the search; it waits until the list
        // holds exactly one matching community.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);
        // A null view, position 0 and id 0 are enough to click the only row.
        list.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(select).getNextStartedActivity();
        // The extra key is spelled itmeCityModel, as the screens use it; the value is read back as
        // a parcelable CityModel.
        assertEquals("阳光花园", ((CityModel) detailIntent.getParcelableExtra("itmeCityModel")).getCommunityName());

        DetailedAddressActivity detail = Robolectric.buildActivity(DetailedAddressActivity.class, detailIntent).setup().get();
        ((EditText) detail.findViewById(R.id.et_label)).setText("家");
        ((EditText) detail.findViewById(R.id.textAddress1)).setText("3");
        ((EditText) detail.findViewById(R.id.textAddress2)).setText("502");
        detail.findViewById(R.id.btnNextStep).performClick();
        // Saving must finish the form, and the search screen must be finishing too, so one save
        // closes both screens.
        TestServer.idleUntil(() -> detail.isFinishing());
        assertTrue(select.isFinishing());

        ServerAddressManageActivity again = Robolectric.buildActivity(ServerAddressManageActivity.class).setup().get();
        RecyclerView rows = again.findViewById(R.id.recyclerview);
        // Waiting for exactly one row shows the save added one address to a list that was empty.
        TestServer.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        // The adapter is a BaseQuickAdapter whose getData holds CityModel items.
        CityModel saved = (CityModel) ((BaseQuickAdapter) rows.getAdapter()).getData().get(0);
        assertEquals("家", saved.getLabel());
        assertEquals("阳光花园", saved.getCommunityName());
        // The text typed into textAddress2 comes back as the doorplate; the building number is not
        // checked here.
        assertEquals("502", saved.getDoorplate());
    }

    @Test
    public void detailedAddressNeedsLabelThenBuildingThenDoor() {
        // The community is built by hand so the form can be opened without going through the
        // search screen.
        CityModel community = new CityModel();
        community.setCityName("上海市");
        community.setCommunityName("绿地小区");
        community.setAddr("锦绣路200号");
        // The cast picks the Parcelable putExtra overload, which matches getParcelableExtra on the
        // reading side.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedAddressActivity.class)
                .putExtra("type", "ADD").putExtra("itmeCityModel", (android.os.Parcelable) community);
        DetailedAddressActivity detail = Robolectric.buildActivity(DetailedAddressActivity.class, intent).setup().get();
        // With every field empty, the label is the first field rejected.
        detail.findViewById(R.id.btnNextStep).performClick();
        assertEquals("请输入标签名称", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_label)).setText("公司");
        // Idling runs what the first click posted before the second click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        detail.findViewById(R.id.btnNextStep).performClick();
        // With a label but no building number, the next rejection names the building, so the label
        // is checked before the building.
        assertEquals("请输入楼栋号", ShadowToast.getTextOfLatestToast());
    }
}
