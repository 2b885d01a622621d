/*
 * Lazily created singleton that looks up string resources through a Context. setContext must run
 * first, or lookups return an empty string.
 */
package com.taldevo.util.project.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.taldevo.util.java.type.StringUtil;

public class ResourceUtil {

    private static ResourceUtil instance = null;

    private Context context;

    private ResourceUtil() {
        Log.d(getClass().getName(), "................" + getClass().getName() + "..................");
    }

    public static synchronized ResourceUtil getInstance() {
        if (instance == null) {
            instance = new ResourceUtil();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public String getString(int id) {
        // Before setContext, every lookup yields "" rather than throwing.
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        // Android throws Resources.NotFoundException for an unknown id; nothing here catches it.
        String text = resources.getString(id);
        text = StringUtil.dealString(text);
        return text;
    }
}
