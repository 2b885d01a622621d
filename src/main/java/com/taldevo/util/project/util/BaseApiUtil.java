/*
 * Holds one process-wide client string behind a lazily created singleton. getClient builds it on
 * first use from ClientBean's singleton, turned into JSON and passed through Base64.encodeUTF8,
 * then caches it, unless setClient has already stored a value.
 */
package com.taldevo.util.project.util;

import android.util.Log;

import com.taldevo.util.android.util.JsonHelper;
import com.taldevo.util.java.arithmetic.Base64;
import com.taldevo.util.project.provider.ClientBean;

public class BaseApiUtil {

    public static final String CLIENT_KEY = "client";

    private static BaseApiUtil instance = null;

    // 客户端
    private String client = null;

    protected BaseApiUtil() {
        Log.d(getClass().getName(), "................" + getClass().getName() + "..................");
    }

    public static synchronized BaseApiUtil getInstance() {
        if (instance == null) {
            instance = new BaseApiUtil();
        }
        return instance;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getClient() {
        // Built only once; a later setClient(null) makes the next call rebuild it from the current
        // ClientBean.
        if (client == null) {
            client = Base64.encodeUTF8(JsonHelper.toJSONString(ClientBean.getInstance()));
        }
        return client;
    }

}
