package com.quarevex.member.activity.neighbours;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DetailsActivtyPermissionsDispatcher {

  private static final int REQUEST_SHOWCALLPHONE = 5;

  private static final String[] PERMISSION_SHOWCALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  private DetailsActivtyPermissionsDispatcher() {
  }

  static void showCallPhoneWithPermissionCheck(DetailsActivty target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCALLPHONE)) {
      target.showCallPhone();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
        target.showRationaleForCallPhone(new DetailsActivtyShowCallPhonePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
      }
    }
  }

  static void onRequestPermissionsResult(DetailsActivty target, int requestCode, int[] grantResults) {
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

  private static final class DetailsActivtyShowCallPhonePermissionRequest implements PermissionRequest {
    private final WeakReference<DetailsActivty> weakTarget;

    private DetailsActivtyShowCallPhonePermissionRequest(DetailsActivty target) {
      this.weakTarget = new WeakReference<DetailsActivty>(target);
    }

    @Override
    public void proceed() {
      DetailsActivty target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, DetailsActivtyPermissionsDispatcher.PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
    }

    @Override
    public void cancel() {
    }
  }
}
