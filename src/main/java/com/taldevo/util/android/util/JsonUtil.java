package com.taldevo.util.android.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON text to a map (nested objects print back as JSON text) or to the given type.
 */
public class JsonUtil {

    public static Map<String, Object> toMap(String json) {
        return JSON.parseObject(json);
    }

    public static <T> T toArray(String json, Type type) {
        return JSON.parseObject(json, type);
    }
}
