/*
 * Wraps OrderAllFragment.showCallPhone in a CALL_PHONE runtime permission check.
 * showCallPhoneWithPermissionCheck runs it at once when the permission is held. Otherwise it
 * either hands the fragment a PermissionRequest for showing a rationale or requests the permission
 * directly with code 16. The fragment must forward its permission results to
 * onRequestPermissionsResult, which calls showCallPhone only when the code matches and the grant
 * check passes.
 */
package com.quarevex.member.activity.my;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class OrderAllFragmentPermissionsDispatcher {
  private static final int REQUEST_SHOWCALLPHONE = 16;

  private static final String[] PERMISSION_SHOWCALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  private OrderAllFragmentPermissionsDispatcher() {
  }

  static void showCallPhoneWithPermissionCheck(OrderAllFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCALLPHONE)) {
      target.showCallPhone();
    } else {
      // Android reports that a rationale should be shown after the user has denied the permission
      // without choosing not to be asked again; in that case the request waits for the fragment to
      // call proceed.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
        target.showRationaleForCallPhone(new OrderAllFragmentShowCallPhonePermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
      }
    }
  }

  static void onRequestPermissionsResult(OrderAllFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCALLPHONE:
        // A denied result, or any other request code, ends here without placing the call.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showCallPhone();
        }
        break;
      default:
        break;
    }
  }

  private static final class OrderAllFragmentShowCallPhonePermissionRequest implements PermissionRequest {
    /**
     * A weak reference keeps a pending rationale request from holding the fragment in memory;
     * proceed does nothing once the fragment has been collected.
     */
    private final WeakReference<OrderAllFragment> weakTarget;

    private OrderAllFragmentShowCallPhonePermissionRequest(OrderAllFragment target) {
      this.weakTarget = new WeakReference<OrderAllFragment>(target);
    }

    @Override
    public void proceed() {
      OrderAllFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
    }

    @Override
    public void cancel() {
    }
  }
}
