/*
 * Runs LoginActivity.getMulti only while six permissions are held: fine and coarse location, phone
 * state, audio recording, phone calls and external storage writes. If all are already granted,
 * getMulti runs at once; otherwise they are requested under code 11.
 */
package com.quarevex.member.activity.other;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {
    private static final int REQUEST_GETMULTI = 11;

    private static final String[] PERMISSION_GETMULTI = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO", "android.permission.CALL_PHONE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private LoginActivityPermissionsDispatcher() {
    }

    static void getMultiWithPermissionCheck(LoginActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
            target.getMulti();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
        }
    }

    /**
     * The activity must forward its permission callback here; getMulti then runs only if every
     * result is granted, and a denial or another request code does nothing.
     */
    static void onRequestPermissionsResult(LoginActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETMULTI:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getMulti();
                }
                break;
            default:
                break;
        }
    }
}
