/*
 * Wraps one parsed JSON result and reads its success, error and data entries. Each getter falls
 * back to false, an empty string or a fixed placeholder when a key is absent. Both constructors
 * fill the objects field, which every getter reads and put changes, so an entry added with put
 * shows up in later reads.
 */
package com.quarevex.member.profession.json;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * JsonResult工具包
 *
 */
public class JsonResultHelper implements Helper {

	private JSONObject objects;
	private JSONObject objectmeg;
	private Context context;

	public JsonResultHelper(String jsonResult) {
		objects = JSON.parseObject(jsonResult);
	}

	public JsonResultHelper(JSONObject jsonResult) {

		if (jsonResult == null) {
			objects = JSON.parseObject("{}");
		} else {
			objects = jsonResult;
		}
	}

	@Override
	public Boolean isSuccessful() {
		// Compares the text form, so both a JSON boolean true and the string "true" count as
		// success. A missing key, null or any other value gives false.
		if (objects.containsKey("success")) {
			String sign = String.valueOf(objects.get("success"));
			if (sign.equals("true"))
				return true;
			else
				return false;
		} else
			return false;
	}

	@Override
	public String getMessage() {
		String str = "";
		if (objects.containsKey("error")) {
			// objectmeg is overwritten on every call here and in getCode. Here an error without
			// msg yields an empty string, while a missing error yields the placeholder; getCode
			// returns its placeholder in both cases.
			objectmeg = JSON.parseObject(String.valueOf(objects.get("error")));
			if (objectmeg != null && objectmeg.containsKey("msg")) {
				str = String.valueOf(objectmeg.get("msg"));
			}
		} else {
			str = "数据中没有Message";
		}

		return str;
	}

	public String getCode() {
		String str = "";
		if (objects.containsKey("error")) {
			objectmeg = JSON.parseObject(String.valueOf(objects.get("error")));
			if (objectmeg != null && objectmeg.containsKey("code")) {
				str = String.valueOf(objectmeg.get("code"));
			} else {
				str = "数据中没有code";
			}
		} else {
			str = "数据中没有code";
		}

		return str;
	}


	public String getChileKey(String parString, String key) {

		JSONObject 	objects = JSON.parseObject(parString);
		String str="";
		if (objects.containsKey(key)) {
			str = String.valueOf(objects.get(key));
		}
		return str;
	}

	public boolean getChileBoolKey(String parString, String key) {
		JSONObject 	objects = JSON.parseObject(parString);
		boolean sign=false;
		if (objects.containsKey(key)) {
			// The value must be stored as a JSON boolean: a string such as "true" makes this cast
			// throw ClassCastException.
			sign = (Boolean) objects.get(key);
		}
		return sign;
	}



	@Override
	public String getData() {
		String str = "";
		if (objects.containsKey("data")) {
			str = String.valueOf(objects.get("data"));
		}

		return str;
	}

	@Override
	public void put(String key, String value) {
		objects.put(key, value);
	}


}
