/*
 * Routes the CALL_PHONE check for FeeActivity. If the permission is held, showCallPhone runs at
 * once; otherwise the activity shows its rationale dialog or the system request is made. The
 * result returns through onRequestPermissionsResult under request code 8.
 */
package com.quarevex.member.activity.steward;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class FeeActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWCALLPHONE = 8;

  private static final String[] PERMISSION_SHOWCALLPHONE = new String[] {Manifest.permission.CALL_PHONE};

  private FeeActivityPermissionsDispatcher() {
  }

  static void showCallPhoneWithPermissionCheck(FeeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCALLPHONE)) {
      target.showCallPhone();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
        target.showRationaleForCallPhone(new FeeActivityShowCallPhonePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
      }
    }
  }

  /**
   * Ignores other request codes and calls showCallPhone only when every result is granted.
   */
  static void onRequestPermissionsResult(FeeActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCALLPHONE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showCallPhone();
        }
        break;
      default:
        break;
    }
  }

  private static final class FeeActivityShowCallPhonePermissionRequest implements PermissionRequest {
    /**
     * A weak reference keeps a pending rationale from holding a finished activity; proceed does
     * nothing once the activity is gone.
     */
    private final WeakReference<FeeActivity> weakTarget;

    private FeeActivityShowCallPhonePermissionRequest(FeeActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      FeeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
    }

    /**
     * A denial needs no action.
     */
    @Override
    public void cancel() {
    }
  }
}
