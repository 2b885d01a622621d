package com.quarevex.member.util.check_update;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.taldevo.util.project.util.BaseCacheConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void runAs(String versionName) {
        PackageManager pm = activity.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).versionName = versionName;
        CheckUpdateUtil.getInstance().checkUpdate(activity, true);
    }

    private static View shownView(int id) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : roots) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void olderVersionIsOfferedTheUpdateAndDownloadsTheApk() throws Exception {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        new File(BaseCacheConstant.getUpdateFilePathName()).delete();
        runAs("0.9");
        TestServer.idleUntil(() -> shownView(R.id.btnConfirm) != null);
        // below the server's minimum version: forced, no "later" button
        assertEquals(null, shownView(R.id.btnCancel));
        TextView confirm = (TextView) shownView(R.id.btnConfirm);
        assertEquals("立即更新", confirm.getText().toString());
        confirm.performClick();
        final Intent[] install = new Intent[1];
        TestServer.idleUntil(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://com.quarevex.member.fileProvider/external/Download/update.apk",
                install[0].getData().toString());
        assertTrue(new File(BaseCacheConstant.getUpdateFilePathName()).length() > 0);
    }

    @Test
    public void latestVersionSaysSoWhenAsked() throws Exception {
        runAs("1.0");
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已是最新版本", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void installIsNotStartedWithoutTheInstallPermission() throws Exception {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        runAs("0.9");
        TestServer.idleUntil(() -> shownView(R.id.btnConfirm) != null);
        shownView(R.id.btnConfirm).performClick();
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next.getAction());
    }
}
