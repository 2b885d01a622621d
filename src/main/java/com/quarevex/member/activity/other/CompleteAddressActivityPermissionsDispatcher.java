/*
 * Gates CompleteAddressActivity.showLocation behind the fine and coarse location permissions.
 * showLocationWithPermissionCheck runs it at once if both are held; otherwise it asks the activity
 * to show a rationale or requests them directly. The activity must forward
 * onRequestPermissionsResult here so that a grant reaches showLocation.
 */
package com.quarevex.member.activity.other;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CompleteAddressActivityPermissionsDispatcher {
    private static final String[] PERMISSION_SHOWLOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Ties the permission request to its result; onRequestPermissionsResult ignores any other
     * request code.
     */
    private static final int REQUEST_SHOWLOCATION = 3;

    private CompleteAddressActivityPermissionsDispatcher() {
    }

    static void showLocationWithPermissionCheck(CompleteAddressActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
            target.showLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
            target.showRationaleForLocation(new CompleteAddressActivityPermissionsDispatcher.CompleteAddressActivityShowLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
        }

    }

    static void onRequestPermissionsResult(CompleteAddressActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWLOCATION:
                // Runs only when every requested permission was granted; a denial does nothing.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showLocation();
                }
            default:
                break;
        }
    }

    /**
     * Handed to showRationaleForLocation. It holds the activity weakly so a pending rationale does
     * not keep a finished activity alive. proceed does nothing if the activity has been collected,
     * and cancel takes no action.
     */
    private static final class CompleteAddressActivityShowLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<CompleteAddressActivity> weakTarget;

        private CompleteAddressActivityShowLocationPermissionRequest(CompleteAddressActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            CompleteAddressActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, CompleteAddressActivityPermissionsDispatcher.PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
            }

        }

        public void cancel() {
        }
    }
}
