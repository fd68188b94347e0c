/*
 * Converts objects to and from JSON through one shared, thread-safe Gson instance.
 */
package com.garsavik.util;

import com.google.gson.Gson;

public class JSONHelpUtil {
	private static final Gson GSON = new Gson();

	public static String toJSON(Object obj) {
		return GSON.toJson(obj);
	}

	public static <T> T parseObject(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}
}
