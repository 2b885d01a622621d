package com.taldevo.util.android.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON text of an object (fastjson).
 */
public class JsonHelper {

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
