/*
 * Converts values between React Native bridge containers and ordinary Java or org.json ones. toMap
 * and toList produce HashMaps and ArrayLists, and toJSONObject with its private array helper
 * produces JSONObject and JSONArray. toWritableMap and toWritableArray go from org.json back to
 * bridge containers made by the injected argumentsWrapper. Each method recurses into nested maps
 * and arrays through its partner method, returns null for null input, and throws
 * IllegalArgumentException on a bridge type it does not handle.
 */
package com.amazon.now.util;

import com.amazon.now.dagger.DaggerGraphController;
import com.amazon.now.react.ArgumentsWrapper;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadableConverters {
	/**
	 * Only the two toWritable methods use this, as the factory for the maps and arrays they fill;
	 * the inject call in the constructor sets it.
	 */
	@Inject ArgumentsWrapper argumentsWrapper;

	public ReadableConverters() {
		DaggerGraphController.inject(this);
	}

	@Nullable
	public Map<String, Object> toMap(@Nullable final ReadableMap readableMap) {
		if (readableMap == null) {
			return null;
		}
		ReadableMapKeySetIterator readableMapIterator = readableMap.keySetIterator();
		Map<String, Object> resultMap = new HashMap<>();
		while (readableMapIterator.hasNextKey()) {
			String key = readableMapIterator.nextKey();
			// Every Number is read as a double, so 3 from JavaScript comes back as 3.0; continue
			// here and break in toList both just move on to the next entry.
			switch(readableMap.getType(key)) {
				case Null:
					resultMap.put(key, null);
					continue;
				case Boolean:
					resultMap.put(key, readableMap.getBoolean(key));
					continue;
				case Number:
					resultMap.put(key, readableMap.getDouble(key));
					continue;
				case String:
					resultMap.put(key, readableMap.getString(key));
					continue;
				case Map:
					resultMap.put(key, toMap(readableMap.getMap(key)));
					continue;
				case Array:
					resultMap.put(key, toList(readableMap.getArray(key)));
					continue;
				default:
					// Reached only for a type not listed above; the whole conversion fails rather
					// than skipping the key.
					throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
			}
		}
		return resultMap;
	}

	@Nullable
	public List<Object> toList(@Nullable final ReadableArray readableArray) {
		if (readableArray == null) {
			return null;
		}
		// Sized up front because the final element count is known.
		List<Object> resultList = new ArrayList<>(readableArray.size());
		for (int index = 0; index < readableArray.size(); index++) {
			switch(readableArray.getType(index)) {
				case Null:
					resultList.add(null);
					break;
				case Boolean:
					resultList.add(readableArray.getBoolean(index));
					break;
				case Number:
					resultList.add(readableArray.getDouble(index));
					break;
				case String:
					resultList.add(readableArray.getString(index));
					break;
				case Map:
					resultList.add(toMap(readableArray.getMap(index)));
					break;
				case Array:
					resultList.add(toList(readableArray.getArray(index)));
					break;
				default:
					throw new IllegalArgumentException("Could not convert object at index: " + index + ".");
			}
		}
		return resultList;
	}

	@Nullable
	public JSONObject toJSONObject(@Nullable final ReadableMap readableMap) throws JSONException {
		if (readableMap == null) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
		while (iterator.hasNextKey()) {
			String key = iterator.nextKey();
			ReadableType readableType = readableMap.getType(key);
			switch (readableType) {
				case Null:
					// JSONObject.NULL keeps the key present; putting a Java null would remove the
					// mapping instead.
					jsonObject.put(key, JSONObject.NULL);
					break;
				case Boolean:
					jsonObject.put(key, readableMap.getBoolean(key));
					break;
				case Number:
					// Tries getDouble first and falls back to getInt only if that throws
					// ClassCastException; toJSONArray has no such fallback.
					try {
						jsonObject.put(key, readableMap.getDouble(key));
					} catch (ClassCastException e) {
						jsonObject.put(key, readableMap.getInt(key));
					}
					break;
				case String:
					jsonObject.put(key, readableMap.getString(key));
					break;
				case Map:
					jsonObject.put(key, toJSONObject(readableMap.getMap(key)));
					break;
				case Array:
					jsonObject.put(key, toJSONArray(readableMap.getArray(key)));
					break;
				default:
					throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
			}
		}
		return jsonObject;
	}

	@Nullable
	private JSONArray toJSONArray(@Nullable final ReadableArray readableArray) throws JSONException {
		if (readableArray == null) {
			return null;
		}
		JSONArray jsonArray = new JSONArray();
		for (int index = 0; index < readableArray.size(); index++) {
			switch(readableArray.getType(index)) {
				case Null:
					jsonArray.put(JSONObject.NULL);
					break;
				case Boolean:
					jsonArray.put(readableArray.getBoolean(index));
					break;
				case Number:
					// Unlike toJSONObject, numbers here are always read with getDouble alone.
					jsonArray.put(readableArray.getDouble(index));
					break;
				case String:
					jsonArray.put(readableArray.getString(index));
					break;
				case Map:
					jsonArray.put(toJSONObject(readableArray.getMap(index)));
					break;
				case Array:
					jsonArray.put(toJSONArray(readableArray.getArray(index)));
					break;
				default:
					throw new IllegalArgumentException("Could not convert object at index: " + index + ".");
			}
		}
		return jsonArray;
	}

	@Nullable
	public WritableMap toWritableMap(@Nullable final JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		WritableMap writableMap = argumentsWrapper.createMap();
		// Produces one writable entry per key, in the order JSONObject.keys yields them.
		Iterator<String> iterator = jsonObject.keys();
		while(iterator.hasNext()) {
			String key = iterator.next();
			// get returns JSONObject.NULL for a JSON null, which matches none of the instanceof
			// checks and ends in putNull through isNull. The order of checks matters: Integer
			// stays an int, while Long is stored as a double, so 9007199254740993L arrives as
			// 9007199254740992.0.
			Object value = jsonObject.get(key);
			if (value instanceof JSONObject) {
				writableMap.putMap(key, toWritableMap((JSONObject) value));
			} else if (value instanceof JSONArray) {
				writableMap.putArray(key, toWritableArray((JSONArray) value));
			} else if (value instanceof Boolean) {
				writableMap.putBoolean(key, (Boolean) value);
			} else if (value instanceof Integer) {
				writableMap.putInt(key, (Integer) value);
			} else if (value instanceof Double) {
				writableMap.putDouble(key, (Double) value);
			} else if (value instanceof Long) {
				writableMap.putDouble(key, ((Long) value).doubleValue());
			} else if (value instanceof String) {
				writableMap.putString(key, (String) value);
			} else if (!jsonObject.isNull(key)) {
				writableMap.putString(key, value.toString());
			} else {
				writableMap.putNull(key);
			}
		}
		return writableMap;
	}

	@Nullable
	public WritableArray toWritableArray(@Nullable final JSONArray jsonArray) throws JSONException {
		if (jsonArray == null) {
			return null;
		}
		// Same rules as toWritableMap, applied by index, keeping the element order of jsonArray.
		WritableArray writableArray = argumentsWrapper.createArray();
		for (int i = 0; i < jsonArray.length(); i++) {
			Object value = jsonArray.get(i);
			if (value instanceof JSONObject) {
				writableArray.pushMap(toWritableMap((JSONObject) value));
			} else if (value instanceof JSONArray) {
				writableArray.pushArray(toWritableArray((JSONArray) value));
			} else if (value instanceof Boolean) {
				writableArray.pushBoolean((Boolean) value);
			} else if (value instanceof Integer) {
				writableArray.pushInt((Integer) value);
			} else if (value instanceof Double) {
				writableArray.pushDouble((Double) value);
			} else if (value instanceof Long) {
				// Long goes through double just as in toWritableMap, with the same loss of
				// precision above 2^53.
				writableArray.pushDouble(((Long) value).doubleValue());
			} else if (value instanceof String) {
				writableArray.pushString((String) value);
			} else if (!jsonArray.isNull(i)) {
				writableArray.pushString(value.toString());
			} else {
				writableArray.pushNull();
			}
		}
		return writableArray;
	}
}
