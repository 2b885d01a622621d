package com.quarevex.member.profession.json;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    /** Parses a JSON array into a list of clazz; an empty list when the text is empty or not an array. */
    public static <T> List<T> getObjects(String json, Class<T> clazz) {
        try {
            List<T> list = JSON.parseArray(json, clazz);
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
