/*
 * Lets ChatActivity.getMulti run only once the camera and microphone permissions are held.
 * getMultiWithPermissionCheck runs it at once when both are granted, lets the screen show its
 * rationale first when the system advises that, and otherwise asks the system directly. The
 * activity must pass its onRequestPermissionsResult on to this class, which handles request code
 * 0.
 */
package com.quarevex.member.im.ui.message;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatActivityPermissionsDispatcher {

  private static final int REQUEST_GETMULTI = 0;

  private static final String[] PERMISSION_GETMULTI = new String[] {"android.permission.CAMERA","android.permission.RECORD_AUDIO"};

  private ChatActivityPermissionsDispatcher() {
  }

  static void getMultiWithPermissionCheck(ChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
      target.getMulti();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
        target.showRationale(new ChatActivityGetMultiPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
      }
    }
  }

  static void onRequestPermissionsResult(ChatActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETMULTI:
      // verifyPermissions needs every result to be granted, so denying either the camera or the
      // microphone means getMulti never runs.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getMulti();
      }
      break;
      default:
      break;
    }
  }

  /**
   * Handed to showRationale. It holds the activity weakly, so a rationale dialog that outlives the
   * screen does not keep it in memory, and proceed does nothing once the activity is gone.
   */
  private static final class ChatActivityGetMultiPermissionRequest implements PermissionRequest {
    private final WeakReference<ChatActivity> weakTarget;

    private ChatActivityGetMultiPermissionRequest(ChatActivity target) {
      this.weakTarget = new WeakReference<ChatActivity>(target);
    }

    @Override
    public void proceed() {
      ChatActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, ChatActivityPermissionsDispatcher.PERMISSION_GETMULTI, REQUEST_GETMULTI);
    }

    /**
     * Declining the rationale does nothing, so getMulti is not run.
     */
    @Override
    public void cancel() {
    }
  }
}
