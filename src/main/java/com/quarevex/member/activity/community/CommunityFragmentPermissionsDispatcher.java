/*
 * Routes CommunityFragment's call-phone action through a CALL_PHONE runtime permission check. A
 * granted permission runs the action at once; otherwise the fragment either shows its rationale or
 * asks for the permission under request code 2. Once the grant comes back,
 * onRequestPermissionsResult runs the action.
 */
package com.quarevex.member.activity.community;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CommunityFragmentPermissionsDispatcher {
  private static final int REQUEST_SHOWCALLPHONE = 2;

  private static final String[] PERMISSION_SHOWCALLPHONE = new String[]{"android.permission.CALL_PHONE"};

  private CommunityFragmentPermissionsDispatcher() {
  }

  static void showCallPhoneWithPermissionCheck(CommunityFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCALLPHONE)) {
      target.showCallPhone();
    } else {
      // The rationale receives a request object whose proceed asks for the permission again under
      // the same code.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
        target.showRationaleForCallPhone(new CommunityFragmentShowCallPhonePermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
      }
    }
  }

  /**
   * The fragment must forward its permission results here; other codes are ignored and a denial
   * does nothing.
   */
  static void onRequestPermissionsResult(CommunityFragment target, int requestCode, int[] grantResults) {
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

  private static final class CommunityFragmentShowCallPhonePermissionRequest implements PermissionRequest {
    /**
     * Holds the fragment weakly so a pending rationale does not keep it alive; proceed does
     * nothing once the fragment is gone.
     */
    private final WeakReference<CommunityFragment> weakTarget;

    private CommunityFragmentShowCallPhonePermissionRequest(CommunityFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      CommunityFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
    }

    @Override
    public void cancel() {
    }
  }
}
