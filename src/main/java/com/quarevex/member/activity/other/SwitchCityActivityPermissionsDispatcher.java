/*
 * Runs SwitchCityActivity's location start only after both location permissions are granted. If
 * they are already held, showLocation is called at once; if a rationale is due,
 * showRationaleForLocation gets a request object whose proceed asks the system. Otherwise the
 * system is asked directly with REQUEST_SHOWLOCATION, and onRequestPermissionsResult calls
 * showLocation only when that code comes back fully granted.
 */
package com.quarevex.member.activity.other;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * <p>描述：权限处理</p>
 */
final class SwitchCityActivityPermissionsDispatcher {
    /**
     * Ties requestPermissions to the result handler; results with any other code are ignored.
     */
    private static final int REQUEST_SHOWLOCATION = 25;
    private static final String[] PERMISSION_SHOWLOCATION =
            new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * <p>描述：私有构造函数</p>
     */
    private SwitchCityActivityPermissionsDispatcher() {
    }


    /**
     * <p>描述：启动定位</p>
     * <p>传入参数：target 对象</p>
     */
    static void showLocationWithPermissionCheck(SwitchCityActivity target) {
        // hasSelfPermissions checks the whole array, so both permissions must be held.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
            target.showLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
                target.showRationaleForLocation(new SwitchCityActivityShowLocationPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
            }
        }
    }


    /**
     * <p>描述：处理权限请求结果</p>
     * <p>传入参数：target 对象</p>
     */
    static void onRequestPermissionsResult(SwitchCityActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWLOCATION:
                // showLocation runs only if every permission was granted; on a denial nothing
                // happens and the label keeps its text.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showLocation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity through a weak reference, so an open rationale dialog does not keep a
     * destroyed activity in memory; proceed does nothing once it is gone.
     */
    private static final class SwitchCityActivityShowLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<SwitchCityActivity> weakTarget;

        private SwitchCityActivityShowLocationPermissionRequest(SwitchCityActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SwitchCityActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
        }

        /**
         * Denying in the rationale dialog leaves location unstarted until the next resume runs the
         * check again.
         */
        @Override
        public void cancel() {
        }
    }
}
