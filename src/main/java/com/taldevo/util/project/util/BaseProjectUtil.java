package com.taldevo.util.project.util;

/**
 * Parent of the app's ProjectUtil helpers.
 */
public class BaseProjectUtil {

    /** Logged in while a token is stored; logging out clears it. */
    public static boolean isLogin() {
        return !SharedPreferencesUtil.getInstance().getToken().isEmpty();
    }
}
