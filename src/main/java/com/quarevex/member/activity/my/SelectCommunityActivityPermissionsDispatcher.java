/*
 * Runs SelectCommunityActivity.showLocation only once both location permissions are held, asking
 * the user for them first when needed. The activity calls showLocationWithPermissionCheck to start
 * and forwards its permission results to onRequestPermissionsResult, which finishes the flow; the
 * shared request code links the two.
 */
package com.quarevex.member.activity.my;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SelectCommunityActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWLOCATION = 23;

  /**
   * Both fine and coarse location must be granted for the check to pass.
   */
  private static final String[] PERMISSION_SHOWLOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

  private SelectCommunityActivityPermissionsDispatcher() {
  }

  /**
   * Three outcomes: if the permissions are held, showLocation runs at once; if a rationale is
   * advised, the activity explains and decides through the request object; otherwise the system is
   * asked directly.
   */
  static void showLocationWithPermissionCheck(@NonNull SelectCommunityActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
      target.showLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
        target.showRationaleForLocation(new SelectCommunityActivityShowLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull SelectCommunityActivity target, int requestCode,
      @NonNull int[] grantResults) {
    // Results for other request codes are ignored, and a denial under this code does nothing.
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

  private static final class SelectCommunityActivityShowLocationPermissionRequest implements PermissionRequest {
    /**
     * The activity is held weakly so a pending rationale does not keep a finished activity alive;
     * proceed then returns without asking.
     */
    private final WeakReference<SelectCommunityActivity> weakTarget;

    private SelectCommunityActivityShowLocationPermissionRequest(SelectCommunityActivity target) {
      this.weakTarget = new WeakReference<SelectCommunityActivity>(target);
    }

    @Override
    public void proceed() {
      SelectCommunityActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, SelectCommunityActivityPermissionsDispatcher.PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
    }

    /**
     * Declining the rationale takes no action.
     */
    @Override
    public void cancel() {
    }
  }
}
