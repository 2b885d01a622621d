/*
 * Runs CheckUpdateUtil's update check in a bare FragmentActivity against TestServer, with the
 * installed version name set per test through runAs. An older version gets a forced update dialog
 * whose confirm button downloads the APK behind a progress dialog and then starts an install view.
 * The current version gets an up-to-date toast. Without install permission, confirming opens the
 * unknown-sources settings screen instead. A separate test points DownloadUtil at a file the
 * server lacks to check that it reports an error.
 */
package com.quarevex.member.util.check_update;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.quarevex.member.R;
import com.quarevex.member.TestServer;
import com.taldevo.util.android.util.DownloadUtil;
import com.taldevo.util.project.util.BaseCacheConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Write access to external storage, where the update file is saved, is granted before any
        // check runs.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void runAs(String versionName) {
        PackageManager pm = activity.getPackageManager();
        // Edits the installed package's versionName in place, so the server's versions are
        // compared against this value.
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).versionName = versionName;
        CheckUpdateUtil.getInstance().checkUpdate(activity, true);
    }

    private static View shownView(int id) {
        // Dialog views sit outside the activity's view tree, so the lookup walks every window root
        // held by WindowManagerGlobal and returns the first visible match, or null.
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
        // the system lets an app ask for installs only when its manifest requests the permission
        String[] requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Install requests are allowed only when the manifest declares REQUEST_INSTALL_PACKAGES.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(
                Arrays.asList(requested).contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));
        // Deleting any earlier update file ensures the bytes compared below come from this
        // download.
        new File(BaseCacheConstant.getUpdateFilePathName()).delete();
        runAs("0.9");
        TestServer.idleUntil(() -> shownView(R.id.btnConfirm) != null);
        // below the server's minimum version: forced, no "later" button
        assertEquals(null, shownView(R.id.btnCancel));
        TextView confirm = (TextView) shownView(R.id.btnConfirm);
        assertEquals("立即更新", confirm.getText().toString());
        confirm.performClick();
        final Intent[] install = new Intent[1];
        // Polls until an activity is started, storing its intent so the assertions can read it.
        TestServer.idleUntil(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed over as a FileProvider content URI under external/Download, not as a
        // file path.
        assertEquals("content://com.quarevex.member.fileProvider/external/Download/update.apk",
                install[0].getData().toString());
        byte[] held = Files.readAllBytes(Paths.get("stubs/server/files/member-1.0.apk"));
        // The saved file must match the served one byte for byte, and the progress dialog must end
        // with max and progress both equal to its length.
        assertArrayEquals(held, Files.readAllBytes(Paths.get(BaseCacheConstant.getUpdateFilePathName())));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(held.length, progress.getMax());
        assertEquals(held.length, progress.getProgress());
    }

    @Test
    public void aFileTheServerDoesNotHoldIsADownloadError() throws Exception {
        String[] ended = new String[1];
        // TestServer.start() returns the base URL; the request names a file the server does not
        // hold.
        new DownloadUtil(TestServer.start() + "/files/member-9.9.apk", 0, new ProgressDialog(activity),
                new DownloadUtil.IDownloadInterface() {
                    @Override
                    public void onError(String filePathName) {
                        ended[0] = "error";
                    }

                    @Override
                    public void onFinished(String filePathName) {
                        ended[0] = "finished";
                    }
                }).start();
        TestServer.idleUntil(() -> ended[0] != null);
        assertEquals("error", ended[0]);
    }

    @Test
    public void latestVersionSaysSoWhenAsked() throws Exception {
        runAs("1.0");
        // Waits for the toast, then reads its text from the standard message view.
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已是最新版本", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void installIsNotStartedWithoutTheInstallPermission() throws Exception {
        // Without permission to request installs, confirming goes to the unknown-sources settings
        // screen and no install intent is started.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        runAs("0.9");
        TestServer.idleUntil(() -> shownView(R.id.btnConfirm) != null);
        shownView(R.id.btnConfirm).performClick();
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next.getAction());
    }
}
