/*
 * Gates MyFragment's showCallPhone behind the CALL_PHONE runtime permission. When the permission
 * is already granted, showCallPhone runs directly. Otherwise the fragment either shows its
 * rationale with a request object or asks the system at once. The fragment must forward its
 * permission results to onRequestPermissionsResult, so that request code 14 runs showCallPhone
 * when every result is granted.
 */
package com.quarevex.member.activity.my;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MyFragmentPermissionsDispatcher {
  private static final int REQUEST_SHOWCALLPHONE = 14;

  private static final String[] PERMISSION_SHOWCALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  private MyFragmentPermissionsDispatcher() {
  }

  static void showCallPhoneWithPermissionCheck(MyFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCALLPHONE)) {
      target.showCallPhone();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
        target.showRationaleForCallPhone(new MyFragmentShowCallPhonePermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
      }
    }
  }

  static void onRequestPermissionsResult(MyFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCALLPHONE:
      // A denied result does nothing, so showCallPhone runs only after a grant.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCallPhone();
      }
      break;
      default:
      break;
    }
  }

  private static final class MyFragmentShowCallPhonePermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so a pending rationale does not keep the fragment alive; proceed() returns
     * quietly if the fragment is already gone.
     */
    private final WeakReference<MyFragment> weakTarget;

    private MyFragmentShowCallPhonePermissionRequest(MyFragment target) {
      this.weakTarget = new WeakReference<MyFragment>(target);
    }

    @Override
    public void proceed() {
      MyFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
    }

    @Override
    public void cancel() {
    }
  }
}
