package com.quarevex.member.util.check_update.util;

/**
 * Runtime permission helper of the update check: the callback for a granted request code.
 */
public class PermissionUtils {

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }
}
