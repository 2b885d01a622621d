package com.taldevo.util.project.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {

    @Test
    public void storesStringsEncodedAndReadsThemBack() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        prefs.setContext(context);

        prefs.setString(SharedPreferencesUtil.TOKEN, "tk-社区 42");
        assertEquals("tk-社区 42", prefs.getToken());
        String raw = context.getSharedPreferences("mayland_android", Context.MODE_PRIVATE)
                .getString(SharedPreferencesUtil.TOKEN, null);
        assertNotEquals("tk-社区 42", raw);
        assertEquals(true, BaseProjectUtil.isLogin());

        prefs.setString(SharedPreferencesUtil.TOKEN, "");
        assertEquals("", prefs.getToken());
        assertEquals(false, BaseProjectUtil.isLogin());
        assertEquals("none", prefs.getString("never_set", "none"));
    }
}
