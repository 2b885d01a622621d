package com.taldevo.util.java.collection;

import java.util.Map;

/**
 * Reads values of a parsed JSON map as text or numbers, with a fallback for missing keys.
 */
public class MapUtil {

    public static String getString(Map map, String key) {
        return getString(map, key, "");
    }

    /**
     * The value's text, or defValue when the map is null or the key is missing or null.
     */
    public static String getString(Map map, String key, String defValue) {
        if (map == null) {
            return defValue;
        }
        Object value = map.get(key);
        return value == null ? defValue : value.toString();
    }

    public static boolean getBoolean(Map map, String key) {
        return Boolean.parseBoolean(getString(map, key, "false"));
    }

    public static double getDouble(Map map, String key, double defValue) {
        try {
            return Double.parseDouble(getString(map, key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
