/*
 * Gates SelectAddressActivity.showLocation behind the fine and coarse location permissions. When
 * they are held it runs at once; otherwise the activity is asked to show a rationale, or the
 * system dialog opens. The activity forwards the dialog's result to onRequestPermissionsResult,
 * which runs showLocation only if the permissions were granted.
 */
package com.quarevex.member.activity.steward;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 权限请求
 */
@SuppressWarnings("unused")
final class SelectAddressActivityPermissionsDispatcher {
	/**
	 * Request code that ties the system dialog's result back to the matching case in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_SHOWLOCATION = 22;
	private static final String[]
			PERMISSION_SHOWLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

	private SelectAddressActivityPermissionsDispatcher() {
	}

	/**
	 * 检查定位权限，已授权则显示定位，否则请求权限
	 */
	static void showLocationWithPermissionCheck(SelectAddressActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
			target.showLocation();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
			target.showRationaleForLocation(new SelectAddressActivityShowLocationPermissionRequest(target));
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
		}
	}

	/*******
	 * 请求回调
	 *********/
	static void onRequestPermissionsResult(SelectAddressActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_SHOWLOCATION:
				// Needs every grant result to be granted; a denial leaves showLocation uncalled
				// and nothing else happens.
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.showLocation();
				}
				break;
			default:
				break;
		}
	}

	/****
	 * 定位权限的请求
	 **/
	private static final class SelectAddressActivityShowLocationPermissionRequest implements PermissionRequest {
		/**
		 * Held weakly so a pending rationale does not keep the activity alive; proceed does
		 * nothing once it has been collected.
		 */
		private final WeakReference<SelectAddressActivity> weakTarget;

		private SelectAddressActivityShowLocationPermissionRequest(SelectAddressActivity target) {
			this.weakTarget = new WeakReference<>(target);
		}

		@Override
		public void proceed() {
			SelectAddressActivity target = weakTarget.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
		}

		@Override
		public void cancel() {
		}
	}
}
