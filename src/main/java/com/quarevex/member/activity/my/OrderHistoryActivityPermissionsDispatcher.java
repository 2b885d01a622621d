/*
 * Routes calls that need CALL_PHONE. showCallPhoneWithPermissionCheck runs showCallPhone at once
 * when the permission is held; otherwise it shows the rationale or asks the system under request
 * code 18. onRequestPermissionsResult finishes the flow when the system answers.
 */
package com.quarevex.member.activity.my;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class OrderHistoryActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWCALLPHONE = 18;

  private static final String[] PERMISSION_SHOWCALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  private OrderHistoryActivityPermissionsDispatcher() {
  }

  /**
   * The rationale path hands over a PermissionRequest whose proceed sends the same system request
   * as the else branch.
   */
  static void showCallPhoneWithPermissionCheck(OrderHistoryActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCALLPHONE)) {
      target.showCallPhone();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
        target.showRationaleForCallPhone(new OrderHistoryActivityShowCallPhonePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
      }
    }
  }

  /**
   * Only request code 18 with every result granted opens the popup; denials and other codes are
   * ignored.
   */
  static void onRequestPermissionsResult(OrderHistoryActivity target, int requestCode, int[] grantResults) {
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

  private static final class OrderHistoryActivityShowCallPhonePermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale dialog does not keep a finished activity reachable;
     * proceed returns early once the reference is cleared.
     */
    private final WeakReference<OrderHistoryActivity> weakTarget;

    private OrderHistoryActivityShowCallPhonePermissionRequest(OrderHistoryActivity target) {
      this.weakTarget = new WeakReference<OrderHistoryActivity>(target);
    }

    @Override
    public void proceed() {
      OrderHistoryActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
    }

    @Override
    public void cancel() {
    }
  }
}
