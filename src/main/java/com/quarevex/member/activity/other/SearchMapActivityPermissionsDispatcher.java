/*
 * Gates SearchMapActivity.showLocation behind the fine and coarse location permissions.
 * showLocationWithPermissionCheck calls it at once when both permissions are held. Otherwise it
 * either gives the activity a request object so it can explain the need first, or asks the system
 * directly. The activity must forward its permission result to onRequestPermissionsResult, which
 * calls showLocation only on a grant.
 */
package com.quarevex.member.activity.other;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SearchMapActivityPermissionsDispatcher {
  /**
   * Request code that ties the system's result back to this request; results with any other code
   * are ignored.
   */
  private static final int REQUEST_SHOWLOCATION = 20;

  private static final String[] PERMISSION_SHOWLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private SearchMapActivityPermissionsDispatcher() {
  }

  static void showLocationWithPermissionCheck(SearchMapActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
      target.showLocation();
    } else {
      // When a rationale is due, nothing is requested yet: the activity decides whether to call
      // proceed or cancel on the request object.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
        target.showRationaleForLocation(new SearchMapActivityShowLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(SearchMapActivity target, int requestCode, int[] grantResults) {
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

  /**
   * Holds the activity weakly so a pending rationale does not keep a finished activity alive;
   * proceed does nothing once it is collected, and cancel takes no action.
   */
  private static final class SearchMapActivityShowLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<SearchMapActivity> weakTarget;

    private SearchMapActivityShowLocationPermissionRequest(SearchMapActivity target) {
      this.weakTarget = new WeakReference<SearchMapActivity>(target);
    }

    @Override
    public void proceed() {
      SearchMapActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
    }

    @Override
    public void cancel() {
    }
  }
}
