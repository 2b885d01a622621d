package com.quarevex.member.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.bean.NoticeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noticeRowsBindBeansAndPagesAppend() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoticAdapter adapter = new NoticAdapter(activity, null);
        NoticeBean first = new NoticeBean();
        first.setTitle("停水通知");
        first.setReadCnt("12");
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5);
        first.setCreateTime(day.getTimeInMillis());
        NoticeBean second = new NoticeBean();
        second.setTitle("电梯检修");
        adapter.addDatas(Collections.singletonList(first));
        adapter.addDatas(Collections.singletonList(second));
        assertEquals(2, adapter.getCount());
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getView(0, null, parent);
        assertEquals("停水通知", text(row, R.id.tvTitle));
        assertEquals("12阅读", text(row, R.id.readCnt));
        assertEquals("2024-03-05", text(row, R.id.createTime));
        assertEquals("电梯检修", text(adapter.getView(1, row, parent), R.id.tvTitle));
        adapter.clearDatas();
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void addressRowsShowEachMapsName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> city = new HashMap<>();
        city.put("key", "3301");
        city.put("city", "杭州市");
        List<Map<String, Object>> list = Arrays.asList(city);
        Address1Adapter adapter = new Address1Adapter(activity);
        adapter.setDatas(list);
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("杭州市", text(row, R.id.txt_name));
        assertEquals(city, adapter.getItem(0));
    }
}
