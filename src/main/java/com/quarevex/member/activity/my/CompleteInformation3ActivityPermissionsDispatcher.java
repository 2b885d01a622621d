/*
 * Runs showLocation on CompleteInformation3Activity only when both location permissions are held.
 * showLocationWithPermissionCheck calls it at once if they are granted. Otherwise it asks the
 * activity to show a rationale when the system says one is due, or requests the permissions under
 * REQUEST_SHOWLOCATION. The activity must pass its permission results to
 * onRequestPermissionsResult, which calls showLocation only when every requested permission was
 * granted.
 */
package com.quarevex.member.activity.my;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CompleteInformation3ActivityPermissionsDispatcher {

  /**
   * Request code that ties the system's reply to this check; onRequestPermissionsResult ignores
   * any other code.
   */
  private static final int REQUEST_SHOWLOCATION = 4;

  private static final String[] PERMISSION_SHOWLOCATION = {
    "android.permission.ACCESS_FINE_LOCATION",
    "android.permission.ACCESS_COARSE_LOCATION"};

  private CompleteInformation3ActivityPermissionsDispatcher() {
  }

  static void showLocationWithPermissionCheck(CompleteInformation3Activity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
      target.showLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
        // The rationale gets a request object: the activity calls proceed to ask again, or cancel,
        // which does nothing.
        target.showRationaleForLocation(new CompleteInformation3ActivityShowLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(CompleteInformation3Activity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showLocation();
        }
        break;
      default:
        break;
    }
  }

  private static final class CompleteInformation3ActivityShowLocationPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so that a pending rationale does not keep a finished activity in memory; proceed
     * does nothing once the activity is gone.
     */
    private final WeakReference<CompleteInformation3Activity> weakTarget;

    private CompleteInformation3ActivityShowLocationPermissionRequest(CompleteInformation3Activity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      CompleteInformation3Activity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
    }

    @Override
    public void cancel() {
    }
  }
}
