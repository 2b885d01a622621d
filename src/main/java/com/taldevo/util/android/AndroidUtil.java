package com.taldevo.util.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class AndroidUtil {

    /** Dials the number straight away (the caller holds CALL_PHONE). */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Hands the downloaded APK to the system installer through the app's file provider ("<package>.fileProvider"). */
    public static void installApk(Activity activity, String filePathName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apk = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(filePathName));
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
