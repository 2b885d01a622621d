/*
 * Turns an alias request into a JPush alias call: set passes the alias and delete drops it, and
 * both carry the caller's sequence number so the result can be matched to its request.
 */
package com.quarevex.member.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/** Sends alias requests to JPush; each request carries its own sequence number. */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    public static int sequence = 1;
    private static TagAliasOperatorHelper mInstance;

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TagAliasOperatorHelper();
        }
        return mInstance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // Only beans flagged as alias actions are handled; null beans and other beans are logged
        // and ignored.
        if (tagAliasBean == null || !tagAliasBean.isAliasAction) {
            Log.w(TAG, "tagAliasBean was null or not an alias action");
            return;
        }
        switch (tagAliasBean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
            // Action codes other than ACTION_SET and ACTION_DELETE are only logged.
            default:
                Log.w(TAG, "unsupported alias action type");
        }
    }
}
