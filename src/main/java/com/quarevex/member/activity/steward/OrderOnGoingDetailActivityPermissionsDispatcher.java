/*
 * Runs the same CALL_PHONE check and result routing as the order-detail dispatcher, but for
 * OrderOnGoingDetailActivity, calling that activity's showCallPhone and showRationaleForCallPhone.
 * It uses request code 19. The host activity has to forward its onRequestPermissionsResult here
 * for a grant to reach showCallPhone.
 */
package com.quarevex.member.activity.steward;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class OrderOnGoingDetailActivityPermissionsDispatcher {
  /**
   * Only results that carry code 19 lead to showCallPhone; any other code falls through to the
   * empty default case.
   */
  private static final int REQUEST_SHOWCALLPHONE = 19;

  private static final String[] PERMISSION_SHOWCALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  private OrderOnGoingDetailActivityPermissionsDispatcher() {
  }

  static void showCallPhoneWithPermissionCheck(OrderOnGoingDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCALLPHONE)) {
      target.showCallPhone();
    } else {
      // On the rationale path the activity shows its own explanation, and the request object asks
      // the system again only when the member accepts.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
        target.showRationaleForCallPhone(new OrderOnGoingDetailActivityShowCallPhonePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
      }
    }
  }

  static void onRequestPermissionsResult(OrderOnGoingDetailActivity target, int requestCode,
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

  private static final class OrderOnGoingDetailActivityShowCallPhonePermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so an open rationale dialog does not keep the activity alive; proceed
     * returns quietly if the activity has been collected.
     */
    private final WeakReference<OrderOnGoingDetailActivity> weakTarget;

    private OrderOnGoingDetailActivityShowCallPhonePermissionRequest(OrderOnGoingDetailActivity target) {
      this.weakTarget = new WeakReference<OrderOnGoingDetailActivity>(target);
    }

    @Override
    public void proceed() {
      OrderOnGoingDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
    }

    /**
     * Declining the rationale makes no request, so showCallPhone is not reached.
     */
    @Override
    public void cancel() {
    }
  }
}
