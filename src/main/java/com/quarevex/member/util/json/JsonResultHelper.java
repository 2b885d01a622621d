/*
 * Wraps one fastjson object holding a server reply and reads fixed keys from it: success, error
 * with its nested msg and code, and data. Each getter checks for its key first and returns false
 * or a fallback string instead of failing when the key is absent. Each error read parses the error
 * value again into the shared objectmeg field, which keeps only the last parse. The two child-key
 * readers parse a separate string passed in and never touch the wrapped reply.
 */
package com.quarevex.member.util.json;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JsonResultHelper implements Helper {
    private Context context;

    private JSONObject objects;
    private JSONObject objectmeg;//获取message 的error数据


    public JsonResultHelper(String jsonResult) {
        objects = JSON.parseObject(jsonResult);
    }

    public JsonResultHelper(JSONObject jsonResult) {
        // A null object is replaced by an empty one, so every later containsKey call has an object
        // to work on.
        if (jsonResult == null) {
            objects = JSON.parseObject("{}");
        } else {
            objects = jsonResult;
        }
    }

    public Boolean isSuccessful() {
        if (objects.containsKey("success")) {
            // The value is compared as text, so a Boolean true and the string "true" both count,
            // while "True" or 1 do not.
            return String.valueOf(objects.get("success")).equals("true") ? true : false;
        } else {
            return false;
        }
    }

    /**
     * 返回信息
     */
    public String getMessage() {

        if (objects.containsKey("error")) {

            // The error value is turned back into text and parsed again; msg is returned only when
            // that object has it, otherwise an empty string.
            objectmeg = JSON.parseObject(String.valueOf(objects.get("error")));
            if (objectmeg != null && objectmeg.containsKey("msg")) {
                return String.valueOf(objectmeg.get("msg"));
            } else {
                return "";
            }
        } else {
            return "数据中没有Message";
        }

    }

    /**
     * 返回error中的错误码
     */
    public String getCode() {

        if (objects.containsKey("error")) {

            // Same parse as getMessage; both a missing error and a missing code give the same
            // fixed notice text.
            objectmeg = JSON.parseObject(String.valueOf(objects.get("error")));
            if (objectmeg != null && objectmeg.containsKey("code")) {
                return String.valueOf(objectmeg.get("code"));
            } else {
                return "数据中没有code";
            }
        } else {
            return "数据中没有code";
        }

    }

    /**
     * Parses the given string on its own and returns the key's value as text, or an empty string
     * when the key is absent.
     */
    public String getChileKey(String parString, String key) {
        JSONObject meg = JSON.parseObject(parString);
        if (meg.containsKey(key)) {
            return String.valueOf(meg.get(key));
        } else {
            return "";
        }
    }




    //获取子字段的布尔值
    public boolean getChileBoolKey(String parString, String key) {
        JSONObject meg = JSON.parseObject(parString);
        if (meg.containsKey(key)) {
            return (boolean) meg.get(key);
        } else {
            return false;
        }
    }


    public void put(String key, String value) {
        objects.put(key, value);
    }

    public String getData() {
        // A nested object or array comes back as its JSON text.
        if (objects.containsKey("data")) {
            return String.valueOf(objects.get("data"));
        } else {
            return ("");
        }
    }


}
