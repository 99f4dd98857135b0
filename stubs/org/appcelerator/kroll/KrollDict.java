// Stand-in for the Titanium SDK's KrollDict (the SDK is not served): a map of a JS object's values.
package org.appcelerator.kroll;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.appcelerator.titanium.util.TiConvert;

public class KrollDict extends HashMap<String, Object> {
	public KrollDict() {
	}

	public KrollDict(int size) {
		super(size);
	}

	public KrollDict(Map<? extends String, ? extends Object> map) {
		super(map);
	}

	/** Nested objects become KrollDicts and arrays Object[]. */
	public KrollDict(JSONObject object) throws JSONException {
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			put(key, fromJSON(object.get(key)));
		}
	}

	private static Object fromJSON(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return new KrollDict((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			Object[] values = new Object[array.length()];
			for (int i = 0; i < values.length; i++) {
				values[i] = fromJSON(array.get(i));
			}
			return values;
		}
		return value == JSONObject.NULL ? null : value;
	}

	public String getString(String key) {
		return TiConvert.toString(get(key));
	}

	public int getInt(String key) {
		Object value = get(key);
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(TiConvert.toString(value));
	}

	public boolean getBoolean(String key) {
		Object value = get(key);
		return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(TiConvert.toString(value));
	}
}
