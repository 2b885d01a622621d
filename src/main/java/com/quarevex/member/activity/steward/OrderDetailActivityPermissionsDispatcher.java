/*
 * Runs the CALL_PHONE permission check for OrderDetailActivity and sends the outcome back to it.
 * showCallPhoneWithPermissionCheck calls showCallPhone at once when the permission is already
 * held. Otherwise it shows the activity's rationale or asks the system directly with request code
 * 17. The activity has to forward onRequestPermissionsResult here, so that a grant under that code
 * reaches showCallPhone.
 */
package com.quarevex.member.activity.steward;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class OrderDetailActivityPermissionsDispatcher {
  /**
   * Links the system's result to this check; onRequestPermissionsResult ignores any other request
   * code.
   */
  private static final int REQUEST_SHOWCALLPHONE = 17;

  private static final String[] PERMISSION_SHOWCALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  private OrderDetailActivityPermissionsDispatcher() {
  }

  static void showCallPhoneWithPermissionCheck(OrderDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCALLPHONE)) {
      target.showCallPhone();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
        target.showRationaleForCallPhone(new OrderDetailActivityShowCallPhonePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
      }
    }
  }

  static void onRequestPermissionsResult(OrderDetailActivity target, int requestCode,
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

  private static final class OrderDetailActivityShowCallPhonePermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale dialog does not keep a destroyed activity alive; proceed
     * does nothing once the activity is gone.
     */
    private final WeakReference<OrderDetailActivity> weakTarget;

    private OrderDetailActivityShowCallPhonePermissionRequest(OrderDetailActivity target) {
      this.weakTarget = new WeakReference<OrderDetailActivity>(target);
    }

    @Override
    public void proceed() {
      OrderDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
    }

    /**
     * When the rationale is declined, no request is made and the call popup is not shown.
     */
    @Override
    public void cancel() {
    }
  }
}
