/*
 * Same permission gate as the one-to-one chat's, here for MucChatActivity.getMulti, with the same
 * camera and microphone pair and request code 0. If both are already held, the call runs at once.
 * If not, the screen first shows its rationale when the system advises it, or the system dialog is
 * opened directly. The result reaches onRequestPermissionsResult only if the activity passes it
 * on.
 */
package com.quarevex.member.im.ui.message;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MucChatActivityPermissionsDispatcher {

  private static final int REQUEST_GETMULTI = 0;

  private static final String[] PERMISSION_GETMULTI = new String[] {"android.permission.CAMERA","android.permission.RECORD_AUDIO"};

  private MucChatActivityPermissionsDispatcher() {
  }

  static void getMultiWithPermissionCheck(MucChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
      target.getMulti();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
        target.showRationale(new MucChatActivityGetMultiPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
      }
    }
  }

  static void onRequestPermissionsResult(MucChatActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETMULTI:
      // getMulti runs only when every requested permission came back granted; a partial grant
      // leaves nothing to do.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getMulti();
      }
      break;
      default:
      break;
    }
  }

  /**
   * Holds the group chat screen weakly, so a pending rationale does not keep a closed screen
   * alive; proceed asks again only while it still exists.
   */
  private static final class MucChatActivityGetMultiPermissionRequest implements PermissionRequest {
    private final WeakReference<MucChatActivity> weakTarget;

    private MucChatActivityGetMultiPermissionRequest(MucChatActivity target) {
      this.weakTarget = new WeakReference<MucChatActivity>(target);
    }

    @Override
    public void proceed() {
      MucChatActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, MucChatActivityPermissionsDispatcher.PERMISSION_GETMULTI, REQUEST_GETMULTI);
    }

    @Override
    public void cancel() {
    }
  }
}
