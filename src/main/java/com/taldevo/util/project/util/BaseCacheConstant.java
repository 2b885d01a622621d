/*
 * Builds one fixed absolute path, update.apk inside the public Downloads folder of external
 * storage, recomputed on each call.
 */
package com.taldevo.util.project.util;

import android.os.Environment;

import java.io.File;

public class BaseCacheConstant {

    /** Where a downloaded update APK is kept. */
    public static String getUpdateFilePathName() {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        return new File(dir, "update.apk").getAbsolutePath();
    }
}
