// Stand-in for JPush's JPushInterface: the push service is not rebuilt; init and alias calls only
// record the state they would set up.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean inited;
    private static String alias;

    public static void init(Context context) {
        inited = true;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
