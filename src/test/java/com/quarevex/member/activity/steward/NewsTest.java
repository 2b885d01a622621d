/*
 * Opens NewsListActivity for one channel and DetailActivity for one of its items, with TestServer
 * started before each test. After each test the main looper is idled so tasks still queued run
 * before the next test. The test checks that each news type gets a page and that each opening of
 * an item raises its read count by one.
 */
package com.quarevex.member.activity.steward;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.quarevex.member.bean.NewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Builds a new DetailActivity on each call, so each call is one more opening for the server to
     * count; it returns the title and read-count text joined by a space, read after the title has
     * loaded.
     */
    private static String openDetail(String id, String tid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", id).putExtra("tid", tid);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tvTitle);
        TestServer.idleUntil(() -> title.getText().length() > 0);
        return title.getText() + " " + ((TextView) detail.findViewById(R.id.readCnt)).getText();
    }

    private static List newsOf(ViewGroup pages, int i) {
        // Takes the data list of the RecyclerView on page i through raw casts.
        return ((BaseQuickAdapter) ((RecyclerView) pages.getChildAt(i).findViewById(R.id.listView)).getAdapter()).getData();
    }

    /** The channel's types each get a page of news (every page takes each list the event bus hands out); each opening counts one more read. */
    @Test
    public void newsOfATypeAndTheirReadCount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("tableNumber", "社区资讯").putExtra("id", "601");
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        ViewGroup pages = list.findViewById(R.id.viewpage);
        // Waits until both type pages exist and the first one holds its three items.
        TestServer.idleUntil(() -> pages.getChildCount() == 2 && newsOf(pages, 0).size() == 3);
        NewModel first = null;
        for (Object row : newsOf(pages, 0)) {
            // If no row has this title, first stays null and the next line throws, failing the
            // test.
            if (((NewModel) row).getTitle().equals("社区花园开放")) {
                first = (NewModel) row;
            }
        }
        assertEquals("61", first.getTid());
        assertEquals("社区资讯", ((TextView) list.findViewById(R.id.txtTitle)).getText().toString());

        // Two openings in a row show the read count going from 13 to 14.
        assertEquals("社区花园开放 阅读数13", openDetail(first.getId(), first.getTid()));
        assertEquals("社区花园开放 阅读数14", openDetail(first.getId(), first.getTid()));
    }
}
