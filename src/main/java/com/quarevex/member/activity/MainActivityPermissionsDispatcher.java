/*
 * Guards MainActivity's write-external-storage action behind the runtime permission check.
 * showWriteExternalStorageWithPermissionCheck runs the action at once if the permission is already
 * held. If a rationale should be shown, it hands the activity a request object to continue or
 * abandon; otherwise it asks the system directly. The system's answer must be forwarded by the
 * activity to onRequestPermissionsResult, which then runs either the action or the denied handler.
 * One shared request code ties the request and result paths together.
 */
package com.quarevex.member.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    /**
     * Request code sent with every request and matched in onRequestPermissionsResult; results
     * carrying any other code fall to the default branch and are ignored.
     */
    private static final int REQUEST_SHOWWRITEEXTERNALSTORAGE = 12;

    private static final String[] PERMISSION_SHOWWRITEEXTERNALSTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private MainActivityPermissionsDispatcher() {
    }

    static void showWriteExternalStorageWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWWRITEEXTERNALSTORAGE)) {
            target.showWriteExternalStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITEEXTERNALSTORAGE)) {
            target.showWriteExternalStorageRationale(new MainActivityShowWriteExternalStoragePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWWRITEEXTERNALSTORAGE, REQUEST_SHOWWRITEEXTERNALSTORAGE);
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWWRITEEXTERNALSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showWriteExternalStorage();
                } else {
                    target.showWriteExternalStorageDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lets the activity's rationale UI resume or abandon the request. It holds the activity only
     * weakly, so a pending rationale does not keep a destroyed activity alive, and both methods do
     * nothing once it is gone.
     */
    private static final class MainActivityShowWriteExternalStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<MainActivity> weakTarget;

        private MainActivityShowWriteExternalStoragePermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            MainActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWWRITEEXTERNALSTORAGE, REQUEST_SHOWWRITEEXTERNALSTORAGE);
            }
        }

        public void cancel() {
            MainActivity target = this.weakTarget.get();
            if (target != null) {
                target.showWriteExternalStorageDenied();
            }

        }
    }
}
