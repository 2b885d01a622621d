package com.taldevo.util.android.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON text to objects and back, through fastjson. Empty or null text parses to null.
 */
public class JsonHelper {

    public static JSONObject parseObject(String text) {
        return JSON.parseObject(text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static JSONArray parseArray(String text) {
        return JSON.parseArray(text);
    }

    /** The super bound lets raw classes such as Map.class fill a List&lt;Map&lt;String, Object&gt;&gt;. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> parseArray(String text, Class<? super T> clazz) {
        return (List<T>) JSON.parseArray(text, clazz);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
