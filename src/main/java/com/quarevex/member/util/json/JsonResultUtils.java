/*
 * Factory methods that build a JsonResultHelper from reply text or from a parsed object, turning
 * null text into an empty object.
 */
package com.quarevex.member.util.json;

import com.alibaba.fastjson.JSONObject;

public class JsonResultUtils {


    public final static JsonResultHelper helper(String json) {
        if (json == null) {
            return new JsonResultHelper("{}");
        }
        return new JsonResultHelper(json);
    }

    public final static JsonResultHelper helper(JSONObject json) {
        if (json == null) {
            new JsonResultHelper("");
        }
        return new JsonResultHelper(json);
    }

}
