/*
 * Runs NeighborhoodHelpDetailActivity.showCallPhone only once CALL_PHONE is granted, asking the
 * user first when needed. Request code 15 links each request to its result. A grant reaches
 * showCallPhone only if the activity passes its results to onRequestPermissionsResult here.
 */
package com.quarevex.member.activity.my;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class NeighborhoodHelpDetailActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWCALLPHONE = 15;

  private static final String[] PERMISSION_SHOWCALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  private NeighborhoodHelpDetailActivityPermissionsDispatcher() {
  }

  /**
   * If granted, call at once. If a rationale is due, the activity gets a request object that asks
   * again. Otherwise ask the system directly.
   */
  static void showCallPhoneWithPermissionCheck(NeighborhoodHelpDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCALLPHONE)) {
      target.showCallPhone();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
        target.showRationaleForCallPhone(new NeighborhoodHelpDetailActivityShowCallPhonePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
      }
    }
  }

  static void onRequestPermissionsResult(NeighborhoodHelpDetailActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCALLPHONE:
      // Calls only when verifyPermissions accepts the grants; a denial does nothing.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCallPhone();
      }
      break;
      default:
      break;
    }
  }

  private static final class NeighborhoodHelpDetailActivityShowCallPhonePermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep the activity alive; proceed does nothing
     * once it is gone.
     */
    private final WeakReference<NeighborhoodHelpDetailActivity> weakTarget;

    private NeighborhoodHelpDetailActivityShowCallPhonePermissionRequest(NeighborhoodHelpDetailActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      NeighborhoodHelpDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
    }

    @Override
    public void cancel() {
    }
  }
}
