/*
 * Opens the market app's details page for a package so the user can rate it; when no installed app
 * handles the market scheme, the stack trace is printed and nothing opens.
 */
package com.quarevex.member.util.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GoToScoreUtils {

    /** Opens the app's page in a market app to rate it. */
    public static void goToMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed when the context is not an Activity, since starting an activity from such a
        // context without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
