/*
 * Drives PostSelectActivity's two lists to pick occupations, then checks the counter, the tags,
 * the three-pick cap and what saving posts on EventBus. The test registers itself on the default
 * EventBus before the activity starts and unregisters afterwards, collecting each MyEvent in
 * order. row() lays a list out at a fixed size so its rows exist as children, then finds a row by
 * its tv_post_name text. check() ticks a right-hand row's box and idles the main looper so the
 * click's effects land.
 */
package com.quarevex.member.profession;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.event.MyEvent;
import com.quarevex.member.profession.wiget.TagContainerLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PostSelectActivityTest {
    private final List<MyEvent> events = new ArrayList<>();
    private PostSelectActivity activity;

    @Subscribe
    public void onEvent(MyEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(PostSelectActivity.class).setup().visible().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private View row(int recycler, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(recycler);
        // A RecyclerView creates child rows only during layout, so measuring and laying out at
        // 480x2000 makes the rows in that area findable; rows beyond that height would not be
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tv_post_name);
            if (tv.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void check(String name) {
        CheckBox box = (CheckBox) row(R.id.my_recycler_right, name).findViewById(R.id.cb_check);
        box.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedOccupationsAreSavedInOrder() {
        check("软件开发");
        // Clicking a left-hand category fills the right list with its occupations; the first pick
        // came from the list shown at start.
        row(R.id.my_recycler_left, "医疗卫生").performClick();
        ShadowLooper.idleMainLooper();
        check("护理");
        // The counter shows picks out of the maximum of 3, and each pick adds one tag.
        assertEquals("已选(2/3)", ((TextView) activity.findViewById(R.id.tv_alter)).getText().toString());
        assertEquals(2, ((TagContainerLayout) activity.findViewById(R.id.tgConLayout)).getTags().size());
        activity.findViewById(R.id.btnInfo).performClick();
        assertEquals(MyEvent.COMM_SELECT_ZHI_YE, events.get(0).getCommand());
        // Names and ids are each joined with a trailing comma, in pick order; the names event is
        // posted first, then the ids event, here 11 and 22.
        assertEquals("软件开发,护理,", events.get(0).getMessage());
        assertEquals(MyEvent.COMM_SELECT_ZHI_YE_ID, events.get(1).getCommand());
        assertEquals("11,22,", events.get(1).getMessage());
        // Saving also closes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingNothingAsksForAChoice() {
        activity.findViewById(R.id.btnInfo).performClick();
        assertEquals("请选择职业", ShadowToast.getTextOfLatestToast());
        // With nothing picked, only the toast appears and no event is posted.
        assertTrue(events.isEmpty());
    }

    @Test
    public void atMostThreeArePicked() {
        check("软件开发");
        check("运维");
        row(R.id.my_recycler_left, "教育").performClick();
        ShadowLooper.idleMainLooper();
        check("中小学");
        check("培训");
        // The fourth pick is refused with a toast, the counter stays at 3/3 and its box stays
        // unchecked.
        assertEquals("最多选择3个", ShadowToast.getTextOfLatestToast());
        assertEquals("已选(3/3)", ((TextView) activity.findViewById(R.id.tv_alter)).getText().toString());
        assertTrue(!((CheckBox) row(R.id.my_recycler_right, "培训").findViewById(R.id.cb_check)).isChecked());
    }
}
