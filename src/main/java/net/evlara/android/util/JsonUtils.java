/*
 * Thin wrappers over org.json. Unlike parse, the two getters do not throw when the key is missing;
 * they return the default given.
 */
package net.evlara.android.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * Text that is no JSON object throws.
	 */
	public static JSONObject parse(String text) throws JSONException {
		return new JSONObject(text);
	}

	public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
		return json.optBoolean(key, defaultValue);
	}

	public static String getString(JSONObject json, String key, String defaultValue) {
		return json.optString(key, defaultValue);
	}
}
