/*
 * Decides whether the activity may place a call now or must first ask for CALL_PHONE. When the
 * permission is already held, it calls showCallPhone directly. Otherwise it shows the activity's
 * rationale dialog if the system says one is due, or requests the permission straight away. The
 * system answer returns through onRequestPermissionsResult, and the call runs only when
 * verifyPermissions accepts the grant results.
 */
package com.quarevex.member.activity.community;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class EmploymentsDetailActivityPermissionsDispatcher {
  /**
   * Used by both request paths and by the result switch, so these must stay equal; results
   * carrying any other code are ignored.
   */
  private static final int REQUEST_SHOWCALLPHONE = 6;

  private static final String[] PERMISSION_SHOWCALLPHONE = new String[]{"android.permission.CALL_PHONE"};

  private EmploymentsDetailActivityPermissionsDispatcher() {
  }

  static void showCallPhoneWithPermissionCheck(EmploymentsDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCALLPHONE)) {
      target.showCallPhone();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
        target.showRationaleForCallPhone(new EmploymentsDetailActivityShowCallPhonePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
      }
    }
  }

  static void onRequestPermissionsResult(EmploymentsDetailActivity target, int requestCode,
      int[] grantResults) {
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

  /**
   * Holds the activity through a weak reference so a pending rationale dialog does not keep a
   * finished activity alive; proceed does nothing once it has been collected.
   */
  private static final class EmploymentsDetailActivityShowCallPhonePermissionRequest implements PermissionRequest {
    private final WeakReference<EmploymentsDetailActivity> weakTarget;

    private EmploymentsDetailActivityShowCallPhonePermissionRequest(EmploymentsDetailActivity target) {
      this.weakTarget = new WeakReference<EmploymentsDetailActivity>(target);
    }

    @Override
    public void proceed() {
      EmploymentsDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
    }

    @Override
    public void cancel() {
    }
  }
}
