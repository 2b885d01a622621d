/*
 * Puts HomeFragment's location and phone-state actions behind runtime permission checks. Each
 * check method runs the action at once if the permission is already held. If the system says a
 * rationale should be shown, it hands the fragment a PermissionRequest for its rationale UI;
 * otherwise it asks for the permissions directly. The fragment has to forward its
 * onRequestPermissionsResult here, with the same request code, so that a grant runs the action; a
 * denial runs nothing.
 */
package com.quarevex.member.activity.homepage;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeFragmentPermissionsDispatcher {
    /**
     * Fine and coarse location are asked for together, and hasSelfPermissions counts as granted
     * only when both are held.
     */
    private static final String[] PERMISSION_SHOWLOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * The request codes must stay distinct from each other and match the cases in
     * onRequestPermissionsResult, which routes each result back to its action.
     */
    private static final int REQUEST_SHOWLOCATION = 9;
    private static final String[] PERMISSION_SHOWREADPHONESTATE = {"android.permission.READ_PHONE_STATE"};
    private static final int REQUEST_SHOWREADPHONESTATE = 10;

    private HomeFragmentPermissionsDispatcher() {
    }

    static void showLocationWithPermissionCheck(HomeFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWLOCATION)) {
            target.showLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
            target.showRationaleForLocation(new HomeFragmentPermissionsDispatcher.HomeFragmentShowLocationPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
        }
    }


    static void showReadPhoneStateWithPermissionCheck(HomeFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWREADPHONESTATE)) {
            target.showReadPhoneState();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONESTATE)) {
            target.showRationaleForReadPhoneState(new HomeFragmentPermissionsDispatcher.HomeFragmentShowReadPhoneStatePermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHOWREADPHONESTATE, REQUEST_SHOWREADPHONESTATE);
        }
    }

    /**
     * verifyPermissions passes only when every entry in grantResults is granted. Unknown request
     * codes are ignored.
     */
    static void onRequestPermissionsResult(HomeFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showLocation();
                }
                break;
            case REQUEST_SHOWREADPHONESTATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showReadPhoneState();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the fragment weakly so that a pending rationale does not keep it alive. proceed does
     * nothing if the fragment is already gone.
     */
    private static final class HomeFragmentShowLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<HomeFragment> weakTarget;

        private HomeFragmentShowLocationPermissionRequest(HomeFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            HomeFragment target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(HomeFragmentPermissionsDispatcher.PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
            }
        }

        /**
         * Declining the rationale only leaves the location action not run; nothing else is
         * triggered.
         */
        public void cancel() {

        }
    }


    private static final class HomeFragmentShowReadPhoneStatePermissionRequest implements PermissionRequest {
        private final WeakReference<HomeFragment> weakTarget;

        private HomeFragmentShowReadPhoneStatePermissionRequest(HomeFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            HomeFragment target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(HomeFragmentPermissionsDispatcher.PERMISSION_SHOWREADPHONESTATE, REQUEST_SHOWREADPHONESTATE);
            }
        }

        /**
         * Declining leaves the phone-state action not run.
         */
        public void cancel() {
        }
    }
}
