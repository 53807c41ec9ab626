/*
 * Wraps org.json's opt methods in null and bounds checks, so callers can chain reads without
 * catching JSONException.
 */
package com.unionpay.mpay.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe readers for the JSON the card screens receive: a null container, a missing key or an
 * index out of range gives null.
 */
public final class JsonUtils {

	public static Object getItem(JSONArray array, int index) {
		if (array == null || index < 0 || index >= array.length())
			return null;
		return array.opt(index);
	}

	public static String getString(JSONObject object, String key) {
		// Both has and isNull are checked, so a JSON null gives null rather than the text "null";
		// other values come back as text, so 12 becomes "12".
		if (object == null || !object.has(key) || object.isNull(key))
			return null;
		return object.optString(key);
	}

	public static String getString(JSONArray array, int index) {
		Object item = getItem(array, index);
		// JSONObject.NULL is treated the same as a missing item.
		return item == null || item == JSONObject.NULL ? null : item.toString();
	}

	public static JSONObject getObject(JSONObject object, String key) {
		if (object == null)
			return null;
		// optJSONObject gives null when the key is missing or holds a value of another type.
		return object.optJSONObject(key);
	}

	public static JSONArray getArray(JSONObject object, String key) {
		if (object == null)
			return null;
		return object.optJSONArray(key);
	}

	/**
	 * The items of the array under key, in order, or null when there is no such array.
	 */
	public static List getList(JSONObject object, String key) {
		JSONArray array = getArray(object, key);
		if (array == null)
			return null;
		List list = new ArrayList(array.length());
		for (int i = 0; i < array.length(); i++)
			list.add(array.opt(i));
		return list;
	}
}
