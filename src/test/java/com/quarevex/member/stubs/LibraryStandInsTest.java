package com.quarevex.member.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permissions.dispatcher.PermissionUtils;

/** The stand-in behaviour the app's list screens and permission dispatchers rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryStandInsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void pullDownRefreshesUntilFinishedAndPullUpLoadsOnlyWhenEnabled() {
        TwinklingRefreshLayout refresh = new TwinklingRefreshLayout(activity);
        refresh.addView(new View(activity));
        SinaRefreshView header = new SinaRefreshView(activity);
        refresh.setHeaderView(header);
        final List<String> calls = new ArrayList<>();
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                calls.add("loadmore");
            }
        });
        activity.setContentView(refresh, new FrameLayout.LayoutParams(480, 800));
        ShadowLooper.idleMainLooper();

        drag(refresh, 100, 500);
        assertEquals(Arrays.asList("refresh"), calls);
        assertEquals(View.VISIBLE, header.getVisibility());
        drag(refresh, 100, 500);
        assertEquals("no second refresh while one runs", 1, calls.size());
        refresh.finishRefreshing();
        assertEquals(View.GONE, header.getVisibility());

        drag(refresh, 500, 100);
        assertEquals(Arrays.asList("refresh", "loadmore"), calls);
        refresh.finishLoadmore();
        refresh.setEnableLoadmore(false);
        drag(refresh, 500, 100);
        assertEquals(2, calls.size());
    }

    @Test
    public void quickAdapterBindsRowsThroughConvertAndReportsClickedPosition() {
        BaseQuickAdapter<String, BaseViewHolder> adapter =
                new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, null) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        helper.setText(android.R.id.text1, item).addOnClickListener(android.R.id.text1);
                    }
                };
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                clicked.add(position);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        adapter.setNewData(new ArrayList<>(Arrays.asList("甲", "乙")));
        adapter.addData("丙");
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(3, list.getChildCount());
        TextView third = (TextView) list.getChildAt(2).findViewById(android.R.id.text1);
        assertEquals("丙", third.getText().toString());
        third.performClick();
        assertEquals(Arrays.asList(2), clicked);
    }

    @Test
    public void permissionUtilsReadsTheGrantedStateAndResults() {
        String[] call = {Manifest.permission.CALL_PHONE};
        assertFalse(PermissionUtils.hasSelfPermissions(activity, call));
        shadowOf(activity.getApplication()).grantPermissions(call);
        assertTrue(PermissionUtils.hasSelfPermissions(activity, call));

        assertTrue(PermissionUtils.verifyPermissions(0, 0));
        assertFalse(PermissionUtils.verifyPermissions(0, -1));
        assertFalse("no results means not granted", PermissionUtils.verifyPermissions());
    }
}
