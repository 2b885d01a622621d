/*
 * Builds JsonResultHelper instances; null or empty text gets the same helper as "{}".
 */
package com.quarevex.member.profession.json;

import com.alibaba.fastjson.JSONObject;

public class JsonResultUtils {

	/**
	 * JsonResultHelper 创建
	 * 
	 * @param json
	 * @return JsonResultHelper
	 */
	public static final JsonResultHelper helper(String json) {
		if (json == null || json.isEmpty())
			return new JsonResultHelper("{}");
		return new JsonResultHelper(json);
	}

	public static final JsonResultHelper helper(JSONObject json) {
		if (json == null)
			new JsonResultHelper("");

		// A null JSONObject still yields a working helper, because that constructor puts an empty
		// object in place of null.
		return new JsonResultHelper(json);
	}


}
