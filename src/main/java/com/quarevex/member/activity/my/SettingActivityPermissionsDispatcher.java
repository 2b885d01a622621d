/*
 * Puts the settings screen's phone call behind the CALL_PHONE runtime permission.
 * showCallPhoneWithPermissionCheck calls showCallPhone at once when the permission is held.
 * Otherwise it shows the activity's rationale when the system asks for one, or requests the
 * permission directly. The grant result comes back through onRequestPermissionsResult, matched by
 * REQUEST_SHOWCALLPHONE.
 */
package com.quarevex.member.activity.my;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SettingActivityPermissionsDispatcher {
    /**
     * The same code is used for the request and checked in the result handler; results with any
     * other code are ignored.
     */
    private static final int REQUEST_SHOWCALLPHONE = 24;
    private static final String[] PERMISSION_SHOWCALLPHONE = new String[]{"android.permission.CALL_PHONE"};

    private SettingActivityPermissionsDispatcher() {
    }

    static void showCallPhoneWithPermissionCheck(SettingActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCALLPHONE)) {
            target.showCallPhone();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
                target.showRationaleForCallPhone( new SettingActivityShowCallPhonePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
            }
        }
    }

    static void onRequestPermissionsResult(SettingActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCALLPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Runs only when PermissionUtils.verifyPermissions accepts the grant results;
                    // a denial ends silently.
                    target.showCallPhone();
                }
                break;
            default:
                break;
        }
    }

    private static final class SettingActivityShowCallPhonePermissionRequest implements PermissionRequest {
        /**
         * A weak reference lets the activity be collected while the rationale is pending;
         * proceed() then does nothing.
         */
        private final WeakReference<SettingActivity> weakTarget;

        private SettingActivityShowCallPhonePermissionRequest(SettingActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            SettingActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
            }

        }

        /**
         * Denying in the rationale dialog leads here, so no request and no call follow.
         */
        public void cancel() {
        }
    }
}
