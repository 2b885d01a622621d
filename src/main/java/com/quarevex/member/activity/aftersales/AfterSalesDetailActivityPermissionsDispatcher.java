/*
 * Routes the CALL_PHONE permission check for AfterSalesDetailActivity.showCallPhone. If the
 * permission is already granted it calls the method at once; if a rationale is due it hands the
 * activity a request object; otherwise it asks the system with request code 0. The activity
 * forwards the system result here, and showCallPhone runs only when every permission was granted.
 */
package com.quarevex.member.activity.aftersales;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AfterSalesDetailActivityPermissionsDispatcher {
    /**
     * onRequestPermissionsResult matches this code to know the result belongs to this check.
     */
    private static final int REQUEST_SHOWCALLPHONE = 0;

    private static final String[] PERMISSION_SHOWCALLPHONE = new String[] {"android.permission.CALL_PHONE"};

    private AfterSalesDetailActivityPermissionsDispatcher() {
    }

    /**
     * Exactly one of the three branches runs: call now, explain first, or ask the system.
     */
    static void showCallPhoneWithPermissionCheck(AfterSalesDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCALLPHONE)) {
            target.showCallPhone();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
            target.showRationaleForCallPhone(new AfterSalesDetailActivityShowCallPhonePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
        }
    }

    static void onRequestPermissionsResult(AfterSalesDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCALLPHONE:
            // Any denial ends the flow silently; the activity gets no callback.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.showCallPhone();
            }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending rationale does not keep a destroyed screen alive;
     * proceed does nothing once it has been collected.
     */
    private static final class AfterSalesDetailActivityShowCallPhonePermissionRequest implements PermissionRequest {
        private final WeakReference<AfterSalesDetailActivity> weakTarget;

        private AfterSalesDetailActivityShowCallPhonePermissionRequest(AfterSalesDetailActivity target) {
            this.weakTarget = new WeakReference<AfterSalesDetailActivity>(target);
        }

        @Override
        public void proceed() {
            AfterSalesDetailActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
        }

        /**
         * Denying from the rationale dialog takes no further action.
         */
        @Override
        public void cancel() {
        }
    }
}
