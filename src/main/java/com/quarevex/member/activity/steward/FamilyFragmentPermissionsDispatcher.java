/*
 * Runs FamilyFragment's showCallPhone only once the CALL_PHONE runtime permission is held.
 * showCallPhoneWithPermissionCheck calls it at once if the permission is granted. Otherwise it
 * either hands the fragment a rationale request whose proceed asks the system, or it asks the
 * system directly. The fragment must forward its onRequestPermissionsResult here, so that a grant
 * under the shared request code leads to the call.
 */
package com.quarevex.member.activity.steward;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class FamilyFragmentPermissionsDispatcher {
  /**
   * Links each request to its result; it must differ from any other request code the fragment
   * handles.
   */
  private static final int REQUEST_SHOWCALLPHONE = 7;

  private static final String[] PERMISSION_SHOWCALLPHONE = new String[] {Manifest.permission.CALL_PHONE};

  private FamilyFragmentPermissionsDispatcher() {
  }

  static void showCallPhoneWithPermissionCheck(FamilyFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCALLPHONE)) {
      target.showCallPhone();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
        target.showRationaleForCallPhone(new FamilyFragmentShowCallPhonePermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
      }
    }
  }

  static void onRequestPermissionsResult(FamilyFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCALLPHONE:
      // A denial does nothing, and other request codes fall through untouched.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCallPhone();
      }
        break;
      default:
        break;
    }
  }

  private static final class FamilyFragmentShowCallPhonePermissionRequest implements PermissionRequest {
    /**
     * Weak, so a pending rationale prompt does not keep a destroyed fragment alive; proceed then
     * simply returns.
     */
    private final WeakReference<FamilyFragment> weakTarget;

    private FamilyFragmentShowCallPhonePermissionRequest(FamilyFragment target) {
      this.weakTarget = new WeakReference<FamilyFragment>(target);
    }

    @Override
    public void proceed() {
      FamilyFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
    }

    @Override
    public void cancel() {
    }
  }
}
